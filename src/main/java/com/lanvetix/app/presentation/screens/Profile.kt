/*
 * Compose screens for profiles: a form that sets the basic profile after sign-up, the signed-in
 * user's own profile, another user's profile with follow and message actions, a paged list of one
 * user's posts, and an interest picker. Each screen gets its view models from Koin, collects their
 * StateFlows with collectAsState and draws from that state, keeping only small UI flags of its own
 * and sending edits and actions back through view model calls. Navigation follows state flags
 * observed in LaunchedEffect, such as isSubmitted and navigateToHome, or route objects built from
 * the ids passed in. Follow actions report back through onSuccess and onError callbacks that
 * reload the follow state and post snackbar messages. formatCount shortens the follower and
 * following numbers on both profile pages.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import anop.composeapp.generated.resources.check_circle
import anop.composeapp.generated.resources.edit_24dp_ffffff_fill0_wght400_grad0_opsz24
import anop.composeapp.generated.resources.Ellipse482
import anop.composeapp.generated.resources.Ellipse483
import anop.composeapp.generated.resources.Ellipse484
import anop.composeapp.generated.resources.short_arrow_forward
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.x_circle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.lanvetix.app.data.classes.ChatScreenRoute
import com.lanvetix.app.data.classes.CreatedCommunityInfo
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.FollowCheckRequest
import com.lanvetix.app.data.classes.FollowUiState
import com.lanvetix.app.data.classes.InterestCategoryResponse
import com.lanvetix.app.data.classes.ProfilePostsRoute
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.data.classes.SetInterestsRoute
import com.lanvetix.app.data.classes.UserPostsUiState
import com.lanvetix.app.data.models.BasicProfileState
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.models.ProfileSettingsState
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.components.AppElevatedButton3
import com.lanvetix.app.presentation.components.ShimmerPlaceholder
import com.lanvetix.app.presentation.components.SocialMediaPostCard
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.presentation.components.ZoomableImageDialog
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsViewModel
import com.lanvetix.app.presentation.viewmodel.UserPostsViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_primary2
import com.lanvetix.app.theme.anop_light_primary3
import com.lanvetix.app.theme.anop_light_secondary
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.ExclamationTriangleSolid
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import unnamed.ShadowTextAreaWithCounter
import unnamed.ShadowTextField

/**
 * Entry screen for the basic profile form. It ties ProfileSettingsViewModel state to
 * basicProfileSettingContent, opens the image picker and, once the view model marks the profile as
 * submitted, moves on to the interests screen. userId goes to the submit call and to
 * SetInterestsRoute; refreshToken is written into the view model's input.
 */
@Composable
fun BasicProfileSettingScreen(navController: NavController, userId: Int, refreshToken: String) {
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    // The view model holds the whole form: every field, every error message and the loading and
    // submitted flags arrive through profileSettingsState, which is collected on the next line.
    val viewModel = koinViewModel<ProfileSettingsViewModel>()
    val profileState by viewModel.profileSettingsState.collectAsState()
    // Tied to this composition, so coroutines started from the picker callback are cancelled when
    // the screen leaves.
    val scope = rememberCoroutineScope()
    val navigationViewModel = koinViewModel<NavigationViewModel>()

    // The username counts as valid only while neither usernameError nor usernameCheckError holds a
    // message.
    val isUsernameSuccess =
        profileState.usernameCheckError == null && profileState.usernameError == null

    // The side icon shows a spinner during a check or a tick after a positive answer.
    // usernameAvailable is compared with true because it may be null before any check has run, and
    // null hides the icon. Any error message hides it too, even in the middle of a check.
    val showRightIcon =
        isUsernameSuccess && (profileState.isCheckingUsername || profileState.usernameAvailable == true)

    // This call sits in the composable body, not in an effect, so it runs again on each
    // recomposition of this screen and writes the same refreshToken into the view model input each
    // time.
    viewModel.updateProfileInput(refreshToken = refreshToken)

    // Keyed on isSubmitted: the effect restarts each time the flag changes, and the body navigates
    // only when it has become true, so the initial false value, or a later reset to false, does
    // nothing.
    LaunchedEffect(profileState.isSubmitted) {
        if (profileState.isSubmitted) {
            // The new route carries the same userId, so the interests screen saves its picks for
            // the account that has just filled in this form.
            navController.navigate(SetInterestsRoute(userId = userId)) {
                popUpTo("set_basic_profile/{userId}/{refreshToken}") { inclusive = true }
                // Only the last popUpTo applies. "login", when it is on the back stack, lies
                // below this screen, so popping it pops this screen too.
                if (navController.currentBackStack.value.any { it.destination.route == "login" })
                    popUpTo("login") { inclusive = true }
            }
        }
    }

    // The last picked file. A cancelled pick gives a null result, which the let below skips, so an
    // earlier value stays in place.
    var fileToUpload by remember { mutableStateOf<PlatformFile?>(null) }

    // Single-image picker. onResult receives null when the picker is closed without a choice, and
    // then nothing changes.
    val filePickerLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Pick a media",
        initialDirectory = "/custom/initial/path",
        onResult = { result ->
            result?.let { file ->
                fileToUpload = file
                // The extension list goes to loadSelectedImage together with the file and the view
                // model; how they are used is decided there.
                val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

                // Launched in the scope from rememberCoroutineScope, so the picker callback
                // returns at once and the load is cancelled if the screen leaves composition
                // before it finishes.
                scope.launch { loadSelectedImage(file, imageExtensions, viewModel) }
            }
        }
    )

    // The Scaffold's padding is handed on as paddingValues; the status bar insets are added inside
    // the content column itself.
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

