package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanvetix.app.data.classes.ViewPostRoute
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.presentation.viewmodel.ViewPostsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reply send action: sends a comment and clears the input on success
 *
 * @param postInteractionViewModel Post Interaction ViewModel
 * @param post The post being replied to
 * @param replyText reply text to send
 * @param isSending The state to toggle while sending the comment
 * @param viewModel The ViewModel holding the list of replies to refresh
 * @param snackbarHostState The SnackbarHostState from the Scaffold
 */
private fun sendReply(
    postInteractionViewModel: PostInteractionViewModel,
    post: ViewPostRoute,
    replyText: MutableState<String>,
    isSending: MutableState<Boolean>,
    viewModel: ViewPostsViewModel,
    snackbarHostState: SnackbarHostState
) {
    // Blank or whitespace-only text is never sent, and nothing happens while an earlier send is
    // still running, so one tap sends at most one comment.
    if (replyText.value.isNotBlank() && !isSending.value) {
        // Set before the request starts so that a second tap during the request is ignored. The
        // callback resets it on both success and failure.
        isSending.value = true
        // adds comment and refreshes comment section and clears replyText field
        postInteractionViewModel.addComment(
            postId = post.postId,
            postOwnerUserId = post.userId,
            comment = replyText.value
        ) { success ->
            isSending.value = false
            if (success) {
                // The text is cleared only on success, so a failed reply stays in the field for
                // another try.
                replyText.value = ""
                // Refresh replies list
                viewModel.loadPostReplies(post.postId, post.userId)

                // This plain function has no scope of its own, so the snackbar runs in a new
                // coroutine on the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    showSuccessSnackbar(snackbarHostState)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    showFailureSnackbar(snackbarHostState)
                }
            }
        }
    }
}

@Composable
fun CommunityFeedScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Communities would show here, fix coming in next release",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun EventsFeedScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Yellow),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "maybe other sections here too, maybe for following posts.",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
