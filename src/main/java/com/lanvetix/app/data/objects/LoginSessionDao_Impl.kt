/*
 * Backs LoginSessionDao with a Room database that stores login sessions in login_session.
 * insertSession replaces any row with the same key through INSERT OR REPLACE, and getSession looks
 * up a session by id. deleteSession removes rows by userid, and clear empties the table. Writes
 * run inside a transaction through performSuspending, the read runs read-only, and every statement
 * is closed in a finally block.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanvetix.app.data.classes.LoginSession
import kotlin.reflect.KClass

@Suppress("unused")
public class LoginSessionDao_Impl(
  __db: RoomDatabase,
) : LoginSessionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLoginSession: EntityInsertAdapter<LoginSession>
  init {
    this.__db = __db
    this.__insertAdapterOfLoginSession = object : EntityInsertAdapter<LoginSession>() {
      // The insert column order differs from the SELECT in getSession: here loginRequired is bound
      // third and refreshToken fourth, so bind must follow this list, not the query's.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `login_session` (`id`,`userid`,`loginRequired`,`refreshToken`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoginSession) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.userid.toLong())
        statement.bindLong(3, entity.loginRequired.toLong())
        // A null refreshToken becomes SQL NULL, and getSession checks isNull before reading it, so
        // the null survives the round trip.
        val _tmpRefreshToken: String? = entity.refreshToken
        if (_tmpRefreshToken == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpRefreshToken)
        }
      }
    }
  }

  public override suspend fun insertSession(session: LoginSession): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLoginSession.insert(_connection, session)
  }

  public override suspend fun getSession(id: Int): LoginSession? {
    val _sql: String = "SELECT id, userid, refreshToken, loginRequired FROM login_session WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // Column positions follow the order of the SELECT list.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfUserid: Int = 1
        val _columnIndexOfRefreshToken: Int = 2
        val _columnIndexOfLoginRequired: Int = 3
        val _result: LoginSession?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserid: Int
          _tmpUserid = _stmt.getLong(_columnIndexOfUserid).toInt()
          val _tmpRefreshToken: String?
          if (_stmt.isNull(_columnIndexOfRefreshToken)) {
            _tmpRefreshToken = null
          } else {
            _tmpRefreshToken = _stmt.getText(_columnIndexOfRefreshToken)
          }
          val _tmpLoginRequired: Int
          _tmpLoginRequired = _stmt.getLong(_columnIndexOfLoginRequired).toInt()
          _result = LoginSession(
            id = _tmpId,
            userid = _tmpUserid,
            loginRequired = _tmpLoginRequired,
            refreshToken = _tmpRefreshToken,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSession(userId: Int) {
    // Matches on userid rather than id, so every session of that user is removed, while getSession
    // looks sessions up by id.
    val _sql: String = "DELETE FROM login_session WHERE userid = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear() {
    val _sql: String = "DELETE FROM login_session"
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
