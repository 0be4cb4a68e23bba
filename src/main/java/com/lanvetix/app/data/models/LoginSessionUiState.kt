package com.lanvetix.app.data.models

import androidx.compose.ui.text.input.TextFieldValue

/**
 * The stored session as an editable form; refreshToken holds the decrypted token.
 */
data class LoginSessionUiState(
    val userId: TextFieldValue = TextFieldValue(""),
    val loginRequired: Boolean = false,
    val refreshToken: String = "",
    val isLoaded: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null
)
