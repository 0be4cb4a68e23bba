/*
 * Builds the community screens in Compose: the communities list with suggestions, a
 * create-community landing page, the form for a new community's details, a screen for inviting
 * mutual followers, and an admin profile view, plus a relative-time formatter. Each screen gets
 * its view models from Koin and collects their StateFlows as Compose state. Where a request needs
 * the user id and refresh token, the screen first reads them from LoginSessionDao in a
 * LaunchedEffect. The creation flow runs in order: the details form validates and calls
 * createCommunity, success navigates to InviteMembersCommunityRoute with the new id, and a
 * successful invite moves on to community_profile_admin while removing the invite screen from the
 * back stack.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Ellipse482
import anop.composeapp.generated.resources.Ellipse483
import anop.composeapp.generated.resources.Ellipse484
import anop.composeapp.generated.resources.Ellipse485
import anop.composeapp.generated.resources.Rectangle56
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Bold
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.binoculars
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import anop.composeapp.generated.resources.community_white_bg
import anop.composeapp.generated.resources.create_communities
import anop.composeapp.generated.resources.short_arrow_forward
import anop.composeapp.generated.resources.sora_regular
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.Community
import com.lanvetix.app.data.classes.CommunityUiState
import com.lanvetix.app.data.classes.CreateCommunityResponse
import com.lanvetix.app.data.classes.CreateCommunityUiState
import com.lanvetix.app.data.classes.FollowBasicInfo
import com.lanvetix.app.data.classes.FollowUiState
import com.lanvetix.app.data.classes.InviteMembersCommunityRoute
import com.lanvetix.app.data.classes.InviteToCommunityUiState
import com.lanvetix.app.data.classes.SuggestedCommunity
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.components.AppElevatedButton2
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.CommunityRow
import com.lanvetix.app.presentation.components.EmptyTopBar
import com.lanvetix.app.presentation.components.InterestSearchSection
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.components.SuggestedCommunityCard
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.AppColors
import com.lanvetix.app.theme.AppIcons
import com.lanvetix.app.theme.Cinnabar
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.Marble
import com.lanvetix.app.theme.Moss
import com.lanvetix.app.theme.anop_danger_primary
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_primary3
import com.lanvetix.app.theme.anop_light_secondary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import compose.icons.FontAwesomeIcons
import compose.icons.LineAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Camera
import compose.icons.lineawesomeicons.PlusSolid
import compose.icons.lineawesomeicons.TrashSolid
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import unnamed.SearchBar2
import unnamed.ShadowTextAreaWithCounter
import unnamed.ShadowTextField

// Landing page that invites the user to create a community, with a loading overlay;
// it moves on to the details step once the user already has a community.
@Composable
fun createCommunityLandingPage(navController: NavController) {
    // Spacing and icon sizes come from the LocalDimens composition local, so every size on this
    // page scales with the theme's Dimens rather than fixed dp values.
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    // The view model comes from Koin through koinViewModel, which resolves it against the current
    // ViewModelStoreOwner. The instance therefore outlives recomposition, and its localUiState
    // keeps the result of the check below.
    val communityVM: CommunityViewModel = koinViewModel<CommunityViewModel>()
    // Delegating with by means every read of uiState during composition subscribes this page, so a
    // change to isLoading or hasCreatedCommunity recomposes it.
    val uiState by communityVM.localUiState.collectAsState()
    val viewModel: NavigationViewModel = koinViewModel()
    // An effect keyed on Unit runs once each time the page enters composition, not on every
    // recomposition. It starts the check whose outcome comes back through localUiState.isLoading
    // and localUiState.hasCreatedCommunity.
    LaunchedEffect(Unit) {
        communityVM.checkIfUserCreatedCommunity()
    }
    // Runs again whenever hasCreatedCommunity changes, and navigates only once it is true.
    // Removing create_community inclusively takes this page off the back stack, so Back
    // from the details step does not land here and trigger the redirect again.
    LaunchedEffect(uiState.hasCreatedCommunity) {
        if(uiState.hasCreatedCommunity){
            // The route string has to match a destination name registered in the navigation graph.
            // Inside the builder block, popUpTo decides what happens to the back stack before the
            // new destination is pushed.
            navController.navigate("set_primary_details_community"){
                popUpTo("create_community"){
                    inclusive = true
                }
            }
        }

    }
    // The Box stacks its children in order, so the loading overlay declared after the Scaffold is
    // drawn over the whole page rather than being laid out beside it.
    Box(modifier = Modifier.fillMaxSize()) {
        // In the column below, verticalScroll comes before the paddings, so the paddings belong to
        // the scrolled content and scroll with it instead of framing a fixed viewport.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {}
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_secondary)
                    .verticalScroll(scrollState)
                    .padding(innerPadding)
                    .padding(dimens.medium1)
                    .systemBarsPadding()
            ) {
                // The header row holds only the back arrow, aligned to the start, with medium1
                // space above and below it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = dimens.medium1,
                            bottom = dimens.medium1
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The arrow pops the back stack directly, without the
                    // NavigationViewModel.canNavigate() check that the other screens in this file
                    // use before navigating.
                    Icon(
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "arrow pointing left",
                        modifier = Modifier
                            .size(dimens.medium1)
                            .clickable (
                                onClick = {
                                    navController.popBackStack()
                                }
                            ),
                        tint = Color.White
                    )
                }

                // The logoSize top padding pushes the hero icon and texts down from the header.
                // The column centres its children horizontally, and the texts also centre their
                // own lines.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimens.logoSize),

                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.community_white_bg),
                        contentDescription = "Create Communities icon (white version)",
                        modifier = Modifier.size(dimens.largeLogoSize),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.height(dimens.medium3))

                    Text(
                        text = "Introducing Community",
                        color = Color.White,
                        fontSize = 24.sp,
                        fontFamily = FontFamily(
                            Font(Res.font.Sora_Bold)
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )

                    Text(
                        text = "Connect, collaborate, and grow with like-minded professionals. Create a community to share ideas, gain insights, and build meaningful networks",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.medium2),
                        color = Color.White,
                        fontSize = MaterialTheme.typography.titleLarge.fontSize,
                        fontFamily = FontFamily(
                            Font(Res.font.sora_regular)
                        ),
                        textAlign = TextAlign.Center
                    )

                    // The gap before the button reuses largeLogoSize, so it grows together with
                    // the hero icon above it.
                    Spacer(modifier = Modifier.height(dimens.largeLogoSize))

                    // This navigation pushes the details page without popping, so Back from there
                    // returns here. Re-entering composition then runs the Unit-keyed check again.
                    AppElevatedButton2(
                        text = "Create Community",
                        onClick = {
                            navController.navigate("set_primary_details_community")
                        },
                        modifier = Modifier.fillMaxWidth(0.8f)
                            .align(Alignment.CenterHorizontally),
                    )

                }
            }
        }
        // The overlay appears only while localUiState.isLoading is true. It covers the full Box
        // with black at 40% alpha and centres a spinner on top.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f)), // Dim background
                contentAlignment = Alignment.Center
            ) {
                // The spinner stroke uses dimens.medium1, the same size token as the header icons.
                CircularProgressIndicator(
                    color = anop_light_primary,
                    strokeWidth = dimens.medium1
                )
            }
        }
    }

}

/**
 * Hosts the new-community form. It keeps the picked photos and the session values in remembered
 * state, turns picker results into uploads, and shows validation errors in a snackbar. The whole
 * layout is drawn by setPrimaryDetailsCommunityContent, which receives every piece of state as a
 * parameter.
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
    // Both uiState and createCommunityUIState collect the same communityVM.uiState flow. They
    // always hold the same CreateCommunityUiState, and the content function reads fields from
    // both.
    val uiState by communityVM.uiState.collectAsState()
    val createCommunityUIState by communityVM.uiState.collectAsState()
    // This scope is tied to the composition. Uploads launched in it are cancelled if the form
    // leaves composition while they are still running.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val navigationVM : NavigationViewModel = koinViewModel()

    // ******************** Community Profile Photo Picker ********************
    val communityProfilePhoto = remember { mutableStateOf<PlatformFile?>(null) }
    // The order of this list is the order in which the radio buttons appear. Each label must also
    // be a key of membershipTypeMap; a label missing from the map would show a button that does
    // nothing when tapped.
    val projectsStatusOptions = listOf("Public", "Private", "Paid")
    // Maps each label to the number stored in the view model. For example, tapping "Private" calls
    // updateMembershipType(2), and the "Private" button then shows as selected because 2 equals
    // uiState.membershipType.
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
                    // The picker hands back null when the user cancels, so let skips both steps.
                    // The preview state is set before the upload call, so the image appears while
                    // uploadProfilePhoto is still suspended.
                    file?.let {
                        communityProfilePhoto.value = it
                        uploadProfilePhoto(it, communityVM) // Set the selected file as the thumbnail photo in the ViewModel
                    }
                }
            }
        }
    )

    // ********************** Community Cover Photo Picker ********************
    val communityCoverPhoto = remember { mutableStateOf<PlatformFile?>(null) }
    // This works the same way as the profile picker but writes communityCoverPhoto. Remembering
    // onResult keyed on scope and communityVM keeps the same callback across recompositions until
    // one of them changes.
    val coverPhotoPickerLauncher: PickerResultLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Select Community Cover Photo",
        initialDirectory = "/custom/initial/path", // Example of setting initial directory
        onResult = remember(scope, communityVM) { // Wrap in remember
            { file ->
                scope.launch {
                    // A cancelled pick returns null here too and changes nothing, so a cover
                    // picked earlier stays in the preview.
                    file?.let {
                        communityCoverPhoto.value = it
                        uploadCoverPhoto(it, communityVM) // Set the selected file as the cover photo in the ViewModel
                    }
                }
            }
        }
    )

    // snackbar host for input validation
    // Show validation error as snackbar
    LaunchedEffect(createCommunityUIState.validationError) {
        // The effect restarts only when validationError changes. Setting the same message twice in
        // a row does not show it again, and a null message shows nothing. showSnackbar suspends
        // until the snackbar is dismissed; if the key changes first, the effect is cancelled and
        // that snackbar goes away.
        createCommunityUIState.validationError?.let {
            snackbarHostState.showSnackbar(it)
        }
    }

    // ********************** Collecting User Session Data *********************
    val userIdState = remember { mutableStateOf(0) }
    // Until the session read below completes, the user id state holds 0 and the token holds an
    // empty string.
    val refreshTokenState = remember { mutableStateOf("") }
    // The flag turns true only once the stored session values have been copied into the two states
    // above.
    val isSessionLoadedState = remember { mutableStateOf(false) }

    // The session is read once per entry into composition. Proceed sends whatever userIdState
    // holds when it is tapped, so a tap made before this read finishes sends 0 as the creator id.
    LaunchedEffect(Unit) {
        // getLoginData returns a value that destructures into the user id and the refresh token,
        // in that order.
        val (userId, refreshToken) = getLoginData(loginSessionDao)
        userIdState.value = userId
        refreshTokenState.value = refreshToken
        isSessionLoadedState.value = true
    }

    // ********************** Scaffolding Layout ********************
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {},
        snackbarHost = { snackbarHostContent(snackbarHostState,dimens) },
        content = { paddingValues: PaddingValues ->
            setPrimaryDetailsCommunityContent(scrollState,dimens,communityVM,interestVM,navController,coverPhotoPickerLauncher
                ,profilePhotoPickerLauncher,communityCoverPhoto.value,communityProfilePhoto.value,uiState,createCommunityUIState,projectsStatusOptions
                ,membershipTypeMap,userIdState,refreshTokenState,paddingValues)
        }
    )


}

/**
 * Returns the snapshot value held by the State. Called during composition, the read subscribes the
 * caller to later changes.
 */
