/*
 * Holds the state of an email verification screen as separate flows: the typed code, its format
 * error, a loading flag, a server error and a verified flag. onCodeChange only checks and stores
 * the typed text. verifyEmail takes the user id and code from the caller rather than from
 * verificationCode, asks AuthRepository, and then sets either isVerified or verificationError.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.domain.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VerifyEmailViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _verificationCode = MutableStateFlow("")
    val verificationCode: StateFlow<String> = _verificationCode

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _verificationError = MutableStateFlow<String?>(null)
    val verificationError: StateFlow<String?> = _verificationError

    private val _isVerified = MutableStateFlow(false)
    val isVerified: StateFlow<Boolean> = _isVerified

    private val _codeErrorMessage = MutableStateFlow<String?>(null)
    val codeErrorMessage: StateFlow<String?> = _codeErrorMessage

    fun onCodeChange(newCode: String) {
        // Only exactly six digit characters pass, so "12345" or "12a456" goes to the else branch.
        if (newCode.length == 6 && newCode.all { it.isDigit() }) {
            _codeErrorMessage.value = null
            _verificationCode.value = newCode
        } else {
            // Empty input sets no message, and any earlier message stays because nothing clears it
            // here.
            if (newCode.isNotEmpty()) {
                _codeErrorMessage.value = "Code must be a 6-digit number"
            }
            // Invalid text is stored anyway so the field still shows what was typed.
            _verificationCode.value = newCode
        }
    }

    fun verifyEmail(userId: Int, code: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // Clears the previous attempt's error before the new request.
            _verificationError.value = null
            try {
                val result = authRepository.verifyEmail(userId, code)
                _isLoading.value = false
                if (result.isSuccess) {
                    _isVerified.value = true
                } else {
                    // A failed Result with no message shows "Unknown error".
                    _verificationError.value = result.exceptionOrNull()?.message ?: "Unknown error"
                }
            } catch (e: Exception) {
                _isLoading.value = false
                _verificationError.value = e.message
            }
        }
    }
}
