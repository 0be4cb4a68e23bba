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
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@OptIn(
    ExperimentalMaterial3Api::class,
)
@Composable
fun createNewPost(
    navController: NavController, loginSessionDao: LoginSessionDao, postTo: Int
) {
    val dimens = LocalDimens.current
    // The pinned behavior takes effect only through the nestedScroll connection on the inner
    // Scaffold.
    val scrollBehavior =
        TopAppBarDefaults.pinnedScrollBehavior() // Use pinned top bar


    // State to hold the selected files
    val filesToUpload = remember { mutableStateOf<Set<Any?>>(emptySet()) }

    val coroutineScope =
        rememberCoroutineScope() // Coroutine scope for handling suspend functions


    // Stays 0 until the session is loaded, and 0 is also treated as "no logged-in user" by the
    // check below.
    val userId = remember { mutableStateOf(0) }
    var refreshToken by remember { mutableStateOf("") }
    // Profile loading happens once the session is loaded
    var isSessionLoaded by remember { mutableStateOf(false) }
    val deviceInfo = getDeviceInfo()

    val communityViewModel: CommunityViewModel = koinViewModel()
    val navViewModel: NavigationViewModel = koinViewModel()
    val basicProfileViewModel: BasicProfileViewModel = koinViewModel()
    val basicProfileState by basicProfileViewModel.profileUiState.collectAsState()

    LaunchedEffect(Unit) {
        // Load session IDs first
        val loginData = getLoginData(loginSessionDao)
        userId.value = loginData.first
        refreshToken = loginData.second
        // Now that we have userId and refreshToken, we can fetch profile and communities
        if (userId.value != 0 && refreshToken.isNotBlank()) {
            basicProfileViewModel.fetchOrInitializeProfile(
                userId = userId.value, deviceId = deviceInfo.deviceId, refreshToken = refreshToken
            )
        }
        communityViewModel.loadUserCommunitiesFromDb(userId.value)
        // Set only after both loads return; if getLoginData throws, this stays false and no UI is
        // built.
        isSessionLoaded = true
    }
    val viewModel: PostingViewModel = koinViewModel()

    //// ui related states

    val showConfirmation = remember { mutableStateOf(false) }
    val postingState by viewModel.uiState.collectAsState()

    //// data related states
    //   if anything changes due to user selection, we will store them here!

    val selectedName = remember { mutableStateOf<String>("") }
    val selectedImage = remember { mutableStateOf<Any>("") }
    // Captures userId as it is on first composition, which is 0 because the session loads in a
    // LaunchedEffect afterwards; the profile effect below replaces it once the profile arrives.
    val selectedOptionShareAs = remember { mutableStateOf(userId.value) }
    val isCommunity = remember { mutableStateOf(false) }
    val selectedCommunity = remember { mutableStateOf<CommunityEntity?>(null) }
    val onSelectedCommunityName = remember { mutableStateOf<String?>(null) }
    val isSelectingCommunity = remember { mutableStateOf(false) }

    val profile = basicProfileState.profile
    // for displaying default values for share as

    LaunchedEffect(profile) {
        basicProfileState.profile?.let {
            // Defaults "share as" to the user. A missing local picture path becomes an empty
            // string rather than null.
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
            ), title = "Pick a media", initialDirectory = "/custom/initial/path", onResult = { files ->
                coroutineScope.launch {
                    files?.let {
                        // A null result leaves the previous selection unchanged, and toHashSet
                        // drops duplicate picks. The picker allows at most 5 items.
                        filesToUpload.value = it.toHashSet()
                        viewModel.updateFilesToUpload(filesToUpload.value)
                    }
                }
            })

    // Sample images
    val images =
        remember {
            // Two resources alternate for six entries. selectedImageIndex indexes into this list
            // and starts as null.
            mutableStateListOf(
                Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f,
                Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47,
                Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f,
                Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47,
                Res.drawable.aca15636177124a78779ef4278cf1abe58d0c69f,
                Res.drawable.f03e4799edc3458b527a97fe3c814e8d4b2b6e47
            )
        }
    val selectedImageIndex: MutableState<Int?> = remember { mutableStateOf<Int?>(null) }
    // All states related to bottom bar

    val scaffoldState = rememberBottomSheetScaffoldState()
    // Passed to the top bar and content for bottom sheet actions, separately from coroutineScope,
    // which handles picker results.
    val coroutineScopee = rememberCoroutineScope()
    val selectedOption = remember { mutableStateOf(1) }

    //////// community screen data
    val communitiesData = communityViewModel.userCommunitiesState.collectAsState()
    val communities = communitiesData.value.communities
    //// communities screen logic

    val selectionMod = remember { mutableStateOf("default") }
    // Only the exact value "selection" turns selection mode on; any other value behaves as
    // default.
    val inSelectionMod = selectionMod.value == "selection"

    // ---- keep UI state in sync ----

    LaunchedEffect(isCommunity.value) {
        // If the launcher called us with a community id that isn't the personal id,
        // force the UI into community mode.
        if (postTo != userId.value) {
            // The effect is keyed on isCommunity, so if the sheet sets it back to false while
            // postTo differs from userId, this sets it to true again.
            isCommunity.value = true
        }
    }
    val selectedAudience = remember { mutableStateOf("") }
    // Read during composition, so before the session loads userId is 0 and any non-zero postTo
    // counts as a community here; the check is re-evaluated when userId changes.
    if (postTo != userId.value) {
        // Show the name of the community the post goes to
        LaunchedEffect(postTo, communities) {
            // Falls back to "Community" when postTo is not in the loaded list, including while
            // that list is still empty; the effect re-runs when communities change.
            selectedAudience.value = communitiesData.value.communities.firstOrNull { it.communityId == postTo }?.communityName ?: "Community"
        }
    }

    // Keyed on the flag, so navigation happens once each time postSuccess becomes true, not on
    // every recomposition.
    LaunchedEffect(postingState.postSuccess) {
        if (postingState.postSuccess) {
            // Navigate to the profile posts screen
            navController.navigate(
                ProfilePostsRoute(
                    userId = userId.value, isEditable = true
                )
            ) {
                // Clears the backstack up to and including the create post screen
                popUpTo(CreatePostRoute(postTo = postTo)) {
                    // Inclusive removes the create-post screen itself, so going back from the
                    // profile posts does not reopen the submitted form. The route must carry the
                    // same postTo this screen was pushed with.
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
                inSelectionMod,
                communities,
                communityViewModel,
                postTo,
                dimens,
                selectionMod,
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
                topBar = { createNewPostTopBar(
                    postTo,
                    navViewModel,
                    navController,
                    coroutineScopee,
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
                content = { paddingValues -> createNewPostContent(
                    dimens,
                    viewModel,
                    showConfirmation,
                    postTo,
                    userId,
                    selectedOptionShareAs,
                    selectedOption,
                    postingState,
                    filesToUpload,
                    multipleModeLauncher,
                    coroutineScopee,
                    scaffoldState,
                    images,
                    selectedImageIndex,
                    paddingValues
                ) })
        }
    }
}
