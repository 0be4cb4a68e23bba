package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanvetix.app.data.classes.CreatePostUiState
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.data.classes.UserCommunitiesStateLDb
import com.lanvetix.app.presentation.viewmodel.PostingViewModel
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// State read and write helpers for the create-post screen, plus
// the handler that receives picked files and starts their processing.

private fun filesToUploadValue(
    filesToUpload: MutableState<Set<PlatformFile>>,
): Set<PlatformFile> = filesToUpload.value

/**
 * Writing through the holder notifies every reader of it, so the screen recomposes wherever this
 * value was read.
 */
private fun setFilesToUpload(
    filesToUpload: MutableState<Set<PlatformFile>>,
    value: Set<PlatformFile>,
) {
    filesToUpload.value = value
}

private fun userIdValue(
    userId: MutableState<Int>,
): Int = userId.value

private fun setUserId(
    userId: MutableState<Int>,
    value: Int,
) {
    userId.value = value
}

private fun refreshTokenValue(
    refreshToken: MutableState<String>,
): String = refreshToken.value

private fun setRefreshToken(
    refreshToken: MutableState<String>,
    value: String,
) {
    refreshToken.value = value
}

private fun isSessionLoadedValue(
    isSessionLoaded: MutableState<Boolean>,
): Boolean = isSessionLoaded.value

private fun setIsSessionLoaded(
    isSessionLoaded: MutableState<Boolean>,
    value: Boolean,
) {
    isSessionLoaded.value = value
}

/**
 * Read-only state with no setter here; the profile is only observed on this screen.
 */
private fun basicProfileStateValue(
    basicProfileState: State<ProfileUiState>,
): ProfileUiState = basicProfileState.value

private fun showConfirmationValue(
    showConfirmation: MutableState<Boolean>,
): Boolean = showConfirmation.value

private fun setShowConfirmation(
    showConfirmation: MutableState<Boolean>,
    value: Boolean,
) {
    showConfirmation.value = value
}

/**
 * Posting state is read-only here; this file never writes it.
 */
private fun postingStateValue(
    postingState: State<CreatePostUiState>,
): CreatePostUiState = postingState.value

private fun selectedNameValue(
    selectedName: MutableState<String>,
): String = selectedName.value

private fun setSelectedName(
    selectedName: MutableState<String>,
    value: String,
) {
    selectedName.value = value
}

private fun selectedImageValue(
    selectedImage: MutableState<Any>,
): Any = selectedImage.value

private fun setSelectedImage(
    selectedImage: MutableState<Any>,
    value: Any,
) {
    selectedImage.value = value
}

private fun selectedOptionShareAsValue(
    selectedOptionShareAs: MutableState<Int?>,
): Int? = selectedOptionShareAs.value

private fun setSelectedOptionShareAs(
    selectedOptionShareAs: MutableState<Int?>,
    value: Int?,
) {
    selectedOptionShareAs.value = value
}

private fun isCommunityValue(
    isCommunity: MutableState<Boolean>,
): Boolean = isCommunity.value

private fun setIsCommunity(
    isCommunity: MutableState<Boolean>,
    value: Boolean,
) {
    isCommunity.value = value
}

private fun selectedCommunityValue(
    selectedCommunity: MutableState<Int?>,
): Int? = selectedCommunity.value

private fun setSelectedCommunity(
    selectedCommunity: MutableState<Int?>,
    value: Int?,
) {
    selectedCommunity.value = value
}

private fun onSelectedCommunityNameValue(
    onSelectedCommunityName: MutableState<String>,
): String = onSelectedCommunityName.value

private fun setOnSelectedCommunityName(
    onSelectedCommunityName: MutableState<String>,
    value: String,
) {
    onSelectedCommunityName.value = value
}

private fun isSelectingCommunityValue(
    isSelectingCommunity: MutableState<Boolean>,
): Boolean = isSelectingCommunity.value

private fun setIsSelectingCommunity(
    isSelectingCommunity: MutableState<Boolean>,
    value: Boolean,
) {
    isSelectingCommunity.value = value
}

// Adds the picked files to the upload set and sorts them into images and videos in the background.
private fun onFilesPicked(
    scope: CoroutineScope,
    filesToUpload: MutableState<Set<PlatformFile>>,
    postingViewmodel: PostingViewModel,
): (List<PlatformFile>?) -> Unit = { files ->
    files?.let {
        // Picked files are added to the existing set rather than replacing it, so earlier picks
        // survive another round of picking, and a file equal to one already in the set is kept
        // once.
        setFilesToUpload(
            filesToUpload,
            filesToUploadValue(filesToUpload) + it.toSet(),
        )
        // Extension lists that decide whether a picked file counts as an image or a video; a file
        // matching neither list lands in neither list.
        val types = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        val videoTypes =
            listOf("mp4", "mov", "avi", "mkv", "flv", "webm", "wmv")
        // These lists are new on each pick, so only the files from this pick are sorted, not the
        // whole upload set.
        val imageFiles = mutableListOf<PlatformFile>()
        val videoFiles = mutableListOf<PlatformFile>()

        // The upload set is already updated when this callback returns; sorting into images and
        // videos happens later, in the coroutine.
        scope.launch {
            handlePickedFiles(
                it,
                postingViewmodel,
                imageFiles,
                videoFiles,
                types,
                videoTypes,
            )
        }
    }
}

/**
 * Internal rather than private, so code outside this file can read and set the selected image
 * index.
 */
internal fun selectedImageIndexValue(
    selectedImageIndex: MutableState<Int?>,
): Int? = selectedImageIndex.value

internal fun setSelectedImageIndex(
    selectedImageIndex: MutableState<Int?>,
    value: Int?,
) {
    selectedImageIndex.value = value
}

private fun selectedOptionValue(
    selectedOption: MutableState<Int>,
): Int = selectedOption.value

private fun setSelectedOption(
    selectedOption: MutableState<Int>,
    value: Int,
) {
    selectedOption.value = value
}

/**
 * Community state is only read here, never set.
 */
private fun stateValue(
    state: State<UserCommunitiesStateLDb>,
): UserCommunitiesStateLDb = state.value

private fun sheetModeValue(
    sheetMode: MutableState<String>,
): String = sheetMode.value

private fun setSheetMode(
    sheetMode: MutableState<String>,
    value: String,
) {
    sheetMode.value = value
}

private fun selectedAudienceValue(
    selectedAudience: MutableState<String>,
): String = selectedAudience.value

private fun setSelectedAudience(
    selectedAudience: MutableState<String>,
    value: String,
) {
    selectedAudience.value = value
}
