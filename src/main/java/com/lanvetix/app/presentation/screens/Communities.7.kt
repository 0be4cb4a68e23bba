package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.lanvetix.app.theme.AppColors
import com.lanvetix.app.theme.Cinnabar
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.Marble
import com.lanvetix.app.theme.Moss
import com.lanvetix.app.theme.anop_light_bg
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Lets the user pick people to invite. Each user sits in exactly one of the two lists, and taps
 * move them back and forth.
 */
@Composable
private fun InviteMembersCommunityScreenContent(
    dimens: Dimens,
    uiStateDelegate: State<FollowUiState>,
    selectedUsers : SnapshotStateList<FollowerUiState>,
    availableUsers : SnapshotStateList<FollowerUiState>,
    paddingValues : PaddingValues
){
    // Reading through the delegate makes this composable recompose whenever the follow state
    // changes.
    val uiState by uiStateDelegate

    // While loading, only the spinner is shown, and neither list is composed.
    if (uiState.isLoading){
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgressIndicator()
        }
    }else{
        // The padding order matters. The background is drawn first and fills the screen behind the
        // scaffold insets. Then the caller's padding, the horizontal margin and the system bar
        // insets shrink the content in turn.
        Column(
            modifier = Modifier.fillMaxSize().background(anop_light_bg)
                .padding(paddingValues)
                .padding(horizontal = dimens.medium1)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The chip row is left out entirely when nothing is selected, so the available list
            // starts at the top with no empty padded strip.
            if (selectedUsers.isNotEmpty()){

                // Selected List
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(vertical = dimens.medium1),
                    contentPadding = PaddingValues(horizontal = dimens.small1),
                    horizontalArrangement = Arrangement.spacedBy(dimens.small2)
                ){
                    itemsIndexed(selectedUsers) { index, user ->
                        Row(
                            modifier = Modifier.clip(MaterialTheme.shapes.extraLarge).height(dimens.large2)
                                .background(Moss.copy(alpha = 0.2f)),
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            // The full name stays on one line and is cut with an ellipsis, so
                            // every chip keeps the fixed height of the row.
                            Text(
                                "${user.user.firstName} ${user.user.lastName}",
                                modifier = Modifier.padding(start = dimens.extraSmall3, end = dimens.small2),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // The index is the position captured when this chip was composed.
                            // Removing it and appending the same user to availableUsers moves the
                            // user between lists rather than copying them, and the user lands at
                            // the end of the available list.
                            IconButton(
                                onClick = {
                                    selectedUsers.removeAt(index)
                                    availableUsers.add(user)
                                },
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(AppColors.deepForest)
                                    .padding(end = dimens.extraSmall3)
                            ) {
                                Icon(
                                    imageVector= AppIcons.Clear,
                                    contentDescription = "close",
                                )
                            }
                        }
                    }
                }
            }

            // Available List
            LazyColumn(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(bottom = 3 * dimens.medium3),
                verticalArrangement = Arrangement.spacedBy(dimens.small2)
            ){
                itemsIndexed(availableUsers) { index, user ->
                    NotifierFriendsCard(item = user,
                        modifier =  Modifier.clip(MaterialTheme.shapes.small).background(Marble),
                        fontSubtitle = 12.sp,
                        actionContent = {
                            IconButton(
                                onClick = {
                                    availableUsers.removeAt(index)
                                    selectedUsers.add(user)
                                },
                                modifier = Modifier
                                    .size(dimens.medium3)
                                    .clip(CircleShape)
                                    .background(Cinnabar),
                            ) {
                                Icon(
                                    imageVector = AppIcons.Add,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        })
                }
            }
        }
    }
}

// Shows the remote profile picture when a URL is set, otherwise the bundled fallback image.
@Composable
fun ProfileImage(
    imageUrl: String?,
    fallbackRes: DrawableResource,
    size: Dp
){
    // Only null selects the bundled image. Any non-null string is handed to the async loader.
    if (imageUrl != null){
        AsyncImage(
            model = imageUrl,
            contentDescription = "User profile picture",
            modifier = Modifier.size(size).clip(CircleShape).background(Color.Gray),
            contentScale = ContentScale.Crop
        )
    }else{
        Image(
            painter = painterResource(fallbackRes),
            contentDescription = "Default profile picture",
            modifier = Modifier.size(size).clip(CircleShape).background(Color.Gray),
            contentScale = ContentScale.Crop
        )
    }
}
