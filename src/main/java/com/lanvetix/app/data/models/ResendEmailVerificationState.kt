/*
 * Immutable state for resending email verification. By default nothing is loading, there are no
 * messages, the timer starts at 60 and resending is disabled.
 */
package com.lanvetix.app.data.models

data class ResendEmailVerificationState(
    val isLoading: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    val resendTimer: Int = 60,
    val canResend: Boolean = false
)
