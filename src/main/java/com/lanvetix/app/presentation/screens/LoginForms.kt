/*
 * Compose UI for the signup card, the login card body, email verification and new-device
 * verification. Each screen gets its view models from Koin and turns their StateFlows into Compose
 * State, so reading .value recomposes when the state changes. Field edits and button taps go back
 * to the view models as calls. LaunchedEffect blocks keyed on state fields react to results by
 * navigating or showing a snackbar. Both verification screens share one resend pattern: a
 * countdown text, a spinner while a resend runs, or a tappable Resend link, chosen from canResend
 * and isLoading.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.flat_color_icons_google_2
import anop.composeapp.generated.resources.line_md_twitter_x_3
import anop.composeapp.generated.resources.logos_facebook_4
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.models.LoginState
import com.lanvetix.app.data.models.ResendEmailVerificationState
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.components.CenteredTextWithLines
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.LoginViewModel
import com.lanvetix.app.presentation.viewmodel.ResendDeviceVerificationViewModel
import com.lanvetix.app.presentation.viewmodel.ResendVerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.SignupViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyNewDeviceViewModel
import com.lanvetix.app.theme.*
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import unnamed.PasswordTextField
import unnamed.ShadowTextField

/**
 * Signup card host. It keeps the view model and its collected State here so the two effects can
 * watch them. The State object itself, not a snapshot of its value, is passed to SignupBoxContent,
 * so reads made there always see the latest value.
 */
@Composable
fun SignupBox(navController: NavController, snackbarHostState: SnackbarHostState) {
    val dimens = LocalDimens.current
    val viewModel: SignupViewModel = koinViewModel()
    val signupState = viewModel.signupState.collectAsState()
    // Go to email verification once signup has produced a user id
    LaunchedEffect(signupState.value.userId){
        signupState.value.userId?.let {
            navController.navigate("verify_email/$it")
            // Taken once, so coming back to this screen does not move on again.
            viewModel.clearUserId()
        }
    }
    // Display error message in Snackbar if present
    LaunchedEffect(signupState.value.signupError) {
        // The effect is keyed on the message text, so the same message arriving twice in a row
        // does not show again. A different message cancels the running effect, and with it the
        // pending showSnackbar call, before the new one starts.
        signupState.value.signupError?.let {
            snackbarHostState.showSnackbar(it)
        }
    }
    // Zero elevation and a container colour equal to anop_light_bg make the card blend into the
    // screen background.
    Card(
        Modifier
            .padding(dimens.medium1)
            .fillMaxWidth(),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
        colors = CardDefaults.cardColors(
            containerColor = anop_light_bg
        )
    ){
        SignupBoxContent(dimens, viewModel, signupState)
    }
}

