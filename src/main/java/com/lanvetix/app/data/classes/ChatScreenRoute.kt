package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Opens a chat between userId and otherUserId; otherUserDP is the partner's picture URL.
 */
@Serializable
data class ChatScreenRoute(
    val otherUserId: Int,
    val userId: Int,
    val otherUsername: String,
    val otherUserDP: String
)
