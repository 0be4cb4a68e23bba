/*
 * Models the serializable reply to a community-creation request: only status is required, and the
 * other fields default to null when absent.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class CreateCommunityResponse(
    val status: String,
    val profilePicturePath: String? = null,
    val communityId: Int? = null,
    val communityName: String? = null,
)
