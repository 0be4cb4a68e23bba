/*
 * Builds the screen for writing a new post, either to the user's own profile or to a community
 * whose id arrives as postTo. On entry it reads the stored login session, asks
 * BasicProfileViewModel for the profile, and asks CommunityViewModel for the user's communities.
 * Only then does it build a bottom-sheet scaffold. Screen state lives in remembered MutableState
 * holders created in createNewPost and passed down by reference, so the sheet, the top bar and the
 * content all read and write the same values. Picked media go into an upload set for preview, and
 * their bytes go into PostingViewModel. Confirming the dialog copies the chosen post type, author,
 * target and visibility into the view model and calls createPost; when the view model later
 * reports success, the screen navigates to the profile posts.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.aca15636177124a78779ef4278cf1abe58d0c69f
import anop.composeapp.generated.resources.f03e4799edc3458b527a97fe3c814e8d4b2b6e47
import com.lanvetix.app.data.classes.CommunityEntity
import com.lanvetix.app.data.classes.CreatePostRoute
import com.lanvetix.app.data.classes.ProfilePostsRoute
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.PostingViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.runtime.State
import com.lanvetix.app.data.classes.CreatePostUiState
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.data.classes.UserCommunitiesStateLDb
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontFamily
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.community
import anop.composeapp.generated.resources.group_5
import anop.composeapp.generated.resources.world_icon
import anop.composeapp.generated.resources.community_white_bg
import com.lanvetix.app.theme.Dimens
import kotlin.jvm.internal.Ref
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import anop.composeapp.generated.resources.camera
import anop.composeapp.generated.resources.vector_21
import org.jetbrains.compose.resources.DrawableResource
import com.lanvetix.app.theme.anop_light_text_dark_gray
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.vector_10
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.TimesSolid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.ui.graphics.painter.Painter
import com.lanvetix.app.theme.anop_light_primary
import androidx.compose.foundation.lazy.LazyListScope
import coil3.compose.AsyncImage
import anop.composeapp.generated.resources.vector_4
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * Entry composable of the create-post screen. postTo is compared with the loaded user id
 * throughout: equal means a personal post, different means a post to the community with that id.
 * Everything below depends on the session load in the first LaunchedEffect, so the UI itself is
 * only composed after isSessionLoaded turns true.
 */
