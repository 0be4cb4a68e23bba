/*
 * Serializable user ID, post ID and optional comment, which is null when left out.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class QuoteRepostRequest(
    val userId: Int,
    val postId: Int,
    val comment: String? = null
)