private fun readUiState(uiState: State<CreateCommunityUiState>): CreateCommunityUiState = uiState.value

private fun readCreateCommunityUiState(createCommunityUiState: State<CreateCommunityUiState>): CreateCommunityUiState = createCommunityUiState.value

/**
 * Reading .value of a MutableState inside composition registers the same subscription that the
 * delegated reads elsewhere in this file do.
 */
private fun readCommunityProfilePhoto(communityProfilePhoto: MutableState<PlatformFile?>): PlatformFile? = communityProfilePhoto.value

/**
 * Writing the state triggers recomposition of every reader, which here means the photo preview in
 * the form.
 */
private fun writeCommunityProfilePhoto(communityProfilePhoto: MutableState<PlatformFile?>, value: PlatformFile?) {
    communityProfilePhoto.value = value
}

/**
 * Does what the profile picker callback does, in a different order: the preview is written
 * synchronously first, and only the upload is launched as a coroutine. A null file changes nothing
 * and starts no upload.
 */
private fun onProfilePhotoPicked(
    scope: CoroutineScope,
    communityProfilePhoto: MutableState<PlatformFile?>,
    communityVM: CommunityViewModel,
    files: PlatformFile?,
) {
    // The null check stands in for let: a cancelled pick leaves both the preview and the view
    // model unchanged.
    if (files != null) {
        writeCommunityProfilePhoto(communityProfilePhoto, files)
        scope.launch { uploadProfilePhoto(files, communityVM) }
    }
}

private fun readCommunityCoverPhoto(communityCoverPhoto: MutableState<PlatformFile?>): PlatformFile? = communityCoverPhoto.value

private fun writeCommunityCoverPhoto(communityCoverPhoto: MutableState<PlatformFile?>, value: PlatformFile?) {
    communityCoverPhoto.value = value
}

/**
 * The cover-photo version of onProfilePhotoPicked. It writes the cover preview at once, then
 * launches uploadCoverPhoto in the given scope.
 */
private fun onCoverPhotoPicked(
    scope: CoroutineScope,
    communityCoverPhoto: MutableState<PlatformFile?>,
    communityVM: CommunityViewModel,
    files: PlatformFile?,
) {
    if (files != null) {
        writeCommunityCoverPhoto(communityCoverPhoto, files)
        scope.launch { uploadCoverPhoto(files, communityVM) }
    }
}

// The cover counterpart of uploadProfilePhoto: the same image check, handed to the cover.
private suspend fun uploadCoverPhoto(file: PlatformFile, communityVM: CommunityViewModel) =
    uploadProfilePhoto(file, communityVM, communityVM::updateCoverPhoto)

/**
 * Plain getter and setter pairs for the remembered session states follow. Each pair reads or
 * assigns .value of the MutableState it is given.
 */
private fun readUserId(userId: MutableState<Int>): Int = userId.value

private fun writeUserId(userId: MutableState<Int>, value: Int) {
    userId.value = value
}

/**
 * The refresh token stays an empty string until the session read has stored the real value.
 */
private fun readRefreshToken(refreshToken: MutableState<String>): String = refreshToken.value

private fun writeRefreshToken(refreshToken: MutableState<String>, value: String) {
    refreshToken.value = value
}

/**
 * The flag holds false from the first composition until getLoginData has returned.
 */
private fun readIsSessionLoaded(isSessionLoaded: MutableState<Boolean>): Boolean = isSessionLoaded.value

private fun writeIsSessionLoaded(isSessionLoaded: MutableState<Boolean>, value: Boolean) {
    isSessionLoaded.value = value
}

/**
 * Styles every snackbar of the form with rounded corners of medium1, the secondary brand colour as
 * background, and white text.
 */
@Composable
private fun snackbarHostContent(snackbarHostState: SnackbarHostState, dimens: Dimens) {
    SnackbarHost(snackbarHostState) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(dimens.medium1),
            containerColor = anop_light_secondary,
            contentColor = Color.White,
        )
    }
}

/**
 * Runs when creation succeeds. A non-null communityId leads to the invite screen, together with
 * the user id and refresh token read from the states at that moment; a null id is only logged, and
 * the form stays on screen. The ColumnScope parameter serves only as the receiver of run, and
 * navigation does not use it.
 */
