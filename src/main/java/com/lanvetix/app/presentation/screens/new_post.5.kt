package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.vector_10
import com.lanvetix.app.presentation.viewmodel.PostingViewModel
import com.lanvetix.app.theme.Dimens
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.TimesSolid

// Applies the chosen post options to the view model and submits the post.
private fun createNewPostLambda94(
    postingViewModel: PostingViewModel,
    postTo: Int,
    userIdDelegate: MutableState<Int>,
    selectedOptionShareAsDelegate: MutableState<Int?>,
    selectedOptionDelegate: MutableState<Int>,
    showConfirmationDelegate: MutableState<Boolean>
) {
    // Post type 1 means the target is the user's own id and 2 means any other target, so postTo
    // must share the id space of userIdDelegate.
    postingViewModel.updatePostType(if (postTo != createNewPostLambda4(userIdDelegate)) 2 else 1)
    postingViewModel.updateShareAs(createNewPostLambda25(selectedOptionShareAsDelegate))
    postingViewModel.updateShareTo(postTo)
    postingViewModel.updateVisibility(createNewPostLambda48(selectedOptionDelegate))
    // Called only after every setting above has been applied, and with the same user id used for
    // the type check.
    postingViewModel.createPost(createNewPostLambda4(userIdDelegate))
    // The confirmation is hidden once createPost returns, whatever its outcome.
    createNewPostLambda16(showConfirmationDelegate, false)
}

@OptIn(ExperimentalMaterial3Api::class)
private fun createNewPostLambda112(coroutineScope: CoroutineScope, scaffoldState: BottomSheetScaffoldState) {
    // expand() is a suspend function, so it runs in a coroutine; launch returns at once and does
    // not wait for the sheet to open.
    coroutineScope.launch {
        scaffoldState.bottomSheetState.expand()
    }
}

@Composable
fun PostWriteupTextField(
    postContent: String,
    onPostContentChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Takes 35% of the parent's height, and maxLines = Int.MAX_VALUE sets no line cap, so longer
    // text stays within that box.
    TextField(
        value = postContent,
        onValueChange = onPostContentChange,
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.35f)
            .shadow(elevation = (0.4).dp, shape = RoundedCornerShape(8.dp))
            .background(Color.White, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        placeholder = { Text("Write something here...") },
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = Color.Black),
        maxLines = Int.MAX_VALUE,
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.White,
            cursorColor = MaterialTheme.colorScheme.primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent)
    )
}

@Composable
fun PostSuccessToast(
    message: String,
    onDismiss: () -> Unit,
    dimens: Dimens,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.small3),
        elevation = CardDefaults.cardElevation(defaultElevation = dimens.small1),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFD4F8D4)
        )
    ) {
        Row(
            modifier = Modifier.padding(dimens.medium1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No content description because the icon is decorative and the message text carries
            // the meaning.
            Icon(
                painterResource(Res.drawable.vector_10),
                contentDescription = null,
                modifier = Modifier.size(dimens.medium2),
                tint = Color.Black
            )

            Spacer(modifier = Modifier.width(dimens.medium1))

            // Weight 1f gives the text all remaining width, which keeps the dismiss button at the
            // end of the row.
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                color = Color.Black
            )

            // Dismissal is left entirely to the caller, because this composable holds no
            // visibility state.
            IconButton(onClick = onDismiss) {
                Icon(
                    imageVector = LineAwesomeIcons.TimesSolid,
                    contentDescription = "Dismiss",
                    modifier = Modifier.size(dimens.medium2)
                )
            }
        }
    }
}
