/*
 * Loading, success and optional error fields; the defaults describe an idle, error-free state.
 */
package com.lanvetix.app.data.classes

data class InviteToCommunityUiState(
    val isLoading: Boolean = false,
    val success: Boolean = false,
    val errorMessage: String? = null
)
