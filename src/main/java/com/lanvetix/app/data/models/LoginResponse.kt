package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * Answer of log-in and of new-device verification. userStatus 1: email not verified yet.
 * newDeviceStatus 1 or 3: this device still needs its code (no refreshToken then).
 * newUser 1: no basic profile yet; 3: no interests yet.
 */
@Serializable
data class LoginResponse(
    val userStatus: Int? = null,
    val newDeviceStatus: Int? = null,
    val newUser: Int? = null,
    val userId: Int? = null,
    val refreshToken: String? = null
)
