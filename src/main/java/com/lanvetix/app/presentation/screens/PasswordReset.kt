/*
 * Runs a three-screen password reset flow: asking for an email or username, entering the emailed
 * code, and setting a new password. Each screen gets a ResetPasswordViewModel from Koin and
 * collects its resetPasswordState. Keystrokes go back through updateResetPasswordState, and
 * buttons call requestPasswordReset, verifyResetCode or resetPassword. LaunchedEffect blocks watch
 * the userId, step and resetSuccess fields and navigate when those change, passing userId and then
 * the code along in the route strings. Error fields are shown either as snackbars or as red text
 * under the field.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.navigation.NavController
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.flat_color_icons_google_2
import anop.composeapp.generated.resources.line_md_twitter_x_3
import anop.composeapp.generated.resources.logos_facebook_4
import anop.composeapp.generated.resources.sora_regular

import com.lanvetix.app.presentation.components.CenteredTextWithLines
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.ResetPasswordViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_secondary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import unnamed.PasswordTextField
import unnamed.ShadowTextField

/**
 * First step of the flow: it collects the email or username, asks the view model to request a
 * reset, and moves to the code screen once the state holds a userId.
 */
@Composable
fun PasswordResetScreen(navController: NavController){
    val resetPasswordViewModel = koinViewModel<ResetPasswordViewModel>()
    // collectAsState turns the view model's resetPasswordState flow into Compose state, so every
    // read of state.value below recomposes when a new state is emitted.
    val state = resetPasswordViewModel.resetPasswordState.collectAsState()

    val scrollState = rememberScrollState()
    val dimens = LocalDimens.current
    // remember keeps one SnackbarHostState across recompositions; a fresh instance on each pass
    // would lose a snackbar that is already showing or queued.
    val snackbarHostState = remember { SnackbarHostState() }

    // navVM is used only to gate the back arrow: navigation runs only when canNavigate() returns
    // true.
    val navVM = koinViewModel<NavigationViewModel>()

    // The effect restarts whenever userId changes, including the first composition, where a null
    // id does nothing. For example, a userId of 42 builds the route
    // "confirm_password_reset_code/42".
    LaunchedEffect(state.value.userId){
        if (state.value.userId != null) {
            navController.navigate("confirm_password_reset_code/${state.value.userId}")
            // Taken once, so coming back to this screen does not move on again; a new request
            // brings its id anew.
            resetPasswordViewModel.clearUserId()
        }
    }

    // Keyed on the message itself, so the effect runs again only when requestError changes to a
    // different value. showSnackbar suspends until the snackbar is dismissed or times out.
    LaunchedEffect(state.value.requestError){
        state.value.requestError?.let { message ->
            snackbarHostState.showSnackbar(message)
        }
    }

    // The snackbar is padded, clipped and shaped with dimens.medium1 corners and drawn in
    // anop_light_secondary with white text. The content Column applies its background before
    // verticalScroll, so the colour fills the whole screen, while the padding and system bar
    // insets are applied to the scrolled content.
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(
                    snackbarData = data,
                    modifier = Modifier
                        .padding(
                            horizontal = dimens.medium1,
                            vertical = dimens.small1
                        )
                        .clip(RoundedCornerShape(dimens.medium1)),
                    shape = RoundedCornerShape(dimens.medium1),
                    containerColor = anop_light_secondary,
                    contentColor = Color.White
                )
            }
        }
    ) { innerPadding ->
        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = anop_light_bg)
                .verticalScroll(scrollState)
                .padding(dimens.medium1)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium1, bottom = dimens.medium1)
                , horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "arrow pointing left",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable {
                            // navigate pushes a new "login" entry rather than popping this screen;
                            // a click while canNavigate() is false does nothing.
                            if(navVM.canNavigate())navController.navigate("login")

                        },
                    tint = Color.Black
                )

            }

            Text(
                text = "Forgotten Password",
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                modifier = Modifier.padding(top = dimens.large)
            )

            Text(
                text = "To help us verify it's you, enter the username or email address for your account",
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                color = anop_light_text_light_gray,
                modifier = Modifier.padding(top = dimens.small2)
            )

            Spacer(modifier = Modifier.height(dimens.large))

            // The field is controlled: it shows state.value.emailOrUsername, and each edit must go
            // through updateResetPasswordState before the new text appears.
            ShadowTextField(
                label = "Email address or username",
                value = state.value.emailOrUsername,
                onValueChange = { resetPasswordViewModel.updateResetPasswordState(emailOrUsername = it) },
                placeholder = "enter email or username"
            )

            // The red message is composed only while emailOrUsernameError is non-null, so clearing
            // that field in the state removes it.
            state.value.emailOrUsernameError?.let { error ->
                Text(
                    text = error,
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(dimens.medium2))
            
            // Enabled and loading are both derived from isLoading, so while a request is in flight
            // the button shows its loading state and is passed isEnabled = false.
            LoginButton(
                text = "Continue",
                onClick = { resetPasswordViewModel.requestPasswordReset() },
                isEnabled = !state.value.isLoading,
                isLoading = state.value.isLoading
            )


            Spacer(modifier = Modifier.height(dimens.medium2))


            CenteredTextWithLines(text = "or sign in with")

            // The three sign-in logos sit centred in a row of height dimens.large, each
            // dimens.medium2 square, with dimens.medium2 gaps between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimens.large)
                ,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    painter = painterResource(Res.drawable.flat_color_icons_google_2),
                    contentDescription = "Google",
                    modifier = Modifier
                        .size(dimens.medium2)
                )

                Spacer(modifier = Modifier.width(dimens.medium2))
                Image(
                    painter = painterResource(Res.drawable.logos_facebook_4),
                    contentDescription = "Facebook",
                    modifier = Modifier.size(dimens.medium2)

                )

                Spacer(modifier = Modifier.width(dimens.medium2))

                Image(
                    painter = painterResource(Res.drawable.line_md_twitter_x_3),
                    contentDescription = "Twitter",
                    modifier = Modifier.size(dimens.medium2)
                )
            }
        }
    }
}

