package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached recommended post. Its media and metrics live in post_media and post_metrics, keyed by
 * postId.
 */
@Entity(tableName = "recommended_posts")
data class FullPostEntity(
    @PrimaryKey val postId: Int,
    val postWriteup: String,
    val authorId: Int,
    val authorUsername: String,
    val authorFullName: String,
    val authorProfilePictureUrl: String?,
    val createdAt: String,
    val isLiked: Boolean,
    val isReposted: Boolean,
    val isBookmarked: Boolean
)
