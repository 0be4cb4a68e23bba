package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Serializable; id may be omitted from input and then defaults to 0, other fields are required.
 */
@Serializable
data class CommunityPostMediaEntity(
    val id: Int = 0,
    val postId: Int,  // Id of the post this media belongs to
    val mediaType: String,
    val mediaUrl: String
)