private fun onCommunityCreated(
    backStack: ColumnScope,
    navController: NavController,
    userId: MutableState<Int>,
    refreshToken: MutableState<String>,
    response: CreateCommunityResponse,
) {
    // Check if communityId is not null
    response.communityId?.let { communityId ->
        backStack.run {
            // The route is passed as an object rather than a string. Its three constructor values
            // become the destination's arguments, and popUpTo<InviteMembersCommunityRoute> on the
            // invite screen removes this entry by type.
            navController.navigate(
                route = InviteMembersCommunityRoute(communityId, userId.value, refreshToken.value),
            )
        }
    } ?: run {
        // The failure goes only to standard output; the user sees no message and no navigation
        // happens.
        println("❌ Error: Community ID was null after creation.")
    }
}

// Content of the "Create Community" page: header, cover and profile photo pickers, name,
// description, rules, interests, membership type and the proceed button.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun setPrimaryDetailsCommunityContent(
    scrollState: ScrollState,
    dimens: Dimens,
    communityVM: CommunityViewModel,
    interestVM: InterestViewModel,
    navController: NavController,
    coverPhotoPickerLauncher: PickerResultLauncher,
    profilePhotoPickerLauncher: PickerResultLauncher,
    communityCoverPhoto: PlatformFile?,
    communityProfilePhoto: PlatformFile?,
    uiState: CreateCommunityUiState,
    createCommunityUIState: CreateCommunityUiState,
    projectsStatusOptions: List<String>,
    membershipTypeMap: Map<String, Int>,
    userId: MutableState<Int>,
    refreshToken: MutableState<String>,
    paddingValues: PaddingValues
) {
    // The content column applies verticalScroll before padding and systemBarsPadding, so the
    // insets and padding scroll along with the form.
    Column(
        modifier = Modifier
            .background(anop_light_bg)
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(dimens.medium1)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // The header row places the back arrow at the start. The title takes the remaining width
        // with weight(1f) and centres itself inside that space.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1, bottom = dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(Res.drawable.arrowbacklong),
                contentDescription = "arrow pointing left",
                modifier = Modifier
                    .size(dimens.medium1)
                    .clickable {
                        // The arrow pushes "communities" as a new destination instead of popping,
                        // so the form stays underneath it on the back stack.
                        navController.navigate("communities")
                    },
                tint = Color.Black
            )
            Text(
                text = "Create Community",
                modifier = Modifier.weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally), // This centers the text
                color = Color.Black,

                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(
                    Font(
                        Res.font.Sora_SemiBold,
                    )
                )
            )
        }
        // Upload Cover Photo
        Box(
            modifier = Modifier.wrapContentHeight(),
            contentAlignment = Alignment.TopCenter, // Aligns children along the top and center horizontally
        ){
            // The cover area is clipped before clickable, so the ripple stays inside the rounded
            // corners. Tapping anywhere on it opens the cover picker, and its height is fixed at
            // largeLogoSize.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(dimens.small2))
                    .fillMaxWidth()
                    .clickable { coverPhotoPickerLauncher.launch() }
                    .height(dimens.largeLogoSize)
                    .background(Color(0xFFD9D9D9)),
                contentAlignment = Alignment.TopStart
            ) {
                // A picked file replaces the grey background with a cropped preview. Without one,
                // a camera icon sits in the bottom-start corner.
                if (communityCoverPhoto != null) {
                    ImagePreviewFromPlatformFile(
                        file = communityCoverPhoto,
                        modifier = Modifier.fillMaxSize()
                            .clip(RoundedCornerShape(dimens.small2))
                    )
                } else {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimens.extraSmall),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            imageVector = FontAwesomeIcons.Solid.Camera,
                            contentDescription = "Pick Cover Photo",
                            modifier = Modifier.size(dimens.medium1 * 1.8f),
                            tint = Color(0xFFB1B1B5).copy(alpha = 1.2f)
                        )
                    }
                }
            }
            // The profile badge is aligned to the bottom centre of the stack and offset downwards
            // by a quarter of its own size, so it overlaps the cover's lower edge. For example, a
            // logoSize of 80.dp gives a 90.4.dp badge shifted 22.6.dp. The offset does not change
            // the measured height of the stack.
            Box(
                modifier = Modifier
                    .size((dimens.logoSize)*1.13f)
                    .align(Alignment.BottomCenter)
                    .clickable { profilePhotoPickerLauncher.launch() }
                    .offset(
                        y = (dimens.logoSize * 1.13f) / 4f // A quarter of the item's size
                    )
                    .background(color = Color(0xFFB1B1B5), shape = RoundedCornerShape(dimens.small2)),
                contentAlignment = Alignment.Center
            ) {
                // The profile preview fills the badge and is clipped to the same rounded shape as
                // the badge background.
                if (communityProfilePhoto != null) {
                    ImagePreviewFromPlatformFile(
                        file = communityProfilePhoto,
                        modifier = Modifier.fillMaxSize()
                            .clip(RoundedCornerShape(dimens.small2))
                    )
                } else {
                    // Without a photo, the weighted Spacer pushes the small camera icon to the
                    // bottom-end corner of the row. The community icon declared after the row is
                    // drawn centred over it, because a Box stacks its children.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimens.extraSmall),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start

                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        Icon(
                            imageVector = FontAwesomeIcons.Solid.Camera,
                            contentDescription = "Small End Icon",
                            modifier = Modifier.size(dimens.medium1 * 1.3f),
                            tint = Color(0xFFB1B1B5).copy(alpha = 1.2f)
                        )
                    }
                    Icon(
                        painter = painterResource(Res.drawable.community_white_bg),
                        contentDescription = "Center Icon",
                        modifier = Modifier.size(dimens.large*1.3f),
                        tint = Color.White // Pure white color for the icon
                    )
                }
            }
        }

        // The large gap leaves room for the part of the profile badge that hangs below the cover,
        // so the name field does not sit under it.
        Spacer(Modifier.height(dimens.large))
        // Community Name
        ShadowTextField(
            label = "Name of Community",
            value = uiState.name,
            onValueChange = communityVM::updateName,
            placeholder = "Enter name of community"
        )
        // The description field below gets its count from uiState.descWordCount, which the view
        // model keeps up to date. The limit of 20 is passed to the field, and how longer text is
        // handled depends on ShadowTextAreaWithCounter and updateDescription.
        Spacer(Modifier.height(dimens.medium1))

        // Description
        ShadowTextAreaWithCounter(
            label = "Description",
            value = uiState.description,
            onValueChange = communityVM::updateDescription,
            placeholder = "Short community description",
            wordCount = uiState.descWordCount, // Pass the word count
            wordLimit = 20   // Pass the max word limit
        )

        // The rules come from createCommunityUIState, the same flow as uiState. Every edit sends a
        // whole new list to communityVM.updateRules.
        Spacer(Modifier.height(dimens.medium1))

        // Rules
        RulesSection(
            rules = createCommunityUIState.rules,
            onRulesChanged = communityVM::updateRules,
            dimens
        )

        // The interest search receives communityVM as well as interestVM, so both the search and
        // the community form state are available to it.
        Spacer(Modifier.height(dimens.medium1))

        // ----- Interests (Multi-select) -----
        InterestSearchSection(
            viewModel = interestVM,
            communityVM = communityVM
        )

        Spacer(Modifier.height(dimens.medium1))
        Text(
            "Membership Type",
            style = MaterialTheme.typography.titleLarge,
            fontFamily = FontFamily(
                Font(
                    Res.font.Sora_Medium,
                )
            ),
        )
        // A fixed 8.dp gap separates the membership heading from the options. The FlowRow below
        // wraps the options onto a new line when they do not fit in one row.
        Spacer(Modifier.height(8.dp))
        // Membership Type and Access Type
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Both the whole row and the radio button call updateMembershipType with the mapped
            // number. If uiState.membershipType holds a number that no label maps to, no button
            // shows as selected.
            projectsStatusOptions.forEach { label ->
                Row(
                    modifier = Modifier
                        .clickable { membershipTypeMap[label]?.let { communityVM.updateMembershipType(it) } }
                        .padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    RadioButton(
                        selected = membershipTypeMap[label] == uiState.membershipType,
                        onClick = { membershipTypeMap[label]?.let { communityVM.updateMembershipType(it) } },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = anop_light_primary,
                            unselectedColor = Color.Gray
                        )
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        label,
                        color = Color.Black,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
            }
        }
        Spacer(Modifier.weight(1f))

        Spacer(Modifier.height(dimens.medium3))

        // Proceed does nothing further when validate() returns false. The snackbar effect then
        // shows whatever validationError the view model has set. The button is disabled while
        // uiState.isLoading is true, which blocks a second submit during a running request.
        LoginButton(
            text = "Proceed",
            onClick = {
                if (communityVM.validate()) {
                    // On success, onCommunityCreated gets this lambda's receiver, the content
                    // Column's ColumnScope. On error, the message is only printed and the user
                    // stays on the filled form.
                    communityVM.createCommunity(
                        creatorUserId = userId.value, // Pass the current user ID
                        onSuccess = { response: CreateCommunityResponse ->
                            onCommunityCreated(this, navController, userId, refreshToken, response)

                        },
                        onError = { errorMessage ->
                            println("Error creating community: $errorMessage")
                        }
                    )
                }

            },
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .align(Alignment.CenterHorizontally),
            isEnabled = !uiState.isLoading,
            isLoading = uiState.isLoading,


        )
        Spacer(Modifier.height(dimens.medium3))
    }
}

