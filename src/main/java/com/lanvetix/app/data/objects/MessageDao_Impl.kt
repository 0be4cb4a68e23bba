/*
 * Runs MessageDao's reads and writes on the messages table through Room's connection API. Writes
 * run inside a write transaction via performSuspending(db, false, true); reads run read-only
 * without one via (true, false). Each statement it prepares is closed in a finally block. Messages
 * are saved through one INSERT OR REPLACE adapter that turns the timestamp into text with
 * InstantConverters. Every query that returns whole rows decodes them through
 * __readMessageEntities, which turns that text back. Conversation queries name the other
 * participant of a message as toUserId when the user sent it and fromUserId otherwise.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.InstantConverters
import com.lanvetix.app.data.classes.ConversationGroupDto
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.UnreadCountDto

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  /**
   * The database every statement here runs against, set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by insertMessage and insertMessages, so single and batch inserts
   * follow the same conflict rule.
   */
  private val __insertAdapterOfMessageEntity: EntityInsertAdapter<MessageEntity>

  /**
   * Turns an Instant into the text stored in the timestamp column and back; used when binding
   * inserts and when reading rows.
   */
  private val __instantConverters: InstantConverters = InstantConverters()
  init {
    this.__db = __db
    this.__insertAdapterOfMessageEntity = object : EntityInsertAdapter<MessageEntity>() {
      // nullif turns id 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `messages` (`id`,`messageId`,`fromUserId`,`toUserId`,`messageType`,`content`,`mediaPath`,`status`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Placeholders are bound in the order of the column list above; a number out of step with
      // that list would store a value in the wrong column.
      protected override fun bind(statement: SQLiteStatement, entity: MessageEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.messageId.toLong())
        statement.bindLong(3, entity.fromUserId.toLong())
        statement.bindLong(4, entity.toUserId.toLong())
        statement.bindText(5, entity.messageType)
        statement.bindText(6, entity.content)
        // mediaPath is optional, so a missing path is stored as SQL NULL rather than as text.
        val _tmpMediaPath: String? = entity.mediaPath
        if (_tmpMediaPath == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMediaPath)
        }
        statement.bindText(8, entity.status)
        // A null result from the converter stores NULL in timestamp; on reading, a NULL column is
        // passed back to the converter as null.
        val _tmp: String? = __instantConverters.fromInstant(entity.timestamp)
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp)
        }
      }
    }
  }

  /**
   * Returns the row id SQLite assigned.
   */
  public override suspend fun insertMessage(message: MessageEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMessageEntity.insertAndReturnId(_connection, message)
    // insertAndReturnId yields the rowid of the inserted row, which for an id of 0 is the freshly
    // assigned AUTOINCREMENT value.
    _result
  }

  /**
   * The whole list goes in one transaction, so a failure on one message rolls back the rows
   * written before it in the same batch.
   */
  public override suspend fun insertMessages(messages: List<MessageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, messages)
  }

  /**
   * Matches on messageId, the server's id, not the local id: every row with that messageId gets
   * the new status, and an unknown messageId changes nothing.
   */
  public override suspend fun updateMessageStatus(messageId: Int, status: String): Unit {
    val _sql: String = "UPDATE messages SET status = ? WHERE messageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, status)
        _stmt.bindLong(2, messageId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binding (userId, otherUserId) and then (otherUserId, userId) covers both directions of one
   * conversation. For example, userId 5 and otherUserId 9 match rows 5→9 and 9→5 but not 5→7. Rows
   * come back oldest first, and rows with equal timestamps have no defined order.
   */
  public override suspend fun getMessagesWithUser(userId: Int, otherUserId: Int): List<MessageEntity> {
    val _sql: String = "SELECT * FROM messages WHERE (fromUserId = ? AND toUserId = ?) OR (fromUserId = ? AND toUserId = ?) ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, userId.toLong())
        _stmt.bindLong(2, otherUserId.toLong())
        _stmt.bindLong(3, otherUserId.toLong())
        _stmt.bindLong(4, userId.toLong())
        __readMessageEntities(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Re-runs the query each time the messages table changes.
   */
  public override fun getMessagesBetweenAsFlow(userId: Int, otherUserId: Int): Flow<List<MessageEntity>> {
    // Same query and bindings as getMessagesWithUser, run without a transaction. The list is
    // produced on collection and again after each change to messages.
    val _sql: String = "SELECT * FROM messages WHERE (fromUserId = ? AND toUserId = ?) OR (fromUserId = ? AND toUserId = ?) ORDER BY timestamp ASC"
    return createFlow(__db, false, arrayOf("messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, userId.toLong())
        _stmt.bindLong(2, otherUserId.toLong())
        _stmt.bindLong(3, otherUserId.toLong())
        _stmt.bindLong(4, userId.toLong())
        __readMessageEntities(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over an empty table still yields one row holding NULL, which becomes null. The outer else
   * only covers a step that returns no row at all.
   */
  public override suspend fun getLastServerMessageId(): Int? {
    val _sql: String = "SELECT MAX(messageId) FROM messages"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0).toInt()
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row carrying that server messageId; an unknown id deletes nothing.
   */
  public override suspend fun deleteMessageById(messageId: Int): Unit {
    val _sql: String = "DELETE FROM messages WHERE messageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, messageId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table in a write transaction. A Flow from getMessagesBetweenAsFlow then re-runs
   * and finds no rows.
   */
  public override suspend fun deleteAllMessages(): Unit {
    val _sql: String = "DELETE FROM messages"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The inner query labels each of the user's messages with the other participant and keeps the
   * highest messageId per participant; the join fetches those rows, newest first. For user 5 with
   * 5→9 (messageId 10), 9→5 (12) and 7→5 (11), the result is message 12, then 11.
   */
  public override suspend fun getLastMessagesForEachConversation(userId: Int): List<MessageEntity> {
    val _sql: String = "SELECT m.* FROM messages m INNER JOIN ( SELECT CASE WHEN fromUserId = ? THEN toUserId ELSE fromUserId END AS otherUserId, MAX(messageId) as latestMessageId FROM messages WHERE fromUserId = ? OR toUserId = ? GROUP BY otherUserId ) latest ON m.messageId = latest.latestMessageId ORDER BY m.messageId DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same user id fills all three placeholders.
        for (_argIndex in 1..3) {
          _stmt.bindLong(_argIndex, userId.toLong())
        }
        __readMessageEntities(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts, per sender, rows with a positive server messageId whose status is anything but 'READ'.
   * Rows with messageId 0 or NULL are left out. Columns are read by position in SELECT order. For
   * example, two non-READ rows and one READ row from user 9 give UnreadCountDto(9, 2).
   */
  public override suspend fun getUnreadCounts(): List<UnreadCountDto> {
    val _sql: String = "SELECT fromUserId AS userId, COUNT(*) AS unreadCount FROM messages WHERE (messageId IS NOT NULL AND messageId > 0) AND status != 'READ' GROUP BY fromUserId"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUserId: Int = 0
        val _columnIndexOfUnreadCount: Int = 1
        val _result: MutableList<UnreadCountDto> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnreadCountDto = UnreadCountDto(
            _stmt.getLong(_columnIndexOfUserId).toInt(),
            _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Produces one row per (sender, receiver) pair inside each of currentUserId's conversations.
   * COUNT(*) counts the pair's messages whatever their status. hasSentToViewer is 1 when the
   * current user sent them, and renderWhenFalse is the opposite. For example, user 5 with three
   * messages 5→9 and two 9→5 gives (5, 9, 3, 1, 0) and (9, 5, 2, 0, 1).
   */
  public override suspend fun getGroupedConversations(currentUserId: Int): List<ConversationGroupDto> {
    val _sql: String = "SELECT m.fromUserId AS senderId, m.toUserId AS receiverId, COUNT(*) AS latestUnseenCount, CASE WHEN SUM(CASE WHEN m.fromUserId = ? THEN 1 ELSE 0 END) > 0 THEN 1 ELSE 0 END AS hasSentToViewer, CASE WHEN SUM(CASE WHEN m.fromUserId = ? THEN 1 ELSE 0 END) > 0 THEN 0 ELSE 1 END AS renderWhenFalse FROM messages m INNER JOIN ( SELECT CASE WHEN fromUserId = ? THEN toUserId ELSE fromUserId END AS otherUserId, MAX(messageId) AS lastMsgId FROM messages WHERE fromUserId = ? OR toUserId = ? GROUP BY otherUserId ) AS lastMsgs ON ( (m.fromUserId = ? AND m.toUserId = lastMsgs.otherUserId) OR (m.fromUserId = lastMsgs.otherUserId AND m.toUserId = ?) ) AND m.messageId <= lastMsgs.lastMsgId GROUP BY CASE WHEN m.fromUserId = ? THEN m.toUserId ELSE m.fromUserId END, m.fromUserId, m.toUserId HAVING (SUM(CASE WHEN m.fromUserId = ? THEN 1 ELSE 0 END) > 0 AND SUM(CASE WHEN m.fromUserId != ? THEN 1 ELSE 0 END) > 0) OR (SUM(CASE WHEN m.fromUserId = ? THEN 1 ELSE 0 END) > 0 AND SUM(CASE WHEN m.fromUserId != ? THEN 1 ELSE 0 END) = 0) OR (SUM(CASE WHEN m.fromUserId != ? THEN 1 ELSE 0 END) > 0)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The current user id fills all thirteen placeholders.
        for (_argIndex in 1..13) {
          _stmt.bindLong(_argIndex, currentUserId.toLong())
        }
        val _result: MutableList<ConversationGroupDto> = mutableListOf()
        while (_stmt.step()) {
          // The five SELECT columns are handed to ConversationGroupDto by position, in SELECT
          // order.
          val _item: ConversationGroupDto = ConversationGroupDto(
            _stmt.getLong(0).toInt(),
            _stmt.getLong(1).toInt(),
            _stmt.getLong(2).toInt(),
            _stmt.getLong(3).toInt(),
            _stmt.getLong(4).toInt()
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The message with the highest messageId across all conversations, or null when the table is
   * empty.
   */
  public override suspend fun getLastMessage(): MessageEntity? {
    val _sql: String = "SELECT * FROM messages ORDER BY messageId DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // LIMIT 1 keeps the list at one row at most, and firstOrNull turns an empty result into
        // null.
        __readMessageEntities(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every stored message inside a write transaction.
   */
  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM messages"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every remaining row of a SELECT over the messages columns; columns are looked up by
   * name, so the m.* join reads the same way.
   */
  private fun __readMessageEntities(_stmt: SQLiteStatement): List<MessageEntity> {
    // Each lookup throws if the named column is absent from the result, so a query missing a
    // column fails instead of reading the wrong values.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
    val _columnIndexOfFromUserId: Int = getColumnIndexOrThrow(_stmt, "fromUserId")
    val _columnIndexOfToUserId: Int = getColumnIndexOrThrow(_stmt, "toUserId")
    val _columnIndexOfMessageType: Int = getColumnIndexOrThrow(_stmt, "messageType")
    val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
    val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
    val _result: MutableList<MessageEntity> = mutableListOf()
    // Each step() moves to the next row and returns false after the last, so a query with no rows
    // gives an empty list.
    while (_stmt.step()) {
      val _tmpMediaPath: String?
      if (_stmt.isNull(_columnIndexOfMediaPath)) {
        _tmpMediaPath = null
      } else {
        _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
      }
      val _tmp: String?
      if (_stmt.isNull(_columnIndexOfTimestamp)) {
        _tmp = null
      } else {
        _tmp = _stmt.getText(_columnIndexOfTimestamp)
      }
      val _tmpTimestamp: Instant? = __instantConverters.toInstant(_tmp)
      // Ids are read as Long and narrowed to Int, mirroring the toLong() widening used when
      // binding inserts.
      val _item: MessageEntity = MessageEntity(
        id = _stmt.getLong(_columnIndexOfId).toInt(),
        messageId = _stmt.getLong(_columnIndexOfMessageId).toInt(),
        fromUserId = _stmt.getLong(_columnIndexOfFromUserId).toInt(),
        toUserId = _stmt.getLong(_columnIndexOfToUserId).toInt(),
        messageType = _stmt.getText(_columnIndexOfMessageType),
        content = _stmt.getText(_columnIndexOfContent),
        mediaPath = _tmpMediaPath,
        status = _stmt.getText(_columnIndexOfStatus),
        timestamp = _tmpTimestamp
      )
      _result.add(_item)
    }
    return _result
  }

  /**
   * Lists no converter classes; this DAO makes its own InstantConverters instance in the field
   * above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
