/*
 * Serializable profile reply: status is required, while data and message default to null when
 * absent.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResponse(
    val status: String,
    val data: UserBasicProfileResult? = null,
    val message: String? = null,
)