// Card content of the login box: heading, the two input fields with their error texts,
// the forgotten password link, the sign-in button and the row of social sign-in icons.
// signIn(viewModel, loginState) is declared in Login.kt.
@Composable
internal fun ColumnScope.LoginBoxCardContent(dimens: Dimens, viewModel: LoginViewModel, loginState: State<LoginState>, navController: NavController,) {


  Column(
    modifier = Modifier.padding(
      top = dimens.medium1,
    )
  ) {


    Text(
      text = "Welcome Back",
      fontSize = MaterialTheme.typography.headlineLarge.fontSize,
      fontFamily = FontFamily(
        Font(Res.font.Sora_SemiBold),
      ),
    )
    Text(
      text = "Reconnect with your professional network, track opportunities, and stay updated. Enter your credentials to continue growing your career.",
      modifier = Modifier.padding(top = dimens.small2),
      color = anop_light_text_light_gray,
      fontSize = MaterialTheme.typography.bodyMedium.fontSize,
      fontFamily = FontFamily(
        Font(Res.font.sora_regular),
      ),
    )

    Spacer(modifier = Modifier.height(dimens.medium3))

    // The field shows loginState.value each time it recomposes. Every keystroke calls
    // updateLoginState with only the usernameOrEmail argument, so the view model's state stays the
    // source of the displayed text.
    ShadowTextField(
      label = "Username or email address",
      value = loginState.value.usernameOrEmail,
      onValueChange = { viewModel.updateLoginState(usernameOrEmail = it) },
      placeholder = "enter email or username"
    )
    // The error line appears directly under its field, and only while the state holds a non-null
    // message for it.
    loginState.value.usernameOrEmailError?.let {
      Text(
        text = it,
        color = Color.Red,
        fontSize = 12.sp
      )
    }

    Spacer(modifier = Modifier.height(dimens.medium1))

    PasswordTextField(
      label = "Password",
      password = loginState.value.password,
      onPasswordChange = { viewModel.updateLoginState(password = it) },
      placeholder = "enter account password"
    )
    // Same pattern as the username error: a red 12sp line under the password field, present only
    // while passwordError is non-null.
    loginState.value.passwordError?.let {
      Text(
        text = it,
        color = Color.Red,
        fontSize = 12.sp
      )
    }



    // Aligning the Box to End inside the column pushes the forgotten-password link to the right
    // edge.
    Box(
      modifier = Modifier.align(Alignment.End),
      contentAlignment = Alignment.TopStart
    ) {
      Column(

        modifier = Modifier,



        ) {

        Text(
          text = "Forgotten password?",
          modifier = Modifier.padding(1.dp).clickable {
            // Pushes the password_reset route on top of the login screen, so back returns here.
            navController.navigate("password_reset")

          },
          color = anop_light_text_light_gray,
          fontSize = MaterialTheme.typography.bodyMedium.fontSize,
          fontFamily = FontFamily(
            Font(Res.font.sora_regular),
          ),
          textDecoration = TextDecoration.Underline,
          textAlign = TextAlign.End,
        )
      }
    }

    Spacer(modifier = Modifier.height(dimens.medium3))

    // While isLoading is true the button is disabled and shows its loading look, so a second
    // sign-in cannot start before the first one finishes.
    LoginButton(
      text = "Sign In",
      onClick = { signIn(viewModel, loginState) },
      isEnabled = !loginState.value.isLoading,isLoading = loginState.value.isLoading
    )

    Spacer(modifier = Modifier.height(dimens.medium2))

    CenteredTextWithLines(
      text = "or sign in with"
    )

    // Social icons
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(dimens.large),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The three social icons share one size (dimens.medium2), are separated by spacers of the
      // same width, and are centred in a row dimens.large tall.
      Image(
        painter = painterResource(Res.drawable.flat_color_icons_google_2),
        contentDescription = "Sample",
        modifier = Modifier.size(dimens.medium2)
      )

      Spacer(modifier = Modifier.width(dimens.medium2))

      Image(
        painter = painterResource(Res.drawable.logos_facebook_4),
        contentDescription = "Icon 2",
        modifier = Modifier.size(dimens.medium2)
      )

      Spacer(modifier = Modifier.width(dimens.medium2))

      Image(
        painter = painterResource(Res.drawable.line_md_twitter_x_3),
        contentDescription = "Icon 2",
        modifier = Modifier.size(dimens.medium2)
      )
    }
  }
}

