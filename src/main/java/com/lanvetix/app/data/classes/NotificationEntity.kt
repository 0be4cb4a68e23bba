package com.lanvetix.app.data.classes

/**
 * timestamp stays raw text; targetId may be null.
 */
data class NotificationEntity(
    val id: Int,
    val userId: Int,
    val message: String,
    val type: Int,
    val targetId: Int?,
    val timestamp: String,
    val viewed: Boolean
)
