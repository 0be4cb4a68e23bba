package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * The "data" part of a new post. shareTo is null when the post goes to the author's profile.
 */
@Serializable
data class CreatePostRequest(
    val shareAsId: Int,
    val type: Int,
    val textContent: String,
    val shareTo: Int?,
    val visiblity: Int
)
