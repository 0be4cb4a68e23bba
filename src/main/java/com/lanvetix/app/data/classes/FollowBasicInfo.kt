package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * A follower, followed or mutual user as the follow lists return them.
 */
@Serializable
data class FollowBasicInfo(
    val userId: Int,
    val firstName: String,
    val lastName: String,
    val username: String,
    val profilePicturePath: String? = null
)