/**
 * Lets the user choose mutual followers to invite to a newly created community. It loads the
 * mutuals, splits them into available and selected lists kept in remembered snapshot lists, sends
 * the selected ids on Proceed, and moves to the admin profile once the invite succeeds.
 */
@Composable
fun InviteMembersCommunityScreen(
    navController: NavController,
    communityId: Int,
    userId: Int,
    refreshToken: String
) {
    val viewModel: FollowViewModel = koinViewModel()
    val dimens = LocalDimens.current
    // uiState stays a State object instead of a delegated value, so it can be handed to the list
    // composable, which reads it there.
    val uiState = viewModel.uiState.collectAsState()
    val communityViewModel: CommunityViewModel = koinViewModel()
    val inviteUiState = communityViewModel.inviteToCommunityUiState.collectAsState()

    // The mutuals are requested once each time the screen enters composition; they come back
    // through the FollowViewModel uiState.
    LaunchedEffect(Unit) { viewModel.getMutuals(userId) }

    // Recomputed only when mutualsList changes. Duplicates are removed by userId, keeping the
    // first copy, and the rest are sorted by firstName with plain string comparison. For example,
    // Ben(1), Ann(2), Ben(1) becomes Ann(2), Ben(1). Lowercase names sort after all uppercase
    // ones.
    val allUsers = remember(uiState.value.mutualsList) {
        uiState.value.mutualsList
            .distinctBy { it.userId }
            .sortedBy { it.firstName }
    }
    // Both lists are kept with remember rather than rememberSaveable, so a selection is lost when
    // the screen leaves composition.
    val selectedUsers = remember { mutableStateListOf<FollowBasicInfo>() }
    val availableUsers = remember { mutableStateListOf<FollowBasicInfo>() }
    val navVM: NavigationViewModel = koinViewModel()

    // Refill the available users with everyone not already selected
    LaunchedEffect(allUsers) {
        // The membership test uses FollowBasicInfo's equals. When the mutuals reload, users who
        // are already selected stay out of the available list.
        availableUsers.clear()
        availableUsers.addAll(allUsers.filter { it !in selectedUsers })
    }

    // When the invite succeeds, the effect navigates to community_profile_admin and pops up to and
    // including the invite route. Back from the admin profile therefore skips this screen.
    LaunchedEffect(inviteUiState.value.success) {
        if (inviteUiState.value.success) {
            navController.navigate("community_profile_admin") {
                popUpTo<InviteMembersCommunityRoute> { inclusive = true }
            }
        }
    }

    // Only deviceInfo.deviceId is used; it is sent with the invitation request.
    val deviceInfo = getDeviceInfo()

    // Two composables here differ only in the case of their first letter. The lowercase one, in
    // bottomBar, is the Proceed button. The capitalised one, in content, draws the selected and
    // available lists.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.medium1, vertical = dimens.medium1),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back pops the stack only when navVM.canNavigate() returns true; otherwise the
                // tap is ignored.
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "Go back",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable { if (navVM.canNavigate()) navController.popBackStack() },
                    tint = anop_light_text_dark_gray
                )
                // The binoculars icon has no click handler and is only decoration.
                Icon(
                    painter = painterResource(Res.drawable.binoculars),
                    contentDescription = "Search",
                    modifier = Modifier.size(dimens.medium1 * 1.1f),
                    tint = anop_light_text_dark_gray
                )
            }
        },
        bottomBar = {
            inviteMembersCommunityScreenContent(
                dimens = dimens,
                communityVM = communityViewModel,
                communityId = communityId,
                userId = userId,
                deviceInfo = deviceInfo,
                refreshToken = refreshToken,
                inviteState = inviteUiState,
                selectedUsers = selectedUsers
            )
        }
    ) { paddingValues ->
        InviteMembersCommunityScreenContent(
            dimens = dimens,
            uiStateDelegate = uiState,
            selectedUsers = selectedUsers,
            availableUsers = availableUsers,
            paddingValues = paddingValues
        )
    }
}

// Bottom "Proceed" button of the invite-members screen: sends the ids of the selected users
// to the view model as community invitations.
@Composable
private fun inviteMembersCommunityScreenContent(
    dimens: Dimens, communityVM: CommunityViewModel,
    communityId: Int,
    userId: Int,
deviceInfo: DeviceInfo,
    refreshToken: String,
    inviteState: State<InviteToCommunityUiState>,
    selectedUsers: SnapshotStateList<FollowBasicInfo>
) {
    // Horizontal and bottom padding keep the Proceed button clear of the screen edges inside the
    // bottom bar slot.
    Box(
        modifier = Modifier
            .padding(start = dimens.medium2, end = dimens.medium2, bottom = dimens.medium3),
        contentAlignment = Alignment.Center
    ) {
        // Selected users are turned into their ids in the order they were picked. Nothing stops
        // Proceed with an empty selection, so an empty list can be sent. The button is disabled
        // and shows progress while inviteState.isLoading is true.
        LoginButton(
            text = "Proceed",
            onClick = {
                val inviteesIdList: List<Int> = selectedUsers.map { it.userId }
                communityVM.inviteMembersToCommunity(
                    communityId,
                    inviteesIdList,
                    userId,
                    deviceInfo.deviceId,
                    refreshToken
                )
            },
            isEnabled = !inviteState.value.isLoading,
            isLoading = inviteState.value.isLoading,
            modifier = Modifier.fillMaxWidth(0.8f)
        )
    }
}

/**
 * Shows a full-screen spinner while the mutuals load, and the two lists after that. Both lists are
 * the caller's snapshot lists, so moving a user here updates the other list's rendering
 * immediately.
 */
