/*
 * Drives a three-step password reset: request a code for an email or username, verify that code,
 * then set a new password. Each step validates its input locally before any network call. A failed
 * check only records the field error and returns. Each repository result either moves the shared
 * ResetPasswordState to the next ResetStep or stores a step-specific error message. The screen
 * sends field edits through updateResetPasswordState and passes the user id and code into the
 * later steps.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.models.ResetPasswordState
import com.lanvetix.app.data.models.ResetStep
import com.lanvetix.app.domain.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _resetPasswordState = MutableStateFlow(ResetPasswordState())
    val resetPasswordState: StateFlow<ResetPasswordState> = _resetPasswordState

    /**
     * Rejects only blank input, so "   " fails. No email or username format is checked.
     */
    private fun validateEmailOrUsername(input: String): String? {
        if (input.isBlank()) return "Field cannot be empty"
        return null
    }

    /**
     * Only the length is checked, so any six characters pass, for example "12345a".
     */
    private fun validateCode(code: String): String? {
        return if (code.length == 6) null else "Code must be 6 digits"
    }

    private fun validatePassword(password: String): String? {
        return if (password.length < 6) {
            "Password must be at least 6 characters"
        } else null
    }

    /**
     * A null argument keeps the current value, so callers pass only the field that changed. All
     * three errors are recomputed on every call, so typing only a password still reports an empty
     * email or username.
     */
    fun updateResetPasswordState(
        emailOrUsername: String? = null,
        verificationCode: String? = null,
        newPassword: String? = null
    ) {
        val current = _resetPasswordState.value
        val newEmailOrUsername = emailOrUsername ?: current.emailOrUsername
        val newCode = verificationCode ?: current.verificationCode
        val newPass = newPassword ?: current.newPassword

        _resetPasswordState.value = current.copy(
            emailOrUsername = newEmailOrUsername,
            verificationCode = newCode,
            newPassword = newPass,
            emailOrUsernameError = validateEmailOrUsername(newEmailOrUsername),
            verificationCodeError = validateCode(newCode),
            newPasswordError = validatePassword(newPass)
        )
    }

    fun requestPasswordReset() {
        val state = _resetPasswordState.value
        val emailOrUsernameError = validateEmailOrUsername(state.emailOrUsername)
        if (emailOrUsernameError != null) {
            _resetPasswordState.value = state.copy(emailOrUsernameError = emailOrUsernameError)
            return
        }

        // Turns on loading and clears the previous request error before the call starts.
        _resetPasswordState.value = state.copy(isLoading = true, requestError = null)

        viewModelScope.launch {
            val result = authRepository.requestPasswordReset(state.emailOrUsername)
            // Every write in this block copies the snapshot taken before isLoading was set. Each
            // one therefore puts the loading flag back to its earlier value.
            _resetPasswordState.value = state.copy(isLoading = false)

            if (result.isSuccess) {
                val response = result.getOrNull()
                _resetPasswordState.value = state.copy(
                    userId = response?.userId,
                    step = ResetStep.VERIFICATION
                )
            } else {
                _resetPasswordState.value = state.copy(
                    requestError = result.exceptionOrNull()?.message ?: "Request failed"
                )
            }
        }
    }

    /** Forgets the requested account's id once the screen has moved on with it. */
    fun clearUserId() {
        _resetPasswordState.value = _resetPasswordState.value.copy(userId = null)
    }

    fun verifyResetCode(userId: Int) {
        val state = _resetPasswordState.value
        val verificationCodeError = validateCode(state.verificationCode)
        if (verificationCodeError != null) {
            _resetPasswordState.value = state.copy(verificationCodeError = verificationCodeError)
            return
        }

        // Clears only the previous verification error, leaving the request error as it was.
        _resetPasswordState.value = state.copy(isLoading = true, verificationError = null)

        viewModelScope.launch {
            val result = authRepository.verifyPasswordResetCode(userId, state.verificationCode)
            _resetPasswordState.value = state.copy(isLoading = false)

            if (result.isSuccess) {
                val response = result.getOrNull()
                // Takes the code and user id from the server response, not from the typed input,
                // and advances to the NEW_PASSWORD step.
                _resetPasswordState.value = state.copy(verificationCode = response?.verificationCode.toString(), userId = response?.userId, step = ResetStep.NEW_PASSWORD)
            } else {
                _resetPasswordState.value = state.copy(
                    verificationError = result.exceptionOrNull()?.message ?: "Verification failed"
                )
            }
        }
    }

    /**
     * The code comes from the caller, not from state, and only the new password is validated here.
     */
    fun resetPassword(userId: Int, code: String) {
        val state = _resetPasswordState.value
        val passwordError = validatePassword(state.newPassword)
        if (passwordError != null) {
            _resetPasswordState.value = state.copy(newPasswordError = passwordError)
            return
        }

        _resetPasswordState.value = state.copy(isLoading = true, resetError = null)

        viewModelScope.launch {
            val result = authRepository.resetPassword(userId, code, state.newPassword)
            _resetPasswordState.value = state.copy(isLoading = false)

            if (result.isSuccess) {
                // resetSuccess is the only completion signal, and step keeps its snapshot value.
                _resetPasswordState.value = state.copy(resetSuccess = true)
            } else {
                _resetPasswordState.value = state.copy(
                    resetError = result.exceptionOrNull()?.message ?: "Reset failed"
                )
            }
        }
    }
}
