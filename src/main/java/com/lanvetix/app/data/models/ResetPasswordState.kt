/*
 * Holds one immutable snapshot of a password-reset form: the three inputs, an error for each
 * input, an error for each step, a loading flag and the current step.
 */
package com.lanvetix.app.data.models

data class ResetPasswordState(
    val emailOrUsername: String = "",
    val verificationCode: String = "",
    val newPassword: String = "",
    val userId: Int? = null,
    val emailOrUsernameError: String? = null,
    val verificationCodeError: String? = null,
    val newPasswordError: String? = null,
    val isLoading: Boolean = false,
    val requestError: String? = null,
    val verificationError: String? = null,
    val resetError: String? = null,
    val resetSuccess: Boolean = false,
    val step: ResetStep = ResetStep.REQUEST
)
