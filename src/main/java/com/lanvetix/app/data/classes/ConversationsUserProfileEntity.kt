package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Name and picture of a chat partner, kept so the conversation list needs no remote fetch.
 */
@Entity(tableName = "conversations_user_profiles")
data class ConversationsUserProfileEntity(
    @PrimaryKey val userId: Int,
    val username: String,
    val profilePicturePath: String?
)
