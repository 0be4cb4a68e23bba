package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * One notification as the server sends it. type is a word such as "follow" or "comment".
 */
@Serializable
data class NotificationResponse(
    val id: Int,
    val type: String,
    val payload: NotificationPayload,
    val createdAt: String,
    val isViewed: Boolean = false
)

/**
 * What a notification points at; every field may be absent.
 */
@Serializable
data class NotificationPayload(
    val postId: Int? = null,
    val commentId: Int? = null,
    val profileId: Int? = null,
    val customMessage: String? = null
)