@Composable
private fun InviteMembersCommunityScreenContent(
    dimens: Dimens,
    uiStateDelegate: State<FollowUiState>,
    selectedUsers : SnapshotStateList<FollowBasicInfo>,
    availableUsers : SnapshotStateList<FollowBasicInfo>,
    paddingValues : PaddingValues
){
    // The State is read here rather than in the parent, so a change to FollowUiState recomposes
    // this function.
    val uiState by uiStateDelegate

    if (uiState.isLoading){
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgressIndicator()
        }
    }else{
        Column(
            modifier = Modifier.fillMaxSize().background(anop_light_bg)
                .padding(paddingValues)
                .padding(horizontal = dimens.medium1)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The row of selected chips appears only when at least one user is selected, which
            // shifts the available list down by the height of the row.
            if (selectedUsers.isNotEmpty()){

                // Selected List
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(vertical = dimens.medium1),
                    contentPadding = PaddingValues(horizontal = dimens.small1),
                    horizontalArrangement = Arrangement.spacedBy(dimens.small2)
                ){
                    // Removing a chip takes the user out by index and appends it to the end of the
                    // available list, not back to its sorted place. For example, deselecting Ann
                    // from available [Ben, Cal] gives [Ben, Cal, Ann].
                    itemsIndexed(selectedUsers) { index, user ->
                        Row(
                            modifier = Modifier.clip(MaterialTheme.shapes.extraLarge).height(dimens.large2)
                                .background(Moss.copy(alpha = 0.2f)),
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            Text(
                                "${user.firstName} ${user.lastName}",
                                modifier = Modifier.padding(start = dimens.extraSmall3, end = dimens.small2),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            IconButton(
                                onClick = {
                                    selectedUsers.removeAt(index)
                                    availableUsers.add(user)
                                },
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(AppColors.deepForest)
                                    .padding(end = dimens.extraSmall3)
                            ) {
                                Icon(
                                    imageVector= AppIcons.Clear,
                                    contentDescription = "close",
                                )
                            }
                        }
                    }
                }
            }

            // Available List
            LazyColumn(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(bottom = 3 * dimens.medium3),
                verticalArrangement = Arrangement.spacedBy(dimens.small2)
            ){
                // The add button moves the user: it removes the user from the available list at
                // this index and appends the user to the selected list, so a user is in only one
                // list at a time.
                itemsIndexed(availableUsers) { index, user ->
                    NotifierFriendsCard(item = user,
                        modifier =  Modifier.clip(MaterialTheme.shapes.small).background(Marble),
                        fontSubtitle = 12.sp,
                        actionContent = {
                            IconButton(
                                onClick = {
                                    availableUsers.removeAt(index)
                                    selectedUsers.add(user)
                                },
                                modifier = Modifier
                                    .size(dimens.medium3)
                                    .clip(CircleShape)
                                    .background(Cinnabar),
                            ) {
                                Icon(
                                    imageVector = AppIcons.Add,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        })
                }
            }
        }
    }
}

// Shows the remote profile picture when a URL is set, otherwise the bundled fallback image.
@Composable
fun ProfileImage(
    imageUrl: String?,
    fallbackRes: DrawableResource,
    size: Dp
){
    // Any non-null URL goes to AsyncImage, including one that fails to load. Only null uses the
    // bundled fallback drawable. Both branches share the same size, circular clip, grey background
    // and crop.
    if (imageUrl != null){
        AsyncImage(
            model = imageUrl,
            contentDescription = "User profile picture",
            modifier = Modifier.size(size).clip(CircleShape).background(Color.Gray),
            contentScale = ContentScale.Crop
        )
    }else{
        Image(
            painter = painterResource(fallbackRes),
            contentDescription = "Default profile picture",
            modifier = Modifier.size(size).clip(CircleShape).background(Color.Gray),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * One user in the invite list: avatar, full name and username, with the caller's action at the
 * end of the row.
 */
@Composable
fun NotifierFriendsCard(
    item: FollowBasicInfo,
    modifier: Modifier = Modifier,
    fontSubtitle: TextUnit,
    actionContent: @Composable () -> Unit
) {
    val dimens = LocalDimens.current
    // The caller's modifier is applied first, so the clip and background from
    // InviteMembersCommunityScreenContent surround the card, including its inner small2 padding.
    Row(
        modifier = modifier.fillMaxWidth().padding(dimens.small2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProfileImage(
            imageUrl = item.profilePicturePath,
            fallbackRes = Res.drawable.blank_profile_picture_973460_1280,
            size = dimens.medium3 * 1.1f
        )
        Spacer(modifier = Modifier.width(dimens.small2))
        // The weighted text column takes all free width, which keeps actionContent at the end of
        // the row whatever the name length.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "${item.firstName} ${item.lastName}",
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                item.username,
                color = Color.Gray,
                fontSize = fontSubtitle,
                fontFamily = FontFamily(Font(Res.font.sora_regular))
            )
        }
        // The action slot is filled by the caller; the invite list passes a round add button.
        actionContent()
    }
}

/**
 * Shows the user's communities and a row of suggestions under a header and a search bar. The
 * session is read first; only after that are the communities loaded for the stored user id, and
 * CommunitiesSection decides between spinner, list, offline message or empty message.
 */
@Composable
fun CommunitiesLandingPage(navController: NavController, loginSessionDao: LoginSessionDao) {
    val viewModel: CommunityViewModel = koinViewModel()
    val uiState by viewModel.loadCommunityUiState.collectAsState()
    val dimens = LocalDimens.current

    var userId by remember{mutableStateOf(0)}
    var refreshToken by remember{mutableStateOf("")}
    var loadingSession by remember{mutableStateOf(false)}
    val navViewModel: NavigationViewModel = koinViewModel()


    // The session is read once per entry into composition. Setting loadingSession to true after
    // both values are stored lets the second effect run with the real user id.
    LaunchedEffect (Unit){
        getLoginData(loginSessionDao).let { (id, token) ->
            userId=id
            refreshToken=token
            loadingSession=true
        }
    }

    // On the first composition the key is false and nothing happens. When the session read sets it
    // to true, the effect restarts and loads the communities for the user id stored just before.
    LaunchedEffect(loadingSession) {
        if (loadingSession){viewModel.loadUserCommunities(userId)}

    }

    //Hard-coded sample suggestions
    val suggestedCommunities = listOf(
        SuggestedCommunity(
            "Frontend Devs",
            "Web Development",
            3421,
            listOf(
                Res.drawable.Ellipse482,
                Res.drawable.Ellipse484,
                Res.drawable.Ellipse484,
                Res.drawable.Ellipse482,
                Res.drawable.Ellipse483
            )
        ),
        SuggestedCommunity(
            "Crypto Wizards",
            "Blockchain",
            2124,
            listOf(
                Res.drawable.Ellipse483,
                Res.drawable.Ellipse482,
                Res.drawable.Ellipse484
            )
        )
    )

    // systemBarsPadding on the Scaffold keeps the header and bottom bar inside the system insets.
    // The bottom bar marks "communities" as the current item.
    Scaffold (
        modifier = Modifier.fillMaxSize().systemBarsPadding(),

        bottomBar = { BottomBarNavigation(navController, "communities", getBottomBarItems()) }
    ){innerPadding ->

        Column (
            modifier = Modifier.padding(innerPadding).padding(horizontal = dimens.paddingMedium).fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CommunitiesHeader(modifier = Modifier.fillMaxWidth(), navViewModel = navViewModel, navController = navController)
            CommunitiesSearchBar(modifier = Modifier.fillMaxWidth(), navViewModel = navViewModel, navController = navController)
            Row (modifier = Modifier.fillMaxWidth()){
                // The section gets weight(1f) inside a full-width Row, so it takes the width that
                // is left over.
                CommunitiesSection(modifier = Modifier.fillMaxWidth().weight(1f),navController = navController, uiState = uiState, suggestedCommunities = suggestedCommunities, viewModel = viewModel, userId = userId)
            }

        }
    }
}

// Header: Back arrow, Title, and Create Community Icon
@Composable
fun CommunitiesHeader(modifier: Modifier, navViewModel: NavigationViewModel, navController: NavController) {
    val dimens = LocalDimens.current
    Row(
        modifier = modifier.padding(vertical = dimens.medium1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
       // Remembering the lambda keyed on both objects keeps the same click handler across
       // recompositions. Back navigates to "home_screen" by pushing it, not by popping this
       // screen.
       val onBack = remember(navViewModel, navController) {
            {
                // Navigation happens only when navViewModel.canNavigate() allows it. Otherwise the
                // tap is ignored.
                if (navViewModel.canNavigate()) {
                    navController.navigate("home_screen")

                }
            }
        }
        // Back arrow
        Icon(
            painter = painterResource(Res.drawable.arrowbacklong),
            contentDescription = "Back",
            modifier = Modifier.size(dimens.medium1).clickable(onClick = onBack),
            tint = Color.Black
        )

        Text(
            text = "Communities",
            modifier = Modifier.weight(1f)
                .wrapContentWidth(Alignment.CenterHorizontally),
            color = Color.Black,
            fontSize = MaterialTheme.typography.headlineLarge.fontSize,
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        )

        // Create Community icon (top right)
        val onCreate = remember(navController) {
            {
                // This is the same route name that createCommunityLandingPage later pops
                // inclusively when the user already has a community.
                navController.navigate("create_community")
            }
        }
        // Color.Unspecified turns off tinting, so the create icon keeps the colours of its
        // drawable.
        Icon(painter = painterResource(Res.drawable.create_communities),
            contentDescription = "Create community",
            modifier = Modifier.size(dimens.medium2).clickable(onClick = onCreate),
            tint = Color.Unspecified
        )
    }
}

/**
 * Wraps SearchBar2 with spacing. The bar here works only as an entry point to the search screen
 * and keeps no query of its own.
 */
@Composable
fun CommunitiesSearchBar(modifier: Modifier, navViewModel: NavigationViewModel, navController: NavController) {
    val dimens = LocalDimens.current
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(dimens.small2))

        // The query callback ignores its input, and the bar always receives an empty string, so
        // text typed here is not kept between recompositions.
        val onQueryChange = remember { { newQuery: String -> } }
        val onSearch = remember(navViewModel, navController) {
            {
                if (navViewModel.canNavigate()) {
                    // Search pushes the route "search_screen/3" when navViewModel.canNavigate()
                    // allows it.
                    navController.navigate("search_screen/3")
                }
            }
        }
        SearchBar2("", onQueryChange, "Search communities", onSearch)
        Spacer(modifier = Modifier.height(dimens.medium1))
    }
}

/**
 * The user's communities from the server, with a row of suggestions below. When the server list is
 * empty, the communities cached locally tell an offline state (cached ones exist) from a user who
 * belongs to none.
 */
@Composable
fun CommunitiesSection(
    modifier: Modifier,
    navController: NavController,
    uiState: CommunityUiState,
    suggestedCommunities: List<SuggestedCommunity>,
    viewModel: CommunityViewModel,
    userId: Int
) {
    val dimens = LocalDimens.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Community list
        when {
            // The branches are checked in order: loading shows a spinner, an empty server list
            // goes to the local-cache check, and anything else shows the list.
            uiState.isLoading -> {
                // Show loading placeholder if loading state is true
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }

            uiState.communities.isEmpty() -> {

                    // The view model has no communities, so this reads the ones cached for this
                    // user from the local database, once per user id rather than on every
                    // recomposition.
                    LaunchedEffect(userId) {
                        viewModel.loadUserCommunitiesFromDb(userId)
                    }


                    // collectAsState is called inside the empty branch, so the local cache is
                    // observed only while the server list is empty.
                    val localCommunityState =
                        viewModel.userCommunitiesState.collectAsState()


                    // Only the first cached community is checked. A null list entry or a null name
                    // counts the same as an empty cache.
                    val entity = localCommunityState.value.communities.firstOrNull()

                    // For example, an empty server list with one named cached community shows the
                    // offline message once the local read has finished, and nothing while it is
                    // still loading. Retry repeats only the database read, not the server load
                    // started in CommunitiesLandingPage.
                    if (entity?.communityName != null) {
                        if (!localCommunityState.value.isLoading) {
                            // Cached communities exist but none were loaded: likely offline
                            val onRetry = remember(viewModel) {
                                {
                                    // Reload the cached communities
                                    viewModel.loadUserCommunitiesFromDb(userId)
                                }
                            }
                            NetworkErrorPlaceholder("Error occurred, you may be offline", onRetry)
                        }

                    } else {

                        // The weighted column fills the space above the suggestions and centres
                        // the empty-state icon and message in it.
                        Column(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.community_white_bg),
                                contentDescription = "No Communities",
                                tint = Color.Black,
                                modifier = Modifier.size(150.dp)
                            )

                            Text(
                                text = "Sorry, you do not belong to any community yet",
                                fontSize = MaterialTheme.typography.titleLarge.fontSize * 1.2f,
                                fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
                                modifier = Modifier.padding(top = 16.dp),
                                textAlign = TextAlign.Center
                            )
                        }

                    }




            }

            else -> {
                // The list builder is remembered and rebuilt only when uiState, dimens,
                // navController or userId changes, so it is not recreated on unrelated
                // recompositions.
                val listContent: LazyListScope.() -> Unit = remember(uiState, dimens, navController, userId) {
                    {
                        val communities = uiState.communities
                        // Each row opens the community's feed (CommunityFeedRoute). A missing
                        // picture becomes empty text, since the feed route needs one.
                        itemsIndexed(communities) { index, community ->
                            CommunityRow(
                                community = Community(
                                    id = community.id,
                                    name = community.name,
                                    category = community.categoryTag,
                                    logo = community.profilePicturePath ?: "",
                                    unreadCount = 0,
                                    activeText = ""
                                ),
                                dimens = dimens,
                                navController = navController,
                                userid = userId
                            )
                        }
                        // A trailing spacer adds medium2 of space after the last community row.
                        item {
                            Spacer(modifier = Modifier.height(dimens.medium2))
                        }
                    }
                }

                // The list takes the remaining height with weight(1f), which keeps the suggestions
                // heading and row below it on screen.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    verticalArrangement = Arrangement.spacedBy(dimens.small1),
                    content = listContent
                )
            }
        }
        // The suggestions heading and row are drawn after the when, so they appear in every
        // branch: loading, empty or list.
        Spacer(modifier = Modifier.height(dimens.medium1))
        Text(
           "Community Suggestions",
            color = anop_light_text_dark_gray,
            fontSize = MaterialTheme.typography.titleLarge.fontSize,
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        ,
            modifier = Modifier.padding(horizontal = dimens.small2)
            )
        // Row of suggested communities

        Spacer(modifier = Modifier.height(dimens.small2))

            // The row is rebuilt only when the suggestions list changes. Every card gets imageUrl
            // = null.
            val rowContent: LazyListScope.() -> Unit = remember(suggestedCommunities) {
                {
                    // Tapping a card does nothing.
                    itemsIndexed(suggestedCommunities) { index, community ->
                        SuggestedCommunityCard(
                            community_name = community.communityName,
                            category = community.category,
                            memberCount = community.userCount,
                            imageUrl = null
                        )
                    }
                }
            }

            // Suggestions scroll horizontally, with small2 spacing between cards and the same
            // amount at both ends.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                content = rowContent,
                contentPadding = PaddingValues(horizontal = dimens.small2),
                horizontalArrangement = Arrangement.spacedBy(dimens.small2)
            )


        Spacer(modifier = Modifier.height(dimens.medium3))
    }
}

