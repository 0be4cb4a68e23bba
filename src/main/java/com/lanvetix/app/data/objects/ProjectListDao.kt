package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ProjectListDao {
    @Query("DELETE FROM project_list")
    suspend fun clear()

    /**
     * EXISTS gives 1 or 0 and stops at the first row instead of counting them all.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM project_list LIMIT 1)")
    suspend fun hasProjects(): Boolean
}
