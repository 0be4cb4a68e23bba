/*
 * Holds logout progress, an optional error message and a completion flag.
 */
package com.lanvetix.app.data.objects

data class LogoutUiState(
    val isLoggingOut: Boolean = false,
    val errorMessage: String? = null,
    val loggedOut: Boolean = false
)
