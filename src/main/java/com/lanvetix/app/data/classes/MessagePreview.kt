/*
 * Holds one conversation summary: the other user, display strings and unread count.
 */
package com.lanvetix.app.data.classes

data class MessagePreview(
    val otherUserId: Int,
    val userName: String,
    val body: String,
    val imagePainter: String,
    val hourAgo: String,
    val unreadCount: Int
)
