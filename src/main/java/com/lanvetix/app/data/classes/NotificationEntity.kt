/*
 * Room row in the "notifications" table. Its `id` is supplied by the caller, not generated, and
 * `targetId` may be null.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey val id: Int,
    val userId: Int,
    val message: String,
    val type: Int,
    val targetId: Int?,
    val timestamp: String,
    val viewed: Boolean
)
