/*
 * Lets the signed-in user edit their basic profile: first and last name, username, bio, about text
 * and profile picture. On entry it reads the stored login session and asks BasicProfileViewModel
 * to fetch the profile. ProfileSettingsViewModel holds the fields being edited; they are filled
 * once from the loaded profile, and every keystroke goes back to it through updateProfileInput.
 * hasProfileChanges compares the two view models' states to decide whether Save is enabled. A
 * picked picture goes through loadSelectedImage into the edit state, and the screen leaves for the
 * profile page once the edit state reports isSubmitted.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import anop.composeapp.generated.resources.check_circle
import anop.composeapp.generated.resources.edit_24dp_ffffff_fill0_wght400_grad0_opsz24
import anop.composeapp.generated.resources.Sora_SemiBold
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.data.models.ProfileSettingsState
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.ShimmerPlaceholder
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import unnamed.ShadowTextAreaWithCounter
import unnamed.ShadowTextField

@Composable
fun EditProfileScreen(navController: NavController, loginSessionDao: LoginSessionDao) {
    val deviceInfo = getDeviceInfo()
    // userId stays 0 and refreshToken stays empty until the session-loading effect below fills
    // them in, so any save before that point sends those initial values.
    var userId by remember { mutableStateOf(0) }
    var refreshToken by remember { mutableStateOf("") }
    var isSessionLoaded by remember { mutableStateOf(false) }


    val basicProfileVM = koinViewModel<BasicProfileViewModel>()
    // The screen recomposes on each new profileUiState emission. A null profile drives both the
    // shimmer placeholder and the one-time field seeding further down.
    val profileState by basicProfileVM.profileUiState.collectAsState()


    val navVM = koinViewModel<NavigationViewModel>()
    // Keyed on Unit, so it runs once each time the screen enters composition. With a blank refresh
    // token no fetch starts, the profile stays null, and the picture area keeps showing the
    // shimmer.
    LaunchedEffect(Unit) {
        val loginData = getLoginData(loginSessionDao)
        userId = loginData.first
        refreshToken = loginData.second

        if (refreshToken.isNotBlank()) {
            basicProfileVM.fetchOrInitializeProfile(
                userId,
                deviceInfo.deviceId,
                refreshToken
            )
        }

    }

    val scrollState = rememberScrollState()
    // This is a separate view model from basicProfileVM. It owns the editable field values, the
    // validation errors, the username-check flags, the loading state and the submitted state read
    // throughout the screen.
    val viewModel = koinViewModel<ProfileSettingsViewModel>()
    val state by viewModel.profileSettingsState.collectAsState()
    val scope = rememberCoroutineScope()

    // The slot beside the username shows only while neither error is set and either a check is
    // running or the name is known to be free. For example, isCheckingUsername true with no errors
    // shows the spinner, usernameAvailable true shows the tick, and any error hides the slot.
    val showRightIcon = state.usernameCheckError == null && state.usernameError == null &&
            (state.isCheckingUsername || state.usernameAvailable == true)

    // This sits in the composable body, so it runs on every recomposition. After the session
    // effect sets refreshToken, the next recomposition pushes the loaded token into the edit
    // state.
    viewModel.updateProfileInput(refreshToken = refreshToken)
    // Keyed on isSubmitted, so the effect re-runs only when that flag changes. Navigation happens
    // only on a change to true, after editProfile succeeds in the view model.
    LaunchedEffect(state.isSubmitted) {
        if (state.isSubmitted) {
            navController.navigate("user_profile") {
                popUpTo("edit_profile") { inclusive = true }
                // Only the last popUpTo applies. "login", when it is on the back stack, lies
                // below this screen, so popping it pops this screen too.
                if (navController.currentBackStack.value.any { it.destination.route == "login" })
                    popUpTo("login") { inclusive = true }
            }
        }
    }
    var fileToUpload by remember { mutableStateOf<PlatformFile?>(null) }
    var hasInitializedFields by remember { mutableStateOf(false) }

    // Keyed on the profile object, so it runs again on each new profile. hasInitializedFields lets
    // only the first non-null profile seed the fields, so later emissions do not overwrite text
    // the user has already typed.
    LaunchedEffect(profileState.profile) {
        if (!hasInitializedFields && profileState.profile != null) {
            viewModel.updateProfileInput(
                firstName = profileState.profile!!.firstName,
                lastName = profileState.profile!!.lastName,
                username = profileState.profile!!.username,
                bio = profileState.profile!!.shortBio,
                about = profileState.profile!!.about,
                refreshToken = refreshToken
            )
            // It is set only after the fields are seeded. A null profile therefore leaves the flag
            // false and lets a later non-null profile seed them.
            hasInitializedFields = true
        }
    }

    // This picks a single image. A cancelled pick delivers null and does nothing. For a real file,
    // the read and the view-model update run in a coroutine from rememberCoroutineScope, so
    // reading the bytes does not block the picker callback.
    val filePickerLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Pick a media",
        initialDirectory = "/custom/initial/path"
    ) { file: PlatformFile? ->
        file?.let {
            fileToUpload = it
            // These lowercase extensions are passed to loadSelectedImage as its imageExtensions list.
            val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
            scope.launch {
                loadSelectedImage(
                    selectedFile = it,
                    imageExtensions = imageExtensions,
                    viewModel = viewModel
                )
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(), topBar = {
            TopAppBar(
                modifier = Modifier.padding(WindowInsets.statusBars.asPaddingValues()),
                backgroundColor = anop_light_bg,
                elevation = 0.dp
            ) {
                // SpaceBetween pushes the back arrow, the title and the Save control to the left,
                // the middle and the right of the bar.
                Row(
                    modifier = Modifier.padding(LocalDimens.current.medium1 * 0.7f)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "arrow pointing left",
                        modifier = Modifier.size(LocalDimens.current.medium1).clickable {
                            // The back tap pops the back stack only when canNavigate returns true;
                            // otherwise the tap is ignored.
                            if (navVM.canNavigate()) {
                                navController.popBackStack()
                            }
                        },
                        tint = Color.Black
                    )
                    val fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                    Text(
                        text = "Edit basic profile",
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontFamily = fontFamily
                    )

                    // Show loading indicator or Save Changes button
                    if (state.isLoading) {
                        // While the edit state is loading, the spinner takes the Save button's
                        // place, so Save cannot be tapped again during that time.
                        CircularProgressIndicator(
                            modifier = Modifier.size(LocalDimens.current.medium2),
                            color = anop_light_primary,
                            strokeWidth = 2.dp
                        )
                    } else {
                        // This is recomputed on every recomposition from both states. It decides
                        // whether Save can be clicked and whether it is drawn in the primary
                        // colour or grey.
                        val hasChanges = hasProfileChanges(state, profileState)
                        Text(
                            text = "Save changes", modifier = Modifier.clickable(
                                enabled = hasChanges
                            ) {
                                // Only the session values are passed here. The field values and
                                // the picked image are already held in the view model through the
                                // updateProfileInput calls above.
                                viewModel.editProfile(
                                    userId = userId, deviceId = deviceInfo.deviceId,
                                    refreshToken = refreshToken
                                )
                            },
                            color = if (hasChanges) anop_light_primary else Color.Gray,
                            fontSize = MaterialTheme.typography.titleMedium.fontSize,
                            fontFamily = fontFamily
                        )
                    }
                }
            }
        }) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().background(anop_light_bg)
                .verticalScroll(scrollState).padding(innerPadding)
                .padding(LocalDimens.current.medium1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Profile image section
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = LocalDimens.current.medium1),
                contentAlignment = Alignment.Center
            ) {
                // BottomEnd alignment puts the edit icon at the picture's lower-right corner. Its
                // offset of 3 dp right and 6 dp up nudges it further out from that corner.
                Box(
                    modifier = Modifier.size(LocalDimens.current.logoSize),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    val context = LocalContext.current
                    // These are the raw bytes stored by loadSelectedImage, handed straight to the
                    // image loader as data. A newly picked image is drawn at logoSize, while the
                    // existing picture below uses smallLogoSize.
                    if (state.selectedImageBitmap != null) {
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(state.selectedImageBitmap!!)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier.size(LocalDimens.current.logoSize).clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // One modifier is shared by the remote picture and the blank fallback so
                        // both get the same size, circular clip and border.
                        val profilePictureModifier =
                            Modifier.size(LocalDimens.current.smallLogoSize).clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape)

                        // The shimmer covers a profile that is still loading; a loaded one with no
                        // local picture path shows the bundled blank picture.
                        if (profileState.profile?.profilePictureLocalPath != null) {
                            AsyncImage(
                                model = profileState.profile?.profilePictureLocalPath,
                                contentDescription = "Profile Picture",
                                modifier = profilePictureModifier,
                                contentScale = ContentScale.Crop
                            )
                        } else if (profileState.profile != null) {
                            Image(
                                painter = painterResource(Res.drawable.blank_profile_picture_973460_1280),
                                contentDescription = "Profile Picture",
                                modifier = profilePictureModifier
                            )
                        } else {
                            ShimmerPlaceholder(
                                modifier = Modifier.size(LocalDimens.current.smallLogoSize),
                                shape = CircleShape
                            )
                        }
                    }

                    // Edit icon overlay
                    Icon(
                        painter = painterResource(Res.drawable.edit_24dp_ffffff_fill0_wght400_grad0_opsz24),
                        contentDescription = "Edit Profile Picture",
                        modifier = Modifier.size(LocalDimens.current.medium2).offset(3.dp, (-6).dp)
                            .clip(CircleShape).background(anop_light_primary)
                            .padding(LocalDimens.current.small1).clickable {
                                // Tapping the icon opens the picker configured above. Its result
                                // flows through the picker callback, not through this lambda.
                                filePickerLauncher.launch()
                            },
                        tint = Color.White
                    )
                }
            }

            // The name fields and their error texts below all write through updateProfileInput
            // with a single named argument, so each call changes only that one field.
            Spacer(Modifier.height(LocalDimens.current.medium3))

            // First name field
            ShadowTextField(
                label = "First name",
                value = state.firstName,
                onValueChange = { viewModel.updateProfileInput(firstName = it) },
                placeholder = "",
            )



            // First name error
            if (state.firstNameError != null) {
                // The null check and the !! read the same state value within one composition, and
                // that is what lets the forced unwrap go through.
                Text(
                    text = state.firstNameError!!,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }

            Spacer(Modifier.height(LocalDimens.current.medium1))

            // Last name field
            ShadowTextField(
                label = "Last name",
                value = state.lastName,
                onValueChange = { viewModel.updateProfileInput(lastName = it) },
                placeholder = "",
            )

            // Last name error
            if (state.lastNameError != null) {
                Text(
                    text = state.lastNameError!!,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }

            Spacer(Modifier.height(LocalDimens.current.medium1))


            // The username field, its status slot and its two error lines are grouped in their own
            // column so the errors sit directly under that row.
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = LocalDimens.current.small1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Username text field (takes up most of the space)
                    Box(modifier = Modifier.weight(1f).animateContentSize()) {
                        // Each keystroke stores the new username and also requests an availability
                        // check. The debouncing inside the view model is what keeps a request from
                        // firing on every character.
                        ShadowTextField(
                            label = "Username",
                            value = state.username,
                            onValueChange = {
                                viewModel.updateProfileInput(username = it)
                                viewModel.checkUsernameAvailabilityDebounced(it)
                            },
                            placeholder = "",
                        )
                    }

                    // Tick icon space (fixed width for alignment)

                    AnimatedVisibility(visible = showRightIcon) {
                        // The fixed width keeps the slot the same size whether the spinner or the
                        // tick is showing. The padding sets the slot apart from the text field.
                        Box(
                            modifier = Modifier.padding(
                                start = LocalDimens.current.small1,
                                top = LocalDimens.current.medium1
                            ).width(LocalDimens.current.medium2),
                            contentAlignment = Alignment.Center
                        ) {
                            if (state.isCheckingUsername) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(LocalDimens.current.medium2),
                                    color = anop_light_primary,
                                    strokeWidth = 2.dp
                                )
                            } else if (state.usernameAvailable == true) {
                                Icon(
                                    painter = painterResource(Res.drawable.check_circle),
                                    contentDescription = "Username available",
                                    modifier = Modifier.size(LocalDimens.current.medium2),
                                    tint = anop_light_primary
                                )
                            }
                        }
                    }
                }

                // Username error - directly under the text field
                if (state.usernameError != null) {
                    Text(
                        state.usernameError!!,
                        color = Color.Red,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                    )
                }

                // The check error is kept apart from the validation error, so both lines can
                // appear at once. Either one also hides the status slot through showRightIcon.
                if (state.usernameCheckError != null) {
                    Text(
                        state.usernameCheckError!!,
                        color = Color.Red,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                    )
                }
            }

            Spacer(Modifier.height(LocalDimens.current.medium1))

            // The word count and the limit both come from the edit state. The text area only
            // displays them; it does not compute them.
            ShadowTextAreaWithCounter(
                label = "Bio",
                value = state.bio,
                onValueChange = { viewModel.updateProfileInput(bio = it) },
                placeholder = "What will appear next to your profile picture, eg. Biomedical Engineer at Delloite Medical",
                wordCount = state.wordCount,
                wordLimit = state.bioWordLimit
            )

            // Bio error
            if (state.bioError != null) {
                Text(
                    text = state.bioError!!,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }

            Spacer(Modifier.height(LocalDimens.current.medium1))
            // The about area uses its own counter fields, aboutWordCount and aboutWordLimit, and
            // unlike bio it has no error line beneath it.
            ShadowTextAreaWithCounter(
                label = "About",
                value = state.about,
                onValueChange = { viewModel.updateProfileInput(about = it) },
                placeholder = "A detailed summary about your professional life.",
                wordCount = state.aboutWordCount,
                wordLimit = state.aboutWordLimit
            )
            Spacer(Modifier.height(LocalDimens.current.medium1))
        }
    }
}

/**
 * A freshly picked image counts as a change before any field is compared, so Save is enabled even
 * with no profile loaded. All comparisons ignore leading and trailing spaces, so "Ana " against
 * "Ana" is no change. Bio and about treat a missing stored value as an empty string, while the
 * name fields compare against the raw nullable value with no fallback.
 */
