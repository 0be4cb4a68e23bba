/*
 * Immutable snapshot of login form input, field and login error messages, a loading flag and
 * returned user values.
 */
package com.lanvetix.app.data.models

/**
 * Every property has a default, so LoginState() builds with no arguments.
 */
data class LoginState(
    val usernameOrEmail: String = "",
    val password: String = "",
    val usernameOrEmailError: String? = null,
    val passwordError: String? = null,
    val isLoading: Boolean = false,
    val loginError: String? = null,
    val userStatus: Int? = null,
    val userId: Int? = null,
    val newUser: Int? = null,
    val refreshToken: String? = null
)
