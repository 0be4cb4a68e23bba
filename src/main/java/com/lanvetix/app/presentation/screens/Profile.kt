package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.SetInterestsRoute
import com.lanvetix.app.data.models.ProfileSettingsState
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BasicProfileSettingScreen(navController: NavController, userId: Int, refreshToken: String) {
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    val viewModel = koinViewModel<ProfileSettingsViewModel>()
    val profileState by viewModel.profileSettingsState.collectAsState()
    val scope = rememberCoroutineScope()
    val navigationViewModel = koinViewModel<NavigationViewModel>()

    // The username counts as successful only when both the check error and the format error are
    // null.
    val isUsernameSuccess =
        profileState.usernameCheckError == null && profileState.usernameError == null

    // The icon shows while a check is running or once the name is available, and never while
    // either error is set.
    val showRightIcon =
        isUsernameSuccess && (profileState.isCheckingUsername || profileState.usernameAvailable == true)

    // This sits in the composable body, so it runs on every recomposition and hands the view model
    // the token each time.
    viewModel.updateProfileInput(refreshToken = refreshToken)

    // Keyed on isSubmitted, so the effect reruns only when that flag flips, and it navigates only
    // once the flag is true.
    LaunchedEffect(profileState.isSubmitted) {
        if (profileState.isSubmitted) {
            // Both popUpTo calls use inclusive = true, which removes the named destination itself
            // and not just the entries above it.
            navController.navigate(SetInterestsRoute(userId = userId)) {
                popUpTo("login") { inclusive = true }
                popUpTo("set_basic_profile/{userId}/{refreshToken}") { inclusive = true }
            }
        }
    }

    // Holds the last picked file and stays null until a file is picked.
    var fileToUpload by remember { mutableStateOf<PlatformFile?>(null) }

    val filePickerLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Pick a media",
        initialDirectory = "/custom/initial/path",
        onResult = { result ->
            result?.let { file ->
                fileToUpload = file
                val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

                // The upload runs in a coroutine so the picker callback returns right away.
                scope.launch { uploadSelectedImage(file, imageExtensions, viewModel, profileState) }
            }
        }
    )

    Scaffold(modifier = Modifier.fillMaxSize().systemBarsPadding()) { paddingValues ->
        basicProfileSettingContent(
            scrollState = scrollState,
            dimens = dimens,
            viewModel = viewModel,
            userId = userId,
            profileState = profileState,
            filePickerLauncher = filePickerLauncher,
            showRightIcon = showRightIcon,
            paddingValues = paddingValues
        )
    }
}

@Composable
fun basicProfileSettingContent(
    scrollState: ScrollState,
    dimens: Dimens,
    viewModel: ProfileSettingsViewModel,
    userId: Int,
    profileState: ProfileSettingsState,
    filePickerLauncher: PickerResultLauncher,
    showRightIcon: Boolean,
    paddingValues: PaddingValues
) {

}
