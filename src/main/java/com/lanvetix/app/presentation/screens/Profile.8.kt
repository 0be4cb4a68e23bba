package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.ChatScreenRoute
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.FollowCheckRequest
import com.lanvetix.app.data.classes.FollowUiState
import com.lanvetix.app.data.models.BasicProfileState
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_secondary

/**
 * Re-queries both follow directions and the target's counts, so the button state and the counts
 * shown come from fresh results after a change.
 */
private fun followAndRefreshCounts(
    followViewModel: FollowViewModel,
    currentUserId: Int,
    targetUserId: Int
) {
    followViewModel.checkAreYouFollowing(FollowCheckRequest(currentUserId, targetUserId))
    followViewModel.checkIsFollowingYou(FollowCheckRequest(currentUserId, targetUserId))
    followViewModel.getFollowCounts(targetUserId)
}

// Unfollows, follows back or follows, depending on the current relation between the two users.
private fun onFollowButtonClick(
    areYouFollowing: Boolean,
    followViewModel: FollowViewModel,
    currentUserId: Int,
    targetUserId: Int,
    isFollowingYou: Boolean,
    refreshFollowState: () -> Unit,
    snackbarHostState: SnackbarHostState,
    profileState: State<BasicProfileState>
) {
    // Unfollow takes priority, so a mutual follow shows unfollow rather than follow back.
    if (areYouFollowing) {
        followViewModel.unfollowUser(
            request = FollowAction(followerId = currentUserId, followingId = targetUserId),
            onSuccess = { onUnfollowSuccess(refreshFollowState, snackbarHostState, profileState)},
            onError = { message ->
                showSnackbar(snackbarHostState, message)
            }
        )
    } else if (isFollowingYou) {
        // Reached only when you do not follow the target but the target follows you.
        followViewModel.followBack(
            request = FollowAction(followerId = currentUserId, followingId = targetUserId),
            onSuccess = { onFollowBackSuccess(refreshFollowState, snackbarHostState, profileState)},
            onError = { message ->
                showSnackbar(snackbarHostState, message)
            }
        )
    } else {
        followViewModel.followUser(
            request = FollowAction(followerId = targetUserId, followingId = currentUserId),
            onSuccess = { },
            onError = {onFollowSuccess(refreshFollowState, snackbarHostState, profileState)}
        )
    }
}

/**
 * Refreshes before showing the message; if the profile is not loaded yet, the message falls back
 * to "user".
 */
private fun onUnfollowSuccess(refreshFollowState: () -> Unit, snackbarHostState: SnackbarHostState, profileState: State<BasicProfileState>) {
    refreshFollowState()
    showSnackbar(snackbarHostState, "You unfollowed ${profileState.value.profile?.username ?: "user"}")
}

private fun onFollowBackSuccess(refreshFollowState: () -> Unit, snackbarHostState: SnackbarHostState, profileState: State<BasicProfileState>) {
    refreshFollowState()
    showSnackbar(snackbarHostState, "You followed back ${profileState.value.profile?.username ?: "user"}")
}

private fun onFollowSuccess(refreshFollowState: () -> Unit, snackbarHostState: SnackbarHostState, profileState: State<BasicProfileState>) {
    refreshFollowState()
    showSnackbar(snackbarHostState, "You are now following ${profileState.value.profile?.username ?: "user"}")
}

@Composable
private fun profileSnackbarHost(
    snackbarHostState: SnackbarHostState,
    dimens: Dimens
) {
    // Replaces the default snackbar look with the app's rounded secondary-coloured style and white
    // text.
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(dimens.medium1),
            containerColor = anop_light_secondary,
            contentColor = Color.White
        )
    }
}

private fun navigateToChat(
    navController: NavController,
    userId: Int,
    accountUserId: Int,
    profileState: State<BasicProfileState>
) {
    // The route gets empty strings rather than nulls when the profile is not loaded yet, so the
    // receiver's name and image may be blank.
    navController.navigate(
        ChatScreenRoute(
            receiverId = userId,
            senderId = accountUserId,
            receiverName = profileState.value.profile?.username ?: "",
            receiverImage = profileState.value.profile?.profilePicturePath ?: ""
        )
    )
}
