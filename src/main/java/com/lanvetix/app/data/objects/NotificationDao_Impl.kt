/*
 * Runs NotificationDao's operations on the notifications table through Room's connection API.
 * Writes run inside a write transaction and reads run read-only without one, and each prepared
 * statement is closed in a finally block. Notifications are stored through one INSERT OR REPLACE
 * adapter, with viewed stored as 1 or 0 and a missing targetId as NULL. getAllNotifications
 * decodes those same columns back into entities. Old rows are trimmed either per user by a
 * timestamp bound or by deleting a given number of the earliest rows.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.NotificationEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class NotificationDao_Impl(
  __db: RoomDatabase,
) : NotificationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfNotificationEntity: EntityInsertAdapter<NotificationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfNotificationEntity = object : EntityInsertAdapter<NotificationEntity>() {
      // A notification with a stored id replaces that row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `notifications` (`id`,`userId`,`message`,`type`,`targetId`,`timestamp`,`viewed`) VALUES (?,?,?,?,?,?,?)"

      // SQLite has no boolean type, so viewed is bound as 1 or 0 and read back as true for any
      // non-zero value.
      protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.userId.toLong())
        statement.bindText(3, entity.message)
        statement.bindLong(4, entity.type.toLong())
        // targetId is optional: null becomes SQL NULL, and getAllNotifications maps NULL back to
        // null.
        val _tmpTargetId: Int? = entity.targetId
        if (_tmpTargetId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpTargetId.toLong())
        }
        statement.bindText(6, entity.timestamp)
        val _tmp = if (entity.viewed) 1L else 0L
        statement.bindLong(7, _tmp)
      }
    }
  }

  /**
   * The batch runs in one transaction. Re-inserting notifications that are already stored leaves
   * one copy of each, and a failing row rolls back the whole batch.
   */
  public override suspend fun insertNotifications(notifications: List<NotificationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNotificationEntity.insert(_connection, notifications)
  }

  /**
   * Returns the notifications of every user. timestamp is bound as text, so the newest-first order
   * follows string comparison of that text.
   */
  public override suspend fun getAllNotifications(): List<NotificationEntity> {
    val _sql: String = "SELECT * FROM notifications ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTargetId: Int = getColumnIndexOrThrow(_stmt, "targetId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfViewed: Int = getColumnIndexOrThrow(_stmt, "viewed")
        val _result: MutableList<NotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpTargetId: Int?
          if (_stmt.isNull(_columnIndexOfTargetId)) {
            _tmpTargetId = null
          } else {
            _tmpTargetId = _stmt.getLong(_columnIndexOfTargetId).toInt()
          }
          val _tmp: Int = _stmt.getLong(_columnIndexOfViewed).toInt()
          // Values are passed by position, in the column order of the insert: id, userId, message,
          // type, targetId, timestamp, viewed.
          val _item: NotificationEntity = NotificationEntity(
            _stmt.getLong(_columnIndexOfId).toInt(),
            _stmt.getLong(_columnIndexOfUserId).toInt(),
            _stmt.getText(_columnIndexOfMessage),
            _stmt.getLong(_columnIndexOfType).toInt(),
            _tmpTargetId,
            _stmt.getText(_columnIndexOfTimestamp),
            _tmp != 0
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
   * Only this user's rows are flagged; other users' notifications keep their viewed value.
   */
  public override suspend fun markNotificationsAsViewed(userId: Int): Unit {
    val _sql: String = "UPDATE notifications SET viewed = 1 WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, userId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only rows of this user whose timestamp column compares below before are removed.
   */
  public override suspend fun clearOldNotifications(userId: Int, before: Long): Unit {
    val _sql: String = "DELETE FROM notifications WHERE userId = ? AND timestamp < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, userId.toLong())
        _stmt.bindLong(2, before)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over an empty table gives one row holding NULL, which becomes null.
   */
  public override suspend fun getLastNotificationId(): Int? {
    val _sql: String = "SELECT MAX(id) FROM notifications"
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
   * Removes the count rows with the earliest timestamps, across all users. A count of 0 deletes
   * nothing, and a count above the row total empties the table. A negative LIMIT means no limit in
   * SQLite, so it also deletes every row.
   */
  public override suspend fun deleteOldestNotifications(count: Int): Unit {
    val _sql: String = "DELETE FROM notifications WHERE id IN (SELECT id FROM notifications ORDER BY timestamp ASC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, count.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table inside a write transaction.
   */
  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM notifications"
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
   * Every column is bound directly as a Long or as text, so no converter classes are listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
