/*
 * Serializable request body that carries a user id and an integer type code for resending email
 * verification.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class ResendEmailVerificationRequest(
    val userId: Int,
    val type: Int
)
