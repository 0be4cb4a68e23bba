/*
 * Room DAO contract for the basic_profile table: one replacing insert, a read of at most one row,
 * and two deletes that each empty the table.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lanvetix.app.data.classes.BasicProfileEntity

@Dao
interface BasicProfileDao {

    // 1. Insert (Replace old profile)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfile(profile: BasicProfileEntity)

    // 2. Get the saved profile
    @Query("SELECT * FROM basic_profile LIMIT 1")
    suspend fun getProfile(): BasicProfileEntity?

    // 3. Delete the saved profile
    @Query("DELETE FROM basic_profile")
    suspend fun clearProfile()

    /**
     * Runs the same statement as clearProfile, removing every row.
     */
    @Query("DELETE FROM basic_profile")
    suspend fun clear()
}
