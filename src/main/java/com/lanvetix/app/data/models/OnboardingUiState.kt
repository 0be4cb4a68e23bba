/*
 * Immutable onboarding state with a viewed flag, a loading flag and an optional error message, all
 * defaulted.
 */
package com.lanvetix.app.data.models

data class OnboardingUiState(
    val viewedOnboarding: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
