package com.lanvetix.app.data.classes

import kotlinx.datetime.Instant

/**
 * One row of the conversation list: the partner and the last message exchanged.
 */
data class ConversationItem(
    val otherUserId: Int,
    val username: String,
    val profilePicturePath: String,
    val lastText: String,
    val latestTimestamp: Instant?,
    val unreadCount: Int = 0
)
