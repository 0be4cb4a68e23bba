package com.lanvetix.app.data.classes

/**
 * One direction of a conversation after its last message; the flags are 1 or 0.
 */
data class ConversationGroupDto(
    val senderId: Int,
    val receiverId: Int,
    val latestUnseenCount: Int,
    val hasSentToViewer: Int,
    val renderWhenFalse: Int
)
