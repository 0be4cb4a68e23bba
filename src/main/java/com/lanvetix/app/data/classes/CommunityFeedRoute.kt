/*
 * Serializable value holding a community's id, name and profile picture, plus a user id.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class CommunityFeedRoute(
    val communityId: Int,
    val communityName: String,
    val communityProfilePicture: String,
    val userId: Int)