/**
 * Stateless form body for the basic profile. Every field reads from profileState and every edit
 * goes back through viewModel, so the screen holds no input of its own. userId is used only by
 * submitProfile.
 */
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
    // Modifier order matters here: verticalScroll comes before both padding calls, so the padding
    // belongs to the scrolled content and moves with it, while the background is drawn across the
    // full, unscrolled area behind it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .verticalScroll(scrollState)
            .padding(dimens.medium1)
            .padding(WindowInsets.statusBars.asPaddingValues()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Row with Title and Action Button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1, bottom = dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Title and the save action share one row; SpaceBetween pushes them to opposite ends.
            Text(
                text = "Set basic profile",
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
            )

            // While isLoading is true the "Save changes" text is replaced by a spinner, which also
            // removes its click target, so a second submit cannot be started while one is running.
            if (profileState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.medium2),
                    color = anop_light_primary,
                    strokeWidth = 2.dp
                )
            } else {
                // submitProfile gets the userId this screen was opened with. Any error fields the
                // view model sets afterwards come back through profileState and appear under the
                // matching inputs; a successful submit turns isSubmitted on, which the effect in
                // BasicProfileSettingScreen turns into navigation.
                Text(
                    text = "Save changes",
                    modifier = Modifier.clickable { viewModel.submitProfile(userId) },
                    color = anop_light_primary,
                    fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                )
            }
        }
        
        // Profile Image Section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1),
            contentAlignment = Alignment.Center
        ) {
                // The outer box is exactly logoSize and aligns its content to BottomEnd, so the
                // edit badge drawn after the picture sits on its lower right corner, shifted 3 dp
                // right and 6 dp up; tapping the badge opens the file picker.
                Box(modifier = Modifier.size(dimens.logoSize), contentAlignment = Alignment.BottomEnd) {
                    val context = LocalContext.current
                    // Once the view model has stored a picked image as selectedImageBitmap, that
                    // image replaces the blank picture; Coil loads whatever object the field
                    // holds, cropped to a circle.
                    if(profileState.selectedImageBitmap != null){
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(profileState.selectedImageBitmap!!)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(dimens.logoSize)
                                .clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Without a picked image the bundled blank picture is shown with the same
                        // size, clip and border as a picked one, so the layout does not shift when
                        // an image arrives.
                        Image(
                            painter = painterResource(Res.drawable.blank_profile_picture_973460_1280),
                            contentDescription = "Empty Profile Picture, Please Set",
                            modifier = Modifier
                                .size(dimens.logoSize)
                                .clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape),
                        )
                    }
                    
                    // Edit icon overlay
                    Icon(
                        painter = painterResource(Res.drawable.edit_24dp_ffffff_fill0_wght400_grad0_opsz24),
                        contentDescription = "Edit Profile Picture",
                        modifier = Modifier
                            .size(dimens.medium2)
                            .offset(x = 3.dp, y = (-6).dp)
                            .clip(CircleShape)
                            .background(anop_light_primary)
                            .padding(dimens.small1)
                            .clickable { filePickerLauncher.launch() },
                        tint = Color.White,
                    )
                }
            }

        Spacer(modifier = Modifier.height(dimens.medium3))

        // First Name
        val firstName = profileState.firstName
        // The field keeps no text of its own: each keystroke goes to updateProfileInput with only
        // firstName named, and the field then shows whatever profileState.firstName holds, so the
        // view model decides what text is kept.
        ShadowTextField(
            label = "First name",
            value = firstName,
            onValueChange = { viewModel.updateProfileInput(firstName = it) },
            placeholder = ""
        )

        // Each error line appears only while its error field is non-null; when the view model
        // clears the field, the line goes and the fields below move up.
        profileState.firstNameError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Last Name
        val lastName = profileState.lastName
        // Same pattern as the first name: lastName is read from state and every change is sent
        // back with only lastName named.
        ShadowTextField(
            label = "Last name",
            value = lastName,
            onValueChange = { viewModel.updateProfileInput(lastName = it) },
            placeholder = ""
        )

        profileState.lastNameError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Username with availability checker
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The username row splits its width between the field, which has weight 1f, and the
            // status icon; animateContentSize on the field's box smooths the width change when the
            // icon appears or disappears.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                //Left Username TextField
                Box(modifier = Modifier
                    .weight(1f)
                    .animateContentSize(), contentAlignment = Alignment.TopStart) {
                    val username = profileState.username
                    // Each keystroke stores the text and then asks for an availability check with
                    // the same value; the debouncing happens inside
                    // checkUsernameAvailabilityDebounced, not here.
                    ShadowTextField(
                        label = "Username",
                        value = username,
                        onValueChange = {
                            viewModel.updateProfileInput(username = it)
                            viewModel.checkUsernameAvailabilityDebounced(it)
                        },
                        placeholder = ""
                    )
                }
                // Right icon while checking or when username is available
                AnimatedVisibility(visible = showRightIcon) {
                    Box(
                        modifier = Modifier
                            .padding(start = dimens.small1, top = dimens.medium1)
                            .width(dimens.medium2),
                        contentAlignment =  Alignment.Center
                    ) {
                        // The spinner takes precedence: while a check runs, the tick is hidden
                        // even if an earlier check found the name free.
                        if (profileState.isCheckingUsername) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimens.medium2),
                                color = anop_light_primary,
                                strokeWidth = 2.dp
                            )
                        } else if (profileState.usernameAvailable == true) {
                            Icon(
                                painter = painterResource(Res.drawable.check_circle),
                                contentDescription = "Username available",
                                modifier = Modifier.size(dimens.medium2),
                                tint = anop_light_primary
                            )
                        }
                    }
                }
            }
            
            // usernameError and usernameCheckError are separate lines, so both can show at once,
            // one under the other.
            profileState.usernameError?.let { error ->
                Text(
                    text = error,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }
            
            profileState.usernameCheckError?.let { error ->
                Text(
                    text = error,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Bio with word counter
        val bio = profileState.bio
        // wordCount comes from the view model; this screen only passes it to the counter under the
        // text area, with bioWordLimit as the maximum.
        val wordCount = profileState.wordCount
        val bioWordLimit = profileState.bioWordLimit
        ShadowTextAreaWithCounter(
            label = "Bio",
            value = bio,
            onValueChange = { viewModel.updateProfileInput(bio = it) },
            placeholder = "What will appear next to your profile picture, eg. Biomedical Engineer at Delloite Medical",
            wordCount = wordCount,
            wordLimit = bioWordLimit
        )

        profileState.bioError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // About with word counter
        val about = profileState.about
        val aboutWordLimit = profileState.aboutWordLimit
        ShadowTextAreaWithCounter(
            label = "About",
            value = about,
            onValueChange = { viewModel.updateProfileInput(about = it) },
            placeholder = "A detailed summary about your professional life.",
            wordCount = wordCount,
            wordLimit = aboutWordLimit
        )

        // Gender is a pair of radio buttons below a plain heading rather than a text field.
        Spacer(modifier = Modifier.height(dimens.medium1))

        // Gender selection
        Text(
            text = "Gender",
            style = MaterialTheme.typography.titleLarge,
            fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
        )
        
        // The two radio groups sit at opposite ends of the row through SpaceBetween.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // gender is compared after uppercase, so a stored "male" or "Male" still selects
                // this button, while a tap always writes "MALE". An empty or any other value
                // selects neither button.
                RadioButton(
                    selected = profileState.gender.uppercase() == "MALE",
                    onClick = {
                        viewModel.updateProfileInput(gender = "MALE")
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = anop_light_primary,
                        unselectedColor = Color.Gray,
                    )
                )
                Text(
                    text = "Male",
                    modifier = Modifier.padding(start = dimens.extraSmall)
                )
            }
            
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Mirrors the male button: case-insensitive match for display, uppercase "FEMALE"
                // written on tap.
                RadioButton(
                    selected = profileState.gender.uppercase() == "FEMALE",
                    onClick = {
                        viewModel.updateProfileInput(gender = "FEMALE")
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = anop_light_primary,
                        unselectedColor = Color.Gray,
                    )
                )
                Text(
                    text = "Female",
                    modifier = Modifier.padding(start = dimens.extraSmall)
                )
            }
        }

        // genderError, when set, shows once below both radio buttons.
        profileState.genderError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }
    }
}

