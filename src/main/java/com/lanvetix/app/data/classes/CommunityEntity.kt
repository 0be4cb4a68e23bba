package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/** Represents a community entity.
 * @property communityId Unique identifier of the community.
 * @property communityName Name of the community.
 * @property profilePicturePath Optional path to the community's profile picture.
 * @property status Integer representing the status of the community.
 */
@Serializable
data class CommunityEntity (
    val communityId : Int,
    val communityName : String,
    val profilePicturePath : String? = null,
    val status: Int
)
