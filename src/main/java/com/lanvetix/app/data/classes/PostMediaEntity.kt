package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Only id has a default of 0, so decoding works without it; the other three fields must be
 * present.
 */
@Serializable
data class PostMediaEntity(
    val id: Int = 0,
    val postId: Int,
    val mediaType: String,
    val mediaUrl: String
)
