/*
 * Room table of a post's like, comment, repost and view counts; its rows are deleted along with
 * their parent FullPostEntity.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import kotlinx.serialization.Serializable

@Entity(
    tableName = "post_metrics",
    foreignKeys = [ForeignKey(
        entity = FullPostEntity::class,
        parentColumns = ["postId"],
        childColumns = ["postId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Serializable
data class PostMetricsEntity(
    @PrimaryKey val postId: Int,
    val likes: Int,
    val comments: Int,
    val reposts: Int,
    val views: Int
)
