/*
 * Immutable new-device verification state; defaults mean an empty code, not loading, unverified,
 * and no user ids or token.
 */
package com.lanvetix.app.data.models

data class VerifyNewDeviceState (
    val verificationCode: String = "",
    val isLoading: Boolean = false,
    val verificationError: String? = null,
    val isVerified: Boolean = false,
    val userId: Int? = null,
    val newUser: Int? = null,
    val refreshToken: String? = null,
)
