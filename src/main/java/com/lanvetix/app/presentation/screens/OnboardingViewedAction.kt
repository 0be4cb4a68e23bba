/*
 * Wraps markOnboardingAsViewed in a callable object, with no navigation or error check afterward.
 */
package com.lanvetix.app.presentation.screens

import com.lanvetix.app.presentation.viewmodel.OnboardingViewModel

internal class OnboardingViewedAction(
    private val onboardingViewModel: OnboardingViewModel
) {
    operator fun invoke() {
        onboardingViewModel.markOnboardingAsViewed()
    }
}
