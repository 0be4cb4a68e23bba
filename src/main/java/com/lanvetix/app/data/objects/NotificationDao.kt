package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.NotificationEntity

@Dao
interface NotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotifications(notifications: List<NotificationEntity>)

    /**
     * Newest first, across all users.
     */
    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    suspend fun getAllNotifications(): List<NotificationEntity>

    /**
     * Marks every notification of the user as seen, whatever its age.
     */
    @Query("UPDATE notifications SET viewed = 1 WHERE userId = :userId")
    suspend fun markNotificationsAsViewed(userId: Int)

    @Query("""
        DELETE FROM notifications
        WHERE userId = :userId
          AND timestamp < :before
    """)
    /**
     * Only rows strictly older than before are removed, compared in the stored timestamp unit.
     */
    suspend fun clearOldNotifications(userId: Int, before: Long)

    /**
     * Null when the table is empty.
     */
    @Query("SELECT MAX(id) FROM notifications")
    suspend fun getLastNotificationId(): Int?

    @Query("""
    DELETE FROM notifications 
    WHERE id IN (
        SELECT id FROM notifications 
        ORDER BY timestamp ASC 
        LIMIT :count
    )
""")
    /**
     * Deletes the count rows with the earliest timestamp across all users. A count of 0 deletes
     * nothing, and a negative count deletes every row because SQLite treats a negative LIMIT as
     * unlimited.
     */
    suspend fun deleteOldestNotifications(count: Int)

    @Query("DELETE FROM notifications")
    suspend fun clear()
}