// Composable function to display the profile screen
@Composable
fun myProfileScreen(
    navController: NavHostController, loginSessionDao: LoginSessionDao
) {
    // Own-profile screen. Session data comes from the local LoginSessionDao, then communities,
    // follow counts and the profile are requested for that userId; the counts are formatted here
    // and everything is handed to myProfileContent.
    val dimens = LocalDimens.current
    val viewModel: BasicProfileViewModel = koinViewModel()
    val profileState by viewModel.profileUiState.collectAsState()
    val scrollState = rememberScrollState()
    // Called on every recomposition; only its deviceId is used, in the profile request below.
    val deviceInfo = getDeviceInfo()
    val navViewModel: NavigationViewModel =
        koinViewModel<NavigationViewModel>()
    // userId starts at 0 and refreshToken as empty until the session effect assigns them, so
    // anything drawn before that, including the posts link, sees userId 0.
    var userId by remember { mutableStateOf(0) }
    var refreshToken by remember { mutableStateOf("") }

    // State to track loading of session
    var sessionLoaded by remember { mutableStateOf(false) }

    // ViewModels
    val communityVM: CommunityViewModel = koinViewModel<CommunityViewModel>()
    val followViewModel: FollowViewModel = koinViewModel()
    val communityUIState by communityVM.createdCommunities.collectAsState()

    // Load session and fetch data once on first composition
    LaunchedEffect(key1 = Unit) {
        // getLoginData suspends on the session store and returns a pair that is destructured here;
        // writing the two states triggers a recomposition with the real values.
        val (fetchedUserId, fetchedRefreshToken) = getLoginData(loginSessionDao)
        userId = fetchedUserId
        refreshToken = fetchedRefreshToken

        // Load created communities only if refreshToken is valid
        if (fetchedRefreshToken.isNotBlank()) {
            // Reached only with a non-blank token; with a blank one none of the three requests is
            // made and profile, counts and communities keep their initial values. userId here is
            // the state just written, equal to fetchedUserId.
            communityVM.loadUserCreatedCommunities(userId = userId)

            // Start polling for follow counts
            followViewModel.startFollowCountPolling(userId = userId)

            // Fetch or initialize user profile
            viewModel.fetchOrInitializeProfile(
                userId = userId,
                deviceId = deviceInfo.deviceId,
                refreshToken = fetchedRefreshToken
            )
        }
        // Set in both cases of the token check, after the requests have been started.
        sessionLoaded = true
    }
    val followUiState by followViewModel.uiState.collectAsState()
    // followCount stays null until the polling delivers counts; until then both numbers fall back
    // to 0 and show as "0".
    val followCount = followUiState.followCount
    // Format follower and following counts
    val followersCount = followCount?.followersCount ?: 0
    // Example: 1_234 followers become "1.2k", 999 stays "999".
    val formattedFollowers = formatCount(followersCount)
    val followingCount = followCount?.followingCount ?: 0
    val formattedFollowing = formatCount(followingCount)
    // Scaffold for the screen layout
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            // Top app bar with navigation and edit profile button
            TopAppBar(
                backgroundColor = anop_light_bg, elevation = 0.dp
            ) {
                // The top bar row holds only the back arrow and the edit button, pushed to the two
                // ends by SpaceBetween.
                Row(
                    modifier = Modifier
                        .padding(dimens.medium1 * 0.7f)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "arrow pointing left",
                        modifier = Modifier
                            .size(dimens.medium1)
                            .clickable(onClick = {
                                if (navViewModel.canNavigate()) {
                                    // Pops only when canNavigate() returns true; otherwise the tap
                                    // does nothing.
                                    navController.popBackStack()
                                }
                            }),
                        tint = Color.Black
                    )
                    // Goes to the string route "edit_profile", which has to exist in the
                    // navigation graph under exactly that name.
                    TextButton(
                        onClick = { navController.navigate("edit_profile") },
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = Color.Transparent, contentColor = Color.Black
                        ),
                        contentPadding = PaddingValues(12.dp, 4.dp)
                    ) {
                        Text(text = "Edit profile")
                    }
                }
            }
        }) { it ->
        myProfileContent(
            dimens,
            scrollState,
            profileState,
            navController,
            formattedFollowing,
            formattedFollowers,
            userId,
            communityUIState,
            it
        )
    }
}

