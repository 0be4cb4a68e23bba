/*
 * Room table row, keyed by userId, storing an online flag and a lastSeen value.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "online_status")
data class OnlineStatusEntity(
    @PrimaryKey val userId: Int,
    val isOnline: Boolean,
    val lastSeen: Long
)
