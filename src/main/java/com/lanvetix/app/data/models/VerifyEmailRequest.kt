/*
 * Serializable payload pairing a user id with a verification code.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailRequest(
    val userId: Int,
    val code: String,
)
