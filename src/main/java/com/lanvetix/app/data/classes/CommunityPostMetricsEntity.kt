package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Serializable; every field is required, as none has a default value.
 */
@Serializable
data class CommunityPostMetricsEntity(
    val postId: Int,  // Id of the post these metrics belong to
    val likes: Int,
    val comments: Int,
    val reposts: Int,
    val views: Int
)