@OptIn(
    ExperimentalMaterial3Api::class,
)
@Composable
fun createNewPost(
    navController: NavController, loginSessionDao: LoginSessionDao, postTo: Int
) {
    // Read once here and handed to every child composable as a plain parameter, so the children do
    // not read the composition local themselves.
    val dimens = LocalDimens.current
    // Its nestedScrollConnection is attached to the inner Scaffold, and the same behavior object
    // is handed to the top bar, so scrolling the content and the bar stay linked.
    val scrollBehavior =
        TopAppBarDefaults.pinnedScrollBehavior() // Use pinned top bar


    // State to hold the selected files
    val filesToUpload = remember { mutableStateOf<Set<PlatformFile>>(emptySet()) }

    // Used only for the file picker result handler, which launches the suspend work that reads the
    // picked files' bytes. It is cancelled when this composable leaves the composition.
    val coroutineScope =
        rememberCoroutineScope() // Coroutine scope for handling suspend functions


    // 0 means "session not loaded yet". The effects below test for 0 before deciding anything, and
    // the UI is not built until the load finishes.
    val userId = remember { mutableStateOf(0) }
    // Needed only for the profile fetch in the first LaunchedEffect; nothing else in this screen
    // reads it.
    var refreshToken by remember { mutableStateOf("") }
    // Profile loading happens once the session is loaded
    var isSessionLoaded by remember { mutableStateOf(false) }
    // Only its deviceId is used, as an argument to the profile fetch.
    val deviceInfo = getDeviceInfo()

    // Koin supplies the view models; their state flows are collected with collectAsState, so any
    // emission recomposes the parts of this screen that read them.
    val communityViewModel: CommunityViewModel = koinViewModel()
    val navViewModel: NavigationViewModel = koinViewModel()
    val basicProfileViewModel: BasicProfileViewModel = koinViewModel()
    // Held as a State rather than unwrapped, because the sheet and top bar receive the State
    // object and read its current value themselves.
    val basicProfileState = basicProfileViewModel.profileUiState.collectAsState()

    // Keyed on Unit, so it runs once each time the screen enters composition. The order matters:
    // ids first, then the profile fetch that needs them, then communities, and the loaded flag
    // last, so the UI never sees userId at 0.
    LaunchedEffect(Unit) {
        // Load session IDs first
        val loginData = getLoginData(loginSessionDao)
        // getLoginData returns a pair: first is the numeric user id, second is the refresh token.
        userId.value = loginData.first
        refreshToken = loginData.second
        // Now that we have userId and refreshToken, we can fetch profile and communities
        if (userId.value != 0 && refreshToken.isNotBlank()) {
            // Skipped when there is no stored session, for example id 0 or a blank token. The
            // screen still loads, but with no profile, and the "share as" defaults below are never
            // filled in.
            basicProfileViewModel.fetchOrInitializeProfile(
                userId = userId.value, deviceId = deviceInfo.deviceId, refreshToken = refreshToken
            )
        }
        // Runs whether or not the profile fetch ran, so with a missing session it is called with
        // id 0.
        communityViewModel.loadUserCommunitiesFromDb(userId.value)
        // Set only after both loads have been started; flipping it recomposes the screen and
        // builds the scaffold below.
        isSessionLoaded = true
    }
    // Holds the post draft (text, images, videos) and the post options, and reports postSuccess
    // after createPost.
    val viewModel: PostingViewModel = koinViewModel()

    //// ui related states

    val showConfirmation = remember { mutableStateOf(false) }
    // Drives the text field's value and the success navigation effect below.
    val postingState = viewModel.uiState.collectAsState()

    //// data related states
    //   if anything changes due to user selection, we will store them here!

    val selectedName = remember { mutableStateOf<String>("") }
    // Typed Any because the sheet may write either a String path or an Int here. SelectedPostAsRow
    // draws an image only for those two types, and "" is the starting value.
    val selectedImage = remember { mutableStateOf<Any>("") }
    // remember runs before the session LaunchedEffect has finished, so this starts as 0 on first
    // composition. The profile effect below replaces it with the profile's user id once a profile
    // arrives.
    val selectedOptionShareAs = remember { mutableStateOf<Int?>(userId.value) }
    // Becomes true either from the sync effect below, when postTo differs from the user's id, or
    // when a community is picked in the sheet.
    val isCommunity = remember { mutableStateOf(false) }
    // Written by the community picker in the sheet; null means no community has been picked.
    val selectedCommunity = remember { mutableStateOf<Int?>(null) }
    val onSelectedCommunityName = remember { mutableStateOf("") }
    val isSelectingCommunity = remember { mutableStateOf(false) }

    // Read out here so the LaunchedEffect below restarts whenever the collected profile value
    // changes.
    val profile = basicProfileState.value.profile
    // for displaying default values for share as

    LaunchedEffect(profile) {
        // With a profile present, it resets the "share as" choice to the user themselves: label
        // "Me", the user's id, and the local picture path or "". A null profile leaves the current
        // values as they are.
        basicProfileState.value.profile?.let {
            selectedName.value = "Me"
            selectedOptionShareAs.value = it.userId
            selectedImage.value = it.profilePictureLocalPath ?: ""
        }
    }

    // Multiple mode - pick many files
    val multipleModeLauncher =
        rememberFilePickerLauncher(
            type = PickerType.ImageAndVideo, mode = PickerMode.Multiple(
                maxItems = 5
            ), title = "Pick a media", initialDirectory = "/custom/initial/path",
            // A null result leaves the previous selection unchanged. The picker allows at most 5
            // items.
            onResult = onFilesPicked(coroutineScope, filesToUpload, viewModel))

    // Sample images
    val images =
        remember {
            // Drawables shown in the bottom row next to the camera tile; two resources alternate
            // to make six entries. It is remembered so the list survives recomposition.
            mutableStateListOf(
                Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f,
                Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47,
                Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f,
                Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47,
                Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f,
                Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47
            )
        }
    // Set to the index of a tapped image in the bottom row; null until a tap.
    val selectedImageIndex: MutableState<Int?> = remember { mutableStateOf<Int?>(null) }
    // All states related to bottom bar

    val scaffoldState = rememberBottomSheetScaffoldState()
    // A separate scope for expanding the bottom sheet. expand() is a suspend call, so it has to be
    // launched rather than called from a click lambda.
    val sheetScope = rememberCoroutineScope()
    // Visibility code sent to the view model on submit. It starts at 1; the sheet's options write
    // 1 for "Everyone", 2 for "Only Connections" and 3 for "Community Members Only".
    val selectedOption = remember { mutableStateOf(1) }

    //////// community screen data
    val communitiesData = communityViewModel.userCommunitiesState.collectAsState()
    // Read from the current state on each recomposition; an empty list until CommunityViewModel
    // loads the user's communities.
    val communities = communitiesData.value.communities
    //// communities screen logic

    val sheetMode = remember { mutableStateOf("default") }
    // Derived on every composition, so the sheet's selection view follows sheetMode and never
    // holds its own copy.
    val inSelectionMode = sheetMode.value == "selection"

    // ---- keep UI state in sync ----

    LaunchedEffect(isCommunity.value, userId.value) {
        // If the launcher called us with a community id that isn't the personal id,
        // force the UI into community mode. Until the session has loaded, userId is 0 and
        // nothing is decided.
        if (userId.value != 0 && postTo != userId.value) {
            // Example: with userId 42 and postTo 7, isCommunity becomes true; with postTo 42 it is
            // left unchanged. Nothing here sets it back to false.
            isCommunity.value = true
        }
    }
    // Label of the post's target, handed to the top bar. It stays "" for personal posts, because
    // the effect below only runs when postTo differs from the user id.
    val selectedAudience = remember { mutableStateOf("") }
    // Checked on every composition. Before the session loads, userId is 0, so any nonzero postTo
    // enters this branch early.
    if (postTo != userId.value) {
        // Show the name of the community the post goes to
        LaunchedEffect(postTo, communities) {
            // Example: with communities holding id 7 named "Runners" and postTo 7, the label
            // becomes "Runners". With no match, or before the list has loaded, it becomes
            // "Community". Keying on communities makes it run again once the database list
            // arrives.
            selectedAudience.value = communitiesData.value.communities.firstOrNull { it.communityId == postTo }?.communityName ?: "Community"
        }
    }

    // Keyed on postSuccess, so it runs when the flag changes, and navigates only on the change to
    // true.
    LaunchedEffect(postingState.value.postSuccess) {
        if (postingState.value.postSuccess) {
            // Navigate to the profile posts screen
            navController.navigate(
                ProfilePostsRoute(
                    userId = userId.value, showPostSuccess = true
                )
            ) {
                // Clears the backstack up to and including the create post screen
                popUpTo(CreatePostRoute(postToId = postTo)) {
                    // Inclusive pops the create-post entry itself, matched by the same postTo id
                    // it was opened with, so Back from the profile posts screen does not return to
                    // the submitted form.
                    inclusive = true
                }
            }
        }
    }
    // Only build the UI once the session is loaded
    if (isSessionLoaded) {
        // Main content with bottom sheet scaffold
        BottomSheetScaffold(
            sheetContent = { createNewPostSheetContent(
                inSelectionMode,
                communities,
                communityViewModel,
                postTo,
                dimens,
                sheetMode,
                userId,
                basicProfileState,
                selectedOptionShareAs,
                selectedName,
                selectedImage,
                selectedCommunity,
                isCommunity,
                onSelectedCommunityName,
                isSelectingCommunity,
                selectedOption
            ) },
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetContainerColor = Color.White
        ) {
            // Main content
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_bg)
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .systemBarsPadding()
                    .padding(it),
                topBar = { NewPostTopBarContent(
                    postTo,
                    navViewModel,
                    navController,
                    sheetScope,
                    scaffoldState,
                    dimens,
                    scrollBehavior,
                    basicProfileState,
                    postingState,
                    filesToUpload,
                    userId,
                    selectedAudience,
                    showConfirmation
                ) },
                content = { paddingValues -> newPostContent(
                    dimens,
                    viewModel,
                    postTo,
                    userId,
                    selectedOptionShareAs,
                    selectedOption,
                    showConfirmation,
                    postingState,
                    filesToUpload,
                    multipleModeLauncher,
                    sheetScope,
                    scaffoldState,
                    images,
                    selectedImageIndex,
                    paddingValues
                ) })
        }
    }
}

