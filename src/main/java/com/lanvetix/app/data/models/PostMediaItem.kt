/*
 * Serializable pair holding a post media item's type string and its URL.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class PostMediaItem(
    val mediaType: String,
    val mediaUrl: String
)
