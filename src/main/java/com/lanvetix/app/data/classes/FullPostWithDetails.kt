package com.lanvetix.app.data.classes

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A cached post with its media rows and its metrics row; metrics is null when none was stored.
 */
data class FullPostWithDetails(
    @Embedded val post: FullPostEntity,
    @Relation(parentColumn = "postId", entityColumn = "postId")
    val media: List<PostMediaEntity>,
    @Relation(parentColumn = "postId", entityColumn = "postId")
    val metrics: PostMetricsEntity?
)
