/*
 * Declares Room access to the online_status table by userId: an insert that overwrites on
 * conflict, a single-user lookup, and deletes for one user or for all users.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.OnlineStatusEntity

@Dao
interface OnlineStatusDao {
    /**
     * REPLACE lets this one call both add a user's status and overwrite a stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateStatus(status: OnlineStatusEntity)

    /**
     * Null when nothing is stored for this user.
     */
    @Query("SELECT * FROM online_status WHERE userId = :userId LIMIT 1")
    suspend fun getUserStatus(userId: Int): OnlineStatusEntity?

    @Query("DELETE FROM online_status WHERE userId = :userId")
    suspend fun deleteUserStatus(userId: Int)

    @Query("DELETE FROM online_status")
    suspend fun clear()
}
