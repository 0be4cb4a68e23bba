/*
 * Declares Room access to cached recommended posts. It reads them with their details, inserts
 * posts, metrics and media as separate lists with replace-on-conflict, and deletes all posts.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.lanvetix.app.data.classes.FullPostEntity
import com.lanvetix.app.data.classes.FullPostWithDetails
import com.lanvetix.app.data.classes.PostMediaEntity
import com.lanvetix.app.data.classes.PostMetricsEntity

@Dao
interface RecommendedPostDao {
    @Transaction
    @Query("SELECT * FROM recommended_posts")
    suspend fun getAllRecommendedPosts(): List<FullPostWithDetails>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosts(posts: List<FullPostEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMetrics(metrics: List<PostMetricsEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedia(media: List<PostMediaEntity>)

    /**
     * Removes every post.
     */
    @Query("DELETE FROM recommended_posts")
    suspend fun clear()

    /**
     * Runs the same statement as clear, so the two behave alike.
     */
    @Query("DELETE FROM recommended_posts")
    suspend fun clearAll()
}
