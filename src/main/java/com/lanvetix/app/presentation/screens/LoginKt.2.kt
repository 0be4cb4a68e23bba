package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.flat_color_icons_google_2
import anop.composeapp.generated.resources.line_md_twitter_x_3
import anop.composeapp.generated.resources.logos_facebook_4
import com.lanvetix.app.presentation.components.CenteredTextWithLines
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.LoginViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import unnamed.PasswordTextField
import unnamed.ShadowTextField

// Card content of the login box: heading, the two input fields with their error texts,
// the forgotten password link, the sign-in button and the row of social sign-in icons.
// signIn(viewModel, loginState) is declared elsewhere in this file.
@Composable
private fun ColumnScope.LoginBoxCardContent(dimens: Dimens, viewModel: LoginViewModel, loginState: State<LoginState>, navController: NavController,) {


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

    // The field shows loginState.value rather than local text. A keystroke appears only after
    // updateLoginState has written it back into the state.
    ShadowTextField(
      label = "Username or email address",
      value = loginState.value.usernameOrEmail,
      onValueChange = { viewModel.updateLoginState(usernameOrEmail = it) },
      placeholder = "enter email or username"
    )
    // A null error means the field is valid. In that case no message is drawn and the error text
    // takes up no space.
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
      value = loginState.value.password,
      onValueChange = { viewModel.updateLoginState(password = it) },
      placeholder = "enter account password"
    )
    // This works like the username error: the message appears only while passwordError is
    // non-null.
    loginState.value.passwordError?.let {
      Text(
        text = it,
        color = Color.Red,
        fontSize = 12.sp
      )
    }



    // Inside the Column, align(Alignment.End) pushes the link to the right edge while the fields
    // above stay full width.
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
            // The route string has to match a destination registered in the navigation graph.
            // Otherwise navigate throws IllegalArgumentException when the link is tapped.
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

    // The button is disabled while isLoading is true, so a second tap cannot start another sign-in
    // until the first one finishes. The same flag drives the button's loading indicator.
    LoginButton(
      text = "Sign In",
      onClick = { signIn(viewModel, loginState) },
      enabled = !loginState.value.isLoading,isLoading = loginState.value.isLoading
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
      // The icons are medium2 in size, centred vertically in a row of height dimens.large.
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