// Scaffold content of the own profile screen: picture, name, username, bio,
// follow counts, about text, posts link and the joined communities.
@Composable
private fun myProfileContent(
    dimens: Dimens,
    scrollState: ScrollState,
    profileState: ProfileUiState,
    navController: NavHostController,
    followingCount: String,
    followersCount: String,
    userId: Int,
    communityList: List<CreatedCommunityInfo>,
    innerPadding: PaddingValues
) {
    // Show loading indicator while initializing
    if (profileState.isLoading) {
        // While the profile is loading, only this centered spinner and its text are drawn, in
        // place of the whole page.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    color = anop_light_primary,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Initializing profile...",
                    color = anop_light_primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    } else {
        // Main profile content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding)
                .padding(dimens.medium1)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Remembered inside the loaded branch, so the dialog flag resets to closed whenever
            // the page switches back to the loading spinner and this branch leaves composition.
            val showImageDialog = remember { mutableStateOf(false) }

            // Profile Picture
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.small2),
                contentAlignment = Alignment.Center
            ) {

                // Load profile picture from path
                if (profileState.isLoading) {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .size(dimens.smallLogoSize)
                            .clip(CircleShape)
                    )
                } else {
                    // Only the picture loaded from profilePictureLocalPath uses this modifier, so
                    // only that picture opens the zoom dialog on tap; the blank picture below has
                    // the same size, clip and border but no click handler.
                    val imageModifier = Modifier
                        .size(dimens.smallLogoSize)
                        .clip(CircleShape)
                        .border(1.dp, Color.LightGray, CircleShape)
                        .clickable {
                            showImageDialog.value = true
                        }

                    // Three cases: a local path shows that file, a loaded profile without one
                    // shows the blank drawable, and no profile at all keeps the shimmer.
                    if (profileState.profile?.profilePictureLocalPath != null) {
                        AsyncImage(
                            model = profileState.profile?.profilePictureLocalPath,
                            contentDescription = "Profile Picture",
                            modifier = imageModifier,
                            contentScale = ContentScale.Crop
                        )
                    } else if (profileState.profile != null) {
                        // A loaded profile without a picture shows the bundled blank picture.
                        Image(
                            painter = painterResource(Res.drawable.blank_profile_picture_973460_1280),
                            contentDescription = "Profile Picture",
                            modifier = Modifier
                                .size(dimens.smallLogoSize)
                                .clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape)
                        )
                    } else {
                        ShimmerPlaceholder(
                            modifier = Modifier.size(dimens.smallLogoSize),
                            shape = CircleShape
                        )
                    }
                }
            }

            // Image zoom dialog
            if (showImageDialog.value) {
                // The dialog can be opened only from the picture that has a local path, so the
                // fallback string is reached only if that path turns null while the dialog is
                // open.
                val imagePath = profileState.profile?.profilePictureLocalPath
                    ?: "drawable/ellipse_481"

                ZoomableImageDialog(
                    imagePath = imagePath,
                    onDismiss = { showImageDialog.value = false }
                )
            }

            // Profile Name
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                if (profileState.isLoading) {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(24.dp)
                    )
                } else {
                    // Builds "first last" and trims it, so a missing part leaves no stray space:
                    // first name "Jo" with no last name gives "Jo ", trimmed to "Jo". With both
                    // missing the trimmed text is empty and the wait message shows instead.
                    val fullName =
                        "${(profileState.profile?.firstName ?: "")} ${(profileState.profile?.lastName ?: "")}".trim()
                            .ifBlank {
                                "fetching, please wait... or reload"
                            }
                    Text(
                        text = fullName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.small3),
                        fontSize = MaterialTheme.typography.titleLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Profile Username
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                if (profileState.isLoading) {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(18.dp)
                    )
                } else {
                    // A missing profile or username shows the literal "@username".
                    Text(
                        text = "@${(profileState.profile?.username ?: "username")}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.small3),
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Profile short bio
            if (profileState.isLoading) {
                ShimmerPlaceholder(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp)
                        .padding(top = dimens.medium2)
                )
            } else {
                // A missing shortBio shows an empty line that still keeps the medium2 top padding.
                Text(
                    text = profileState.profile?.shortBio ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimens.medium2),
                    color = anop_light_text_dark_gray,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    textAlign = TextAlign.Center
                )
            }

            // Following/followers info
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both counts arrive already shortened by formatCount in myProfileScreen, e.g.
                // "1.5M".
                Text(
                    text = "$followingCount following",
                    modifier = Modifier
                        .padding(top = dimens.medium1)
                        .padding(end = dimens.small3),
                    color = anop_light_primary2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    textAlign = TextAlign.Start
                )
                Text(
                    text = "$followersCount Followers",
                    modifier = Modifier
                        .padding(top = dimens.medium1),
                    color = anop_light_primary2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    textAlign = TextAlign.Start
                )
            }

            // About section title
            Text(
                text = "About",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                textAlign = TextAlign.Start
            )

            // About content
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.small2)
                    .shadow(
                        elevation = 0.30.dp,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(dimens.medium1),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (profileState.isLoading) {
                        ShimmerPlaceholder(
                            modifier = Modifier
                                .height(18.dp),
                        )
                    } else {
                        // The about text falls back to the wait message whenever the profile or
                        // its about field is null.
                        Text(
                            text = profileState.profile?.about
                                ?: "fetching, please wait... or reload",
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = anop_light_secondary_text,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }

            // Posts section
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium3)
                    .clickable { navController.navigate(ProfilePostsRoute(userId = userId)) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The whole row is clickable, not only this text, and opens ProfilePostsRoute with
                // the userId passed in, which is 0 until the session has loaded.
                Text(
                    text = "My Posts",
                    color = anop_light_text_dark_gray,
                    fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    textAlign = TextAlign.Start
                )
                Icon(
                    painter = painterResource(Res.drawable.short_arrow_forward),
                    contentDescription = "Click to view projects",
                    modifier = Modifier.size(dimens.medium1),
                    tint = anop_light_text_dark_gray
                )
            }

            // Communities joined section
            Text(
                text = "My Communities",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium3),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                textAlign = TextAlign.Start
            )

            // A Spacer sized by vertical padding rather than height: it takes medium2 above and
            // medium2 below, twice medium2 in total.
            Spacer(modifier = Modifier.padding(vertical = dimens.medium2))

            // Handle error state or empty list
            if (communityList.isEmpty()) {

                // An empty list takes this branch whatever the reason, so an account with no
                // created communities sees the same offline message. Retry navigates to the
                // "user_profile" route; it makes no call on the community view model.
                NetworkErrorPlaceholder(
                    errorMessage = "Error occurred, you may be offline",
                    onRetry = {
                        navController.navigate("user_profile")
                    }
                )
            } else {
                // One row per community; the logo, text and avatar columns take 0.15, 0.65 and
                // 0.20 of the row width.
                communityList.forEach { community ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimens.small2),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // aspectRatio(1f) makes the logo square, with its side equal to the 15%
                        // width share.
                        val communityLogoModifier = Modifier
                            .weight(0.15f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))

                        // Without a picture path the logo slot shows a shimmer of the same square
                        // size.
                        if (community.profilePicturePath != null) {
                            AsyncImage(
                                model = community.profilePicturePath,
                                contentDescription = "Community logo, click to enter community",
                                modifier = communityLogoModifier,
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            ShimmerPlaceholder(
                                modifier = Modifier
                                    .weight(0.15f)
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(8.dp)),
                                shape = CircleShape
                            )
                        }
                        Column(
                            modifier = Modifier
                                .weight(0.65f)
                                .padding(horizontal = 8.dp)
                        ) {
                            Text(
                                text = community.name,
                                color = anop_light_text_dark_gray,
                                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )
                            // The description is cut to two lines and ends in an ellipsis when
                            // longer.
                            Text(
                                text = community.description,
                                color = Color.Gray,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        }
                        // The negative spacing of small3 makes each avatar overlap the one before
                        // it.
                        Row(
                            modifier = Modifier.weight(0.20f),
                            horizontalArrangement = Arrangement.spacedBy((-dimens.small3)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Fixed drawables, the same four in every community row; they are not
                            // taken from the community data.
                            val profileImages = listOf(
                                Res.drawable.Ellipse482,
                                Res.drawable.Ellipse484,
                                Res.drawable.Ellipse484,
                                Res.drawable.Ellipse483
                            )
                            profileImages.forEach { imageRes ->
                                Image(
                                    painter = painterResource(imageRes),
                                    contentDescription = "Profile Image",
                                    modifier = Modifier
                                        .size(dimens.medium2)
                                        .clip(CircleShape)
                                        .border(1.dp, Color.White, CircleShape)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Error block with an icon, a message and a Retry button. The caller's modifier comes first in the
 * chain, so full width and 16 dp padding are always added after whatever the caller passes;
 * onRetry is used as the button's click handler as given.
 */
@Composable
fun NetworkErrorPlaceholder(
    errorMessage: String,
    onRetry: (() -> Unit),
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = LineAwesomeIcons.ExclamationTriangleSolid,
            contentDescription = "Network error",
            modifier = Modifier.size(48.dp),
            tint = anop_light_secondary_text,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = errorMessage,
            color = anop_light_secondary_text,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = anop_light_primary3,
                contentColor = Color.White,
            ),
        ) {
            Text(text = "Retry")
        }
    }
}

// Shortens large counts to one decimal place, truncating rather than rounding (e.g. 1_580_000 -> "1.5M").
fun formatCount(count: Int): String {
    // Thresholds are checked from the largest down, so exactly 1_000_000 takes the M branch and
    // exactly 1_000 the k branch.
    return when {
        count >= 1_000_000 -> {
            // Integer division drops digits before the float step: 2_000_000 / 100_000 = 20, then
            // 20 / 10f = 2.0, so the text is "2.0M" with the trailing .0 kept.
            val value = count / 100_000 / 10f
            "${value}M"
        }

        count >= 1_000 -> {
            // 1_234 / 100 = 12, then 12 / 10f = 1.2, giving "1.2k"; 999_999 gives 9999 / 10f =
            // 999.9, so "999.9k". Counts below 1_000, negatives included, are printed unchanged.
            val value = count / 100 / 10f
            "${value}k"
        }

        else -> count.toString()
    }
}

/**
 * Paged post list for one user with pull-to-refresh. The first page is requested when userId is
 * set, more pages when the list nears its end, and a success banner slides in for 4 seconds when
 * showPostSuccess is true.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun profilePostScreen(navController: NavController, userId: Int, showPostSuccess: Boolean) {
    // Banner flag local to this screen; it starts hidden and only the effect below turns it on and
    // off.
    var showToast by remember { mutableStateOf(false) }

    // When showPostSuccess becomes true, show the toast and hide it after 4 seconds.
    LaunchedEffect(showPostSuccess) {
        if (showPostSuccess) {
            showToast = true
            // The 4000 ms delay suspends only this effect's coroutine; the list stays usable while
            // the banner is shown.
            delay(4000)
            showToast = false
        }
    }

    val viewModel = koinViewModel<UserPostsViewModel>()
    val dimens = LocalDimens.current

    // Collected with a delegate, so each read of uiState, including the reads inside the
    // pagination effect, gets the current value.
    val uiState by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val navVM = koinViewModel<NavigationViewModel>()
    // isLoading doubles as the refresh flag, so the pull indicator also spins during the first
    // load and while loadMorePosts runs, not only after a pull.
    val isRefreshing = viewModel.uiState.value.isLoading
    // Pulling down calls refreshPosts with the same userId as the first load.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { viewModel.refreshPosts(userId) }
    )

    // The first page: the list below asks for further pages only once posts are shown.
    LaunchedEffect(userId) {
        // Restarts when userId changes, loading the first page for the new user.
        viewModel.refreshPosts(userId)
    }

    // Pagination
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the set of visible items changes, that is on scroll or when
        // items are added or removed.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val total = uiState.posts.size
                val positions = visibleItems.map { it.index }
                val last = positions.lastOrNull() ?: return@collect
                // Asks for more when the last visible index is within 3 of the end, no load runs
                // and the view model has not set endReached. Example: 20 posts, last visible index
                // 17 gives 20 - 17 = 3, no load; index 18 gives 2, below 3, so loadMorePosts runs.
                if (!uiState.isLoading && !uiState.endReached && total - last < 3) {
                    viewModel.loadMorePosts(userId)
                }
            }
    }

    // Created here and handed to StandardTopBar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize(),
        topBar = {
            StandardTopBar(
                title = "Posts",
                onBackClick = {
                    if (navVM.canNavigate()) navController.popBackStack()
                },
                dimens = dimens,
                scrollBehavior = scrollBehavior
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .pullRefresh(pullRefreshState)
        ) {
            when {
                // Case order: a spinner only for a first load with nothing to show; an empty list
                // after loading shows "No posts found"; once any posts exist the list stays up
                // through later loads and refreshes.
                uiState.isLoading && uiState.posts.isEmpty() -> {
                    LoadingPlaceHolder(modifier = Modifier.align(Alignment.Center))
                }

                uiState.posts.isEmpty() -> {
                    Text(
                        text = "No posts found",
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                else -> {
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Keys by postId, so each item's state stays with its post when new pages
                        // arrive; LazyColumn throws if two posts share the same postId.
                        items(uiState.posts, key = { it.postId }) { post ->
                            ProfilePostItem(post = post, userId = userId, navController = navController)
                        }
                    }
                }
            }

            // Drawn after the content inside the same Box, so it sits on top of the list at the
            // top center.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            )
        }

        // Success toast
        AnimatedVisibility(
            visible = showToast,
            enter = slideInVertically(
                initialOffsetY = { -it },
                animationSpec = tween(300)
            ) + fadeIn(tween(300)),
            exit = slideOutVertically(
                targetOffsetY = { -it },
                animationSpec = tween(300)
            ) + fadeOut(tween(300))
        ) {
            // The banner slides in from one full height above its place and fades in over 300 ms,
            // and leaves the same way; it is placed in the Scaffold content, outside the padded
            // Box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.medium1)
                    .padding(top = 12.dp)
                    .background(
                        MaterialTheme.colorScheme.secondaryContainer,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = "Verified",
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    "Post shared successfully!",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
        }
    }
}

// Content of the profile posts screen: a pull-to-refresh box holding the post list,
// a success toast and the error placeholders.
@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun ProfilePostScreenContent(
    pullRefreshState: PullRefreshState,
    dimens: Dimens,
    isRefreshing: Boolean,
    listState: LazyListState,
    uiState: State<UserPostsUiState>,
    userId: Int,
    navController: NavController,
    viewModel: UserPostsViewModel,
    showToast: MutableState<Boolean>,
    innerPadding: PaddingValues
) {
    // Posts body that takes all its state from outside: list state, pull state, refresh flag and
    // toast flag come in as parameters, and the toast is read and written only through the helpers
    // below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    )
    {
        Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_bg)
                    .padding(dimens.medium1)
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Show the success toast if needed
                if (isToastShown(showToast)) {
                    // Dismissing writes false into the MutableState passed in, which the caller
                    // owns.
                    PostSuccessToast(
                        message = "Your post has been shared, you can now check your feed.",
                        onDismiss = { setToastShown(showToast, false) },
                        modifier = Modifier.padding(bottom = dimens.medium1),
                        dimens = dimens
                    )
                }



                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(dimens.small2)
                ) {
                    // Loop through the posts from the ViewModel's state
                    itemsIndexed(userPostsState(uiState).posts) { _, post ->
                        ProfilePostItem(
                            post = post,
                            userId = userId,
                            navController = navController
                        )
                    }

                    // Loading indicator below the posts while loading
                    if (userPostsState(uiState).isLoading) {
                        // The spinner is added as the last list item, below any posts already
                        // shown.
                        item {
                            LoadingPlaceHolder()
                        }
                    }

                    // Placeholder when there are no posts and nothing is loading
                    if (userPostsState(uiState).posts.isEmpty() && userPostsState(
                            uiState
                        ).isLoading.not()
                    ) {
                        // Shown only when there are no posts and no load is running; when
                        // errorMessage is also set, this block and the error block below both
                        // appear.
                        item {
                            NetworkErrorPlaceholder(
                                errorMessage = "Cannot show posts now, try again",
                                onRetry = { viewModel.refreshPosts(userId) }
                            )
                        }
                    }

                    // Placeholder when an error message is set
                    if (userPostsState(uiState).errorMessage != null) {
                        // Any non-null errorMessage adds this block after the posts, however many
                        // posts were loaded.
                        item {
                            NetworkErrorPlaceholder(
                                errorMessage = "Error occurred, you may be offline",
                                onRetry = { viewModel.refreshPosts(userId) }
                            )
                        }
                    }
                }



        }

        // The indicator is layered on top, aligned to the top-center
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = anop_light_primary
        )
    }
}

/**
 * Read and write the toast flag through the MutableState passed in; the write triggers a
 * recomposition of whatever reads it.
 */
private fun isToastShown(showToast: MutableState<Boolean>): Boolean = showToast.value

private fun setToastShown(showToast: MutableState<Boolean>, shown: Boolean) {
    showToast.value = shown
}

/**
 * Reads uiState.value where it is called, so each check inside the list builder sees the state
 * current at that moment.
 */
private fun userPostsState(uiState: State<UserPostsUiState>): UserPostsUiState = uiState.value

// One post of the profile's list, drawn with the feed's post card; userId is the viewing account.
@Composable
fun ProfilePostItem(post: FullPostResponse, userId: Int, navController: NavController) {
    // A missing author picture is passed as an empty string, media is reduced to its URLs in the
    // original order, and the card receives both authorId and userId to tell the author from the
    // viewer.
    SocialMediaPostCard(
        postId = post.postId,
        profileImage = post.authorProfilePictureUrl ?: "",
        name = post.authorFullName,
        username = post.authorUsername,
        timeAgo = getRelativeTime(post.createdAt),
        postMedia = post.media.map { it.mediaUrl },
        postText = post.postWriteup,
        likes = post.metrics.likes,
        reposts = post.metrics.reposts,
        comments = post.metrics.comments,
        views = post.metrics.views,
        authorId = post.authorId,
        userId = userId,
        isLiked = post.isLiked,
        isReposted = post.isReposted,
        isBookmarked = post.isBookmarked,
        navController = navController
    )
}

@Composable
fun LoadingPlaceHolder(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then full width and 16 dp padding around a centered
    // spinner.
    Box(modifier = modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = anop_light_primary)
    }
}

/**
 * Another user's profile. userId is the profile shown, accountUserId the signed-in account that
 * follows, unfollows or messages it.
 */
@Composable
fun profileScreen(navController: NavController, userId: Int, accountUserId: Int) {
    val dimens = LocalDimens.current
    val basicProfileVM: BasicProfileViewModel = koinViewModel()
    // Kept as a State object rather than a delegate, so the follow helpers below can read
    // profileState.value when their callbacks run and get the username current at that moment.
    val profileState = basicProfileVM.state.collectAsState()
    val followViewModel: FollowViewModel = koinViewModel()
    val followUiState by followViewModel.uiState.collectAsState()
    val navVM: NavigationViewModel = koinViewModel()
    // Remembered, so queued snackbar messages survive recomposition; it is shared by every follow
    // callback on this screen.
    val snackbarHostState = remember { SnackbarHostState() }
    val scrollState = rememberScrollState()

    // One lambda that reloads the follow data, used by the first load and by every successful
    // follow action.
    val refreshFollowState = { followAndRefreshCounts(followViewModel, accountUserId, userId) }

    // Loads the profile, both follow directions and the counts once per shown user.
    LaunchedEffect(userId) {
        // Keyed on userId, so opening a different profile in the same screen reloads the profile
        // and the follow state.
        basicProfileVM.getUserProfile(userId)
        refreshFollowState()
    }

    // Both flags may be null before their checks return; comparing with true treats null as false,
    // so the button starts as "Follow".
    val areYouFollowing = followUiState.areYouFollowing == true
    val isFollowingYou = followUiState.isFollowingYou == true
    val formattedFollowers = formatCount(followUiState.followCount?.followersCount ?: 0)
    val formattedFollowing = formatCount(followUiState.followCount?.followingCount ?: 0)
    // Null until getUserProfile delivers it; every text below has its own fallback for that case.
    val profile = profileState.value.profile

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        snackbarHost = { profileSnackbarHost(snackbarHostState, dimens) },
        topBar = {
            TopAppBar(backgroundColor = anop_light_bg, elevation = 0.dp) {
                Row(
                    modifier = Modifier
                        .padding(dimens.medium1 * 0.7f)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "arrow pointing left",
                        modifier = Modifier
                            .size(dimens.medium1)
                            .clickable {
                                if (navVM.canNavigate()) {
                                    navController.popBackStack()
                                }
                            },
                        tint = Color.Black
                    )
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding)
                .padding(dimens.medium1)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shared by the loaded picture and the blank one so both have the same size, circle
            // clip and border.
            val pictureModifier = Modifier
                .size(dimens.smallLogoSize)
                .clip(CircleShape)
                .border(1.dp, Color.LightGray, CircleShape)
            // The shimmer shows only while loading with no profile yet; a profile already on
            // screen stays visible during a reload.
            if (profileState.value.isLoading && profile == null) {
                ShimmerPlaceholder(modifier = Modifier.size(dimens.smallLogoSize), shape = CircleShape)
            } else if (profile?.profilePicturePath != null) {
                AsyncImage(
                    model = profile.profilePicturePath,
                    contentDescription = "Profile Picture",
                    modifier = pictureModifier,
                    contentScale = ContentScale.Crop
                )
            } else {
                Image(
                    painter = painterResource(Res.drawable.blank_profile_picture_973460_1280),
                    contentDescription = "Profile Picture",
                    modifier = pictureModifier
                )
            }

            // Name fallback order: trimmed "first last", then the view model's error text, then
            // the wait message. Example: with no profile and error "Not found" the line reads "Not
            // found".
            Text(
                text = "${profile?.firstName ?: ""} ${profile?.lastName ?: ""}".trim()
                    .ifBlank { profileState.value.error ?: "fetching, please wait... or reload" },
                modifier = Modifier.padding(top = dimens.small3),
                fontSize = MaterialTheme.typography.titleLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                textAlign = TextAlign.Center
            )
            Text(
                text = "@${profile?.username ?: "username"}",
                modifier = Modifier.padding(top = dimens.small3),
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                textAlign = TextAlign.Center
            )
            // A missing shortBio leaves an empty line with its top padding.
            Text(
                text = profile?.shortBio ?: "",
                modifier = Modifier.padding(top = dimens.medium2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                textAlign = TextAlign.Center
            )

            // Counts are formatted by formatCount above and come from the counts of the profile
            // shown, not of the signed-in account.
            Row(modifier = Modifier.padding(top = dimens.medium1)) {
                Text(
                    text = "$formattedFollowing following",
                    modifier = Modifier.padding(end = dimens.small3),
                    color = anop_light_primary2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                )
                Text(
                    text = "$formattedFollowers Followers",
                    color = anop_light_primary2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                )
            }

            // Follow / unfollow / follow back, and the message button that opens the chat.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium1),
                horizontalArrangement = Arrangement.spacedBy(dimens.small2)
            ) {
                // Disabled while followUiState.isLoading is true, so a tap cannot start a second
                // request while one runs. onFollowButtonClick picks unfollow, follow back or
                // follow from the same two flags used for the label.
                Button(
                    onClick = {
                        onFollowButtonClick(
                            areYouFollowing = areYouFollowing,
                            followViewModel = followViewModel,
                            currentUserId = accountUserId,
                            targetUserId = userId,
                            isFollowingYou = isFollowingYou,
                            refreshFollowState = refreshFollowState,
                            snackbarHostState = snackbarHostState,
                            profileState = profileState
                        )
                    },
                    enabled = !followUiState.isLoading,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (areYouFollowing) Color.White else anop_light_primary,
                        contentColor = if (areYouFollowing) anop_light_primary else Color.White,
                    )
                ) {
                    Text(
                        text = when {
                            // areYouFollowing wins: when both users follow each other the label is
                            // "Unfollow", not "Follow back".
                            areYouFollowing -> "Unfollow"
                            isFollowingYou -> "Follow back"
                            else -> "Follow"
                        }
                    )
                }
                // Opens the chat with this profile's id, username and picture path; before the
                // profile loads, name and picture are sent as empty strings.
                Button(
                    onClick = { navigateToChat(navController, userId, accountUserId, profileState) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = anop_light_primary,
                    )
                ) {
                    Text(text = "Message")
                }
            }

            Text(
                text = "About",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                textAlign = TextAlign.Start
            )
            // A missing about text shows an empty white box with its padding.
            Text(
                text = profile?.about ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.small2)
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(dimens.medium1),
                color = anop_light_secondary_text,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                textAlign = TextAlign.Start
            )
        }
    }
}

