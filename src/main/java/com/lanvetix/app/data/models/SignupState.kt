package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * Defaults are an empty form; userId is set once the server accepted the signup.
 */
@Serializable
data class SignupState(
    val email: String = "",
    val password: String = "",
    val emailError: String? = null,
    val passwordError: String? = null,
    val isLoading: Boolean = false,
    val userId: Int? = null,
    val signupError: String? = null
)
