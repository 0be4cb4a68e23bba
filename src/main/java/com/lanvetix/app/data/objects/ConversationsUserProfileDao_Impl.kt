/*
 * Stores and reads cached user profiles in the conversations_user_profiles table through a Room
 * database. The insert adapter built in init turns an entity into an INSERT OR REPLACE statement,
 * so inserting a profile whose userId already exists overwrites that row. getProfile prepares a
 * SELECT, binds the id, maps at most the first row back into an entity, and returns null when no
 * row matches. Every call runs through performSuspending: writes run in a transaction and reads
 * run read-only. Each prepared statement is closed in a finally block.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanvetix.app.data.classes.ConversationsUserProfileEntity
import kotlin.reflect.KClass

@Suppress("unused")
public class ConversationsUserProfileDao_Impl(
  __db: RoomDatabase,
) : ConversationsUserProfileDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfConversationsUserProfileEntity: EntityInsertAdapter<ConversationsUserProfileEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfConversationsUserProfileEntity = object : EntityInsertAdapter<ConversationsUserProfileEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `conversations_user_profiles` (`userId`,`username`,`profilePicturePath`) VALUES (?,?,?)"

      // Parameters are 1-based and follow the column list in createQuery, and a null
      // profilePicturePath is bound as SQL NULL rather than as text.
      protected override fun bind(statement: SQLiteStatement, entity: ConversationsUserProfileEntity) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindText(2, entity.username)
        val _tmpProfilePicturePath: String? = entity.profilePicturePath
        if (_tmpProfilePicturePath == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProfilePicturePath)
        }
      }
    }
  }

  public override suspend fun insertProfile(profile: ConversationsUserProfileEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConversationsUserProfileEntity.insert(_connection, profile)
  }

  public override suspend fun getProfile(userId: Int): ConversationsUserProfileEntity? {
    val _sql: String = "SELECT * FROM conversations_user_profiles WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        // Column positions are looked up by name because SELECT * leaves their order to the table
        // definition, and a missing column throws instead of being read from the wrong position.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfProfilePicturePath: Int = getColumnIndexOrThrow(_stmt, "profilePicturePath")
        val _result: ConversationsUserProfileEntity?
        if (_stmt.step()) {
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpProfilePicturePath: String?
          if (_stmt.isNull(_columnIndexOfProfilePicturePath)) {
            _tmpProfilePicturePath = null
          } else {
            _tmpProfilePicturePath = _stmt.getText(_columnIndexOfProfilePicturePath)
          }
          _result = ConversationsUserProfileEntity(
            userId = _tmpUserId,
            username = _tmpUsername,
            profilePicturePath = _tmpProfilePicturePath,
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

  public companion object {
    /**
     * No type converters are listed because every bound column is either an integer or text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
