package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.ConversationGroupDto
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.UnreadCountDto
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    /**
     * With REPLACE, a conflicting row is removed and the new one inserted. The result is the row
     * id Room reports for the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageEntity): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<MessageEntity>)

    /**
     * Matches on serverId, not messageId.
     */
    @Query("UPDATE messages SET status = :status WHERE serverId = :messageId")
    suspend fun updateMessageStatus(messageId: Int, status: String)

    /**
     * Covers both directions of the pair, oldest first.
     */
    @Query("""
        SELECT * FROM messages
        WHERE (senderId = :userId AND receiverId = :otherUserId)
        OR (senderId = :otherUserId AND receiverId = :userId)
        ORDER BY timestamp ASC
    """)
    suspend fun getMessagesWithUser(userId: Int, otherUserId: Int): List<MessageEntity>

    @Query("""
        SELECT * FROM messages
        WHERE (senderId = :userId AND receiverId = :otherUserId)
        OR (senderId = :otherUserId AND receiverId = :userId)
        ORDER BY timestamp ASC
    """)
    /**
     * Room re-emits the list whenever the messages table changes.
     */
    fun getMessagesBetweenAsFlow(userId: Int, otherUserId: Int): Flow<List<MessageEntity>>

    /**
     * Despite the name, this reads MAX(messageId). Null when the table is empty.
     */
    @Query("SELECT MAX(messageId) FROM messages")
    suspend fun getLastServerMessageId(): Int?

    @Query("DELETE FROM messages WHERE messageId = :messageId")
    suspend fun deleteMessageById(messageId: Int)

    @Query("DELETE FROM messages")
    suspend fun deleteAllMessages()

    /**
     * Finds one row per other user: the one with the highest messageId. Newest conversations come
     * first. With user 1 and messages 5 (1→2), 9 (2→1) and 7 (1→3), the result is 9 then 7.
     */
    @Query(
        """
SELECT m.*
FROM messages m
INNER JOIN (
    SELECT
        CASE
            WHEN senderId = :userId THEN receiverId
            ELSE senderId
        END AS otherUserId,
        MAX(messageId) as latestMessageId
    FROM messages
    WHERE senderId = :userId OR receiverId = :userId
    GROUP BY otherUserId
) latest ON m.messageId = latest.latestMessageId
ORDER BY m.messageId DESC
"""
    )
    suspend fun getLastMessagesForEachConversation(userId: Int): List<MessageEntity>

    /**
     * Counts unseen messages per sender across all receivers. Rows with a null or non-positive
     * messageId are excluded.
     */
    @Query("""
        SELECT senderId AS userId, COUNT(*) AS unreadCount
        FROM messages
        WHERE (messageId IS NOT NULL AND messageId > 0)
          AND seen = 0
        GROUP BY senderId
    """)
    suspend fun getUnreadCounts(): List<UnreadCountDto>

    /**
     * Groups by sender and receiver, so each direction of a conversation yields its own row.
     * renderWhenFalse is always the opposite of hasSentToViewer.
     */
    @Query("""
        SELECT 
            m.senderId AS senderId,
            m.receiverId AS receiverId,
            COUNT(*) AS latestUnseenCount,
            CASE WHEN SUM(CASE WHEN m.senderId = :currentUserId THEN 1 ELSE 0 END) > 0
                THEN 1 ELSE 0 END AS hasSentToViewer,
            CASE WHEN SUM(CASE WHEN m.senderId = :currentUserId THEN 1 ELSE 0 END) > 0
                THEN 0 ELSE 1 END AS renderWhenFalse
        FROM messages m
        INNER JOIN (
            SELECT
                CASE WHEN senderId = :currentUserId THEN receiverId ELSE senderId END AS otherUserId,
                MAX(messageId) AS lastMsgId
            FROM messages
            WHERE senderId = :currentUserId OR receiverId = :currentUserId
            GROUP BY otherUserId
        ) AS lastMsgs
        ON (
            (m.senderId = :currentUserId AND m.receiverId = lastMsgs.otherUserId)
            OR
            (m.senderId = lastMsgs.otherUserId AND m.receiverId = :currentUserId)
        )
        AND m.messageId > lastMsgs.lastMsgId
        GROUP BY 
            CASE WHEN m.senderId = :currentUserId THEN m.receiverId ELSE m.senderId END,
            m.senderId,
            m.receiverId
        HAVING 
            (SUM(CASE WHEN m.senderId = :currentUserId THEN 1 ELSE 0 END) > 0 AND SUM(CASE WHEN m.senderId != :currentUserId THEN 1 ELSE 0 END) > 0)
            OR
            (SUM(CASE WHEN m.senderId = :currentUserId THEN 1 ELSE 0 END) > 0 AND SUM(CASE WHEN m.senderId != :currentUserId THEN 1 ELSE 0 END) = 0)
            OR
            (SUM(CASE WHEN m.senderId != :currentUserId THEN 1 ELSE 0 END) > 0)
    """)
    suspend fun getGroupedConversations(currentUserId: Int): List<ConversationGroupDto>

    /**
     * The newest row by messageId. Null when the table is empty.
     */
    @Query("""
        SELECT * FROM messages 
        ORDER BY messageId DESC 
        LIMIT 1
    """)
    suspend fun getLastMessage(): MessageEntity?

    @Query("DELETE FROM messages")
    suspend fun clear()
}
