package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** Represents a community entity.
 * @property communityId Unique identifier of the community.
 * @property communityName Name of the community.
 * @property profilePicturePath Optional path to the community's profile picture.
 * @property status Integer representing the status of the community.
 */
@Entity(tableName = "communities")
@Serializable
data class CommunityEntity (
    @PrimaryKey val communityId : Int,
    val communityName : String,
    val profilePicturePath : String? = null,
    val status: Int
)