// Scaffold content of the email verification screen.
@Composable
internal fun verifyEmailScreenBody(
  scrollState: ScrollState,
  dimens: Dimens,
  verifyEmailViewModel: VerifyEmailViewModel,
  resendVerifyEmailViewModel: ResendVerifyEmailViewModel,
  userId: Int,
  verificationCodeDelegate: State<String>,
  navController: NavController,
  resendEmailStateDelegate: State<ResendEmailVerificationState>,
  isLoadingDelegate: State<Boolean>,
  paddingValues: PaddingValues,
) {
  // The modifier order matters: the background is drawn over the full area, and the padding is
  // applied after verticalScroll, so it sits inside the scrolling content instead of shrinking the
  // viewport.
  Column(modifier =
      Modifier.fillMaxSize().background(anop_light_bg).verticalScroll(scrollState).padding(dimens.medium1),
      verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    Row(modifier = Modifier.fillMaxWidth().padding(top =
        dimens.medium1, bottom = dimens.medium1), horizontalArrangement = Arrangement.Start, verticalAlignment =
        Alignment.Top) {
      // The back arrow pushes the "signup" route as a new destination rather than popping the
      // stack.
      Icon(painter = painterResource(resource = Res.drawable.arrowbacklong),
          contentDescription = "arrow pointing left", modifier = Modifier.size(dimens.medium1).clickable(onClick =
            {navController.navigate("signup")}), tint = Color.Black)
    }
    Text(text = "We’ve sent you an email with your code", modifier =
        Modifier.padding(top = dimens.large), fontSize =
        MaterialTheme.typography.headlineLarge.fontSize, fontFamily =
        FontFamily(Font(resource = Res.font.Sora_SemiBold)))
    Text(text = "Enter the 6 digit code that was sent to the email you entered",
        modifier = Modifier.padding(top = dimens.small2), color = anop_light_text_light_gray, fontSize =
        MaterialTheme.typography.bodyMedium.fontSize, fontFamily =
        FontFamily(Font(resource = Res.font.sora_regular)))
    Spacer(modifier = Modifier.height(dimens.medium1))
    // The field shows verificationCodeDelegate. Each edit goes to onCodeChange, so what actually
    // appears depends on what the view model writes back into that state.
    ShadowTextField(label = "Enter Code", value = verificationCodeDelegate.value, placeholder =
        "Enter code here", onValueChange = {verifyEmailViewModel.onCodeChange(it)})
    // Collected here rather than passed in, so only this composable subscribes to the code error
    // flow.
    val codeErrorMessage by verifyEmailViewModel.codeErrorMessage.collectAsState()
    codeErrorMessage?.let {
      Text(text = it, modifier = Modifier.padding(top = dimens.extraSmall), color =
          Color.Red, fontSize = 14.sp)
    }
    // There are three cases. If canResend is false, a countdown such as "Resend available in 30s"
    // is shown from resendTimer. If it is true and a resend is loading, a 16dp spinner appears at
    // the end. Otherwise a two-colour "Resend" link is shown.
    if (resendEmailStateDelegate.value.canResend) {
      if (resendEmailStateDelegate.value.isLoading)
          {CircularProgressIndicator(modifier =
          Modifier.size(16.dp).align(Alignment.End))}else{val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(color = anop_light_secondary_text)) {
          append("Didn’t receive a code? ")
        }
        withStyle(SpanStyle(color = anop_light_primary)) {
          append("Resend")
        }
      }
        // The clickable area spans the full width, so a tap anywhere on the row asks for a new
        // email for this userId.
        Text(text = annotatedText, modifier =
            Modifier.fillMaxWidth().padding(1.dp).clickable(onClick = {resendVerifyEmailViewModel.resendVerificationEmail(userId)}),
            color = anop_light_text_light_gray, fontSize =
            MaterialTheme.typography.bodySmall.fontSize, fontFamily =
            FontFamily(Font(resource = Res.font.Sora_Light)), textAlign =
            TextAlign.End)
      }}else{Text(text = "Resend available in " +
        "${resendEmailStateDelegate.value.resendTimer}s", modifier =
        Modifier.fillMaxWidth().padding(1.dp), color = anop_light_text_light_gray, fontSize =
        MaterialTheme.typography.bodySmall.fontSize, fontFamily =
        FontFamily(Font(resource = Res.font.Sora_Light)), textAlign = TextAlign.End)}
    Spacer(modifier = Modifier.height(dimens.medium2))
    // remember is keyed on the State holder, not its value, so the same lambda survives each
    // keystroke. It still sends the current code, because .value is read only when the button is
    // clicked.
    LoginButton(text = "Verify", onClick = remember(verifyEmailViewModel, userId,
        verificationCodeDelegate) {{verifyEmailViewModel.verifyEmail(userId,
        verificationCodeDelegate.value)}}, isLoading =
        isLoadingDelegate.value)
  }
}

/**
 * Screen for confirming a new device with an emailed code. It starts the resend countdown on entry
 * and navigates away once verification succeeds. The back arrow pops back to the previous entry.
 */
