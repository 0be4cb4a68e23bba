/*
 * Backs FollowCountDao with a Room database that keeps one follower and following count pair per
 * userId in follow_counts. Inserts use INSERT OR REPLACE, so saving counts for an existing userId
 * replaces the old pair. getFollowCount reads at most one row and returns null if none matches.
 * The two delete methods remove either one user's row or the whole table. Writes run in a
 * transaction and the read runs read-only through performSuspending, and every prepared statement
 * is closed in finally even if stepping throws.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanvetix.app.data.classes.FollowCountEntity
import kotlin.reflect.KClass

@Suppress("unused")
public class FollowCountDao_Impl(
  __db: RoomDatabase,
) : FollowCountDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFollowCountEntity: EntityInsertAdapter<FollowCountEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfFollowCountEntity = object : EntityInsertAdapter<FollowCountEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `follow_counts` (`userId`,`followersCount`,`followingCount`) VALUES (?,?,?)"

      // Counts are Int and are widened to Long for binding; getFollowCount narrows them back with
      // toInt, so the values round-trip unchanged.
      protected override fun bind(statement: SQLiteStatement, entity: FollowCountEntity) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.followersCount.toLong())
        statement.bindLong(3, entity.followingCount.toLong())
      }
    }
  }

  public override suspend fun insertFollowCount(followCount: FollowCountEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFollowCountEntity.insert(_connection, followCount)
  }

  public override suspend fun getFollowCount(userId: Int): FollowCountEntity? {
    val _sql: String = "SELECT * FROM follow_counts WHERE userId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        // Indexes are found by name since the query uses SELECT *, and a missing column makes the
        // call throw.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt, "followersCount")
        val _columnIndexOfFollowingCount: Int = getColumnIndexOrThrow(_stmt, "followingCount")
        val _result: FollowCountEntity?
        if (_stmt.step()) {
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpFollowersCount: Int
          _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
          val _tmpFollowingCount: Int
          _tmpFollowingCount = _stmt.getLong(_columnIndexOfFollowingCount).toInt()
          _result = FollowCountEntity(
            userId = _tmpUserId,
            followersCount = _tmpFollowersCount,
            followingCount = _tmpFollowingCount,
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

  public override suspend fun clearFollowCount(userId: Int) {
    val _sql: String = "DELETE FROM follow_counts WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        // A single step runs the DELETE; a userId with no row changes nothing and does not throw.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear() {
    val _sql: String = "DELETE FROM follow_counts"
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
