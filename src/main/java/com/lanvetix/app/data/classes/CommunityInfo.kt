/*
 * Serializable record of one community; its two image paths may be null, and membership type and
 * status are kept as plain integers.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class CommunityInfo(
    val id: Int,
    val name: String,
    val description: String,
    val membershipType: Int,
    val membershipStatus: Int,
    val categoryTag: String,
    val profilePicturePath: String?,
    val coverPhotoPath: String?,
    val createdAt: String,
    val creatorUserId: Int
)
