/*
 * Serializable pair of follower and following counts, both required non-null integers.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class FollowCountResponse(
    val followersCount: Int,
    val followingCount: Int
)
