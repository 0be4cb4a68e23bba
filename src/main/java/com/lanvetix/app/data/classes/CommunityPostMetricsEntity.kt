/*
 * Holds engagement counters for a community post in a Room table keyed by the post's id, so each
 * post has at most one metrics row.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import kotlinx.serialization.Serializable

/**
 * Metrics rows are removed when their post is deleted.
 */
@Entity(
    tableName = "community_post_metrics",
    foreignKeys = [ForeignKey(
        entity = CommunityPostEntity::class,
        parentColumns = ["postId"],
        childColumns = ["postId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Serializable
data class CommunityPostMetricsEntity(
    @PrimaryKey val postId: Int,  // Id of the post these metrics belong to
    val likes: Int,
    val comments: Int,
    val reposts: Int,
    val views: Int
)
