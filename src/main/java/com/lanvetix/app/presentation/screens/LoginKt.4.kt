package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular

import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.ResendDeviceVerificationViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyNewDeviceViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_light_gray

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

import unnamed.ShadowTextField

@Composable
fun LoginScreen(
    navController: NavController
) {
    // Obtained through Koin; every effect and field below reads the same loginState flow.
    val viewModel: LoginViewModel = koinViewModel()
    val state = viewModel.loginState.collectAsState()
    val dimens = LocalDimens.current

    // Reruns whenever the login flag, refresh token or user id changes, so navigation waits until
    // all three are set. Popping LoginScreen inclusively takes login off the back stack, so back
    // from Home does not return here.
    LaunchedEffect(state.value.userLoggedIn, state.value.refreshToken, state.value.userId) {
        if (state.value.userLoggedIn && !state.value.refreshToken.isNullOrEmpty() && state.value.userId != null) {
            navController.navigate(Screen.HomeScreen.route) {
                popUpTo(Screen.LoginScreen.route) { inclusive = true }
            }
        }
    }

    // Keyed only on the flag, so userId must already be set when the flag turns true; a later
    // userId change does not rerun this check. Login stays on the back stack (inclusive = false),
    // so back from verification returns here.
    LaunchedEffect(state.value.requiresDeviceVerification) {
        if (state.value.requiresDeviceVerification && state.value.userId != null) {
            navController.navigate("device_verification/${state.value.userId!!}") {
                popUpTo(Screen.LoginScreen.route) { inclusive = false }
            }
        }
    }

    // Fires whenever the refresh token becomes non-empty, whatever the value of userLoggedIn. The
    // user id and token become path segments of the profile route.
    LaunchedEffect(state.value.refreshToken) {
        if (!state.value.refreshToken.isNullOrEmpty()) {
            navController.navigate("set_basic_profile/${state.value.userId}/${state.value.refreshToken}") {
                popUpTo("login") { inclusive = true }
            }
        }
    }

    // All four values must be present before navigating, because each becomes a path segment of
    // the OTP route.
    LaunchedEffect(state.value.validOtp) {
        if (state.value.validOtp && !state.value.userUid.isNullOrEmpty() && !state.value.userId.isNullOrEmpty() && state.value.emailAddress != null) {
            navController.navigate("email_otp_verification/${state.value.userUid!!}/${state.value.userId!!}/${state.value.emailAddress!!}") {
                popUpTo("login") { inclusive = true }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(dimens.medium1)
    ) {

        val sora = FontFamily(Font(Res.font.Sora_Light))

        Text(
            text = buildAnnotatedString {
                append("Let’s get you back to ")
                withStyle(SpanStyle(color = anop_light_primary)) {
                    append("Anop!")
                }
            },
            modifier = Modifier.padding(top = dimens.large),
            fontSize = MaterialTheme.typography.headlineLarge.fontSize,
            fontFamily = sora
        )

        Text(
            text = "Please enter your details to continue", fontFamily = sora, fontSize = MaterialTheme.typography.bodyMedium.fontSize, modifier = Modifier.padding(top = dimens.small2),
            color = anop_light_text_light_gray
        )

        Spacer(Modifier.height(dimens.medium1))
        // Each edit goes to the view model, and the field shows the value read back from login
        // state.
        ShadowTextField(
            "Phone Number/Email Address", state.value.emailPhoneNumber, { viewModel.onUpdateEmailOrPhoneNumber(it) }, "Enter phone number or email here"
        )
        Spacer(Modifier.height(dimens.medium4))

        // Shown only when errorText is non-null and non-empty, so an empty string hides the row.
        if (state.value.errorText?.isNotEmpty() == true) {
            Text(text = state.value.errorText ?: "", color = Color.Red, modifier = Modifier.padding(0.dp))
        }

        // isLoading from login state is passed so the button can show that the request is running.
        LoginButton("Get OTP", { viewModel.validateUserLoginDetails() }, isLoading = state.value.isLoading)

        Spacer(
            Modifier.height(dimens.small2)
        )

        Text(
            text = buildAnnotatedString {
                append("By continuing, you agree to the Anop ")
                withLink(
                    LinkAnnotation.Url(
                        url = "https://app.example/terms",
                        styles = TextLinkStyles(style = SpanStyle(color = anop_light_primary)),
                        linkInteractionListener = {
                        }
                    )
                ) {
                    append("Terms")
                }
                append(" & ")
                withLink(
                    LinkAnnotation.Url(
                        url = "https://app.example/terms",
                        styles = TextLinkStyles(style = SpanStyle(color = anop_light_primary)),
                        linkInteractionListener = {
                        }
                    )
                ) {
                    append("Condition.")
                }
            },
            modifier = Modifier.padding(dimens.medium1),
            color = anop_light_secondary_text,
            fontFamily = FontFamily(Font(Res.font.Sora_Light)),
            textAlign = TextAlign.Center
        )
    }
}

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

    // The Unit key runs this once when the screen enters composition, so the resend countdown
    // starts as soon as the screen opens.
    LaunchedEffect(Unit) {
        resendDeviceVerificationViewModel.startResendCountdown()
    }

    // newUser == 1 is checked before isVerified, so that branch goes to profile setup without
    // looking at the verified flag. Home needs verified plus a token and id. The effect reruns
    // only when isVerified changes.
    LaunchedEffect(verifyNewDeviceState.value.isVerified) {
        if (verifyNewDeviceState.value.newUser == 1) {
            navController.navigate("set_basic_profile/${verifyNewDeviceState.value.userId}/${verifyNewDeviceState.value.refreshToken}") {
                popUpTo("login") { inclusive = true }
            }
        } else if (verifyNewDeviceState.value.isVerified && verifyNewDeviceState.value.refreshToken != null && verifyNewDeviceState.value.userId != null) {
            navController.navigate("home_screen") {
                popUpTo("verify_new_device") { inclusive = true }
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

        ShadowTextField(
            "Enter Code",
            verifyNewDeviceState.value.verificationCode,
            { verifyNewDeviceViewModel.updateVerificationState(it) },
            "Enter 6-digit code here")

        // Resend is offered only once canResend is true. Until then the remaining seconds are
        // shown. While a resend request is in flight, a small spinner takes the place of the link.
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
                            // Sends the userId this screen was opened with and reads device info
                            // fresh on each tap.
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

        // The error text appears only while verificationError is non-null.
        verifyNewDeviceState.value.verificationError?.let { error ->
            Text(
                text = error,
                modifier = Modifier.padding(top = dimens.small1),
                fontSize = 14.sp,
                color = androidx.compose.ui.graphics.Color.Red
            )
        }

        // Sends the code held in state at tap time. This button gets no loading flag, so repeat
        // taps are not blocked here; progress shows through the spinner below.
        LoginButton(
            "Verify", onClick = {
                verifyNewDeviceViewModel.verifyDeviceCode(userId, verifyNewDeviceState.value.verificationCode, getDeviceInfo())
            }
        )

        // Placed after the button and centred; shown only while verification is running.
        if (verifyNewDeviceState.value.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}
