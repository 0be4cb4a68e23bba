/*
 * Marks onboarding as viewed through the view model. It then reads the shared UI state to choose
 * between going to signup and printing the error message.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.lanvetix.app.data.models.OnboardingUiState
import com.lanvetix.app.presentation.viewmodel.OnboardingViewModel

internal class OnboardingFinishAction(
    private val onboardingViewModel: OnboardingViewModel,
    private val navController: NavController,
    private val onboardingState: State<OnboardingUiState>
) {
    operator fun invoke() {
        onboardingViewModel.markOnboardingAsViewed()

        // errorMessage is read right after markOnboardingAsViewed returns, with no waiting in
        // between.
        if (onboardingState.value.errorMessage == null) {
            navController.navigate("signup") {
                // Popping "onboarding" inclusively takes it off the back stack, so Back from
                // signup does not return here.
                popUpTo("onboarding") { inclusive = true }
            }
        } else {
            println("Error updating onboarding status: ${onboardingState.value.errorMessage}")
        }
    }
}
