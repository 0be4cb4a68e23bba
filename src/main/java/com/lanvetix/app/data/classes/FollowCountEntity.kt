package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached follower and following counts, one row per user.
 */
@Entity(tableName = "follow_counts")
data class FollowCountEntity(
    @PrimaryKey val userId: Int,
    val followersCount: Int,
    val followingCount: Int
)
