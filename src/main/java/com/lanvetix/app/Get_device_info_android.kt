package com.lanvetix.app

import android.os.Build
import com.lanvetix.app.data.models.DeviceInfo
import java.util.UUID

fun getDeviceInfo(): DeviceInfo {
    // The "android-" prefix keeps these ids apart from ids made on other platforms.
    val deviceId = "android-${generateDeviceId()}"
    val osName = Build.MODEL ?: "Android OS" // Provides a default value if Build.MODEL is null
    val osVersion = Build.VERSION.RELEASE ?: "Unknown OS Version" // Provides a default value if Build.VERSION.RELEASE is null

    return DeviceInfo(deviceId, osName, osVersion)
}

/**
 * The same property values always give the same UUID, so devices of one model and build share an
 * id. The random fallback changes on every call.
 */
private fun generateDeviceId(): String {
    return try {
        // Combine multiple system properties for a unique identifier
        val combinedString = (Build.BOARD +
                Build.BRAND +
                Build.DEVICE +
                Build.HARDWARE +
                Build.MANUFACTURER +
                Build.MODEL +
                Build.PRODUCT).toByteArray()

        // Use UUID.nameUUIDFromBytes to generate a deterministic UUID from the same bytes
        UUID.nameUUIDFromBytes(combinedString).toString()
    } catch (e: Exception) {
        // Fallback to a random UUID if properties are unavailable or an error occurs
        UUID.randomUUID().toString()
    }
}
