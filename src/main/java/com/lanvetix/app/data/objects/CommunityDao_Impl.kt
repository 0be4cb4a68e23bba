/*
 * Implements the community DAO with Room's SQLite driver API, running every method through
 * performSuspending on one RoomDatabase. Writes run in a transaction, and reads run read-only
 * outside one. Inserts use an adapter built once in init, which binds four fields to an INSERT OR
 * REPLACE statement. Reads step through their results and map columns found by name into
 * CommunityEntity objects or a single Boolean. Statements the methods prepare themselves are
 * closed in finally. Two deletes empty the table and one removes rows by id.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.CommunityEntity

import kotlin.collections.emptyList
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class CommunityDao_Impl(
    __db: RoomDatabase,
) : CommunityDao {
    /**
     * Set once in init; each DAO method runs its SQL through it.
     */
    private val __db: RoomDatabase

    /**
     * Built once and reused by insertCommunity; it fixes the four-column order that bind must
     * follow.
     */
    private val __insertAdapterOfCommunityEntity: EntityInsertAdapter<CommunityEntity>

    init {
        this.__db = __db
        __insertAdapterOfCommunityEntity = object : EntityInsertAdapter<CommunityEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `communities` (`communityId`,`communityName`,`profilePicturePath`,`status`) VALUES (?,?,?,?)"

            // Indexes 1 to 4 match the column list in createQuery. communityId and status are Ints
            // widened to Long, and only profilePicturePath may be NULL.
            protected override fun bind(statement: SQLiteStatement, entity: CommunityEntity) {
                statement.bindLong(index = 1, value = entity.communityId.toLong())
                statement.bindText(index = 2, value = entity.communityName)
                val _tmpProfilePicturePath: String? = entity.profilePicturePath
                if (_tmpProfilePicturePath == null) {
                    statement.bindNull(index = 3)
                } else {
                    statement.bindText(index = 3, value = _tmpProfilePicturePath)
                }
                statement.bindLong(index = 4, value = entity.status.toLong())
            }
        }
    }

    /**
     * A community whose key or unique value already exists is deleted and rewritten with the new
     * fields, so inserting the same community twice leaves a single row.
     */
    public override suspend fun insertCommunity(community: CommunityEntity): Unit =
            performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
        __insertAdapterOfCommunityEntity.insert(_connection, community)
    }

    public override suspend fun getAllUserCommunities(): List<CommunityEntity> {
        val _sql: String = "SELECT * FROM communities"
        // Returns every row with no ordering clause, so the list order is whatever SQLite
        // produces; an empty table gives an empty list, not null.
        return performSuspending(db = __db, isReadOnly = true, inTransaction = false) { _connection
                ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "communityId")
                val _columnIndexOfCommunityName: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "communityName")
                val _columnIndexOfProfilePicturePath: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "profilePicturePath")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(stmt = _stmt, name = "status")
                val _result: MutableList<CommunityEntity> = mutableListOf()
                // Each step advances one row and returns false after the last one, which ends the
                // loop; one entity is built per row.
                while (_stmt.step()) {
                    val _item: CommunityEntity
                    val _tmpCommunityId: Int
                    _tmpCommunityId = _stmt.getLong(index = _columnIndexOfCommunityId).toInt()
                    val _tmpCommunityName: String
                    _tmpCommunityName = _stmt.getText(index = _columnIndexOfCommunityName)
                    val _tmpProfilePicturePath: String?
                    if (_stmt.isNull(index = _columnIndexOfProfilePicturePath)) {
                        _tmpProfilePicturePath = null
                    } else {
                        _tmpProfilePicturePath = _stmt.getText(index = _columnIndexOfProfilePicturePath)
                    }
                    val _tmpStatus: Int
                    // Narrowed from Long to Int, matching how the adapter widened it.
                    _tmpStatus = _stmt.getLong(index = _columnIndexOfStatus).toInt()
                    _item = CommunityEntity(communityId = _tmpCommunityId, communityName =
                            _tmpCommunityName, profilePicturePath = _tmpProfilePicturePath, status =
                            _tmpStatus)
                    _result.add(element = _item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun hasCreatedCommunity(): Boolean {
        // EXISTS yields one row holding 0 or 1, and the inner LIMIT 1 stops at the first row with
        // status 1.
        val _sql: String = "SELECT EXISTS(SELECT 1 FROM communities WHERE status = 1 LIMIT 1)"
        return performSuspending(db = __db, isReadOnly = true, inTransaction = false) { _connection
                ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                val _result: Boolean
                // Any nonzero value means true. With one row of status 1 among rows of status 0,
                // the query gives 1 and the method returns true; with no such row it gives 0 and
                // returns false.
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = 0).toInt()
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

    public override suspend fun deleteCommunityById(communityId: String): Unit {
        val _sql: String = "DELETE FROM communities WHERE communityId = ?"
        return performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection
                ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                var _argIndex: Int = 1
                // The single placeholder is bound at index 1; if no row has that id, step deletes
                // nothing and the call returns normally.
                _stmt.bindText(index = _argIndex, value = communityId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row in one write transaction; an empty table is not an error.
     */
    public override suspend fun deleteAllCommunities(): Unit {
        val _sql: String = "DELETE FROM communities"
        return performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection
                ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same statement and transaction settings as deleteAllCommunities.
     */
    public override suspend fun clear(): Unit {
        val _sql: String = "DELETE FROM communities"
        return performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection
                ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Empty, because every field is an Int or a String that the statement binds directly.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
