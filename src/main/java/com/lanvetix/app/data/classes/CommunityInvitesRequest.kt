package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Invites the listed users to a community on behalf of invitedBy.
 */
@Serializable
data class CommunityInvitesRequest(
    val communityId: Int,
    val invitedUserIds: List<Int>,
    val invitedBy: Int,
    val deviceId: String,
    val refreshToken: String
)
