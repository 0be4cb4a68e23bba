/*
 * Serializable request body pairing a user and device id with a refresh token.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class BasicProfileRequest(
    val userId: Int,
    val deviceId: String,
    val refreshToken: String
)
