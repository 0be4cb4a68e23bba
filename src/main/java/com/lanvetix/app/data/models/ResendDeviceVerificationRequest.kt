/*
 * Serializable request body that carries a user id and device details for resending device
 * verification.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class ResendDeviceVerificationRequest(
    val userId: Int,
    val deviceInfo: DeviceInfo
)
