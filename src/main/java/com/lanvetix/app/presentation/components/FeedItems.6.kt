package com.lanvetix.app.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.SuggestedUser
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.Dimens
import org.jetbrains.compose.resources.Font

/*
 * Card showing a suggested user's avatar, name, username and a follow button.
 * The follow state starts from the user's current follow state and is toggled
 * through the callback handed to onFollowClick.
 */
@Composable
fun SuggestedUserCard(
    user: SuggestedUser,
    onFollowClick: (() -> Unit) -> Unit,
    modifier: Modifier = Modifier,
    dimens: Dimens,
    navController: NavController,
    accountId: Int,
) {
    // The follow state is seeded from user.isFollowing only on first composition. remember has no
    // key, so a later change to that value for the same card is not picked up here.
    var isFollowing by remember { mutableStateOf(user.isFollowing) }

    // The card width scales with the logo size. For example, a logoSize of 100.dp gives a 180.dp
    // card.
    Card(
        modifier = modifier.then(
            Modifier.width(dimens.logoSize * 1.8f)
        ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
            ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.5.dp
        )
    ) {
        Column(
            modifier = Modifier.padding(dimens.small2),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Profile Picture
            AsyncImage(
                model = user.imageUrl,
                contentDescription = "${user.name}'s profile picture",
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .clickable {
                        // The route carries the shown user's id and then the viewing account's id.
                        // For example, user.id 7 and accountId 3 give "profile/7/3".
                        navController.navigate("profile/${user.id}/$accountId")
                    },
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Name
            Text(
                text = user.name,
                modifier = Modifier.clickable {
                    // The name opens the same profile route as the avatar.
                    navController.navigate("profile/${user.id}/$accountId")
                },
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Username
            Text(
                text = "@${user.username}",
                style = MaterialTheme.typography.bodySmall,
                color = Color.Gray,
                modifier = Modifier.clickable {
                    // The username opens the same route too, so all three taps lead to one screen.
                    navController.navigate("profile/${user.id}/$accountId")
                },
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )


            Spacer(modifier = Modifier.height(8.dp))

            // Follow Button
            Button(
                onClick = {
                    onFollowClick {
                        // The label flips only when the caller runs this lambda, which lets it
                        // wait until its own follow request finishes. If the caller never runs it,
                        // the button keeps its old label. Running it twice flips the label back.
                        isFollowing = !isFollowing
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = anop_light_primary,
                    contentColor = Color.White
                )
            ) {
                // The label reads only the local state, not user.isFollowing.
                Text(text = if (isFollowing) "Following" else "Follow")
            }
        }
    }
}
