package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * A stored chat message as getMessagesSince returns it. timeStamp is ISO 8601 text.
 */
@Serializable
data class ChatMessageResponse(
    val id: Int,
    val fromUserId: Int,
    val toUserId: Int,
    val content: String,
    val mediaPath: String? = null,
    val status: String,
    val timeStamp: String? = null
)
