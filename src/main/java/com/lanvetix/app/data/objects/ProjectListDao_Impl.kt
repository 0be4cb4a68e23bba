/*
 * Implements ProjectListDao on the project_list table through Room's connection API. Inserts go
 * through a reused adapter whose INSERT OR REPLACE statement binds four text columns in order.
 * hasProjects and clear prepare their own statements and close them in finally. Writes run on a
 * writable connection inside a transaction via performSuspending, while hasProjects uses a
 * read-only connection.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanvetix.app.data.classes.ProjectList

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ProjectListDao_Impl(
  __db: RoomDatabase,
) : ProjectListDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfProjectList: EntityInsertAdapter<ProjectList>
  init {
    this.__db = __db
    this.__insertAdapterOfProjectList = object : EntityInsertAdapter<ProjectList>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `project_list` (`projectId`,`coverPhotoUrl`,`title`,`category`) VALUES (?,?,?,?)"

      // The bind order must match the column list in createQuery, or values land in the wrong
      // columns.
      protected override fun bind(statement: SQLiteStatement, entity: ProjectList) {
        statement.bindText(1, entity.projectId)
        statement.bindText(2, entity.coverPhotoUrl)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.category)
      }
    }
  }

  public override suspend fun insertProject(project: ProjectList): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProjectList.insert(_connection, project)
  }

  public override suspend fun hasProjects(): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM project_list LIMIT 1)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        // EXISTS always returns one row holding 0 or 1, so an empty table gives 0 and then false,
        // and the else branch only covers no row at all.
        if (_stmt.step()) {
          val _tmp: Int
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
    /**
     * The list is empty because every column is plain text and needs no converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