// Admin profile screen for a community: a scaffold with its top bar, bottom navigation and a lazy list
// of the header, member and settings details.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun communityProfileAdmin(navController: NavController) {
    // Builds the admin profile from fixed text and bundled images; it does not read any community
    // data.
    val dimens = LocalDimens.current
    // The enterAlways behaviour is connected to the Scaffold through nestedScroll and passed to
    // EmptyTopBar, so scrolling the list can hide and reveal the top bar.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // The profile and cover painters load the same drawable, so the header shows one image in both
    // places.
    val profileImagePainter = painterResource(Res.drawable.Rectangle56)
    val coverImagePainter = painterResource(Res.drawable.Rectangle56)
    val communityIconPainter = painterResource(Res.drawable.community_white_bg)
    val navigationViewModel = koinViewModel<NavigationViewModel>()

    // The bottomBar below casts navController to NavHostController. This screen must therefore
    // receive a NavHostController, or the cast throws at runtime.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .systemBarsPadding(),
        topBar = {
            EmptyTopBar(
                onBackClick = { navController.popBackStack() },
                {},
                dimens = dimens,
                scrollBehavior = scrollBehavior,
            )
        },
        bottomBar = { BottomBarNavigation(navController as NavHostController, "communities", bottomBarItems) }

    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding)
                .padding(horizontal = dimens.medium1),
            contentPadding = PaddingValues(bottom = dimens.medium1)
        ) {
            // The header is the first lazy item, so it scrolls away with the rest of the content.
            item {
                communityProfileAdminHeader(
                    dimens = dimens,
                    profileImagePainter = profileImagePainter,
                    coverImagePainter = coverImagePainter,
                    communityIconPainter = communityIconPainter
                )
            }

            item {
                val profileImages = listOf(
                    Res.drawable.Ellipse483,
                    Res.drawable.Ellipse482,
                    Res.drawable.Ellipse484,
                    Res.drawable.Ellipse485
                )

                // A Spacer with only top padding adds medium3 of height, the same as
                // height(medium3) would.
                Spacer(modifier = Modifier.padding(top = dimens.medium3))

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Name of Community",
                        color = Color.Black,
                        fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    Row(
                        modifier = Modifier
                            .wrapContentWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Negative spacing of 8.dp makes the member avatars overlap, each drawn
                        // over the one before it.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy((-8).dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            profileImages.forEach { res ->
                                Image(
                                    painter = painterResource(res),
                                    contentDescription = "Profile Image",
                                    modifier = Modifier
                                        .size(dimens.medium1 * 1.3f)
                                        .clip(CircleShape),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "1024 members",
                            color = Color.Gray,
                            fontSize = MaterialTheme.typography.titleSmall.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                        )
                    }

                    Spacer(modifier = Modifier.height(dimens.medium1 * 1.5f))

                    Text(
                        text = "Web Design Group||Help brands grow||Brand designer||User Centered Design||UI/UX Designer",
                        modifier = Modifier.fillMaxWidth(),
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular)),
                        textAlign = TextAlign.Start
                    )

                    Spacer(modifier = Modifier.height(dimens.medium1 * 1.5f))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = "Finish your community settings",
                            color = anop_light_primary,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                        )

                        Text(
                            text = "80% Complete",
                            color = anop_light_primary3,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize * 0.8f,
                            fontFamily = FontFamily(Font(Res.font.Sora_Light))
                        )
                    }

                    Spacer(modifier = Modifier.height(dimens.small1))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "Complete your payment settings",
                            color = anop_light_text_light_gray,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize * 0.8f,
                            fontFamily = FontFamily(Font(Res.font.sora_regular))
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Text(
                            text = "set-up",
                            color = anop_light_primary,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize * 0.8f,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                            textDecoration = TextDecoration.Underline
                        )
                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.medium1),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween

                    ) {
                        Text(
                            text = "Bookmarks",
                            color = anop_light_text_dark_gray,
                            fontSize = MaterialTheme.typography.titleMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                            textAlign = TextAlign.Start
                        )

                        Icon(
                            painter = painterResource(Res.drawable.short_arrow_forward),
                            contentDescription = "Click to view projects",
                            modifier = Modifier.size(dimens.medium1 * 0.8f),
                            tint = anop_light_text_dark_gray
                        )

                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween

                    ) {
                        Text(
                            text = "Members",
                            color = anop_light_text_dark_gray,
                            fontSize = MaterialTheme.typography.titleMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                            textAlign = TextAlign.Start
                        )

                        Icon(
                            painter = painterResource(Res.drawable.short_arrow_forward),
                            contentDescription = "Click to view members",
                            modifier = Modifier.size(dimens.medium1 * 0.8f),
                            tint = anop_light_text_dark_gray
                        )

                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    // The card is clickable with an empty handler, so it shows a ripple and does
                    // nothing. The same holds for the second card below.
                    Box(
                        modifier = Modifier
                            .shadow(
                                elevation = 0.5.dp,
                                shape = RoundedCornerShape(8.dp),
                                ambientColor = Color(0xFFD9D9D9),
                                spotColor = Color(0xFFD9D9D9)
                            )
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { }
                            .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = dimens.extraSmall * 1.1f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(Res.drawable.Ellipse482),
                                contentDescription = "Profile Picture",
                                modifier = Modifier
                                    .size(dimens.medium3 * 1.1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray)
                            )

                            Spacer(modifier = Modifier.width(dimens.small2))

                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "Name of user",
                                    fontSize = MaterialTheme.typography.titleLarge.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                                )
                                Text(
                                    text = "username",
                                    color = Color.Gray,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                                )
                            }

                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.End
                            ) {
                                Text(
                                    text = "Admin",
                                    color = anop_light_text_light_gray,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.sora_regular)),
                                    textAlign = TextAlign.Center
                                )
                                Text(
                                    text = "connected",
                                    color = Color(0xFF2DCE89),
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(dimens.small3))

                    Box(
                        modifier = Modifier
                            .shadow(
                                elevation = 0.5.dp,
                                shape = RoundedCornerShape(8.dp),
                                ambientColor = Color(0xFFD9D9D9),
                                spotColor = Color(0xFFD9D9D9)
                            )
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { }
                            .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = dimens.extraSmall * 1.1f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(Res.drawable.Ellipse482),
                                contentDescription = "Profile Picture",
                                modifier = Modifier
                                    .size(dimens.medium3 * 1.1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray)
                            )

                            Spacer(modifier = Modifier.width(dimens.small2))

                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "Name of user",
                                    fontSize = MaterialTheme.typography.titleLarge.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                                )
                                Text(
                                    text = "username",
                                    color = Color.Gray,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                                )
                            }

                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.End
                            ) {
                                Text(
                                    text = "Connect",
                                    color = anop_light_primary,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    // The settings block adds medium1 padding on every side on top of the list's
                    // horizontal padding.
                    Column( modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimens.medium1)){
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "Paid Community",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                            Text(
                                text = "\$23/Month",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular))
                            )
                        }

                        Spacer(modifier = Modifier.height(dimens.medium2))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "Created on",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                            Text(
                                text = "07 Aug 2023",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular))
                            )
                        }

                        Spacer(modifier = Modifier.height(dimens.medium2))

                        Text(
                            text = "Rules",
                            color = Color.Black,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "1. Rule 1",
                                color = Color.Black,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                            )
                            Text(
                                text = "2. Rule 2",
                                color = Color.Black,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                            )
                            Text(
                                text = "3. Rule 3",
                                color = Color.Black,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                            )

                            Spacer(modifier = Modifier.height(dimens.medium2))

                            Text(
                                text = "Exit Community",
                                color = anop_danger_primary,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                            Spacer(modifier = Modifier.height(dimens.medium1))

                            Text(
                                text = "Report Community",
                                color = anop_danger_primary,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                        }

                    }

                }
            }
        }
    }
}

