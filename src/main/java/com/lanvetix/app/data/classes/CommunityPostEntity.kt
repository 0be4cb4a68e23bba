/*
 * Stores one community post as a Room table row that is also serializable with
 * kotlinx.serialization, keeping the post text, author details and like, repost and bookmark flags
 * together.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * postId is the primary key, so each post has one row; createdAt stays a String, so Room needs no
 * type converter for it.
 */
@Entity(tableName = "community_posts")
@Serializable
data class CommunityPostEntity(
    @PrimaryKey val postId: Int,
    val postWriteup: String,
    val authorId: Int,
    val authorUsername: String,
    val authorFullName: String,
    val authorProfilePictureUrl: String?,
    val createdAt: String,
    val communityId: Int,
    val isLiked: Boolean,
    val isReposted: Boolean,
    val isBookmarked: Boolean
)
