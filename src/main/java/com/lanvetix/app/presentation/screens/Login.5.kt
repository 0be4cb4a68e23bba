package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.viewmodel.LoginViewModel
import com.lanvetix.app.presentation.viewmodel.ResendVerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyEmailViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_secondary
import org.koin.compose.viewmodel.koinViewModel

/**
 * Reads the state values at call time, so the latest typed input is sent.
 */
private fun loginBoxLogin(viewModel: LoginViewModel, loginState: State<LoginState>) {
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
