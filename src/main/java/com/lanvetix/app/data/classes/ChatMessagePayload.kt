/*
 * Serializable chat message from one user id to another, carrying its type and content; mediaPath
 * defaults to null when omitted.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessagePayload(
    val id: Int,
    val fromUserId: Int,
    val toUserId: Int,
    val messageType: String,
    val content: String,
    val mediaPath: String? = null
) {
}
