package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * A user's basic profile as the profile endpoints return it; the last three fields may be absent.
 */
@Serializable
data class UserBasicProfileResult(
    val firstName: String,
    val lastName: String,
    val username: String,
    val email: String,
    val about: String? = null,
    val shortBio: String? = null,
    val profilePicturePath: String? = null
)
