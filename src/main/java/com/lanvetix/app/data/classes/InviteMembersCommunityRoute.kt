/*
 * Serializable value carrying a community ID, a user ID and a refresh token.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class InviteMembersCommunityRoute(
    val communityId: Int,
    val userId: Int,
    val refreshToken: String
)
