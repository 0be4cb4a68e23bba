/*
 * Room access to cached conversation user profiles: a lookup by userId that returns null when no
 * row matches, and an insert that replaces any row with a conflicting key.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.ConversationsUserProfileEntity

@Dao
interface ConversationsUserProfileDao {
    @Query("SELECT * FROM conversations_user_profiles WHERE userId = :userId")
    suspend fun getProfile(userId: Int): ConversationsUserProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfile(profile: ConversationsUserProfileEntity)
}
