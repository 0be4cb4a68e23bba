package com.lanvetix.app.data.objects

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ProjectListDao_Impl(
  __db: RoomDatabase,
) : ProjectListDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override suspend fun hasProjects(): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM project_list LIMIT 1)"
    // Read-only and outside a transaction, since this only reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        // EXISTS always returns exactly one row. The else branch only guards against none.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 holds the EXISTS result: 1 when project_list has any row, 0 when empty.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM project_list"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