// State read and write helpers for the create-post screen, plus
// the handler that receives picked files and starts their processing.

private fun filesToUploadValue(
    filesToUpload: MutableState<Set<PlatformFile>>,
): Set<PlatformFile> = filesToUpload.value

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
        // The union is written synchronously inside the picker callback, before any bytes are
        // read. The preview row therefore shows the new files at once, and files from earlier
        // picks stay in the set.
        setFilesToUpload(
            filesToUpload,
            filesToUploadValue(filesToUpload) + it.toSet(),
        )
        // Extensions are listed in lower case and compared after lower-casing, so "PNG" and "png"
        // both count as images.
        val types = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        val videoTypes =
            listOf("mp4", "mov", "avi", "mkv", "flv", "webm", "wmv")
        // Fresh lists for each pick, so each launch adds only this pick's files on top of what the
        // view model already holds.
        val imageFiles = mutableListOf<PlatformFile>()
        val videoFiles = mutableListOf<PlatformFile>()

        // handlePickedFiles is a suspend function that reads whole files into memory. It runs in
        // the composition-bound scope, so leaving the screen cancels reads that are still in
        // flight.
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

// Sorts one pick into images and videos by extension and hands their bytes and names to the view
// model, after the files of earlier picks, as the upload set keeps those too.
private suspend fun handlePickedFiles(
    files: List<PlatformFile>,
    postingViewmodel: PostingViewModel,
    imageFiles: MutableList<PlatformFile>,
    videoFiles: MutableList<PlatformFile>,
    types: List<String>,
    videoTypes: List<String>,
) {
    // Example: "Photo.JPG" gives "jpg" and counts as an image; "clip.MOV" gives "mov" and counts
    // as a video; "notes" has no dot and gives "", so it matches neither list.
    files.forEach { file ->
        val extension = file.name.substringAfterLast('.', "").lowercase()
        // A file in neither list stays in the upload set and appears in the preview, but no bytes
        // for it reach the view model.
        if (extension in types) imageFiles.add(file) else if (extension in videoTypes) videoFiles.add(file)
    }
    if (imageFiles.isNotEmpty()) {
        // The new list is built from the view model's current images plus this pick's (bytes,
        // name) pairs. Example: 2 images held plus 3 picked gives a list of 5.
        postingViewmodel.updateImages(postingViewmodel.uiState.value.images + imageFiles.map { it.readBytes() to it.name })
    }
    if (videoFiles.isNotEmpty()) {
        // Same append for videos, built from the current videos list.
        postingViewmodel.updateVideo(postingViewmodel.uiState.value.videos + videoFiles.map { it.readBytes() to it.name })
    }
}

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

private fun stateValue(
    state: State<UserCommunitiesStateLDb>,
): UserCommunitiesStateLDb = state.value

private fun sheetModeValue(
    sheetMode: MutableState<String>,
): String = sheetMode.value

