/*
 * Backs the onboarding_status table, whose rows hold two flags: onboarding viewed and interests
 * set. insertDefaultStatus adds a row only when no row with its id exists. The two setters update
 * every row without a filter, so they change nothing until some row has been inserted.
 * hasViewedOnboarding reads the first row SQLite returns and answers null on an empty table.
 * getStatusRowCount tells whether any row exists yet. Booleans are stored as 1 and 0.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.OnboardingStatus

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class OnboardingDao_Impl(
  __db: RoomDatabase,
) : OnboardingDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOnboardingStatus: EntityInsertAdapter<OnboardingStatus>
  init {
    this.__db = __db
    this.__insertAdapterOfOnboardingStatus = object : EntityInsertAdapter<OnboardingStatus>() {
      // IGNORE leaves an existing row with the same id untouched.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `onboarding_status` (`id`,`viewedOnboarding`,`hasSetInterests`) VALUES (?,?,?)"

      // Both flags are bound as 1 or 0, following the column order of the insert above.
      protected override fun bind(statement: SQLiteStatement, entity: OnboardingStatus) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp = if (entity.viewedOnboarding) 1L else 0L
        statement.bindLong(2, _tmp)
        val _tmp_1 = if (entity.hasSetInterests) 1L else 0L
        statement.bindLong(3, _tmp_1)
      }
    }
  }

  /**
   * Runs in a write transaction. Inserting a status whose id is already stored keeps the old
   * flags, so a repeated call does not reset flags that were already set.
   */
  public override suspend fun insertDefaultStatus(status: OnboardingStatus): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOnboardingStatus.insert(_connection, status)
  }

  public override suspend fun hasViewedOnboarding(): Boolean? {
    val _sql: String = "SELECT viewedOnboarding FROM onboarding_status LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          // A NULL column stays null through let, any non-zero value reads as true, and 0 reads as
          // false.
          _result = _tmp?.let { it != 0 }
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
   * COUNT(*) returns one row even on an empty table, so the 0 fallback only covers a step that
   * yields no row.
   */
  public override suspend fun getStatusRowCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM onboarding_status"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * With no row stored, nothing is written and hasViewedOnboarding keeps answering null.
   */
  public override suspend fun setViewedOnboarding(): Unit {
    val _sql: String = "UPDATE onboarding_status SET viewedOnboarding = 1"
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
   * Stores true as 1 and false as 0 on every row; like setViewedOnboarding, it has no effect on an
   * empty table.
   */
  public override suspend fun setHasSetInterests(hasSetInterests: Boolean): Unit {
    val _sql: String = "UPDATE onboarding_status SET hasSetInterests = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp = if (hasSetInterests) 1L else 0L
        _stmt.bindLong(_argIndex, _tmp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All flags are bound as plain Longs, so no converter classes are listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
