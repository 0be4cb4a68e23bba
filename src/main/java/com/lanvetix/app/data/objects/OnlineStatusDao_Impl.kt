/*
 * Stores and reads one online-status row per user ID in the online_status table. Every method runs
 * its SQL inside performSuspending: the upsert and both deletes ask for a writable connection
 * inside a transaction, while the lookup uses a read-only connection with no transaction. The
 * insert adapter is built once in the constructor and reused for every upsert.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.OnlineStatusEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class OnlineStatusDao_Impl(
  __db: RoomDatabase,
) : OnlineStatusDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOnlineStatusEntity: EntityInsertAdapter<OnlineStatusEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE deletes and rewrites any row whose key conflicts, so calling
    // insertOrUpdateStatus twice with the same key keeps one row holding the latest values.
    this.__insertAdapterOfOnlineStatusEntity = object : EntityInsertAdapter<OnlineStatusEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `online_status` (`userId`,`isOnline`,`lastSeen`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OnlineStatusEntity) {
        statement.bindLong(1, entity.userId.toLong())
        // SQLite has no boolean type, so isOnline is stored as 1 or 0, and getUserStatus reads any
        // non-zero value back as true.
        val _tmp = if (entity.isOnline) 1L else 0L
        statement.bindLong(2, _tmp)
        statement.bindLong(3, entity.lastSeen)
      }
    }
  }

  public override suspend fun insertOrUpdateStatus(status: OnlineStatusEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOnlineStatusEntity.insert(_connection, status)
  }

  public override suspend fun getUserStatus(userId: Int): OnlineStatusEntity? {
    // LIMIT 1 caps the result at one row, so a single step() is enough, and a user with no row
    // yields null.
    val _sql: String = "SELECT * FROM online_status WHERE userId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, userId.toLong())
        // Columns are found by name because SELECT * does not fix their order, and a missing
        // column throws instead of reading the wrong value.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfIsOnline: Int = getColumnIndexOrThrow(_stmt, "isOnline")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _result: OnlineStatusEntity?
        if (_stmt.step()) {
          val _tmpUserId: Int
          // The value comes back as a Long and is narrowed to Int, the reverse of the toLong()
          // used when binding.
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpIsOnline: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsOnline).toInt()
          _tmpIsOnline = _tmp != 0
          val _tmpLastSeen: Long
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          _result = OnlineStatusEntity(_tmpUserId, _tmpIsOnline, _tmpLastSeen)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteUserStatus(userId: Int): Unit {
    val _sql: String = "DELETE FROM online_status WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, userId.toLong())
        // One step() runs the DELETE, and an ID with no row simply deletes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM online_status"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps straight to a Long or a Boolean, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