/**
 * Every view switch inside the sheet goes through this setter. Writing the state recomposes the
 * sheet, which rebuilds its selection flag from the new mode.
 */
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

/**
 * Builds the new-post sheet content from the screen's state. The sheet shows one of three views:
 * the profile picker (selection mode, sheetMode "selection"), the community picker (sheetMode
 * "community_options") and the default summary (sheetMode "default").
 */
@Composable
private fun createNewPostSheetContent(
    inSelectionMode: Boolean,
    communityOptions: List<CommunityEntity>,
    communityVM: CommunityViewModel,
    postTo: Int,
    dimens: Dimens,
    sheetMode: MutableState<String>,
    userId: MutableState<Int>,
    basicProfileState: State<ProfileUiState>,
    selectedOptionShareAs: MutableState<Int?>,
    //States for Dynamic names nd picture of profile or community based on slected ShareAs Option
    selectedName: MutableState<String>,
    selectedImage: MutableState<Any>,
    selectedCommunity: MutableState<Int?>,
    isCommunity: MutableState<Boolean>,
    onSelectedCommunityName: MutableState<String>,
    isSelectingCommunity: MutableState<Boolean>,
    selectedOption: MutableState<Int>
) {

    //UseCases Function
    fun onBackPressed(isSelectionMode: Ref.BooleanRef, sheetMode: MutableState<String>) {
        // Flips the flag and writes the matching mode. Example: pressed in the selection view,
        // true becomes false and the mode becomes "default"; pressed elsewhere, the mode becomes
        // "selection".
        isSelectionMode.element = !isSelectionMode.element
        setSheetMode(sheetMode,if (isSelectionMode.element) "selection" else "default")
    }

    // Runs when a row in the share-as list is chosen. It first leaves the selection view, then
    // stores the chosen name, picture and id for the default view's summary row and for
    // submitNewPost.
    fun onShareAsSelected(
        isSelectionMode: Ref.BooleanRef,
        selectedName: MutableState<String>,
        selectedImage: MutableState<Any>,
        selectedOptionShareAs: MutableState<Int?>,
        sheetMode: MutableState<String>,
        userId : Int,
        username : String,
        profilePicture : Any?,
        isCommunity: Boolean,
    ){
        onBackPressed(isSelectionMode, sheetMode)
        setSelectedName(selectedName,username)
        // A null picture is stored as "", so SelectedPostAsRow still receives a String and keeps
        // its layout.
        setSelectedImage(selectedImage,profilePicture ?: "")
        setSelectedOptionShareAs(selectedOptionShareAs,userId)
    }


    // Stores the picked community id, returns the sheet to the default view and marks the post as
    // a community post. The flag is toggled too, but the next composition rebuilds it from
    // sheetMode anyway.
    fun onCommunityPicked(
        isSelectionMode: Ref.BooleanRef,
        selectedCommunity: MutableState<Int?>,
        sheetMode: MutableState<String>,
        isCommunity: MutableState<Boolean>,
        communityId: Int?
    ){
        isSelectionMode.element = !isSelectionMode.element
        setSelectedCommunity(selectedCommunity,communityId)
         setSheetMode(sheetMode,"default")
        setIsCommunity(isCommunity,true)
    }

    //State for Picker Selection and Selection Mode: a flag read from sheetMode on each
    // composition, so toggling it and writing sheetMode keep the two in step.
    val isSelectionMode = Ref.BooleanRef().apply {
        // Changing element alone does not cause recomposition; only the sheetMode write does, and
        // that write rebuilds this Ref with the new mode.
        element = inSelectionMode
    }

    //SheetContent
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp)) {
            //Selection State
            if(isSelectionMode.element){
                // The height cap grows with the number of communities: 6 communities allow up to
                // 500dp, while 5 or fewer cap it at 400dp. The minimum is 350dp either way.
                Column(modifier = Modifier.fillMaxWidth().heightIn(min = 350.dp, max = if (communityOptions.size > 5) 500.dp else 400.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                    ) {
                        // Goes through onBackPressed, so from the selection view it flips the flag
                        // and returns to "default" without changing the current choice.
                        IconButton(
                            onClick = {
                                onBackPressed(isSelectionMode, sheetMode)
                            },
                            modifier = Modifier.size(24.dp)
                        ) {
                            Icon(Icons.Default.ArrowBack, contentDescription = "Back", modifier = Modifier.size(16.dp))
                        }

                        // The font is built from a compose resource inside composition; the same
                        // pattern repeats for each label in the sheet.
                        Text(
                            text = "Select Profile to Post As",
                            fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            color = Color.Gray,
                            modifier = Modifier.padding(start = dimens.small1)
                        )
                    }

                    //Share As Selector
                    ShareAsSelector(
                        userId =userIdValue(userId),
                        username = basicProfileState.value.profile?.username.toString(),
                        userProfilePicture = basicProfileState.value.profile?.profilePictureLocalPath,
                        communityViewModel = communityVM,
                        selectedOption = selectedOptionShareAsValue(selectedOptionShareAs)!!,
                        postTo = postTo,
                        onSelectOption = { username,profilePicture,id,isCommunity ->
                            onShareAsSelected(
                                isSelectionMode,
                                selectedName,
                                selectedImage,
                                selectedOptionShareAs,
                                sheetMode,
                                id,
                                username,
                                profilePicture,
                                isCommunity
                            )
                        }
                    )
                }
            }
            //ComunityOptions State
            if(sheetModeValue(sheetMode) == "community_options"){
                // Same rule as the selection view with a smaller floor and base cap: 4 communities
                // give at most 300dp, and 6 give at most 500dp, with a 200dp minimum.
                Column(modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp, max = if (communityOptions.size > 5) 500.dp else 300.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                    ) {
                        // Closing returns to the default view and keeps whichever community was
                        // picked before.
                        IconButton(
                            onClick = {
                                setSheetMode(sheetMode,"default")
                            },
                            modifier = Modifier.size(24.dp)
                        ) {
                            // Same 16dp icon inside a 24dp button as the back arrow in the
                            // selection view, so both headers line up.
                            Icon(Icons.Default.Close, contentDescription = "close",  modifier = Modifier.size(16.dp))
                        }

                        Text(
                            text = "Select community to share post to",
                            fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            color = Color.Gray,
                            modifier = Modifier.padding(start = dimens.small1)
                        )
                    }

                    // The empty case is handled here, so ShareAsCommunitySelector is only reached
                    // from this sheet with at least one community.
                    if(communityOptions.isEmpty()){
                        Column(modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center) {
                            Icon(painterResource(Res.drawable.community),
                                "No Communities",Modifier.size(dimens.large), tint = Color.Black)
                            Spacer(modifier= Modifier.height(16.dp))
                            Text("Sorry, you do not belong to or own\nany community",
                                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                color = Color.Black,
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                        }
                    }else{
                        //Share As CommunitySelector
                        ShareAsCommunitySelector(
                            selectedCommunity = selectedCommunityValue(selectedCommunity),
                            onCommunitySelected = {id->
                                onCommunityPicked(
                                    isSelectionMode,
                                    selectedCommunity,
                                    sheetMode,
                                    isCommunity,
                                    id)
                            },
                            onSelectedCommunityName = {
                                setOnSelectedCommunityName(onSelectedCommunityName,it)
                            },
                            onCloseSelector = {
                                setIsSelectingCommunity(isSelectingCommunity,false)
                            },
                            communityOptions = communityOptions
                        )
                    }

                }
            }
            //Default State
            if(sheetModeValue(sheetMode) == "default"){
                // The summary view: the current "share as" row, which opens the selection view
                // when tapped, followed by the visibility choices for the post's target.
                Column(modifier = Modifier.fillMaxWidth().heightIn(min = 350.dp, max = 400.dp)) {
                    Text(
                        text = "Share post as",
                        fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                        color = Color.Gray,
                        fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    )
                    // Gap between the "Share post as" label and the summary row, taken from the
                    // shared Dimens values like the other gaps in the sheet.
                    Spacer(modifier = Modifier.height(dimens.small2))
                    //Selected Share As Row
                    SelectedPostAsRow(
                        selectedOptionName = selectedNameValue(selectedName),
                        selectedImage = selectedImageValue(selectedImage),
                        onClick = {
                            setSheetMode(sheetMode,"selection")
                        }
                    )

                    Spacer(modifier = Modifier.height(dimens.medium2))
                    Text(
                        text = "Who can see post:",
                        fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                        color = Color.Gray,
                        fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    )

                    Spacer(modifier = Modifier.height(dimens.small2))
                    //option to share to user profile
                    if(postTo == userIdValue(userId)){
                        // Shown for a personal post. The radio state follows selectedOption: 2
                        // marks this row, 1 marks "Everyone". Since the value starts at 1,
                        // "Everyone" is selected until the user changes it.
                        VisibilityOption(
                            icon = painterResource(Res.drawable.group_5),
                            text = "Only Connections",
                            selected = selectedOptionValue(selectedOption) == 2,
                            onSelect = {
                                setSelectedOption(selectedOption,2)
                            },
                            dimens,
                            enable = true
                        )

                        // Writes 1 into the same selectedOption state that submitNewPost later
                        // sends as the visibility.
                        VisibilityOption(
                            icon = painterResource(Res.drawable.world_icon),
                            text = "Everyone",
                            selected = selectedOptionValue(selectedOption) == 1,
                            onSelect = {
                                setSelectedOption(selectedOption,1)
                            },
                            dimens,
                            enable = true
                        )

                    }
                    //option to share to community profile
                    else{
                        // The single choice for a community post, drawn as selected whatever
                        // selectedOption holds. Tapping it writes 3.
                        VisibilityOption(
                            icon = painterResource(Res.drawable.community_white_bg),
                            text = "Community Members Only",
                            selected = true,
                            onSelect = {
                                setSelectedOption(selectedOption,3)
                            },
                            dimens,
                            enable = true
                        )
                    }
                }

            }

        }
}

