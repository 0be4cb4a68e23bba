/*
 * Serializable request body that pairs a post id with a user id.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class LikePostRequest(
    val postId: Int,
    val userId: Int
)
