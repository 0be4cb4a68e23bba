package com.lanvetix.app.presentation.screens

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.lanvetix.app.presentation.components.NewPostTopAppBar
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun clearSelectionAndResetSheet(
    isSelectionMode: Ref.BooleanRef,
    sheetMode: MutableState<String>
) {
    sheetMode.value = "default"
    isSelectionMode.element = false
}

private fun onItemPicked(
    isSelectionMode: Ref.BooleanRef,
    selectedName: MutableState<String>,
    selectedImage: MutableState<Any?>,
    selectedOptionShareAs: MutableState<Int?>,
    sheetMode: MutableState<String>,
    name: String,
    image: String,
    id: Int?,
    isComm: Boolean
) {
    // A pick also closes selection mode and returns the sheet to "default".
    selectedName.value = name
    selectedImage.value = image
    selectedOptionShareAs.value = id
    sheetMode.value = "default"
    isSelectionMode.element = false
}

private fun onCommunitySelected(
    isSelectionMode: Ref.BooleanRef,
    selectedCommunity: MutableState<Int?>,
    sheetMode: MutableState<String>,
    isCommunity: MutableState<Boolean>,
    communityId: Int?
) {
    selectedCommunity.value = communityId
    sheetMode.value = "default"
    isSelectionMode.element = false
    // A null communityId clears the community flag, so isCommunity is true only while an actual
    // community is selected.
    isCommunity.value = communityId != null
}


/**
 * Opt-in is required because BottomSheetScaffoldState and TopAppBarScrollBehavior are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NewPostTopBarContent(
    postTo: Int,
    navVM: NavigationViewModel,
    navController: NavController,
    coroutineScope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    dimens: Dimens,
    scrollBehavior: TopAppBarScrollBehavior,
    basicProfileState: State<ProfileUiState>,
    postingState: State<CreatePostUiState>,
    filesToUpload: MutableState<Set<PlatformFile>>,
    userId: MutableState<Int>,
    selectedAudience: MutableState<String>,
    showConfirmation: MutableState<Boolean>
) {
    // The audience label shows "My Feed" when postTo is the current user's id and is cut to 12
    // characters. Posting is enabled when there is any text or at least one file.
    NewPostTopAppBar(
        userImageUrlorPath = basicProfileState.value.profile?.profilePictureLocalPath.toString(),
        onBackIconClick = {
            if (navVM.canNavigate()) navController.popBackStack()
        },
        onUserImageClick = {
            coroutineScope.launch {
                // expand() is a suspend call, so the non-suspending click handler launches it in
                // the coroutine scope.
                scaffoldState.bottomSheetState.expand()
            }
        },
        audience = (if (postTo == userId.value) "My Feed" else selectedAudience.value).take(
            12
        ),
        canPost = postingState.value.textContent != "" || filesToUpload.value.isNotEmpty(),
        onPostNowClick = {
            showConfirmation.value = true
        },
        dimens = dimens,
        isPosting = postingState.value.isLoading,
        scrollBehavior = scrollBehavior,
        )
}
