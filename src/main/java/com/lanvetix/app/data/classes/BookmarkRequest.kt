/*
 * Serializable request body holding a post id and a user id.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkRequest(val postId: Int, val userId: Int)
