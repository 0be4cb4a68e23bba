package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any count or postId is missing.
 */
@Serializable
data class PostMetricsEntity(
    val postId: Int,
    val likes: Int,
    val comments: Int,
    val reposts: Int,
    val views: Int
)