/**
 * Second step: it shows the emailed-code prompt, sends the typed code for the userId taken from
 * the route, and moves on to the new-password screen.
 */
@Composable
fun ConfirmPasswordResetCode(
    navController: NavController,
    userId: Int
){
    val resetPasswordViewModel = koinViewModel<ResetPasswordViewModel>()
    val state = resetPasswordViewModel.resetPasswordState.collectAsState()

    val scrollState = rememberScrollState()
    val dimens = LocalDimens.current
    val snackbarHostState = remember { SnackbarHostState() }

    val navVM = koinViewModel<NavigationViewModel>()

    // Keyed on step, so the check runs only when step changes. It also needs a non-null userId and
    // a non-empty verificationCode. For example, userId 42 and code "123456" give
    // "set_new_password_screen/42/123456". popUpTo with inclusive = true removes the code screen's
    // entry, so Back from the next screen skips it.
    LaunchedEffect(state.value.step){
        if (state.value.userId != null && state.value.verificationCode != "") {
            navController.navigate("set_new_password_screen/${state.value.userId}/${state.value.verificationCode}") {
                popUpTo("confirm_password_reset_code/{userId}"){
                    inclusive = true
                }
            }
        }
    }

    // Same pattern as the request screen: a snackbar appears each time verificationError changes
    // to a new non-null message.
    LaunchedEffect(state.value.verificationError) {
        state.value.verificationError?.let { message ->
            snackbarHostState.showSnackbar(message)
        }
    }
    
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(
                    snackbarData = data,
                    modifier = Modifier
                        .padding(
                            horizontal = dimens.medium1,
                            vertical = dimens.small1
                        )
                        .clip(RoundedCornerShape(dimens.medium1)),
                    shape = RoundedCornerShape(dimens.medium1),
                    containerColor = anop_light_secondary,
                    contentColor = Color.White
                )
            }
        }
    ) { innerPadding ->
        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = anop_light_bg)
                .verticalScroll(scrollState)
                .padding(dimens.medium1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Back button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium1, bottom = dimens.medium1)
                , horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "arrow pointing left",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable {
                            // popBackStack returns to whatever entry is below this one, and it
                            // runs only when navVM.canNavigate() returns true.
                            if(navVM.canNavigate()) navController.popBackStack()
                        },
                    tint = Color.Black
                )

            }

            Text(
                text = "We've sent you an email with your code",
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                modifier = Modifier.padding(top = dimens.large)
            )

            // An annotated string lets the emailOrUsername value be drawn in the semibold font and
            // dark grey, while the sentence before it keeps the Text's regular font and light
            // grey.
            Text(
                buildAnnotatedString {
                    append("Enter the 6-digit code sent to the email you entered earlier.")


                    withStyle(style = SpanStyle(
                        color = anop_light_text_dark_gray,
                        fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                    )
                    ) {
                        // The string template turns the value into text inside the styled span,
                        // and it is appended directly after the sentence above.
                        append("${state.value.emailOrUsername}")
                    }

                },
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                color = anop_light_text_light_gray,
                modifier = Modifier.padding(top = dimens.small2)
            )

            // Below, the code field is controlled through
            // updateResetPasswordState(verificationCode = ...). The Verify button passes the
            // userId from this screen's route argument, not the one in the state, and it is passed
            // isEnabled = false while isLoading is true.
            Spacer(modifier = Modifier.height(dimens.medium1))

            // Verification code
            ShadowTextField(
                label = "Enter code here",
                value = state.value.verificationCode,
                onValueChange = { resetPasswordViewModel.updateResetPasswordState(verificationCode = it) },
                placeholder = ""
            )


            Spacer(modifier = Modifier.height(dimens.medium2))

            // Verify button
            LoginButton(
                text = "Verify",
                onClick = { resetPasswordViewModel.verifyResetCode(userId) },
                isEnabled = !state.value.isLoading,
                isLoading = state.value.isLoading
            )
        }
    }
}

