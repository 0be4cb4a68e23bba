package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * Profile edit. bio and about are null when left blank.
 */
@Serializable
data class UpdateProfileRequest(
    val userId: Int,
    val firstName: String,
    val lastName: String,
    val username: String,
    val bio: String?,
    val about: String?
)