@Composable
fun VerifyNewDeviceScreen(
    navController: NavController,
    userId: Int
) {

    val verifyNewDeviceViewModel: VerifyNewDeviceViewModel = koinViewModel()
    val resendDeviceVerificationViewModel: ResendDeviceVerificationViewModel = koinViewModel()
    val dimens = LocalDimens.current
    val verifyNewDeviceState = verifyNewDeviceViewModel.verifyNewDeviceState.collectAsState()
    val resendEmailState = resendDeviceVerificationViewModel.resendEmailState.collectAsState()

    // The Unit key makes the countdown start once, when the screen enters composition, and never
    // on later recompositions.
    LaunchedEffect(Unit) {
        resendDeviceVerificationViewModel.startResendCountdown()
    }

    // The effect runs on first composition and again only when isVerified changes; a change to
    // newUser alone does not trigger it. The newUser == 1 branch is checked first and does not
    // look at isVerified. For example, userId 7 and token "abc" lead to "set_basic_profile/7/abc".
    LaunchedEffect(verifyNewDeviceState.value.isVerified) {
        if (verifyNewDeviceState.value.newUser == 1) {
            navController.navigate("set_basic_profile/${verifyNewDeviceState.value.userId}/${verifyNewDeviceState.value.refreshToken}") {
                // Popping up to and including the verify_new_device route removes this screen, so
                // back from the next screen does not return to code entry.
                popUpTo("verify_new_device/{userId}") { inclusive = true }
            }
        } else if (verifyNewDeviceState.value.isVerified && verifyNewDeviceState.value.refreshToken != null && verifyNewDeviceState.value.userId != null) {
            // The home screen is reached only when isVerified is true and both refreshToken and
            // userId are non-null.
            navController.navigate("home_screen") {
                popUpTo("verify_new_device/{userId}") { inclusive = true }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(dimens.medium1)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1, bottom = dimens.medium1),
        ) {
            Icon(
                painter = painterResource(Res.drawable.arrowbacklong),
                contentDescription = "arrow pointing left",
                modifier = Modifier
                    .size(dimens.medium1)
                    .clickable { navController.popBackStack() },
                tint = androidx.compose.ui.graphics.Color.Black
            )
        }

        Text(
            text = "Verify New Device",
            modifier = Modifier.padding(top = dimens.large),
            fontSize = MaterialTheme.typography.headlineLarge.fontSize,
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        )

        Text(text = buildAnnotatedString {
            append("Enter the 6 digit code that was sent to the email you entered ")
        }, modifier = Modifier.padding(top = dimens.small2), color = anop_light_text_light_gray,
            fontFamily = FontFamily(Font(Res.font.sora_regular)),
            fontSize = MaterialTheme.typography.bodyMedium.fontSize)

        Spacer(Modifier.height(dimens.medium1))

        // The arguments are positional, in the order label, value, onValueChange and placeholder,
        // matching the named call in the login card.
        ShadowTextField(
            "Enter Code",
            verifyNewDeviceState.value.verificationCode,
            { verifyNewDeviceViewModel.updateVerificationState(it) },
            "Enter 6-digit code here")

        if (resendEmailState.value.canResend) {
            if (resendEmailState.value.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp).align(Alignment.End),
                )
            } else {
                // Send again clickable text
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = anop_light_secondary_text)) {
                            append("Didn’t receive a code? ")
                        }
                        withStyle(SpanStyle(color = anop_light_primary)) {
                            append("Resend")
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                        .padding(1.dp)
                        .clickable {
                            // getDeviceInfo() is called at tap time, so each resend sends the
                            // device details current at that moment together with userId.
                            resendDeviceVerificationViewModel.resendDeviceVerificationCode(
                                userId, getDeviceInfo()
                            )
                        },
                    color = anop_light_text_light_gray,
                    fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                    fontSize = MaterialTheme.typography.bodySmall.fontSize,
                    textAlign = TextAlign.End,
                )
            }
        } else {
            Text(
                text = "Resend available in ${resendEmailState.value.resendTimer}s",
                modifier = Modifier.fillMaxWidth().padding(1.dp),
                color = anop_light_text_light_gray,
                fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                textAlign = TextAlign.End,
            )
        }

        Spacer(Modifier.height(dimens.medium2))

        // The verification error sits above the Verify button and shows only while the state holds
        // a message.
        verifyNewDeviceState.value.verificationError?.let { error ->
            Text(
                text = error,
                modifier = Modifier.padding(top = dimens.small1),
                fontSize = 14.sp,
                color = androidx.compose.ui.graphics.Color.Red
            )
        }

        // The button passes the view model, userId and the State holder to verifyIfCodeComplete.
        // No isLoading is passed here; loading is shown by the separate spinner below.
        LoginButton(
            "Verify", onClick = {
                verifyIfCodeComplete(verifyNewDeviceViewModel, userId, verifyNewDeviceState)
            }
        )

        // While a verification is loading, a spinner centred horizontally appears under the
        // button.
        if (verifyNewDeviceState.value.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}
