/*
 * Clears all app data from the given database on the IO dispatcher and reports progress through a
 * LogoutUiState flow: logging out, then logged out or an error message.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.objects.LogoutUiState
import com.lanvetix.app.data.objects.clearAllAppData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LogoutViewModel : ViewModel() {

    private val _state = MutableStateFlow(LogoutUiState())
    val state: StateFlow<LogoutUiState> = _state

    fun logout(database: AppDatabase) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Each write builds a fresh LogoutUiState, which drops the flags and error left by
                // an earlier attempt.
                _state.value = LogoutUiState(isLoggingOut = true)

                clearAllAppData(database)

                _state.value =
                    LogoutUiState(loggedOut = true)

            } catch (e: Exception) {
                _state.value =
                    LogoutUiState(errorMessage = e.message ?: "Logout failed")
            }
        }
    }
}
