package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Asks about the follow link between the user and the target user.
 */
@Serializable
data class FollowCheckRequest(
    val userId: Int,
    val targetUserId: Int
)