fun hasProfileChanges(
    state: ProfileSettingsState,
    currentProfile: ProfileUiState?
): Boolean {
    if (state.selectedImageBitmap != null) return true
    if (currentProfile == null) return false

    val firstNameChanged = state.firstName.trim() != currentProfile.profile?.firstName?.trim()
    val lastNameChanged = state.lastName.trim() != currentProfile.profile?.lastName?.trim()
    val usernameChanged = state.username.trim() != currentProfile.profile?.username?.trim()
    val bioChanged = state.bio.trim() != (currentProfile.profile?.shortBio ?: "").trim()
    val aboutChanged = state.about.trim() != (currentProfile.profile?.about ?: "").trim()

    return firstNameChanged || lastNameChanged || usernameChanged || bioChanged || aboutChanged
}

/**
 * Reads the picked file and hands its bytes to the view model as the selected image. Without a
 * dot the whole name becomes the extension; it is lowercased, so imageExtensions must hold
 * lowercase entries. Files with other extensions are still read, then ignored.
 */
internal suspend fun loadSelectedImage(
    selectedFile: PlatformFile,
    imageExtensions: List<String>,
    viewModel: ProfileSettingsViewModel
) {
    val name = selectedFile.name
    // substringAfterLast returns the whole name when it has no dot. So "photo.PNG" gives "png",
    // while a dotless "photo" gives "photo" and does not match the list.
    val extension = name.substringAfterLast('.').lowercase()
    val bytes = selectedFile.readBytes()

    if (extension in imageExtensions) {
        // The bytes are stored as they are, as the selected image. This is what makes
        // hasProfileChanges return true and switches the picture area to the large preview.
        viewModel.updateProfileInput(
            bitmap = bytes,
        )
    }
}
