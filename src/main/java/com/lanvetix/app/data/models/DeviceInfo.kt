/*
 * Serializable device identity: an ID plus the operating system's name and version.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val deviceId: String,
    val osName: String,
    val osVersion: String
)