// Scaffold content of the new post screen: the confirmation dialog, the write-up
// field, the attached media row and the bottom action row.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun newPostContent(
    dimens : Dimens,
    postingViewModel: PostingViewModel,
    postTo: Int,
    userId: MutableState<Int>,
    selectedOptionShareAs: MutableState<Int?>,
    selectedOption: MutableState<Int>,
    showConfirmation: MutableState<Boolean>,
    postingState: State<CreatePostUiState>,
    filesToUpload: MutableState<Set<PlatformFile>>,
    filePickerLauncher: PickerResultLauncher,
    coroutineScope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    images: SnapshotStateList<DrawableResource>,
    selectedImageIndex: MutableState<Int?>,
    scaffoldPadding: PaddingValues
) {
    // Fills the scaffold body. The bottom action row is pushed to the bottom by the weighted
    // spacer below.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(scaffoldPadding)
            .padding(horizontal = dimens.medium1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The flag is also handed to NewPostTopBarContent, so the top bar can open this dialog.
        if (showConfirmation.value) {
            // Dismissing or pressing Cancel only clears the flag. Submit goes through
            // submitNewPost, which clears it after calling createPost.
            AlertDialog(
                onDismissRequest = { showConfirmation.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            submitNewPost(
                                postingViewModel,
                                postTo,
                                userId,
                                selectedOptionShareAs,
                                selectedOption,
                                showConfirmation
                            )
                        },
                        content = { androidx.compose.material3.Text("Submit") }
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { showConfirmation.value = false },
                        content = { androidx.compose.material3.Text("Cancel") }
                    )
                },
                title = { androidx.compose.material3.Text("Confirm Post") },
                text = { androidx.compose.material3.Text("Are you sure you want to publish this post?") }
            )
        }

        // A controlled field: each keystroke goes to updateTextContent and comes back as
        // postingState.textContent, so the view model holds the draft text.
        PostWriteupTextField(
            postContent = postingState.value.textContent,
            onPostContentChange = { newText ->
                postingViewModel.updateTextContent(newText)
            }
        )

        Spacer(modifier = Modifier.height(dimens.small2))

        // Draws the current upload set. Removing a preview takes that file out of the set, and the
        // row recomposes without it.
        MediaPreviewRow(
            mediaFiles = filesToUpload.value,
            onRemove = { fileToRemove ->
                filesToUpload.value = filesToUpload.value - fileToRemove
            },
            dimens = dimens
        )

        // Takes all leftover height in the column, so the action row always sits at the bottom
        // above its padding.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimens.medium3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The camera tile launches the multi-file picker; its results reach onFilesPicked
            // through the launcher built in createNewPost.
            Box(
                modifier = Modifier
                    .size(dimens.medium4 * 1.5f)
                    .shadow(
                        elevation = 0.4f.dp,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        Color.White,
                        RoundedCornerShape(8.dp)
                    )
                    .clickable { filePickerLauncher.launch() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.camera),
                    contentDescription = "Camera",
                    tint = Color.Unspecified
                )
            }
            // Weighted so the image strip takes the width left between the camera tile and the
            // expand button, and scrolls sideways when the images don't fit.
            LazyRow(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = dimens.small1),
                horizontalArrangement = Arrangement.spacedBy(dimens.small1 * 1.2f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each image reads its painter from a compose resource; a tap records its index in
                // selectedImageIndex.
                itemsIndexed(images) { index, image ->
                    val imagePainter = painterResource(image)
                    // With the six sample entries, only index 5 satisfies this and receives the
                    // darkened overlay with the "More" icon.
                    val isLastImage = index == images.size - 1
                    Box(
                        modifier = Modifier
                            .size(dimens.medium4 * 1.5f)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable { selectedImageIndex.value = index },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = imagePainter,
                            contentDescription = "Recent Image",
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize()
                        )
                        // The overlay fills the tile with half-transparent black and centers the
                        // icon on top.
                        if (isLastImage) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black.copy(alpha = 0.5f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(Res.drawable.vector_21),
                                    contentDescription = "More",
                                    tint = Color.White,
                                    modifier = Modifier.size(dimens.medium1)
                                )
                            }
                        }
                    }
                }
            }
            // The sheet's peek height is 0, so it stays hidden until this button expands it.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(dimens.small2)
                    .clickable {
                        // The icon is rotated 180°, using the same drawable as the overlay's
                        // "More" icon.
                        coroutineScope.launch { scaffoldState.bottomSheetState.expand() }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.vector_21),
                    contentDescription = "More",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .rotate(180f),
                    tint = anop_light_text_dark_gray
                )
            }
        }
    }
}

