/*
 * Serializable profile reply; profilePicturePath defaults to null when the field is absent.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class BasicProfileResponse(
    val userId: Int,
    val username: String,
    val profilePicturePath: String? = null
)
