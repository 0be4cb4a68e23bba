/*
 * Room fills each post with all media rows sharing its postId and the one matching metrics row,
 * leaving metrics null when none exists.
 */
package com.lanvetix.app.data.classes

import androidx.room.Embedded
import androidx.room.Relation

data class CommunityPostWithDetails(
    @Embedded val post: CommunityPostEntity,
    @Relation(parentColumn = "postId", entityColumn = "postId")
    val media: List<CommunityPostMediaEntity>,
    @Relation(parentColumn = "postId", entityColumn = "postId")
    val metrics: CommunityPostMetricsEntity?
)
