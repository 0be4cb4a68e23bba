package com.lanvetix.app.data.classes

/**
 * Unread messages from one sender.
 */
data class UnreadCountDto(
    val userId: Int,
    val unreadCount: Int
)
