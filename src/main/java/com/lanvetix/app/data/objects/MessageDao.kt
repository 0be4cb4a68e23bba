/*
 * Declares Room queries over the messages table, whose rows are linked by fromUserId and toUserId
 * and ordered by messageId. Inserts replace rows on a key conflict. The conversation queries treat
 * the largest messageId as the latest message rather than the latest timestamp.
 */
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
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<MessageEntity>)

    /**
     * Matches on the server's messageId, not the local id.
     */
    @Query("UPDATE messages SET status = :status WHERE messageId = :messageId")
    suspend fun updateMessageStatus(messageId: Int, status: String)

    /**
     * Both directions of the thread between the two users come back in one list, oldest first, and
     * swapping the arguments gives the same result.
     */
    @Query("""
        SELECT * FROM messages
        WHERE (fromUserId = :userId AND toUserId = :otherUserId)
        OR (fromUserId = :otherUserId AND toUserId = :userId)
        ORDER BY timestamp ASC
    """)
    suspend fun getMessagesWithUser(userId: Int, otherUserId: Int): List<MessageEntity>

    /**
     * This is the same thread as getMessagesWithUser, but as a Flow that Room emits again whenever
     * the messages table changes.
     */
    @Query("""
        SELECT * FROM messages
        WHERE (fromUserId = :userId AND toUserId = :otherUserId)
        OR (fromUserId = :otherUserId AND toUserId = :userId)
        ORDER BY timestamp ASC
    """)
    fun getMessagesBetweenAsFlow(userId: Int, otherUserId: Int): Flow<List<MessageEntity>>

    /**
     * MAX over an empty table yields NULL, hence the nullable return type.
     */
    @Query("SELECT MAX(messageId) FROM messages")
    suspend fun getLastServerMessageId(): Int?

    @Query("DELETE FROM messages WHERE messageId = :messageId")
    suspend fun deleteMessageById(messageId: Int)

    @Query("DELETE FROM messages")
    suspend fun deleteAllMessages()

    /**
     * The inner query maps each message to the other party and keeps the largest messageId per
     * party, and joining back returns that one message per conversation, newest first. For user 1,
     * with messages 5 and 9 exchanged with user 2 and message 7 with user 3, the result is 9 then
     * 7.
     */
    @Query(
        """
SELECT m.*
FROM messages m
INNER JOIN (
    SELECT
        CASE
            WHEN fromUserId = :userId THEN toUserId
            ELSE fromUserId
        END AS otherUserId,
        MAX(messageId) as latestMessageId
    FROM messages
    WHERE fromUserId = :userId OR toUserId = :userId
    GROUP BY otherUserId
) latest ON m.messageId = latest.latestMessageId
ORDER BY m.messageId DESC
"""
    )
    suspend fun getLastMessagesForEachConversation(userId: Int): List<MessageEntity>

    /**
     * Counts messages not yet READ per sender across all receivers. Rows with a null or non-positive
     * messageId are excluded.
     */
    @Query("""
        SELECT fromUserId AS userId, COUNT(*) AS unreadCount
        FROM messages
        WHERE (messageId IS NOT NULL AND messageId > 0)
          AND status != 'READ'
        GROUP BY fromUserId
    """)
    suspend fun getUnreadCounts(): List<UnreadCountDto>

    /**
     * Rows are grouped by other party and by direction, so each conversation yields up to two
     * rows: one for sent messages and one for received messages. latestUnseenCount counts every
     * row in the group regardless of status, and hasSentToViewer and renderWhenFalse are 1 and 0
     * for the sent group and 0 and 1 for the received one. If user 1 sent 2 messages to user 2 and
     * got 3 back, the rows are (1,2,2,1,0) and (2,1,3,0,1).
     */
    @Query("""
        SELECT 
            m.fromUserId AS senderId,
            m.toUserId AS receiverId,
            COUNT(*) AS latestUnseenCount,
            CASE WHEN SUM(CASE WHEN m.fromUserId = :currentUserId THEN 1 ELSE 0 END) > 0
                THEN 1 ELSE 0 END AS hasSentToViewer,
            CASE WHEN SUM(CASE WHEN m.fromUserId = :currentUserId THEN 1 ELSE 0 END) > 0
                THEN 0 ELSE 1 END AS renderWhenFalse
        FROM messages m
        INNER JOIN (
            SELECT
                CASE WHEN fromUserId = :currentUserId THEN toUserId ELSE fromUserId END AS otherUserId,
                MAX(messageId) AS lastMsgId
            FROM messages
            WHERE fromUserId = :currentUserId OR toUserId = :currentUserId
            GROUP BY otherUserId
        ) AS lastMsgs
        ON (
            (m.fromUserId = :currentUserId AND m.toUserId = lastMsgs.otherUserId)
            OR
            (m.fromUserId = lastMsgs.otherUserId AND m.toUserId = :currentUserId)
        )
        AND m.messageId <= lastMsgs.lastMsgId
        GROUP BY 
            CASE WHEN m.fromUserId = :currentUserId THEN m.toUserId ELSE m.fromUserId END,
            m.fromUserId,
            m.toUserId
        HAVING 
            (SUM(CASE WHEN m.fromUserId = :currentUserId THEN 1 ELSE 0 END) > 0 AND SUM(CASE WHEN m.fromUserId != :currentUserId THEN 1 ELSE 0 END) > 0)
            OR
            (SUM(CASE WHEN m.fromUserId = :currentUserId THEN 1 ELSE 0 END) > 0 AND SUM(CASE WHEN m.fromUserId != :currentUserId THEN 1 ELSE 0 END) = 0)
            OR
            (SUM(CASE WHEN m.fromUserId != :currentUserId THEN 1 ELSE 0 END) > 0)
    """)
    suspend fun getGroupedConversations(currentUserId: Int): List<ConversationGroupDto>

    @Query("""
        SELECT * FROM messages 
        ORDER BY messageId DESC 
        LIMIT 1
    """)
    suspend fun getLastMessage(): MessageEntity?

    @Query("DELETE FROM messages")
    suspend fun clear()
}
