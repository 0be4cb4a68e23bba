package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.lanvetix.app.data.classes.CreateCommunityUiState
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_secondary
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reading value inside a composable registers that read, so later state changes recompose the
 * caller.
 */
private fun readUiState(uiState: State<CreateCommunityUiState>): CreateCommunityUiState = uiState.value

private fun readCreateCommunityUiState(createCommunityUiState: State<CreateCommunityUiState>): CreateCommunityUiState = createCommunityUiState.value

private fun readCommunityProfilePhoto(communityProfilePhoto: MutableState<PlatformFile?>): PlatformFile? = communityProfilePhoto.value

private fun writeCommunityProfilePhoto(communityProfilePhoto: MutableState<PlatformFile?>, value: PlatformFile?) {
    communityProfilePhoto.value = value
}

private fun onProfilePhotoPicked(
    scope: CoroutineScope,
    communityProfilePhoto: MutableState<PlatformFile?>,
    communityVM: CommunityViewModel,
    files: PlatformFile?,
) {
    // A null file leaves the stored photo and the view model untouched, so an earlier pick
    // survives an empty result.
    if (files != null) {
        writeCommunityProfilePhoto(communityProfilePhoto, files)
        // The state is written before the launch, so the chosen file shows at once even while the
        // suspending upload work is still running.
        scope.launch { profilePhotoPickerLauncher(files, communityVM) }
    }
}

private fun readCommunityCoverPhoto(communityCoverPhoto: MutableState<PlatformFile?>): PlatformFile? = communityCoverPhoto.value

private fun writeCommunityCoverPhoto(communityCoverPhoto: MutableState<PlatformFile?>, value: PlatformFile?) {
    communityCoverPhoto.value = value
}

private fun onCoverPhotoPicked(
    scope: CoroutineScope,
    communityCoverPhoto: MutableState<PlatformFile?>,
    communityVM: CommunityViewModel,
    files: PlatformFile?,
) {
    // As with the profile photo, null changes nothing; only a real file replaces the cover.
    if (files != null) {
        writeCommunityCoverPhoto(communityCoverPhoto, files)
        scope.launch { coverPhotoPickerLauncher(files, communityVM) }
    }
}

private fun readUserId(userId: MutableState<Int>): Int = userId.value

private fun writeUserId(userId: MutableState<Int>, value: Int) {
    userId.value = value
}

private fun readRefreshToken(refreshToken: MutableState<String>): String = refreshToken.value

private fun writeRefreshToken(refreshToken: MutableState<String>, value: String) {
    refreshToken.value = value
}

private fun readIsSessionLoaded(isSessionLoaded: MutableState<Boolean>): Boolean = isSessionLoaded.value

private fun writeIsSessionLoaded(isSessionLoaded: MutableState<Boolean>, value: Boolean) {
    isSessionLoaded.value = value
}

@Composable
private fun snackbarHostContent(snackbarHostState: SnackbarHostState, dimens: Dimens) {
    // Each snackbar uses fixed light-secondary and white colors, whatever the active theme is.
    SnackbarHost(snackbarHostState) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(dimens.medium1),
            containerColor = anop_light_secondary,
            contentColor = Color.White,
        )
    }
}
