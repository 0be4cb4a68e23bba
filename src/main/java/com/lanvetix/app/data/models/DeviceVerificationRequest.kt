/*
 * Serializable payload pairing a user ID and code with a nested DeviceInfo.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class DeviceVerificationRequest(
    val userId: Int,
    val code: String,
    val deviceInfo: DeviceInfo
)
