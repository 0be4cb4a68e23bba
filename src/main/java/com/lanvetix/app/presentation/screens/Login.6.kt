package com.lanvetix.app.presentation.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.data.models.ResendEmailVerificationState
import com.lanvetix.app.data.models.VerifyNewDeviceState
import com.lanvetix.app.presentation.viewmodel.VerifyNewDeviceViewModel

// Small helpers that read composition state for the verify-new-device screen, run its
// verify action, and re-run the auth, login, signup, and verify screens.

private fun readVerifyNewDeviceState(verifyNewDeviceState: State<VerifyNewDeviceState>): VerifyNewDeviceState {
    // Reading value during composition subscribes the caller, so it recomposes whenever this state
    // changes.
    return verifyNewDeviceState.value
}

private fun readResendEmailState(resendEmailState: State<ResendEmailVerificationState>): ResendEmailVerificationState {
    return resendEmailState.value
}

private fun verifyIfCodeComplete(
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

/**
 * Each rerun helper emits its screen in the caller's composition, passing arguments unchanged.
 */
@Composable
private fun rerunAuthScreen(navController: NavController, screenChoice: Int) = AuthScreen(navController, screenChoice = screenChoice)

@Composable
private fun rerunLoginBox(navController: NavController, snackbarHostState: SnackbarHostState) = LoginBox(navController, snackbarHostState)

@Composable
private fun rerunSignupBox(navController: NavController, snackbarHostState: SnackbarHostState) = SignupBox(navController, snackbarHostState)

@Composable
private fun rerunVerifyEmailScreen(navController: NavController, userId: Int) = VerifyEmailScreen(navController, userId)

@Composable
private fun rerunVerifyNewDeviceScreen(navController: NavController, userId: Int) = VerifyNewDeviceScreen(navController, userId)
