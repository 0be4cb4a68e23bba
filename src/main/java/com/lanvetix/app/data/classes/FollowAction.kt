/*
 * Serializable pair of user ids: the acting user and the targeted user.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class FollowAction(
    val userId: Int,
    val targetUserId: Int
)
