/*
 * Declares the Room access that caches community posts. Posts, media and metrics are inserted as
 * lists, and each insert replaces any row that shares a unique key. A per-community read returns
 * each post with its media and metrics, ordered by createdAt text descending, and posts can be
 * deleted by community or all at once.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lanvetix.app.data.classes.CommunityPostEntity
import com.lanvetix.app.data.classes.CommunityPostMediaEntity
import com.lanvetix.app.data.classes.CommunityPostMetricsEntity
import com.lanvetix.app.data.classes.CommunityPostWithDetails

@Dao
interface CommunityPostDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCommunityPosts(posts: List<CommunityPostEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedia(media: List<CommunityPostMediaEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMetrics(metrics: List<CommunityPostMetricsEntity>)

    /**
     * Runs as one transaction, so the post query and its media and metrics lookups see the same
     * rows.
     */
    @Transaction
    @Query("SELECT * FROM community_posts WHERE communityId = :communityId ORDER BY createdAt DESC")
    suspend fun getAllCommunityPosts(communityId: Int): List<CommunityPostWithDetails>

    @Query("DELETE FROM community_posts")
    suspend fun clear()

    @Query("DELETE FROM community_posts WHERE communityId = :communityId")
    suspend fun clearCommunityPosts(communityId: Int)
}
