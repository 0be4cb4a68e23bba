package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.R
import com.lanvetix.app.data.classes.SetInterestsRoute
import com.lanvetix.app.presentation.viewmodel.LoginViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_blue_link
import com.lanvetix.app.theme.anop_dark_text
import com.lanvetix.app.theme.anop_grey
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_text_dark_gray
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LoginBox(
    navController: NavController,
    snackbarHostState: SnackbarHostState
) {
    val dimens = LocalDimens.current
    
    // Get LoginViewModel using Koin
    val viewModel: LoginViewModel = koinViewModel()
    // Each new login state recomposes this screen and re-checks the effect keys below.
    val signupState by viewModel.loginState.collectAsState()
    
    // Navigate on status code 1
    LaunchedEffect(signupState.userStatus) {
        if (signupState.userStatus == 1 && signupState.userId != null) {
            navController.navigate("verify_email/${signupState.userId}")
        }
    }
    
    // Handle new device verification and navigation based on newUser flag
    LaunchedEffect(signupState.userId) {
        // Keyed on userId alone, so this re-runs only when the id changes; while it is null
        // nothing navigates.
        signupState.userId?.let { userId ->

            // 1. Check refreshToken existence and if the device is new
            if (signupState.refreshToken == null &&
                (signupState.userId != null && signupState.userId != 0)
            ) {
                // Navigate to new device verification screen
                navController.navigate("verify_new_device/$userId") {
                    // Removing "login" inclusively from the back stack keeps the back button from
                    // returning to this form after a successful login.
                    popUpTo("login") { inclusive = true }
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
                        popUpTo("login") { inclusive = true }
                    }
                }
                // User exists but still needs to select interests
                signupState.newUser == 3 -> {
                    // This branch uses a typed route object, while the others use string routes.
                    navController.navigate(SetInterestsRoute(userId)) {
                        popUpTo("login") { inclusive = true }
                    }
                }
                // Fully onboarded user - go to home
                else -> {
                    // Any newUser value other than 1 or 3, including null, counts as fully
                    // onboarded.
                    navController.navigate("home_screen") {
                        popUpTo("login") { inclusive = true }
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
    // remember keeps the typed text across recompositions, but not across a configuration change.
    var login by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.padding(dimens.medium2),
        verticalArrangement = Arrangement.spacedBy(dimens.medium2)
    ) {
        // Both fields share one focus manager, so Next on the login field can move focus on and
        // Done or Next on the password field clears it.
        val focusManager = LocalFocusManager.current
        // Input Fields
        CommonTextField(
               value = login,
           onValueChange = { if (it.length <= 15) login = it },
            label = "Username, or Email",
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.PersonOutline,
                    contentDescription = "Lock Icon",
                    modifier = Modifier.size(dimens.iconMd1)
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            focusManager = focusManager
        )

        // Edits that would make the password longer than 16 characters are dropped whole, so a
        // paste reaching 17 is ignored. The login field does the same above 15.
        CommonPasswordField(
            value = password,
            onValueChange = { if (it.length <= 16) password = it },
            label = "Enter Your Password",
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = "Lock Icon",
                    modifier = Modifier.size(dimens.iconMd1)
                )
            },
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() },
                onNext = { focusManager.clearFocus() }
            ),
            focusManager = focusManager

        )

        // Login Button
        CustomBtn(
            onClick = {
                viewModel.doLogin(login,password)
            },
            text = "Login",
            modifier = Modifier.fillMaxWidth()
        )

        // OR divider
        CommonDivider(
            text = "OR",
            modifier = Modifier,
            lineColor = anop_grey,
            textColor = anop_grey,
            textStyle = MaterialTheme.typography.labelSmall
        )

    
        FacebookSignInButton(
            onClick = {
                // TODO: Implement Facebook sign-in functionality
            },
            text = "Continue with Meta",
            textColor = anop_blue_link,
            borderColor = anop_blue_link,
            modifier = Modifier.fillMaxWidth()
        )
        
        GoogleSignInButton(
            onClick = {
                // TODO: Implement Google sign-in functionality
            },
            text = stringResource(R.string.continue_with_google),
            textColor = anop_light_text_dark_gray,
            borderColor = anop_dark_text.copy(alpha = 0.5f),
            modifier = Modifier.fillMaxWidth()
        )
   
    }
}


    }
