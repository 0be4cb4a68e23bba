package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.flat_color_icons_google_2
import anop.composeapp.generated.resources.line_md_twitter_x_3
import anop.composeapp.generated.resources.logos_facebook_4
import com.lanvetix.app.presentation.components.CenteredTextWithLines
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.SignupViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_text_light_gray

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import unnamed.PasswordTextField
import unnamed.ShadowTextField

// Sign-up card: heading, email and password fields with their errors,
// the sign-up button and the row of social icons.
@Composable
fun SignupBox(
    dimens: Dimens,
    viewModel: SignupViewModel
) {
    // collectAsState subscribes to the view model's signup state, so every new state it emits
    // recomposes this card and the fields always show the view model's values.
    val signupState by viewModel.signupState.collectAsState()
    Card {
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
            placeholderText = "Enter owned email address"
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
                value = signupState.password,
                onValueChange = {viewModel.updateSignupState(password = it)},
                placeholderText = "Enter preferred password"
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
}