// Admin profile header item: a cover image with the logo badge overlapping its bottom edge,
// falling back to the community icon when there is no profile image.
@Composable
private fun LazyItemScope.communityProfileAdminHeader(
    dimens: Dimens,
    profileImagePainter: Painter?,
    coverImagePainter: Painter?,
    communityIconPainter: Painter
) {
    // The outer Box sizes itself to the cover. The badge is aligned to its bottom centre and then
    // offset by a quarter of its own size, so it hangs below the cover like the badge on the
    // create form.
    Box(
        modifier = Modifier.wrapContentHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(dimens.small2))
                .fillMaxWidth()
                .height(dimens.largeLogoSize)
                .background(Color(0xFFD9D9D9))
        ) {
            // A null coverImagePainter leaves the plain grey box; communityProfileAdmin always
            // passes a painter.
            if (coverImagePainter != null) {
                Image(
                    painter = coverImagePainter,
                    contentDescription = "Community Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(dimens.small2)),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // With no profile painter, the badge gets a grey fill and no visible border. With one, the
        // fill is transparent and a 2.dp light-grey border frames the image.
        Box(
            modifier = Modifier
                .size(dimens.logoSize * 1.13f)
                .align(Alignment.BottomCenter)
                .offset(y = (dimens.logoSize * 1.13f) / 4f)
                .clip(RoundedCornerShape(dimens.small2))
                .background(
                    if (profileImagePainter == null) Color(0xFFB1B1B5) else Color.Transparent,
                    RoundedCornerShape(dimens.small2)
                )
                .border(
                    2.dp,
                    if (profileImagePainter != null) anop_light_text_light_gray else Color.Transparent,
                    RoundedCornerShape(dimens.small2)
                ),
            contentAlignment = Alignment.Center
        ) {
            if (profileImagePainter != null) {
                Image(
                    painter = profileImagePainter,
                    contentDescription = "Community Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(dimens.small2)),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The fallback icon is tinted white and sized large times 1.3, like the empty
                // badge on the create form.
                Icon(
                    painter = communityIconPainter,
                    contentDescription = "Fallback Icon",
                    modifier = Modifier.size(dimens.large * 1.3f),
                    tint = Color.White
                )
            }
        }
    }
}

@Composable
fun communityProfilePublic() {
}

/**
 * Edits the rules without changing the list it receives: every edit, delete or add builds a new
 * list and passes it to onRulesChanged. The caller owns the list and must feed the new one back
 * for the change to appear.
 */
@Composable
fun RulesSection(
    rules: List<String>, onRulesChanged: (List<String>) -> Unit, dimens: Dimens
) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Rows are identified only by position, so deleting a rule shifts the index of every later
        // row.
        rules.forEachIndexed { index, rule ->

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .fillMaxWidth()
                    .padding(vertical = dimens.small1)
                    .shadow(
                        elevation = 1.dp,
                        shape = RoundedCornerShape(dimens.small3),
                    )
                    .border(color = Color.White, width = 0.4.dp, shape = RoundedCornerShape(dimens.small3))
                    .background(anop_light_bg, shape = RoundedCornerShape(dimens.small3))
                    .clip(RoundedCornerShape(dimens.small3))
            ) {
                // Typing copies the list and replaces only this index. For example, ["a", "b"]
                // with index 1 edited to "bc" gives ["a", "bc"].
                TextField(
                    value = rule,
                    onValueChange = { updated ->
                        onRulesChanged(rules.toMutableList().also { it[index] = updated })
                    },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = anop_light_text_light_gray,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    ),
                    placeholder = { Text(text = "Enter rule...") },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = anop_light_bg,
                        unfocusedContainerColor = anop_light_bg,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    )
                )

                // Deleting copies the list and removes this index. For example, ["a", "b", "c"]
                // without index 1 gives ["a", "c"].
                IconButton(onClick = {
                    onRulesChanged(rules.toMutableList().also { it.removeAt(index) })
                }) {
                    Icon(imageVector = LineAwesomeIcons.TrashSolid, contentDescription = "Delete Rule")
                }
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(top = 8.dp)
        ) {
            Text(
                text = "Add Rule",
                color = MaterialTheme.colorScheme.onBackground,
                fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
                style = MaterialTheme.typography.titleLarge
            )
            // Adding appends an empty string, which shows as a new row with the "Enter rule..."
            // placeholder.
            IconButton(onClick = { onRulesChanged(rules + "") }) {
                Icon(
                    imageVector = LineAwesomeIcons.PlusSolid,
                    contentDescription = "Add Rule",
                    tint = Color(0xFFB1B1B5).copy(alpha = 1.2f)
                )
            }
        }


    }
}

