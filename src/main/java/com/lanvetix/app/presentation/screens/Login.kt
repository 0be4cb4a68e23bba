package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.flat_color_icons_google_2
import anop.composeapp.generated.resources.line_md_twitter_x_3
import anop.composeapp.generated.resources.logos_facebook_4
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.classes.SetInterestsRoute
import com.lanvetix.app.data.models.LoginState
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.data.models.VerifyNewDeviceState
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.components.CenteredTextWithLines
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.LoginViewModel
import com.lanvetix.app.presentation.viewmodel.ResendVerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.SignupViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyNewDeviceViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import unnamed.PasswordTextField
import unnamed.ShadowTextField

@Composable
fun AuthScreen(
    navController: NavController,
    startTab: Int,
) {
    val scrollState = rememberScrollState()
    val dimens = LocalDimens.current

    // rememberSaveable keeps the chosen tab across configuration changes, and startTab only
    // seeds the first value, so a later startTab does not reset it.
    val selectedTab = rememberSaveable { mutableStateOf(startTab) }
    // The selected index points into this list, so 0 is Sign Up and 1 is Sign In; reordering swaps
    // which tab startTab opens.
    val tabs = listOf("Sign Up", "Sign In")
    // Remembered so the Scaffold host and the content share one instance across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
            ) { data ->
                Snackbar(
                    snackbarData = data,
                    shape = RoundedCornerShape(dimens.medium1),
                    containerColor = anop_light_secondary,
                    contentColor = Color.White,
                )
            }
        },
    ) { paddingValues ->
        authScreenScaffoldContent(
            scrollState,
            dimens,
            navController,
            snackbarHostState,
            selectedTab,
            tabs,
            paddingValues,
        )
    }
}

// Reads and writes the index of the currently selected tab.
private var MutableState<Int>.authScreenSelectedTab: Int
    get() = this.value
    set(value) {
        this.value = value
    }

private fun selectedTabIndex(selectedTab: MutableState<Int>): Int = selectedTab.authScreenSelectedTab

private fun setSelectedTabIndex(selectedTab: MutableState<Int>, index: Int) {
    selectedTab.authScreenSelectedTab = index
}

/**
 * Renders the tab header and the form for the selected tab. The caller owns selectedTab, so a tab
 * click here switches the form below and keeps the choice across recompositions.
 */
