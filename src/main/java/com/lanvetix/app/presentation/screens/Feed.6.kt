package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.lanvetix.app.data.models.ViewPostsUiState
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_secondary

// State readers and writers for the post detail screen, and the snackbar host it shows.

private fun postDetailUiState(uiState: State<ViewPostsUiState>): ViewPostsUiState = uiState.value

private fun postDetailReplyText(replyText: MutableState<String>): String = replyText.value

/**
 * Assigning value marks the state changed, so composables that read replyText recompose with the
 * new text.
 */
private fun setPostDetailReplyText(replyText: MutableState<String>, value: String) {
    replyText.value = value
}

private fun postDetailIsSending(isSending: MutableState<Boolean>): Boolean = isSending.value

/**
 * Readers of isSending recompose whenever this flag is written.
 */
private fun setPostDetailIsSending(isSending: MutableState<Boolean>, value: Boolean) {
    isSending.value = value
}

/**
 * Colours are fixed constants, light secondary with white text, rather than read from the Material
 * theme, so they do not follow a theme change.
 */
@Composable private fun postDetailSnackbarHost(snackbarHostState: SnackbarHostState, dimens: Dimens) =
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(dimens.medium1),
            containerColor = anop_light_secondary,
            contentColor = Color.White,
        )
    }