// Shows a message in the profile's snackbar host from a plain callback.
private fun showSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    // A new MainScope for each message, tied to neither the screen nor a view model. showSnackbar
    // suspends until the snackbar is dismissed, and the host state shows one message at a time, so
    // messages from quick successive actions queue up.
    MainScope().launch { snackbarHostState.showSnackbar(message) }
}

/**
 * Reloads both follow flags and the follow counts; both checks get the same
 * FollowCheckRequest(currentUserId, targetUserId), and the counts are for the target user shown on
 * screen.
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
    // Branch order matches the button label: unfollow when you follow them, else follow back when
    // they follow you, else follow. Each call gets the same FollowAction pair and its own success
    // handler; every error goes to the snackbar with the view model's message.
    if (areYouFollowing) {
        followViewModel.unfollowUser(
            request = FollowAction(userId = currentUserId, targetUserId = targetUserId),
            onSuccess = { onUnfollowSuccess(refreshFollowState, snackbarHostState, profileState)},
            onError = { message ->
                showSnackbar(snackbarHostState, message)
            }
        )
    } else if (isFollowingYou) {
        followViewModel.followBack(
            request = FollowAction(userId = currentUserId, targetUserId = targetUserId),
            onSuccess = { onFollowBackSuccess(refreshFollowState, snackbarHostState, profileState)},
            onError = { message ->
                showSnackbar(snackbarHostState, message)
            }
        )
    } else {
        followViewModel.followUser(
            request = FollowAction(userId = currentUserId, targetUserId = targetUserId),
            onSuccess = { onFollowSuccess(refreshFollowState, snackbarHostState, profileState) },
            onError = { message ->
                showSnackbar(snackbarHostState, message)
            }
        )
    }
}

/**
 * Each success handler reloads the follow state first and then posts its message; the username is
 * read from profileState at that moment, with "user" while no profile is loaded.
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
    // Gives every snackbar of this screen rounded corners of medium1, the secondary color and
    // white text.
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
    // ChatScreenRoute takes the other user as otherUserId and the signed-in account as userId, the
    // reverse of this screen's naming, where userId is the profile shown.
    navController.navigate(
        ChatScreenRoute(
            otherUserId = userId,
            userId = accountUserId,
            otherUsername = profileState.value.profile?.username ?: "",
            otherUserDP = profileState.value.profile?.profilePicturePath ?: ""
        )
    )
}

// Interests screen: loads the categories, navigates home once the view model asks for it,
// and lays out the category list with a button that saves the selection.
@Composable
fun profileInterests(userId: Int, navController: NavController) {
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    val interestViewModel = koinViewModel<InterestViewModel>()
    // Categories, suggestions and the loading flag arrive here; search results come through the
    // separate searchUiState.
    val uiState by interestViewModel.uiState.collectAsState()
    // Kept in remember, so it survives recomposition but not the screen leaving composition. It
    // starts empty, so Proceed before any pick passes an empty list. A new list is assigned on
    // each change rather than mutated in place, so the state write triggers recomposition.
    var selectedCategories by remember { mutableStateOf<List<Int>>(emptyList()) }
    val searchState by interestViewModel.searchUiState.collectAsState()
    var query by remember { mutableStateOf("") }
    // Toggle by id: with picks [3, 5], tapping 5 gives [3] and tapping 7 gives [3, 5, 7].
    val toggleCategory: (Int) -> Unit = { categoryId ->
        selectedCategories = if (selectedCategories.contains(categoryId)) {
            selectedCategories - categoryId
        } else {
            selectedCategories + categoryId
        }
    }
    // Each change of the picks asks for the categories related to them.
    LaunchedEffect(selectedCategories) {
        // Once every pick has been removed the list is empty and no request is made, so the
        // earlier suggestions stay in uiState until the view model changes them.
        if (selectedCategories.isNotEmpty()) interestViewModel.fetchSuggestions(selectedCategories, emptyList())
    }
    LaunchedEffect(Unit) {
        // Requested once each time this screen enters composition.
        interestViewModel.fetchAllCategories()
    }
    val navigateToHome by interestViewModel.navigateToHome.collectAsState()
    // Restarts whenever navigateToHome changes and navigates only on true, with a popUpTo(0)
    // inclusive rule on the navigation to "home_screen".
    LaunchedEffect(navigateToHome) {
        if (navigateToHome) {
            navController.navigate("home_screen") {
                popUpTo(0) { inclusive = true }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(anop_light_bg).padding(dimens.medium1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "What are you interested in most?",
            color = anop_light_text_dark_gray,
            fontSize = MaterialTheme.typography.headlineLarge.fontSize * 1.2f,
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        )
        // A thin 0.8 dp divider drawn as a filled Box below the heading.
        Box(modifier = Modifier.fillMaxWidth().padding(top = dimens.medium1 * 1.4f).height(0.8.dp).background(anop_light_text_light_gray))
        Spacer(modifier = Modifier.height(dimens.small1))
        Text(
            "It helps us make content and people recommendations",
            color = anop_light_text_light_gray,
            fontSize = (MaterialTheme.typography.headlineMedium.fontSize),
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        )
        Spacer(modifier = Modifier.height(dimens.medium1))
        // weight(1f) gives the list the height left over after the texts, so the Proceed button
        // stays below it on screen.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            LazyColumn {
                // The search field is the first list item, so it scrolls away with the chips; each
                // keystroke sends a search, while query itself stays local.
                item {
                    // A search narrows the chips to the matching categories.
                    ShadowTextField(label = "Search Interests", value = query, onValueChange = {
                        query = it
                        interestViewModel.searchInterestCategories(it)
                    }, placeholder = "Type to search...")
                    Spacer(modifier = Modifier.height(dimens.small1))
                }
                item {
                    // A blank query, empty or spaces only, shows all categories; otherwise search
                    // results are turned into InterestCategoryResponse with their relatedInterests
                    // wrapped as a one-element list. Picks are kept by id, so a chip picked in the
                    // search view stays picked in the full list.
                    InterestCategorySelector(
                        categories = if (query.isBlank()) uiState.allCategories
                            else searchState.searchResults.map { InterestCategoryResponse(it.id, it.name, listOf(it.relatedInterests)) },
                        selectedCategories = selectedCategories,
                        onCategoryClick = toggleCategory,
                        dimens = dimens
                    )
                }
                // The suggestion block is a single item shown only when suggestions exist; its
                // chips share the selection and toggle of the main list, so a category present in
                // both is picked in both.
                if (uiState.suggestions.isNotEmpty()) item {
                    Spacer(modifier = Modifier.height(dimens.medium1))
                    Text("Suggested for you", color = anop_light_text_dark_gray, fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)))
                    Spacer(modifier = Modifier.height(dimens.small1))
                    InterestCategorySelector(uiState.suggestions, selectedCategories, toggleCategory, dimens)
                }
                item {Spacer(modifier = Modifier.height(dimens.medium2))

            }

        }
    }
        // addUserInterests receives only userId, so the picks are handed to the view model first
        // through updateSelectedInterests; keep that order. The button is disabled while
        // uiState.isLoading is true.
        AppElevatedButton3 (text = "Proceed", onClick = {
            interestViewModel.updateSelectedInterests(selectedCategories)
            interestViewModel.addUserInterests(userId)
        }, modifier = Modifier.padding(top = dimens.medium1, bottom = dimens.medium1), isEnabled = !uiState.isLoading)
    }
}

// Chip-style toggle for each interest category; selected chips are filled with the primary color.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InterestCategorySelector(
    categories: List<InterestCategoryResponse>,
    selectedCategories: List<Int>,
    onCategoryClick: (Int) -> Unit,
    dimens: Dimens
) {
    // FlowRow wraps chips onto new lines with 8 dp between chips in both directions.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        // isSelected checks the id against selectedCategories, so the same category shows as
        // picked wherever it appears.
        categories.forEach { category ->
            val isSelected = selectedCategories.contains(category.id)
            // clip comes before clickable, so the ripple stays inside the rounded shape; the
            // border is transparent when unselected, so the chip has the same size in both states.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20))
                    .background(
                        color = if (isSelected) anop_light_primary else Color.White,
                        shape = RoundedCornerShape(20)
                    )
                    .border(1.dp, if (isSelected) anop_light_primary else Color.Transparent, RoundedCornerShape(20))
                    .clickable { onCategoryClick(category.id) }
                    .padding(horizontal = dimens.small2 * 1.5f, vertical = dimens.small2)
            ) {
                Row (
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Unspecified tint draws the drawable in its own colors on unselected
                    // chips; selected chips tint it white to stand out on the primary fill.
                    Icon(
                        painter = painterResource(Res.drawable.x_circle),
                        contentDescription = "Toggle Interest",
                        tint = if (isSelected) Color.White else Color.Unspecified,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // Text color flips with the fill, white on a selected chip and black on an
                    // unselected one.
                    Text(
                        text = category.name,
                        color = if (isSelected) Color.White else Color.Black,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
            }
        }
    }
}
