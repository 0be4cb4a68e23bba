/*
 * Serializable request body holding a post id, user id and comment text.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class AddCommentRequest(val postId: Int, val userId: Int, val commentText: String)
