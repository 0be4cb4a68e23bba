/*
 * Validates login input, sends the credentials and device details to the auth repository, and
 * publishes each step through one LoginState flow. Field edits go through updateLoginState, which
 * re-runs both validators. login validates again, sets the loading flag, then maps the repository
 * result onto the state in a coroutine. A result with userStatus 1, or newDeviceStatus 1 or 3,
 * only records identifiers. Any other success also saves an encrypted refresh token as the stored
 * session, unless userId is missing or newUser is 1.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.LoginSession
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.models.LoginState
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.AuthRepository
import com.lanvetix.app.encrypt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val loginSessionDao: LoginSessionDao,

) : ViewModel() {

    private val _loginState = MutableStateFlow(LoginState())
    val loginState: StateFlow<LoginState> = _loginState

    private fun validateUsernameOrEmail(input: String): String? {
        // Needs three or more characters, using only letters, digits, plus, underscore, dot, at
        // sign and hyphen, so "ab" and "a b" both fail.
        val regex = Regex("^[A-Za-z0-9+_.@-]{3,}$")
        return if (input.matches(regex)) null else "Invalid username or email format"
    }

    private fun validatePassword(password: String): String? {
        // Only the length is checked: "12345" gives the error and "123456" gives null.
        return if (password.length < 6) "Password must be at least 6 characters" else null
    }

    /**
     * A null argument keeps the stored value, but both errors are worked out again on every call,
     * so typing in one field also refreshes the other field's message.
     */
    fun updateLoginState(usernameOrEmail: String? = null, password: String? = null) {
        val currentState = _loginState.value
        val newUsernameOrEmail = usernameOrEmail ?: currentState.usernameOrEmail
        val newPassword = password ?: currentState.password

        _loginState.value = currentState.copy(
            usernameOrEmail = newUsernameOrEmail,
            password = newPassword,
            usernameOrEmailError = validateUsernameOrEmail(newUsernameOrEmail),
            passwordError = validatePassword(newPassword)
        )
    }

    fun login(usernameOrEmail: String, password: String, deviceInfo: DeviceInfo) {
        // Later writes in the coroutine copy this snapshot, not the live value, so they replace
        // any state change made while the request runs.
        val currentState = _loginState.value

        val usernameError = validateUsernameOrEmail(usernameOrEmail)
        val passwordError = validatePassword(password)

        // Invalid input sets the field errors and returns before any request is launched.
        if (usernameError != null || passwordError != null) {
            _loginState.value = currentState.copy(
                usernameOrEmailError = usernameError,
                passwordError = passwordError
            )
            return
        }

        _loginState.value = currentState.copy(isLoading = true, loginError = null)

        viewModelScope.launch {
            val result = authRepository.login(usernameOrEmail, password, deviceInfo)

            _loginState.value = currentState.copy(isLoading = false)

            if (result.isFailure) {
                val errorMessage = result.exceptionOrNull()?.message ?: "Login failed"
                _loginState.value = currentState.copy(loginError = errorMessage)
            } else {
                val n = result.getOrNull()
                println("DEBUG: userStatus = ${n?.userStatus}")
                println("DEBUG: newDeviceStatus = ${n?.newDeviceStatus}")
                println("DEBUG: newUser = ${n?.newUser}")
                // Branches are tried in order, so userStatus 1 wins: a result with userStatus 1
                // and newDeviceStatus 1 sets only userStatus and userId.
                when {
                    n?.userStatus == 1 -> {
                        _loginState.value = currentState.copy(
                            userStatus = 1,
                            userId = n.userId
                        )
                    }

                    n?.newDeviceStatus == 1 -> {
                        _loginState.value = currentState.copy(
                            userId = n.userId,
                            refreshToken = n.refreshToken
                        )
                    }

                    n?.newDeviceStatus == 3 -> {
                        _loginState.value = currentState.copy(
                            userId = n.userId,
                            refreshToken = n.refreshToken
                        )
                    }

                    else -> {
                        // A session is saved only for a known userId whose newUser is not 1, and
                        // the stored sessions are cleared before the new one is written.
                        if (n?.userId != null && n.newUser != 1) {
                            loginSessionDao.clear()
                            saveLoginSession(n.userId, n.refreshToken.toString() ,0)
                        }
                        _loginState.value = currentState.copy(
                            userId = n?.userId,
                            newUser = n?.newUser,
                            refreshToken = n?.refreshToken
                        )
                    }
                }

        }
        }
    }

    /** Forgets the unverified account once the screen has sent it to email verification. */
    fun clearUnverifiedUser() {
        _loginState.value = _loginState.value.copy(userStatus = null, userId = null)
    }

    private fun saveLoginSession(userId: Int, refreshToken : String, loginRequired : Int){
        viewModelScope.launch {
            try {
                // The token is stored encrypted. An exception from encryption or insertion is
                // caught and printed, and loginState is left unchanged.
                val encryptedToken = encrypt(refreshToken)

            val session = LoginSession(1, userId, loginRequired, encryptedToken)
            loginSessionDao.insertSession(session)
                println("DEBUG: Session saved")
            }
            catch (e: Exception) {
                e.printStackTrace()
                println("DEBUG: Failed to save session")
            }
        }
    }
}
