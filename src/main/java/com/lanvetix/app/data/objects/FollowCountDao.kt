/*
 * Declares Room access to follow_counts, which holds one follower and following pair per userId:
 * upsert, look up, delete one user's row, or clear everything.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.FollowCountEntity

@Dao
interface FollowCountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowCount(followCount: FollowCountEntity)

    /**
     * LIMIT 1 keeps the result to a single row or null.
     */
    @Query("SELECT * FROM follow_counts WHERE userId = :userId LIMIT 1")
    suspend fun getFollowCount(userId: Int): FollowCountEntity?

    @Query("DELETE FROM follow_counts WHERE userId = :userId")
    suspend fun clearFollowCount(userId: Int)

    @Query("DELETE FROM follow_counts")
    suspend fun clear()
}
