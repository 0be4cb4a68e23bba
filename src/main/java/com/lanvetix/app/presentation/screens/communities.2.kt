package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import org.koin.compose.viewmodel.koinViewModel
import kotlinx.coroutines.launch

/**
 * Screen for a community's primary details. Wires the image pickers, validation snackbar and
 * session loading, then hands all state to PrimaryDetailsCommunityContent.
 */
@Composable
fun setPrimaryDetailsCommunity(
    navController: NavController,
    loginSessionDao: LoginSessionDao
) {
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    val communityVM: CommunityViewModel = koinViewModel()
    val interestVM: InterestViewModel = koinViewModel()
    val uiState by communityVM.uiState.collectAsState()
    val createCommunityUIState by communityVM.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val navigationVM : NavigationViewModel = koinViewModel()

    // ******************** Community Profile Photo Picker ********************
    val communityProfilePhoto = remember { mutableStateOf<PlatformFile?>(null) }
    val projectsStatusOptions = listOf("Public", "Private", "Paid")
    // Keys must match the labels in projectsStatusOptions exactly. Any other label gets null from
    // this map.
    val membershipTypeMap = mapOf(
        "Public" to 1,
        "Private" to 2,
        "Paid" to 3
    )
    // Image Picker for the Community Profile Photo
    val profilePhotoPickerLauncher: PickerResultLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Select Community Profile Photo",
        initialDirectory = "/custom/initial/path", // Example of setting initial directory
        onResult = remember(scope,communityVM) {
            { file: PlatformFile? ->
                scope.launch {
                    // A null file leaves both the previous selection and the ViewModel unchanged.
                    file?.let {
                        communityProfilePhoto.value = it
                        communityVM.setThumbnailPhoto(it) // Set the selected file as the thumbnail photo in the ViewModel
                    }
                }
            }
        }
    )

    // ********************** Community Cover Photo Picker ********************
    val communityCoverPhoto = remember { mutableStateOf<PlatformFile?>(null) }
    val coverPhotoPickerLauncher: PickerResultLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Select Community Cover Photo",
        initialDirectory = "/custom/initial/path", // Example of setting initial directory
        onResult = remember(scope, communityVM) { // Wrap in remember
            { file ->
                scope.launch {
                    // A null file leaves both the previous selection and the ViewModel unchanged.
                    file?.let {
                        communityCoverPhoto.value = it
                        communityVM.setCoverPhoto(it) // Set the selected file as the cover photo in the ViewModel
                    }
                }
            }
        }
    )

    // snackbar host for input validation
    // Show validation error as snackbar
    LaunchedEffect(createCommunityUIState.validationError) {
        // Keyed on the message, so the effect reruns only when it changes. The same error twice in
        // a row is not shown again, and null shows nothing.
        createCommunityUIState.validationError?.let {
            snackbarHostState.showSnackbar(it)
        }
    }

    // ********************** Collecting User Session Data *********************
    val userIdState = remember { mutableStateOf(0) }
    val refreshTokenState = remember { mutableStateOf("") }
    val isSessionLoadedState = remember { mutableStateOf(false) }

    // The Unit key runs the read once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        val (userId, refreshToken) = getLoginData(loginSessionDao)
        userIdState.value = userId
        refreshTokenState.value = refreshToken
        // Set after both values, so it turns true only once userId and refreshToken are in place.
        isSessionLoadedState.value = true
    }

    // ********************** Scaffolding Layout ********************
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {},
        snackbarHost = { CommunitySnackbarHost(snackbarHostState,dimens) },
        content = { paddingValues: PaddingValues ->
            PrimaryDetailsCommunityContent(scrollState,dimens,communityVM,interestVM,navController,coverPhotoPickerLauncher
                ,profilePhotoPickerLauncher,communityCoverPhoto,communityProfilePhoto,uiState,createCommunityUIState,projectsStatusOptions
                ,membershipTypeMap,userIdState,refreshTokenState,paddingValues)
        }
    )


}
