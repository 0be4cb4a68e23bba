/*
 * Builds the Compose pieces of the new-post screen: the top bar wiring, a horizontal row of picked
 * media thumbnails, an image loader for a PlatformFile, and the share-as chooser list. The private
 * helpers close the audience sheet by changing state their caller holds. Each sets sheetMode to
 * "default" and clears the Ref.BooleanRef selection flag, and two of them also store what was
 * picked. MediaPreviewRow turns the file set into a list and hands each index to MediaPreviewItem.
 * MediaPreviewItem chooses image or video rendering by file extension, and images are read into
 * bytes by ImagePreviewFromPlatformFile before Coil draws them.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.CreatePostUiState
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.presentation.components.NewPostTopAppBar
import io.github.vinceglb.filekit.core.PlatformFile
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel

/**
 * Only the sheet mode and the selection flag change here, so any name, image or id chosen earlier
 * stays in place.
 */
private fun clearSelectionAndResetSheet(
    isSelectionMode: Ref.BooleanRef,
    sheetMode: MutableState<String>
) {
    sheetMode.value = "default"
    isSelectionMode.element = false
}

/**
 * Stores the chosen display name, picture and id, then closes the sheet the same way
 * clearSelectionAndResetSheet does.
 */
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
    // A null id means the post is not aimed at a community. For example, communityId 7 gives
    // selectedCommunity 7 and isCommunity true, while null gives isCommunity false.
    isCommunity.value = communityId != null
}


/**
 * Feeds NewPostTopAppBar from screen state. Back pops the nav stack only when navVM.canNavigate()
 * allows it, and the action button only raises showConfirmation, leaving the posting to whatever
 * watches that flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NewPostTopBarContent(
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
    NewPostTopAppBar(
        userProfileImage = basicProfileState.value.profile?.profilePictureLocalPath.toString(),
        onBackClick = {
            if (navVM.canNavigate()) navController.popBackStack()
        },
        onAudienceSelected = {
            coroutineScope.launch {
                // expand() is a suspend call that runs until the sheet animation ends, which is
                // why it is launched in coroutineScope rather than called in the click lambda.
                scaffoldState.bottomSheetState.expand()
            }
        },
        selectedAudience = (if (postTo == userId.value) "My Feed" else selectedAudience.value).take(
            12
        ),
        isActionButtonActive = postingState.value.textContent != "" || filesToUpload.value.isNotEmpty(),
        onActionButtonClick = {
            showConfirmation.value = true
        },
        dimens = dimens,
        isLoading = postingState.value.isLoading,
        scrollBehavior = scrollBehavior,
        )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaPreviewRow(
    mediaFiles: Set<PlatformFile>,
	onRemove: (PlatformFile) -> Unit,
	modifier: Modifier = Modifier,
	dimens: Dimens
) {
	// These lists are matched against the lowercased extension in MediaPreviewItem. Files with any
	// other extension still get a gray tile with a remove button.
	val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
	val videoExtensions = listOf("mp4", "mov", "avi", "mkv", "flv", "webm", "wmv")
	LazyRow(
		modifier = modifier
			.padding(vertical = 8.dp)
			.fillMaxHeight(.6f),
		horizontalArrangement = Arrangement.spacedBy(8.dp)
	) {
        // A Set has no index, so it is copied to a list for itemsIndexed, and tile order follows
        // the set's iteration order.
        val media = mediaFiles.toList()
        itemsIndexed(media) { index: Int, mediaFile: PlatformFile ->
			MediaPreviewItem(
				media,
				index,
				imageExtensions,
				videoExtensions,
				dimens,
				onRemove = onRemove
			)
		}
	}
}

@Composable
fun ImagePreviewFromPlatformFile(
    file: PlatformFile,
    modifier: Modifier = Modifier
) {
	val context = LocalContext.current
	// The bytes start as null, so nothing is drawn until the read finishes. A failed read leaves
	// them null, and the tile stays plain gray.
	val imageBytes = remember { mutableStateOf<ByteArray?>(null) }

	// Keyed on file, so passing a different file cancels the running read and starts a new one.
	LaunchedEffect(file) {
		try {
			imageBytes.value = file.readBytes()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	imageBytes.value?.let { bytes ->
		AsyncImage(
			model = ImageRequest.Builder(context)
				.data(bytes)
				.build(),
			contentDescription = "Selected image",
			modifier = modifier,
			contentScale = ContentScale.Crop
		)
	}
}



@Composable
fun ShareAsSelector(
	userId: Int,
	username: String,
	userProfilePicture: String?,
	communityViewModel: CommunityViewModel,
	selectedOption: Int,
	postTo: Int,
	onSelectOption: (String, String?, Int, Boolean) -> Unit
) {
	// Collected as state so the list recomposes when the community data changes. The user's own
	// row comes first, then the target community when the user is a member or admin of it.
	val userCommunitiesState = communityViewModel.userCommunitiesState.collectAsState()
	// The lambda reorders the item callback's (id, name, picture, communityName) into
	// onSelectOption's (name, picture, id, isCommunity), and a null profile picture is passed on
	// as an empty string.
	LazyColumn {
		// A community row reports its name as the fourth value, the user's row reports null.
		shareAsSelectorItems(
			postTo,
			userId,
			{ id, name, picture, communityName -> onSelectOption(name, picture, id, communityName != null) },
			username,
			userProfilePicture ?: "",
			selectedOption,
			userCommunitiesState.value,
			this
		)
	}
}

/**
 * One thumbnail of the picked media: the image itself, or a play mark for a video, with a button
 * that removes the file from the selection.
 */
@Composable
fun MediaPreviewItem(
	media: List<PlatformFile>,
	index: Int,
	imageExtensions: List<String>,
	videoExtensions: List<String>,
	dimens: Dimens,
	onRemove: (PlatformFile) -> Unit
) {
	val file = media[index]
	// For example, "Clip.MP4" gives "mp4". A name with no dot gives an empty extension, which
	// matches neither list.
	val extension = file.name.substringAfterLast('.', "").lowercase()
	Box(
		modifier = Modifier
			.size(dimens.medium4 * 1.5f)
			.clip(RoundedCornerShape(8.dp))
			.background(Color.LightGray)
	) {
		if (extension in imageExtensions) {
			ImagePreviewFromPlatformFile(file, Modifier.fillMaxSize())
		} else if (extension in videoExtensions) {
			Icon(
				Icons.Default.PlayArrow,
				contentDescription = "Video",
				modifier = Modifier.align(Alignment.Center),
				tint = Color.White
			)
		}
		// Declared after the preview so it draws on top of it in the Box and receives taps in the
		// top-end corner.
		IconButton(
			onClick = { onRemove(file) },
			modifier = Modifier.align(Alignment.TopEnd).size(dimens.medium2)
		) {
			Icon(Icons.Default.Close, contentDescription = "Remove", tint = Color.White)
		}
	}
}
