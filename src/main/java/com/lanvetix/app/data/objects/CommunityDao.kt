package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lanvetix.app.data.classes.CommunityEntity

@Dao
interface CommunityDao {

    // ➕ Insert or Update a community
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCommunity(community: CommunityEntity)

    // 🔍 Get all communities of current user
    @Query("SELECT * FROM communities")
    suspend fun getAllUserCommunities(): List<CommunityEntity>

    // 🕕 Check if current user has already created a community
    @Query("SELECT EXISTS(SELECT 1 FROM communities WHERE status = 1 LIMIT 1)")
    suspend fun hasCreatedCommunity(): Boolean

    // ❌ Delete community by ID
    @Query("DELETE FROM communities WHERE communityId = :communityId")
    suspend fun deleteCommunityById(communityId: String)

    // ❌ Delete all communities
    @Query("DELETE FROM communities")
    suspend fun deleteAllCommunities()

    /**
     * Same statement as deleteAllCommunities, so either one empties the table.
     */
    @Query("DELETE FROM communities")
    suspend fun clear()
}
