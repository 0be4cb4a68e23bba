/*
 * Implements the basic-profile DAO with Room's SQLite driver API, running every method through
 * performSuspending on one RoomDatabase. Writes run in a transaction, and the read runs read-only
 * outside one. Inserts go through an adapter built once in init, which binds an entity's eight
 * fields to an INSERT OR REPLACE statement. The read maps at most one row back to an entity by
 * column name, or returns null on an empty table. Each statement the methods prepare themselves is
 * closed in finally, whether stepping succeeds or throws.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.BasicProfileEntity

import kotlin.collections.emptyList
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class BasicProfileDao_Impl(
    __db: RoomDatabase,
) : BasicProfileDao {
    /**
     * Set once in init from the constructor argument; each DAO method routes its SQL through it.
     */
    private val __db: RoomDatabase

    /**
     * Created once in init and reused by every insertProfile call; it holds the SQL text and fixes
     * the order in which fields are bound.
     */
    private val __insertAdapterOfBasicProfileEntity:
            EntityInsertAdapter<BasicProfileEntity>

    init {
        this.__db = __db
        __insertAdapterOfBasicProfileEntity = object : EntityInsertAdapter<BasicProfileEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `basic_profile` (`userId`,`firstName`,`lastName`,`username`,`email`,`about`,`shortBio`,`profilePictureLocalPath`) VALUES (?,?,?,?,?,?,?,?)"

            // Placeholder indexes are 1-based and follow the column list in createQuery, so
            // changing one side without the other stores values in the wrong columns.
            protected override fun bind(statement: SQLiteStatement, entity: BasicProfileEntity) {
                // userId is an Int widened to Long for binding; getProfile narrows it back with
                // toInt, so any value written here reads back unchanged.
                statement.bindLong(index = 1, value = entity.userId.toLong())
                statement.bindText(index = 2, value = entity.firstName)
                statement.bindText(index = 3, value = entity.lastName)
                statement.bindText(index = 4, value = entity.username)
                statement.bindText(index = 5, value = entity.email)
                // The last three fields are nullable, so each is checked and written as SQL NULL
                // when absent, because bindText takes a non-null String.
                val _tmpAbout: String? = entity.about
                if (_tmpAbout == null) {
                    statement.bindNull(index = 6)
                } else {
                    statement.bindText(index = 6, value = _tmpAbout)
                }
                val _tmpShortBio: String? = entity.shortBio
                if (_tmpShortBio == null) {
                    statement.bindNull(index = 7)
                } else {
                    statement.bindText(index = 7, value = _tmpShortBio)
                }
                val _tmpProfilePictureLocalPath: String? = entity.profilePictureLocalPath
                if (_tmpProfilePictureLocalPath == null) {
                    statement.bindNull(index = 8)
                } else {
                    statement.bindText(index = 8, value = _tmpProfilePictureLocalPath)
                }
            }
        }
    }

    /**
     * Runs in a write transaction. With OR REPLACE, a row that clashes on a key or unique
     * constraint is deleted and the new one is written, so saving a profile with an existing key
     * overwrites it instead of failing.
     */
    public override suspend fun insertProfile(profile: BasicProfileEntity): Unit = performSuspending(
        db = __db,
        isReadOnly = false,
        inTransaction = true,
    ) { _connection ->
        __insertAdapterOfBasicProfileEntity.insert(_connection, profile)
    }

    public override suspend fun getProfile(): BasicProfileEntity? {
        val _sql: String = "SELECT * FROM basic_profile LIMIT 1"
        // Read-only and outside a transaction, since the method runs a single SELECT.
        return performSuspending(db = __db, isReadOnly = true, inTransaction = false) { _connection
                ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                // Columns are looked up by name, so the mapping holds whatever order SELECT *
                // returns them in; a missing column throws instead of filling the wrong field.
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(stmt = _stmt, name = "userId")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(stmt = _stmt, name = "firstName")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(stmt = _stmt, name = "lastName")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(stmt = _stmt, name = "username")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(stmt = _stmt, name = "email")
                val _columnIndexOfAbout: Int = getColumnIndexOrThrow(stmt = _stmt, name = "about")
                val _columnIndexOfShortBio: Int = getColumnIndexOrThrow(stmt = _stmt, name = "shortBio")
                val _columnIndexOfProfilePictureLocalPath: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "profilePictureLocalPath")
                val _result: BasicProfileEntity?
                if (_stmt.step()) {
                    val _tmpUserId: Int
                    // Mirrors the Long binding in the insert adapter: the value is stored as a
                    // 64-bit integer and narrowed back to Int here.
                    _tmpUserId = _stmt.getLong(index = _columnIndexOfUserId).toInt()
                    val _tmpFirstName: String
                    _tmpFirstName = _stmt.getText(index = _columnIndexOfFirstName)
                    val _tmpLastName: String
                    _tmpLastName = _stmt.getText(index = _columnIndexOfLastName)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(index = _columnIndexOfUsername)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(index = _columnIndexOfEmail)
                    // Nullable fields are tested with isNull first, so a NULL column becomes a
                    // Kotlin null instead of being read with getText.
                    val _tmpAbout: String?
                    if (_stmt.isNull(index = _columnIndexOfAbout)) {
                        _tmpAbout = null
                    } else {
                        _tmpAbout = _stmt.getText(index = _columnIndexOfAbout)
                    }
                    val _tmpShortBio: String?
                    if (_stmt.isNull(index = _columnIndexOfShortBio)) {
                        _tmpShortBio = null
                    } else {
                        _tmpShortBio = _stmt.getText(index = _columnIndexOfShortBio)
                    }
                    val _tmpProfilePictureLocalPath: String?
                    if (_stmt.isNull(index = _columnIndexOfProfilePictureLocalPath)) {
                        _tmpProfilePictureLocalPath = null
                    } else {
                        _tmpProfilePictureLocalPath =
                                _stmt.getText(index = _columnIndexOfProfilePictureLocalPath)
                    }
                    _result =
                            BasicProfileEntity(userId = _tmpUserId, firstName = _tmpFirstName, lastName = _tmpLastName, username = _tmpUsername, email = _tmpEmail, about = _tmpAbout, shortBio = _tmpShortBio, profilePictureLocalPath = _tmpProfilePictureLocalPath)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup throws or
                // stepping fails.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row in one write transaction. On an empty table it succeeds with nothing
     * removed, and a later getProfile returns null.
     */
    public override suspend fun clearProfile(): Unit {
        val _sql: String = "DELETE FROM basic_profile"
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
     * Same SQL and transaction settings as clearProfile.
     */
    public override suspend fun clear(): Unit {
        val _sql: String = "DELETE FROM basic_profile"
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
         * Empty, because every mapped field is an Int or a String that the statement binds
         * directly.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
