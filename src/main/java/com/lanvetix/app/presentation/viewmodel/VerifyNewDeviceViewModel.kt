/*
 * Drives new-device verification through one VerifyNewDeviceState flow. updateVerificationState
 * stores the typed code together with its validation message. verifyNewDevice then sends that
 * stored code and the device info to AuthRepository, so the code must be set first. On success it
 * clears the session table, saves a new session holding the encrypted refresh token, and marks the
 * state verified. On failure it keeps only an error message.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.LoginSession
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.models.VerifyNewDeviceState
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.AuthRepository
import com.lanvetix.app.encrypt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VerifyNewDeviceViewModel(
    private val authRepository: AuthRepository,
    private val loginSessionDao: LoginSessionDao
) : ViewModel() {

    // StateFlow to hold the overall state for the UI
    private val _verifyNewDeviceState = MutableStateFlow(VerifyNewDeviceState())
    val verifyNewDeviceState: StateFlow<VerifyNewDeviceState> get() = _verifyNewDeviceState

    // Validate 6-digit numeric verification code
    private fun validateCode(code: String): String? {
        // Null means the code is valid, for example "004217", while "4217" or "42 17" gives the
        // message.
        return if (code.length == 6 && code.all { it.isDigit() }) {
            null
        } else {
            "Invalid code. It must be a 6-digit number."
        }
    }

    // Updates the state with the verification code and validation error
    fun updateVerificationState(code: String) {
        val currentState = _verifyNewDeviceState.value
        val codeErrorMessage = validateCode(code)
        // copy keeps isLoading and the other fields, and the format message shares
        // verificationError with server errors.
        _verifyNewDeviceState.value = currentState.copy(
            verificationCode = code,
            verificationError = codeErrorMessage
        )
    }

    // Calls repository function to verify new device
    fun verifyNewDevice(userId: Int, deviceInfo: DeviceInfo) {
        viewModelScope.launch {
            _verifyNewDeviceState.value = _verifyNewDeviceState.value.copy(isLoading = true)

            // The code comes from state, so it is the last value given to updateVerificationState,
            // and it is not checked again here.
            val code = _verifyNewDeviceState.value.verificationCode
            val result = authRepository.verifyNewDevice(userId, code, deviceInfo)

            // Both branches build a fresh VerifyNewDeviceState, so the typed code and any field
            // not passed take the class defaults. On success the session table is cleared before
            // the save coroutine is launched, and a null userId is saved as 0.
            result.fold(
                onSuccess = { loginResult ->
                    loginSessionDao.clear()
                    saveLoginSession(loginResult.userId ?: 0, loginResult.refreshToken.toString(), 0)

                    // Log the user info
                    println("USERID: ${loginResult.userId}")

                    _verifyNewDeviceState.value = VerifyNewDeviceState(
                        isVerified = true,
                        userId = loginResult.userId,
                        newUser = loginResult.newUser,
                        refreshToken = loginResult.refreshToken
                    )
                },
                onFailure = { error ->
                    _verifyNewDeviceState.value = VerifyNewDeviceState(
                        isLoading = false,
                        verificationError = error.message ?: "Verification failed"
                    )
                }
            )
        }
    }

    /**
     * Runs in its own coroutine, so verifyNewDevice does not wait for the insert. The fixed id 1
     * keeps a single session row, and a failed insert is only printed, leaving the state marked
     * verified.
     */
    private fun saveLoginSession(userId: Int, refreshToken: String, loginRequired: Int) {
        viewModelScope.launch {
            try {
                val session = LoginSession(
                    id = 1,
                    userid = userId,
                    loginRequired = loginRequired,
                    refreshToken = encrypt(refreshToken)
                )
                loginSessionDao.insertSession(session)
                println("DEBUG: Session saved")
            } catch (e: Exception) {
                e.printStackTrace()
                println("DEBUG: Failed to save session")
            }
        }
    }

    /**
     * Deletes the row with id 1, the same id that saveLoginSession writes, and only prints any
     * error.
     */
    private fun deleteLoginSession() {
        viewModelScope.launch {
            try {
                loginSessionDao.deleteSession(1)
                println("DEBUG: Session deleted")
            } catch (e: Exception) {
                e.printStackTrace()
                println("DEBUG: Failed to delete session")
            }
        }
    }
}
