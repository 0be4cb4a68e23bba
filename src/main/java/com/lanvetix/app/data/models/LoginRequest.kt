/*
 * Login payload pairing credentials with device details, encodable through kotlinx.serialization.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
        val usernameOrEmail: String,
        val password: String,
        val deviceInfo: DeviceInfo
)
