package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * First profile setup. bio and about are null when left blank.
 */
@Serializable
data class UserProfileRequest(
    val userId: Int,
    val firstName: String,
    val lastName: String,
    val username: String,
    val bio: String?,
    val about: String?,
    val gender: Gender
)
