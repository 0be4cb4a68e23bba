/*
 * Declares Room operations for the project_list table: replacing inserts, deleting every row, and
 * a cheap check for whether any row exists.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.ProjectList

@Dao
interface ProjectListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProject(project: ProjectList)

    @Query("DELETE FROM project_list")
    suspend fun clear()

    @Query("SELECT EXISTS(SELECT 1 FROM project_list LIMIT 1)")
    suspend fun hasProjects(): Boolean
}
