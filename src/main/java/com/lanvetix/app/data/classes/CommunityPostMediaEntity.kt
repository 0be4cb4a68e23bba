/*
 * Stores media attached to community posts as a Room table, one row per item, so one post can own
 * many rows.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import kotlinx.serialization.Serializable

/**
 * Deleting the parent post also deletes its media rows.
 */
@Entity(
    tableName = "community_post_media",
    foreignKeys = [ForeignKey(
        entity = CommunityPostEntity::class,
        parentColumns = ["postId"],
        childColumns = ["postId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Serializable
data class CommunityPostMediaEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val postId: Int,  // Id of the post this media belongs to
    val mediaType: String,
    val mediaUrl: String
)