/**
 * Last step: it collects a new password and resets it for the userId and code carried in the
 * route, then returns to login once the state reports success.
 */
@Composable
fun SetNewPassword(
    navController: NavController,
    userId: Int,
    code: String
){
    val resetPasswordViewModel = koinViewModel<ResetPasswordViewModel>()
    val state = resetPasswordViewModel.resetPasswordState.collectAsState()

    val scrollState = rememberScrollState()
    val dimens = LocalDimens.current
    val snackbarHostState = remember { SnackbarHostState() }

    // The effect runs again each time resetSuccess flips, and it navigates only when the flag is
    // true. A false value on first composition therefore leaves the user here.
    LaunchedEffect(state.value.resetSuccess){
        if(state.value.resetSuccess){
            navController.navigate("login") {
                // Pops up to and including the entry whose route is
                // "set_new_password_screen/{userId}/{code}" before opening login.
                popUpTo("set_new_password_screen/{userId}/{code}"){
                    inclusive = true
                }
            }
        }
    }

    // resetError is surfaced as a snackbar, while validation of the password itself appears as
    // newPasswordError text under the field.
    LaunchedEffect(state.value.resetError) {
        state.value.resetError?.let { message ->
            snackbarHostState.showSnackbar(message)
        }
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { data ->
                Snackbar(
                    snackbarData = data,
                    modifier = Modifier
                        .padding(
                            horizontal = dimens.medium1,
                            vertical = dimens.small1
                        )
                        .clip(RoundedCornerShape(dimens.medium1)),
                    shape = RoundedCornerShape(dimens.medium1),
                    containerColor = anop_light_secondary,
                    contentColor = Color.White
                )
            }
        }
    ) { innerPadding ->
        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = anop_light_bg)
                .verticalScroll(scrollState)
                .padding(dimens.medium1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Back button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium1, bottom = dimens.medium1)
                , horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                // Unlike the other two back arrows, this one navigates straight to "login" without
                // consulting a NavigationViewModel.
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "arrow pointing left",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable { navController.navigate("login") },
                    tint = Color.Black
                )

            }

            Text(
                text = "New Password",
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                modifier = Modifier.padding(top = dimens.large)
            )

            Text(
                text = "Your new password must be different from previous passwords",
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                color = anop_light_text_light_gray,
                modifier = Modifier.padding(top = dimens.small2)
            )

            Spacer(modifier = Modifier.height(dimens.medium1))

            // The password field is driven by state.value.newPassword; each change is written back
            // with updateResetPasswordState(newPassword = ...).
            PasswordTextField(
                label = "Password",
                password = state.value.newPassword,
                onPasswordChange = { resetPasswordViewModel.updateResetPasswordState(newPassword = it) },
                placeholder = "secure new password"
            )

            // Shown only while newPasswordError is non-null, in 12sp red text directly under the
            // password field.
            state.value.newPasswordError?.let { error ->
                Text(
                    text = error,
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(dimens.small2))

            // Both userId and code come from this screen's route arguments, so the reset uses the
            // values the code screen navigated with, whatever the state currently holds.
            LoginButton(
                text = "Create new password",
                onClick = { resetPasswordViewModel.resetPassword(userId, code) },
                isEnabled = !state.value.isLoading,
                isLoading = state.value.isLoading
            )
        }
    }
}
