/*
 * Maps a server notification into the local entity shape, turning the type string into a number.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.data.classes.NotificationEntity
import com.lanvetix.app.data.classes.NotificationResponse

fun NotificationResponse.toEntity(userId: Int): NotificationEntity {
    // The first non-null id wins, so a payload with both postId and commentId targets the post; it
    // is null if all three are absent.
    val targetId = payload.postId
        ?: payload.commentId
        ?: payload.profileId

    // "post_like" and "comment" share code 4, and unknown types become 0.
    return NotificationEntity(
        id = id,
        userId = userId,
        message = payload.customMessage ?: "You have a new notification",
        type = when (type) {
            "project" -> 1
            "community" -> 2
            "follow" -> 3
            "post_like", "comment" -> 4
            else -> 0
        },
        targetId = targetId,
        timestamp = createdAt,
        viewed = isViewed
    )
}
