package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * status is "success" when the post was created; message tells why otherwise.
 */
@Serializable
data class CreatePostResponse(
    val status: String,
    val message: String? = null
)
