/*
 * Holds the sign-up form's email, password, field errors and outcome in one state stream.
 * updateSignupState revalidates both fields on every edit, and signup validates again before
 * calling the repository, so a request is only sent when both checks pass. A successful response
 * is read for an integer userId, which the screen uses and then clears through clearUserId.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.domain.repository.AuthRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SignupViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _signupState = MutableStateFlow(SignupState())
    val signupState: StateFlow<SignupState> = _signupState

    private fun validateEmail(email: String): String? {
        return if (!email.matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$"))) {
            "Invalid email format"
        } else {
            null
        }
    }

    /**
     * Counts characters only: a six-character password passes and a five-character one fails.
     */
    private fun validatePassword(password: String): String? {
        return if (password.length < 6) {
            "Password must be at least 6 characters"
        } else {
            null
        }
    }

    /**
     * A null argument keeps the stored value. Both errors are recomputed on each call, so editing
     * the email also refreshes the password error.
     */
    fun updateSignupState(
        email: String? = null,
        password: String? = null
    ) {
        val currentState = _signupState.value
        val newEmail = email ?: currentState.email
        val newPassword = password ?: currentState.password

        _signupState.value = currentState.copy(
            email = newEmail,
            password = newPassword,
            emailError = validateEmail(newEmail),
            passwordError = validatePassword(newPassword)
        )
    }

    fun signup() {
        val currentState = _signupState.value
        val emailError = validateEmail(currentState.email)
        val passwordError = validatePassword(currentState.password)

        if (emailError != null || passwordError != null) {
            _signupState.value = currentState.copy(
                emailError = emailError,
                passwordError = passwordError
            )
            return
        }

        _signupState.value = currentState.copy(signupError = null, isLoading = true)

        viewModelScope.launch {
            // currentState is the snapshot taken when signup was called. Every state written below
            // is built from it, so fields edited while the request runs are replaced.
            val result = authRepository.submitSignup(currentState)
            _signupState.value = currentState.copy(isLoading = false)

            val newState = if (result.isSuccess) {
                // The success value is turned into text and parsed as a JSON object. userId must
                // be an integer primitive there; otherwise intOrNull yields null and the
                // missing-id message is set.
                val responseBodyJson = result.getOrNull()

                // Manually parse the string to JsonElement and extract the "userId"
                val userId = Json.parseToJsonElement(responseBodyJson.toString())
                    .jsonObject["userId"]?.jsonPrimitive?.intOrNull

                if (userId != null) {
                    currentState.copy(
                        userId = userId,
                    )
                } else {
                    currentState.copy(
                        signupError = "User ID is missing in the response"
                    )
                }
            } else {
                // Uses the failure's message, falling back to a fixed text when there is none.
                currentState.copy(
                    signupError = result.exceptionOrNull()?.message ?: "Signup failed"
                )
            }

            _signupState.value = newState
        }
    }

    /** Forgets the new account's id once the screen has moved on with it. */
    fun clearUserId() {
        _signupState.value = _signupState.value.copy(userId = null)
    }
}
