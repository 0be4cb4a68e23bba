/*
 * Serializable holder of four required integer engagement counts for one post.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class PostMetricsResponse(
    val likes: Int,
    val comments: Int,
    val reposts: Int,
    val views: Int
)
