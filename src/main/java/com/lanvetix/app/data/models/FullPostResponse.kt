package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * One post as the server sends it, with its media and counts. createdAt is the ISO instant text
 * the server wrote; only authorProfilePictureUrl may be null.
 */
@Serializable
data class FullPostResponse(
    val postId: Int,
    val postWriteup: String,
    val authorId: Int,
    val authorUsername: String,
    val authorFullName: String,
    val authorProfilePictureUrl: String? = null,
    val createdAt: String,
    val isLiked: Boolean = false,
    val isReposted: Boolean = false,
    val isBookmarked: Boolean = false,
    val media: List<PostMediaItem> = emptyList(),
    val metrics: PostMetricsResponse
)
