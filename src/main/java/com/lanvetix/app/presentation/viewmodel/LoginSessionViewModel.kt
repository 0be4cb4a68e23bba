/*
 * Keeps a login session form's state in one StateFlow and syncs it with LoginSessionDao. On
 * creation it reads the session with id 1 and fills the user id, login flag and refresh token, the
 * token passed through decrypt. Field edits replace the state through copy. Save and delete run in
 * viewModelScope and set isSaving first. Save clears isSaving when it ends, delete resets the
 * state on success, and failures set errorMessage.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.decrypt
import com.lanvetix.app.encrypt
import com.lanvetix.app.data.classes.LoginSession
import com.lanvetix.app.data.models.LoginSessionUiState
import com.lanvetix.app.data.objects.LoginSessionDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginSessionViewModel(
    private val loginSessionDao: LoginSessionDao
) : ViewModel() {

    /**
     * Each update swaps in a new state object rather than changing fields, so collectors of
     * uiState see every edit as a new value.
     */
    private val _uiState = MutableStateFlow(LoginSessionUiState())
    val uiState: StateFlow<LoginSessionUiState> = _uiState.asStateFlow()

    init {
        loadLoginSession() // Load session data when ViewModel is initialized
    }

    private fun loadLoginSession() {
        viewModelScope.launch {
            try {
                val session = loginSessionDao.getSession(1)
                // If no row comes back the state is left untouched, so isLoaded is not set by this
                // path.
                if (session != null) {
                    // loginRequired is stored as an integer and only 1 maps to true, so a stored 2
                    // would show as false.
                    _uiState.value = _uiState.value.copy(
                        userId = TextFieldValue(session.userid.toString()),
                        loginRequired = session.loginRequired == 1,
                        refreshToken = decrypt(session.refreshToken),
                        isLoaded = true
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.value = _uiState.value.copy(errorMessage = "Failed to load session")
            }
        }
    }

    fun updateUserId(newText: TextFieldValue) {
        _uiState.value = _uiState.value.copy(userId = newText)
    }

    fun toggleLoginRequired() {
        _uiState.value = _uiState.value.copy(loginRequired = !_uiState.value.loginRequired)
    }

    fun updateRefreshToken(newToken: String) {
        _uiState.value = _uiState.value.copy(refreshToken = newToken)
    }

    fun saveLoginSession() {
        viewModelScope.launch {
            try {
                // Set isSaving to true during the save operation
                _uiState.value = _uiState.value.copy(isSaving = true)

                // A user id that is not a whole number, such as "12a" or an empty field, is stored
                // as 0.
                val session = LoginSession(
                    id = 0,
                    userid = _uiState.value.userId.text.toIntOrNull() ?: 0,
                    loginRequired = if (_uiState.value.loginRequired) 1 else 0,
                    refreshToken = encrypt(_uiState.value.refreshToken)
                )
                loginSessionDao.insertSession(session)

                // Update state with successful save
                _uiState.value = _uiState.value.copy(isLoaded = true, isSaving = false, errorMessage = null)
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.value = _uiState.value.copy(isSaving = false, errorMessage = "Failed to save session")
            }
        }
    }

    fun deleteLoginSession() {
        viewModelScope.launch {
            try {
                // Set isSaving to true during deletion
                _uiState.value = _uiState.value.copy(isSaving = true)

                // Parsing matches the save path, so text like "abc" sends 0 to deleteSession.
                val userIdToDelete = _uiState.value.userId.text.toIntOrNull() ?: 0
                loginSessionDao.deleteSession(userIdToDelete)

                // Clear local state on successful delete
                clearSessionState()
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.value = _uiState.value.copy(isSaving = false, errorMessage = "Failed to delete session")
            }
        }
    }

    private fun clearSessionState() {
        // A fresh default object also drops the isSaving flag and any errorMessage set earlier.
        _uiState.value = LoginSessionUiState()  // Reset to default
    }
}