@Composable
private fun authScreenScaffoldContent(
    scrollState: ScrollState,
    dimens: Dimens,
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    selectedTab: MutableState<Int>,
    tabs: List<String>,
    paddingValues: PaddingValues
) {
    // Modifier order matters: background comes before padding so the colour fills the padded area,
    // and paddingValues is applied before verticalScroll so that inset stays fixed.
    // systemBarsPadding comes after verticalScroll, so it becomes part of the scrolled content.
    Column(
        // Full-screen canvas + vertical scrolling container.
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(paddingValues)
            .verticalScroll(scrollState) // Enables scrolling when the content exceeds the viewport.
            .systemBarsPadding(), // Respects status/navigation bar regions via safe-area insets.
        verticalArrangement = Arrangement.Top, // Stack children starting at the top; natural reading order.

        horizontalAlignment = Alignment.Start // Left-align content.
    ) {

        // --- Tab row container ---
        // Box sized to 57% of the parent's width, with top padding.
        Box(
            modifier = Modifier.fillMaxWidth(0.57f).padding(top = dimens.medium2),
            contentAlignment = Alignment.TopStart
        ) {
            // The row and its indicator read the same selectedTabIndex value, so the underline
            // always sits under the tab that is drawn as selected. The empty divider removes the
            // default line under the row.
            PrimaryTabRow(
                selectedTabIndex = selectedTabIndex(selectedTab), // Keep the indicator aligned with the currently selected tab.
                indicator = {
                    // Animated underline/indicator aligned under the active tab.
                    TabRowDefaults.PrimaryIndicator(
                        modifier = Modifier
                            // Ensure animation/position is computed relative to the selected tab.
                            .tabIndicatorOffset(selectedTabIndex = selectedTabIndex(selectedTab))
                            // Nudge upward by 6dp.
                            .offset(y = (-6).dp),
                        width = dimens.large,
                        color = anop_light_primary // Brand color for the active indicator.
                    )
                },
                divider = { }
            ) {
                // The list position passed on click is the value the when below branches on, so
                // the order of tabs must match those branches.
                tabs.forEachIndexed { index, title ->
                    // Tab is "selected" if its index matches the current selection.
                    val selected = selectedTabIndex(selectedTab) == index
                    Tab(
                        selected = selected,
                        onClick = { setSelectedTabIndex(selectedTab, index) }, // Update state on tab change.
                        modifier = Modifier.background(color = anop_light_bg), // Match page background.
                        text = {
                            // Swap font weight by selection state: Medium for active, Regular for inactive.
                            val isSelected = selectedTabIndex(selectedTab) == index
                            val font = if (isSelected) FontFamily(
                                Font(
                                    Res.font.Sora_Medium
                                )
                            ) else FontFamily(Font(Res.font.sora_regular))
                            Text(
                                text = title,
                                color = if (isSelected) anop_light_text_dark_gray else anop_light_text_light_gray,
                                fontSize = MaterialTheme.typography.titleLarge.fontSize, // Consistent typography scale.
                                fontFamily = font
                            )
                        }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(dimens.small2))// Vertical spacing between the tab header and the content section below.

        // Index 0 shows SignupBox and index 1 shows LoginBox. Any other index shows nothing below
        // the header.
        when (selectedTabIndex(selectedTab)) {
            0 -> SignupBox(navController, snackbarHostState)
            1 -> LoginBox(navController, snackbarHostState)
        }
    }
}

// Sign-up card content: heading, email and password fields with their errors,
// the sign-up button and the row of social icons.
@Composable
fun ColumnScope.SignupBoxContent(
    dimens: Dimens,
    viewModel: SignupViewModel,
    signupStateHolder: State<SignupState>
) {
    // The holder comes from the view model's collected signup state, so every new state it emits
    // recomposes this card and the fields always show the view model's values.
    val signupState by signupStateHolder
        Column (
            modifier = Modifier
                .padding(top = dimens.medium1),
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = "Get Started",
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
            )
            Text(
                text = "Create your professional profile, connect with industry experts, and get recognized for your skills. Let\u2019s get you started!",
                modifier = Modifier.padding(top = dimens.small2),
                color = anop_light_text_light_gray,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular))
            )
            // All spacing comes from the passed-in Dimens, so the same card can be laid out with
            // different spacing sets.
            Spacer(modifier = Modifier.height(dimens.medium3))
            // The field keeps no text of its own: its value comes from signupState and each edit
            // goes through updateSignupState, so typed text appears once the view model emits the
            // updated state.
            ShadowTextField(label = "Email address",
            value = signupState.email,
            onValueChange = {viewModel.updateSignupState(email = it)},
            placeholder = "Enter owned email address"
            )
            // The error line is drawn only while emailError is non-null. Setting it back to null
            // removes the line, and the spacer below keeps the gap either way.
            signupState.emailError?.let {
                Text(
                    text = it,
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.height(dimens.medium1))
            // The password field follows the same pattern as email, passing only the password
            // argument so the other fields are left as they are.
            PasswordTextField(label = "Password",
                password = signupState.password,
                onPasswordChange = {viewModel.updateSignupState(password = it)},
                placeholder = "Enter preferred password"
            )
            signupState.passwordError?.let {
                Text(
                    text = it,
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(dimens.medium3))
            // While isLoading is true the button is disabled, so repeated taps cannot start a
            // second signup() until the state clears the flag.
            LoginButton(
                text = "Sign Up",
                onClick = {
                    viewModel.signup()
                },
                isEnabled = signupState.isLoading.not(),
                isLoading = signupState.isLoading
            )
            Spacer(modifier = Modifier.height(dimens.medium2))
            CenteredTextWithLines(
                "or sign up with"
            )
            // Google, facebook, twitter
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(dimens.large),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(Res.drawable.flat_color_icons_google_2),
                    contentDescription = "Sample",
                    modifier = Modifier
                        .size(dimens.medium2)
                )
                Spacer(modifier = Modifier.width(dimens.medium2))
                Image(
                    painter = painterResource(Res.drawable.logos_facebook_4),
                    contentDescription = "Icon 2",
                    modifier = Modifier
                        .size(dimens.medium2)
                )
                Spacer(modifier = Modifier.width(dimens.medium2))
                Image(
                    painter = painterResource(Res.drawable.line_md_twitter_x_3),
                    contentDescription = "Icon 2",
                    modifier = Modifier
                        .size(dimens.medium2)
                )
            }
        }
}

