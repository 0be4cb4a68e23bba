/*
 * Sends a new email verification code and then enforces a cooldown before another resend is
 * allowed. Progress, messages, the seconds left and the canResend flag all live in one StateFlow
 * that the screen observes. Most updates copy the current value so that unrelated fields survive.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.models.ResendEmailVerificationState
import com.lanvetix.app.domain.repository.AuthRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResendVerifyEmailViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Only this class writes to this holder. Observers get the read-only resendEmailState view of
     * it.
     */
    private val _resendEmailState = MutableStateFlow(ResendEmailVerificationState())
    val resendEmailState: StateFlow<ResendEmailVerificationState> = _resendEmailState

    private var countdownJob: Job? = null

    fun startResendCountdown() {
        _resendEmailState.value = _resendEmailState.value.copy(
            resendTimer = 60,
            canResend = false
        )

        // Cancels any running countdown before starting a new one, so two loops never write the
        // timer at the same time.
        countdownJob?.cancel()
        // Ticks once per second, then allows resending again
        countdownJob = viewModelScope.launch {
            // Waits one second before each update while counting from 60 down to 1, so canResend
            // only becomes true about 60 seconds after the call.
            for (i in 60 downTo 1) {
                delay(1000)
                _resendEmailState.value = _resendEmailState.value.copy(
                    resendTimer = i
                )
            }
            _resendEmailState.value = _resendEmailState.value.copy(canResend = true)
        }
    }

    fun resendVerificationEmail(userId: Int) {
        viewModelScope.launch {
            _resendEmailState.value = _resendEmailState.value.copy(
                isLoading = true,
                errorMessage = null
            )

            val result = authRepository.resendEmailVerificationCode(userId)
            if (result.isSuccess) {
                // On success the whole state is replaced rather than copied, which drops any
                // earlier error message.
                _resendEmailState.value = ResendEmailVerificationState(
                    successMessage = result.getOrNull(),
                    resendTimer = 60
                )
                // The cooldown starts only after a successful send.
                startResendCountdown()
            } else {
                _resendEmailState.value = _resendEmailState.value.copy(
                    isLoading = false,
                    errorMessage = result.exceptionOrNull()?.message
                )
            }
        }
    }
}
