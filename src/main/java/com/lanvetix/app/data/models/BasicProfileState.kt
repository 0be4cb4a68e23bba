/*
 * Serializable state holding user, token and device identifiers, a loading flag, and an optional
 * loaded profile or error message.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class BasicProfileState(
    val userId: String = "",
    val refreshToken: String = "",
    val deviceId: String = "",
    val isLoading: Boolean = false,
    val profile: UserBasicProfileResult? = null,
    val error: String? = null,
)
