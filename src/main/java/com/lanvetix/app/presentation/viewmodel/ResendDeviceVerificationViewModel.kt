/*
 * Drives resending a device verification code with a 60-second cooldown.
 * resendDeviceVerificationCode calls the auth repository; on success it replaces the state and
 * starts the countdown, and on failure it only records the error. startResendCountdown keeps one
 * countdown job at a time and writes the remaining seconds into the same state flow the screen
 * reads.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.models.ResendEmailVerificationState
import com.lanvetix.app.domain.repository.AuthRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResendDeviceVerificationViewModel(
    private val authRepository: AuthRepository
): ViewModel() {

    private val _resendEmailState = MutableStateFlow(ResendEmailVerificationState())
    val resendEmailState: StateFlow<ResendEmailVerificationState> = _resendEmailState

    /**
     * Kept so that a new countdown can cancel the one before it; otherwise two loops would write
     * the timer at the same time.
     */
    private var countdownJob: Job? = null

    fun startResendCountdown() {
        // Disables resending right away, before the first second passes.
        _resendEmailState.value = _resendEmailState.value.copy(resendTimer = 60, canResend = false)

        countdownJob?.cancel()

        // Publishes the remaining seconds once per second, then allows resending
        countdownJob = viewModelScope.launch {
            var timeRemaining = 60
            // The value is published after each delay, so the screen sees 60, 59, down to 1 and
            // never 0; after the 60th second timeRemaining is 0, the loop ends and canResend turns
            // true.
            while (timeRemaining > 0) {
                delay(1000)
                _resendEmailState.value = _resendEmailState.value.copy(resendTimer = timeRemaining)
                timeRemaining--
            }
            _resendEmailState.value = _resendEmailState.value.copy(canResend = true)
        }
    }

    fun resendDeviceVerificationCode(
        userId: Int,
        deviceInfo: DeviceInfo,
    ) {
        viewModelScope.launch {
            _resendEmailState.value =
                _resendEmailState.value.copy(isLoading = true, errorMessage = null, successMessage = null)

            val result =
                authRepository.resendDeviceVerificationCode(
                    userId = userId,
                    deviceInfo = deviceInfo,
                )

            if (result.isSuccess) {
                // A successful result that holds null counts as false, so no message is shown.
                val success = result.getOrNull() ?: false
                // A new state object clears isLoading and errorMessage; the message appears only when the
                // repository returns true.
                _resendEmailState.value =
                    ResendEmailVerificationState(
                        successMessage = if (success) "Verification email sent successfully" else null,
                        resendTimer = 60
                    )
                startResendCountdown()
            } else {
                // Only isLoading and errorMessage change here, so a running countdown keeps going.
                _resendEmailState.value =
                    _resendEmailState.value.copy(
                        isLoading = false,
                        errorMessage = result.exceptionOrNull()?.message
                    )
            }
        }
    }
}