// Applies the chosen post options to the view model and submits the post.
private fun submitNewPost(
    postingViewModel: PostingViewModel,
    postTo: Int,
    userIdDelegate: MutableState<Int>,
    selectedOptionShareAsDelegate: MutableState<Int?>,
    selectedOptionDelegate: MutableState<Int>,
    showConfirmationDelegate: MutableState<Boolean>
) {
    // The post type comes from the same comparison used elsewhere on this screen. Example: user 42
    // posting to 42 gives 1; posting to community 7 gives 2.
    postingViewModel.updatePostType(if (postTo != userIdValue(userIdDelegate)) 2 else 1)
    // Sends the author picked in the sheet, which is the user's id, or a community id chosen in
    // the share-as list.
    postingViewModel.updateShareAs(selectedOptionShareAsValue(selectedOptionShareAsDelegate))
    postingViewModel.updateShareTo(postTo)
    // Sends the selectedOption code as is: 1, 2 or 3, depending on which visibility row was last
    // tapped.
    postingViewModel.updateVisibility(selectedOptionValue(selectedOptionDelegate))
    // All four options are written before createPost is called. Navigation away does not happen
    // here; it follows later, when postSuccess turns true.
    postingViewModel.createPost(userIdValue(userIdDelegate))
    // Closes the dialog right after the call, so it is hidden while the post is still being
    // created.
    setShowConfirmation(showConfirmationDelegate, false)
}

