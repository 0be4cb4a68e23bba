package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Opens the new post screen; postToId is the user's own id or a community id.
 */
@Serializable
data class CreatePostRoute(
    val postToId: Int
)
