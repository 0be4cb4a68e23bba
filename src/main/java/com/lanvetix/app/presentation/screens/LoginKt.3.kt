package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.Res
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.ResendVerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyEmailViewModel
import com.lanvetix.app.theme.*
import com.lanvetix.app.theme.Dimens

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import unnamed.ShadowTextField

// Scaffold content of the email verification screen.
@Composable
private fun VerifyEmailScreenContent(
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
  // The background is applied before verticalScroll, so it fills the viewport. The padding comes
  // after it, so the padding scrolls along with the content.
  Column(modifier =
      Modifier.fillMaxSize().background(anop_light_bg).verticalScroll(scrollState).padding(dimens.medium1),
      verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    Row(modifier = Modifier.fillMaxWidth().padding(top =
        dimens.medium1, bottom = dimens.medium1), horizontalArrangement = Arrangement.Start, verticalAlignment =
        Alignment.Top) {
      // This navigates to the "signup" route instead of popping the back stack, so a new entry is
      // pushed each time.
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
    // The field shows only what the view model keeps in verificationCodeDelegate. Any edit the
    // view model rejects or reshapes is reflected back here.
    ShadowTextField(label = "Enter Code", value = verificationCodeDelegate.value, placeholder =
        "Enter code here", onValueChange = {verifyEmailViewModel.onCodeChange(it)})
    val codeErrorMessage by verifyEmailViewModel.codeErrorMessage.collectAsState()
    // The error line is shown only while codeErrorMessage is non-null.
    codeErrorMessage?.let {
      Text(text = it, modifier = Modifier.padding(top = dimens.extraSmall), color =
          Color.Red, fontSize = 14.sp)
    }
    // This gives three resend states. When resend is allowed, a spinner shows while loading and a
    // clickable "Resend" link shows otherwise. When it is not allowed, a countdown shows, and
    // isLoading is ignored.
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
        // The whole full-width row is clickable, not just the "Resend" word. While a resend is
        // loading, the spinner replaces this row.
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
    // Keyed on the State object rather than its value, so the lambda is not rebuilt on every
    // keystroke. It still sends the current code, because it reads verificationCodeDelegate.value
    // only when clicked.
    LoginButton(text = "Verify", onClick = remember(verifyEmailViewModel, userId,
        verificationCodeDelegate) {{verifyEmailViewModel.verifyEmail(userId,
        verificationCodeDelegate.value)}}, isLoading =
        isLoadingDelegate.value)
  }
}