@OptIn(ExperimentalMaterial3Api::class)
private fun createNewPostLambda112(coroutineScope: CoroutineScope, scaffoldState: BottomSheetScaffoldState) {
    coroutineScope.launch {
        scaffoldState.bottomSheetState.expand()
    }
}

/**
 * Multi-line text field with a white rounded card look; the caller owns the text and receives
 * every change.
 */
@Composable
fun PostWriteupTextField(
    postContent: String,
    onPostContentChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxHeight(0.35f) gives it 35% of the height offered by the parent column. Example: 800dp
    // of space gives a 280dp field. maxLines is unbounded, so long text scrolls inside that
    // height.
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

/**
 * Stateless banner: the caller decides when to show it and hides it through onDismiss.
 */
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
            Icon(
                painterResource(Res.drawable.vector_10),
                contentDescription = null,
                modifier = Modifier.size(dimens.medium2),
                tint = Color.Black
            )

            Spacer(modifier = Modifier.width(dimens.medium1))

            // Weighted so long messages wrap between the icon and the dismiss button instead of
            // pushing the button off the row.
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                color = Color.Black
            )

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

// A selectable row with an icon, a label and a radio button.
@Composable
fun VisibilityOption(
    icon: Painter,
    text: String,
    selected: Boolean,
    onSelect: () -> Unit,
    dimens: Dimens,
    enable: Boolean
) {
    // The whole row is clickable and calls onSelect, just as the radio button does, so tapping the
    // label or icon also selects the option.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect() }
            .padding(vertical = dimens.small3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(dimens.medium3)
                .background(Color(0xFFEBEBEB), CircleShape)
        ) {
            // Tinted in the primary color when selected and gray otherwise, so the icon mirrors
            // the radio state.
            Icon(
                painter = icon,
                contentDescription = text,
                tint = if (selected) anop_light_primary else Color.Gray,
                modifier = Modifier.size(dimens.medium2 * 0.9f)
            )
        }

        Spacer(modifier = Modifier.width(dimens.small2))
        Text(
            text = text,
            modifier = Modifier
                .weight(1f),
            fontSize = MaterialTheme.typography.labelLarge.fontSize,
            fontFamily = FontFamily(Font(Res.font.sora_regular)),
        )

        // The radio button fills a box of size small3, which keeps the row's trailing control a
        // fixed size.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.size(dimens.small3)) {
            RadioButton(
                selected = selected,
                onClick = onSelect,
                modifier = Modifier.fillMaxSize(),
                enabled = enable,
                colors = RadioButtonDefaults.colors(selectedColor = anop_light_primary)
            )
        }
    }
}

//helper to build the entire share_as list
internal fun shareAsSelectorItems(
    postTo: Int,
    userId: Int,
    onSelectOption: (Int, String, String?, String?) -> Unit,
    username: String,
    userProfilePicture: String,
    selectedOption: Int,
    userCommunitiesState: UserCommunitiesStateLDb, //pass the whole state
    lazyColumn: LazyListScope
) {
    //always show user's personal post option
    lazyColumn.item {
        // The user's own row is emitted unconditionally, before any community row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The last argument is null for the user's own row, while community rows pass
                    // their name there; a receiver can tell the two apart by that argument.
                    onSelectOption(userId, username, userProfilePicture, null)
                }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = userProfilePicture,
                contentDescription = "My profile picture, click to post as me",
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(12.dp))
            // When posting to a community, the user's row reads "Community member" rather than
            // "Me". Example: postTo 7 with userId 42 shows "Community member".
            Text(
                text = if (postTo != userId) "Community member" else "Me",
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )
            // Marked when the current share-as id equals the user's id.
            RadioButton(
                selected = selectedOption == userId,
                onClick = {
                    onSelectOption(userId, username, userProfilePicture, null)
                }
            )
        }
    }

    // For a personal post the list holds just the user's row. For a community post, at most one
    // more row follows.
    if (postTo != userId) { //only show communities when posting to a community
        //the target community, if the user is a member (1) or admin (3) of it
        val adminCommunity = userCommunitiesState.communities.firstOrNull {
            // Takes the first entry for the target community with status 1 or 3. Example: postTo 7
            // with an entry {id 7, status 3} gives a row labelled "Community Admin"; status 1
            // gives "Community"; any other status adds no row.
            it.communityId == postTo && (it.status == 1 || it.status == 3)
        }

        // If no entry matches, the list stays at the single personal row.
        adminCommunity?.let { community ->
            val suffix = if (community.status == 1) "Community" else "Community Admin"
            // The community row sends the community's id, name and picture, and repeats the name
            // as the last argument.
            lazyColumn.item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelectOption(community.communityId, community.communityName, community.profilePicturePath, community.communityName) }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    AsyncImage(
                        model = community.profilePicturePath,
                        contentDescription = community.communityName,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = suffix,
                        modifier = Modifier.weight(1f),
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize
                    )
                    // Marked when the current share-as id equals this community's id, so exactly
                    // one of the two rows shows as selected whenever the id matches either of
                    // them.
                    RadioButton(
                        selected = selectedOption == community.communityId,
                        onClick = {
                            onSelectOption(community.communityId, community.communityName, community.profilePicturePath, community.communityName)
                        }
                    )
                }
            }
        }
    }
}

