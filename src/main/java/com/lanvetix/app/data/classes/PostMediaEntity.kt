/*
 * Room table of media attachments for posts, one row per item, each tied to a FullPostEntity
 * through postId and serializable.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import kotlinx.serialization.Serializable

@Entity(
    tableName = "post_media",
    foreignKeys = [ForeignKey(
        entity = FullPostEntity::class,
        parentColumns = ["postId"],
        childColumns = ["postId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Serializable
data class PostMediaEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val postId: Int,
    val mediaType: String,
    val mediaUrl: String
)