@Composable
fun LoginBox(
    navController: NavController,
    snackbarHostState: SnackbarHostState
) {
    val dimens = LocalDimens.current
    
    // Get LoginViewModel using Koin
    val viewModel: LoginViewModel = koinViewModel()
    // Each new login state recomposes this screen and re-checks the effect keys below.
    val loginState = viewModel.loginState.collectAsState()
    val signupState by loginState
    
    // Navigate on status code 1
    LaunchedEffect(signupState.userStatus) {
        if (signupState.userStatus == 1 && signupState.userId != null) {
            navController.navigate("verify_email/${signupState.userId}")
            // Taken once, so coming back to this screen does not move on again; signing in again
            // brings the account anew.
            viewModel.clearUnverifiedUser()
        }
    }
    
    // Handle new device verification and navigation based on newUser flag
    LaunchedEffect(signupState.userId) {
        // Keyed on userId alone, so this re-runs only when the id changes; while it is null, or
        // while userStatus 1 sends the user to email verification above, nothing navigates here.
        signupState.userId?.takeIf { signupState.userStatus != 1 }?.let { userId ->
            // The form's own entry: "signup" or "login", whichever tab host the user came through.
            val authRoute = navController.currentBackStackEntry?.destination?.route ?: "login"

            // 1. Check refreshToken existence and if the device is new
            if (signupState.refreshToken == null &&
                (signupState.userId != null && signupState.userId != 0)
            ) {
                // Navigate to new device verification screen
                navController.navigate("verify_new_device/$userId") {
                    // Removing "login" inclusively from the back stack keeps the back button from
                    // returning to this form after a successful login.
                    popUpTo(authRoute) { inclusive = true }
                }
                // Return early until user verifies device
                return@LaunchedEffect
            }

            // 2. Navigate based on user profile completion status
            when {
                // Newly signed up user - requires basic profile info
                signupState.newUser == 1 -> {
                    // The token is placed into the route as a path segment.
                    val token = signupState.refreshToken
                    navController.navigate("set_basic_profile/$userId/$token") {
                        popUpTo(authRoute) { inclusive = true }
                    }
                }
                // User exists but still needs to select interests
                signupState.newUser == 3 -> {
                    // This branch uses a typed route object, while the others use string routes.
                    navController.navigate(SetInterestsRoute(userId)) {
                        popUpTo(authRoute) { inclusive = true }
                    }
                }
                // Fully onboarded user - go to home
                else -> {
                    // Any newUser value other than 1 or 3, including null, counts as fully
                    // onboarded.
                    navController.navigate("home_screen") {
                        popUpTo(authRoute) { inclusive = true }
                    }
                }
            }
        }
    }
    // Show error message in snackbar if login fails
    LaunchedEffect(signupState.loginError) {
        // Keyed on the message text, so the same error twice in a row is not shown again; a null
        // error shows nothing.
        signupState.loginError?.let { errorMessage ->
            snackbarHostState.showSnackbar(errorMessage)
        }
    }
        
Card(
    modifier = Modifier
        .padding(dimens.medium1)
        .fillMaxWidth(),
    colors = CardDefaults.cardColors(containerColor = anop_light_bg),
    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
) {
    // The card body reads the collected login state holder, so it shows the latest typed input.
    LoginBoxCardContent(dimens, viewModel, loginState, navController)
}
    }

/**
 * Reads the state values at call time, so the latest typed input is sent.
 */
internal fun signIn(viewModel: LoginViewModel, loginState: State<LoginState>) {
    viewModel.login(
        loginState.value.usernameOrEmail,
        loginState.value.password,
        getDeviceInfo()
    )
}

@Composable
fun VerifyEmailScreen(
    navController: NavController,
    userId: Int
) {
    val verifyEmailViewModel = koinViewModel<VerifyEmailViewModel>()
    val resendVerifyEmailViewModel = koinViewModel<ResendVerifyEmailViewModel>()

    val scrollState = rememberScrollState()
    val dimens = LocalDimens.current

    val verificationCode = verifyEmailViewModel.verificationCode.collectAsState()
    val isLoading = verifyEmailViewModel.isLoading.collectAsState()
    val verificationError = verifyEmailViewModel.verificationError.collectAsState()
    val isVerified = verifyEmailViewModel.isVerified.collectAsState()
    val resendEmailState = resendVerifyEmailViewModel.resendEmailState.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }

    // The Unit key starts the countdown once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        resendVerifyEmailViewModel.startResendCountdown()
    }

    // Restarts only when the flag changes, and navigates only on true, so recomposition never
    // repeats the navigation.
    LaunchedEffect(isVerified.value) {
        if (isVerified.value) {
            navController.navigate("login"){
                // Inclusive pop removes the verify screen itself, so Back from login cannot return
                // to it. The route pattern with "{userId}" is what gets matched, not a filled-in
                // id.
                popUpTo("verify_email/{userId}"){
                    inclusive = true
                }
            }
        }
    }

    // Keyed on the error value, so the same message twice in a row is not shown again. A new error
    // cancels the suspended showSnackbar and starts over.
    LaunchedEffect(verificationError.value){
        verificationError.value?.let { error ->
            snackbarHostState.showSnackbar(error)
        }
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(
                    snackbarData = data,
                    modifier = Modifier
                        .padding(horizontal = dimens.medium1, vertical = dimens.small1)
                        .clip(RoundedCornerShape(dimens.medium1)),
                    actionOnNewLine = false,
                    shape = RoundedCornerShape(dimens.medium1),
                    containerColor = anop_light_secondary,
                    contentColor = Color.White
                )
            }
        }
    ) { paddingValues ->
        verifyEmailScreenBody(scrollState, dimens, verifyEmailViewModel, resendVerifyEmailViewModel, userId, verificationCode, navController, resendEmailState, isLoading, paddingValues)
    }
}

// Runs the verify action of the verify-new-device screen.
internal fun verifyIfCodeComplete(
    verifyNewDeviceViewModel: VerifyNewDeviceViewModel,
    userId: Int,
    verifyNewDeviceState: State<VerifyNewDeviceState>
) {
    // Verification runs only when the code has exactly six characters; any other length, including
    // empty, returns without calling the view model or reading device info.
    if (verifyNewDeviceState.value.verificationCode.length == 6) {
        verifyNewDeviceViewModel.verifyNewDevice(userId, getDeviceInfo())
    }
}