private fun shareAsSelectorOption144(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    username: String,
    userProfilePicture: String?,
    userId: Int
) {
    onSelectOption(username, userProfilePicture ?: "", userId, false)
}

private fun shareAsSelectorOption146(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    username: String,
    userProfilePicture: String?,
    userId: Int
) {
    onSelectOption(username, userProfilePicture ?: "", userId, false)
}

private fun shareAsSelectorCommunity151(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    community: CommunityEntity
) {
    val communityName = community.communityName
    val profilePicturePath = community.profilePicturePath
    onSelectOption(communityName, profilePicturePath ?: "", community.communityId, true)
}

private fun shareAsSelectorCommunity153(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    community: CommunityEntity
) {
    val communityName = community.communityName
    val profilePicturePath = community.profilePicturePath
    onSelectOption(communityName, profilePicturePath ?: "", community.communityId, true)
}

/**
 * Summary row in the sheet's default view: avatar, label and an expand icon; the whole row calls
 * onClick.
 */
@Composable
fun SelectedPostAsRow(
    selectedOptionName: String,
    selectedImage: Any,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only Int or String values are drawn, both through the same AsyncImage call. Any other
        // type draws no avatar, but the spacer and label still appear.
        if (selectedImage is Int) {
            AsyncImage(
                model = selectedImage,
                contentDescription = selectedOptionName,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else if (selectedImage is String) {
            AsyncImage(
                model = selectedImage,
                contentDescription = selectedOptionName,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // 12dp gap between the avatar slot and the label, the same spacing as the rows in
        // shareAsSelectorItems.
        Spacer(Modifier.width(12.dp))
        val fontFamily = FontFamily(Font(Res.font.sora_regular))
        Text(
            text = selectedOptionName,
            modifier = Modifier.weight(1f),
            fontSize = MaterialTheme.typography.labelLarge.fontSize,
            fontFamily =  fontFamily
        )
        // A trailing gray icon that shows the row can be expanded; the row itself handles the
        // click.
        Icon(
            painter = painterResource(Res.drawable.vector_4),
            contentDescription = "Expand",
            tint = Color.Gray
        )
    }
}

// The community selector: shows an empty-state message when the user has no
// communities, and otherwise a lazy list of communities to pick from.
@Composable
fun ShareAsCommunitySelector(
    selectedCommunity: Int?,
    onCommunitySelected: (Int) -> Unit,
    onSelectedCommunityName: (String) -> Unit,
    onCloseSelector: () -> Unit,
    communityOptions: List<CommunityEntity>
) {
    // Fills the available space and centers a 64dp icon above a two-line message.
    if (communityOptions.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(Res.drawable.community),
                contentDescription = "No Communities",
                modifier = Modifier.size(64.dp),
                tint = Color.Black
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Sorry, you do not belong to or own\nany community",
                color = Color.Black,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                textAlign = TextAlign.Center
            )
        }
    } else {
        LazyColumn {
            // The selected community's name is drawn in black and the rest in gray; with
            // selectedCommunity null, all names are gray.
            items(communityOptions) { community ->
                // Picking a community reports its id and name, then closes the selector
                Text(
                    text = community.communityName,
                    color = if (selectedCommunity == community.communityId) Color.Black else Color.Gray,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The callbacks fire in order: id, then name, then close. In the
                            // create-post sheet, the id callback already moves the sheet back to
                            // its default view.
                            onCommunitySelected(community.communityId)
                            onSelectedCommunityName(community.communityName)
                            onCloseSelector()
                        }
                        .padding(16.dp)
                )
            }
        }
    }
}

// Lazy list content of the community selector: a row that picks the current user,
// followed by the listed community options.
private fun LazyListScope.shareAsCommunitySelectorContent(
    communityOptions: List<String>,
    onCommunitySelected: (Int?) -> Unit,
    onSelectedCommunityName: (String) -> Unit,
    onCloseSelector: () -> Unit,
    selectedCommunity: Int?
) {
    // "Post as Myself" option at the top of the list
    item {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { 
                    onCommunitySelected(null)
                    onCloseSelector()
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Post as Myself",
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.labelLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            RadioButton(
                selected = selectedCommunity == null,
                onClick = {
                    onCommunitySelected(null)
                    onCloseSelector()
                },
                colors = RadioButtonDefaults.colors(selectedColor = anop_light_primary)
            )
        }
    }
    
    itemsIndexed(communityOptions) { index, community ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onSelectedCommunityName(community)
                    onCommunitySelected(index)
                    onCloseSelector()
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = community,
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.labelLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            RadioButton(
                selected = selectedCommunity == index,
                onClick = {
                    onSelectedCommunityName(community)
                    onCommunitySelected(index)
                    onCloseSelector()
                },
                colors = RadioButtonDefaults.colors(selectedColor = anop_light_primary)
            )
        }
    }
}