// region Rules Section

private fun rulesSectionEditRule(
    rules: List<String>,
    onRulesChanged: (List<String>) -> Unit,
    index: Int,
    updated: String,
) {
    // Same result as the inline edit in RulesSection: a copy with one element replaced, passed to
    // onRulesChanged. An index outside the list throws IndexOutOfBoundsException.
    val newRules = rules.toMutableList()
    newRules[index] = updated
    onRulesChanged(newRules)
}

private fun rulesSectionRemoveRule(
    rules: List<String>,
    onRulesChanged: (List<String>) -> Unit,
    index: Int,
) {
    // Removes one element from a copy. An index outside the list throws, and the caller's list is
    // never modified.
    val newRules = rules.toMutableList()
    newRules.removeAt(index)
    onRulesChanged(newRules)
}

// endregion

// region Time Formater

// Function to handle time display logic



fun getRelativeTime(isoTime: String): String {
    // Instant.parse expects an ISO-8601 timestamp. Any input it cannot parse, and any other
    // exception, gives "Unknown time".
    return try {
        val instant = Instant.parse(isoTime) // Parses the ISO string
        val now = Clock.System.now() // Gets the current system time
        // A timestamp in the future gives a negative duration, which falls into the seconds
        // branch; 30 seconds ahead comes out as "-30 s".
        val duration = now - instant
        val threeWks = 21

        when {
            // The date branch is checked first and uses a strict comparison: 22 days ago prints
            // the local date as dd/MM/yyyy, while exactly 21 days goes on to the weeks branch.
            duration.inWholeDays > threeWks -> {
                // If more than 3 weeks ago, show full date
                val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
                "${localDateTime.dayOfMonth.toString().padStart(2, '0')}/${localDateTime.monthNumber.toString().padStart(2, '0')}/${localDateTime.year}"
            }
            // The remaining branches go from the smallest unit up. For example, 45 seconds gives
            // "45 s", 90 minutes gives "1 h" and 3 days gives "3 d".
            duration.inWholeSeconds < 60 -> {
                "${duration.inWholeSeconds} s"
            }
            duration.inWholeMinutes < 60 -> {
                "${duration.inWholeMinutes} m"
            }
            duration.inWholeHours < 24 -> {
                "${duration.inWholeHours} h"
            }
            duration.inWholeDays < 7 -> {
                "${duration.inWholeDays} d"
            }
            else -> {
                // Weeks since it's between 7 and 21 days
                val weeks = (duration.inWholeDays / 7)
                "$weeks w"
            }
        }
    } catch (e: Exception) {
        "Unknown time"
    }
}

// endregion

//region Recomposition restarts

@Composable
private fun communitiesLandingPageRestart(
    controller: NavController,
    dao: LoginSessionDao,
) {
    // Forwards its arguments unchanged to CommunitiesLandingPage.
    CommunitiesLandingPage(navController = controller, loginSessionDao = dao)
}

@Composable
private fun communityFeedScreenRestart(
    controller: NavHostController,
    communityId: Int,
    communityName: String,
    userId: Int,
    communityProfilePicture: String,
) {
    // Passes the feed arguments through, with the profile picture given by name and the others by
    // position.
    CommunityFeedScreen(
        controller,
        communityId,
        communityName,
        userId,
        communityProfilePicture =  communityProfilePicture,
    )
}

@Composable
private fun inviteMembersCommunityScreenRestart(
    controller: NavController,
    communityId: Int,
    userId: Int,
    refreshToken: String,
) {
    // Forwards the route values unchanged to InviteMembersCommunityScreen.
    InviteMembersCommunityScreen(
        controller,
        communityId,
        userId,
        refreshToken
    )
}

@Composable
private fun profileImageRestart(
    imageUrl: String,
    fallbackRes: DrawableResource,
    size: Dp,
) {
    // imageUrl is a non-null String here, so ProfileImage always takes the AsyncImage branch and
    // never shows the fallback drawable.
    ProfileImage(
        imageUrl = imageUrl,
        fallbackRes = fallbackRes,
        size = size
    )
}

@Composable
private fun rulesSectionRestart(
    rules: List<String>,
    onRulesChanged: (List<String>) -> Unit,
    dimens: Dimens,
) {
    // Passes the rules and callback through, so the caller still owns the list.
    RulesSection(
        rules = rules,
        onRulesChanged = onRulesChanged,
        dimens = dimens
    )

}

@Composable
private fun communityProfileAdminRestart(
    controller: NavController,
){

    // Forwards the controller to communityProfileAdmin; it must be a NavHostController because of
    // the cast in that screen's bottom bar.
    communityProfileAdmin(
        controller
    )
}

@Composable
private fun createCommunityLandingPageRestart(
    controller: NavController,
){
    // Forwards the controller to createCommunityLandingPage, which starts its own check for an
    // existing community.
    createCommunityLandingPage(
        controller
    )
}

@Composable
private fun setPrimaryDetailsCommunityRestart(
    controller: NavController,
    dao: LoginSessionDao,
){
    // Forwards the controller and session DAO to setPrimaryDetailsCommunity, which reads the
    // session before Proceed can send the real user id.
    setPrimaryDetailsCommunity(
        controller,
        dao
    )
}



//endregion
