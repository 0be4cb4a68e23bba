/*
 * Implements CommunityPostDao against a RoomDatabase with prepared SQLite statements, and each
 * call runs through performSuspending. Writes go through three insert adapters, each of which
 * binds one entity's fields, in column-list order, into an INSERT OR REPLACE statement. The read
 * steps the post query twice: the first pass records every postId as a key in two
 * LongSparseArrays, the two relationship helpers then fill those maps with media lists and metrics
 * rows through IN queries, and the second pass builds each post and attaches its entries. Those
 * maps are the only state passed between the read and the helpers, so the helpers must run between
 * the two passes.
 */
package com.lanvetix.app.data.objects

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.CommunityPostEntity
import com.lanvetix.app.data.classes.CommunityPostMediaEntity
import com.lanvetix.app.data.classes.CommunityPostMetricsEntity
import com.lanvetix.app.data.classes.CommunityPostWithDetails

import kotlin.collections.emptyList
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CommunityPostDao_Impl(
    __db: RoomDatabase,
) : CommunityPostDao {
  /**
   * Every method opens its connection from this database through performSuspending, and the three
   * adapters below are built once in init and reused for each insert call.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfCommunityPostEntity: EntityInsertAdapter<CommunityPostEntity>

  private val __insertAdapterOfCommunityPostMediaEntity:
      EntityInsertAdapter<CommunityPostMediaEntity>

  private val __insertAdapterOfCommunityPostMetricsEntity:
      EntityInsertAdapter<CommunityPostMetricsEntity>
  init {
    this.__db = __db
    // Binds the eleven post columns by position, 1 to 11, matching the column list in the SQL; a
    // row that conflicts on a unique key is deleted and replaced by the new one.
    this.__insertAdapterOfCommunityPostEntity = object : EntityInsertAdapter<CommunityPostEntity>()
        {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `community_posts` (`postId`,`postWriteup`,`authorId`,`authorUsername`,`authorFullName`,`authorProfilePictureUrl`,`createdAt`,`communityId`,`isLiked`,`isReposted`,`isBookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CommunityPostEntity) {
        statement.bindLong(1, entity.postId.toLong())
        statement.bindText(2, entity.postWriteup)
        statement.bindLong(3, entity.authorId.toLong())
        statement.bindText(4, entity.authorUsername)
        statement.bindText(5, entity.authorFullName)
        val _tmpAuthorProfilePictureUrl: String? = entity.authorProfilePictureUrl
        // A null URL is bound as SQL NULL rather than as text, and the isNull check in
        // getAllCommunityPosts relies on that to give back null.
        if (_tmpAuthorProfilePictureUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAuthorProfilePictureUrl)
        }
        statement.bindText(7, entity.createdAt)
        statement.bindLong(8, entity.communityId.toLong())
        // Booleans are stored as 1 or 0, and the read path maps any nonzero value back to true.
        val _tmp: Int = if (entity.isLiked) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isReposted) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isBookmarked) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
      }
    }
    this.__insertAdapterOfCommunityPostMediaEntity = object :
        EntityInsertAdapter<CommunityPostMediaEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the id when that column is an
      // INTEGER PRIMARY KEY. Any nonzero id is written as given and replaces a conflicting row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `community_post_media` (`id`,`postId`,`mediaType`,`mediaUrl`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CommunityPostMediaEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.postId.toLong())
        statement.bindText(3, entity.mediaType)
        statement.bindText(4, entity.mediaUrl)
      }
    }
    this.__insertAdapterOfCommunityPostMetricsEntity = object :
        EntityInsertAdapter<CommunityPostMetricsEntity>() {
      // Metrics are written per postId, and the read side holds a single metrics entity per
      // postId, so if several rows share a postId the last one read wins.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `community_post_metrics` (`postId`,`likes`,`comments`,`reposts`,`views`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CommunityPostMetricsEntity) {
        statement.bindLong(1, entity.postId.toLong())
        statement.bindLong(2, entity.likes.toLong())
        statement.bindLong(3, entity.comments.toLong())
        statement.bindLong(4, entity.reposts.toLong())
        statement.bindLong(5, entity.views.toLong())
      }
    }
  }

  /**
   * performSuspending runs as a write, not read-only, inside a transaction, so the whole list is
   * inserted together or, if a bind or step fails, not at all.
   */
  public override suspend fun insertCommunityPosts(posts: List<CommunityPostEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCommunityPostEntity.insert(_connection, posts)
  }

  public override suspend fun insertMedia(media: List<CommunityPostMediaEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCommunityPostMediaEntity.insert(_connection, media)
  }

  public override suspend fun insertMetrics(metrics: List<CommunityPostMetricsEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCommunityPostMetricsEntity.insert(_connection, metrics)
  }

  public override suspend fun getAllCommunityPosts(communityId: Int):
      List<CommunityPostWithDetails> {
    val _sql: String = "SELECT * FROM community_posts WHERE communityId = ? ORDER BY createdAt DESC"
    // A read-only transaction means both passes and the two relation queries see the same data,
    // which is what lets the second pass assume every postId found in the first.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, communityId.toLong())
        // Indexes are resolved by name because the query is SELECT *, so a missing column throws
        // here before any row is read.
        val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "postId")
        val _columnIndexOfPostWriteup: Int = getColumnIndexOrThrow(_stmt, "postWriteup")
        val _columnIndexOfAuthorId: Int = getColumnIndexOrThrow(_stmt, "authorId")
        val _columnIndexOfAuthorUsername: Int = getColumnIndexOrThrow(_stmt, "authorUsername")
        val _columnIndexOfAuthorFullName: Int = getColumnIndexOrThrow(_stmt, "authorFullName")
        val _columnIndexOfAuthorProfilePictureUrl: Int = getColumnIndexOrThrow(_stmt,
            "authorProfilePictureUrl")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(_stmt, "communityId")
        val _columnIndexOfIsLiked: Int = getColumnIndexOrThrow(_stmt, "isLiked")
        val _columnIndexOfIsReposted: Int = getColumnIndexOrThrow(_stmt, "isReposted")
        val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "isBookmarked")
        // Keyed by postId: the first pass fills them with empty lists and null placeholders, and
        // the helpers then complete them.
        val _collectionMedia: LongSparseArray<MutableList<CommunityPostMediaEntity>> =
            LongSparseArray<MutableList<CommunityPostMediaEntity>>()
        val _collectionMetrics: LongSparseArray<CommunityPostMetricsEntity?> =
            LongSparseArray<CommunityPostMetricsEntity?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfPostId)
          // A postId seen twice keeps its first list, so duplicates share one list instead of
          // resetting it.
          if (!_collectionMedia.containsKey(_tmpKey)) {
            _collectionMedia.put(_tmpKey, mutableListOf<CommunityPostMediaEntity>())
          }
          val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfPostId)
          // Null is the placeholder for a post with no metrics row, and the helper replaces it
          // only when a matching row exists.
          _collectionMetrics.put(_tmpKey_1, null)
        }
        // Rewinds the statement so the second loop re-reads the same rows, and the bound
        // communityId stays in place.
        _stmt.reset()
        // Must run after the first pass, which supplies the keys, and before the second pass,
        // which reads the filled maps.
        __fetchRelationshipcommunityPostMediaAscomAnopAppDataClassesCommunityPostMediaEntity(_connection,
            _collectionMedia)
        __fetchRelationshipcommunityPostMetricsAscomAnopAppDataClassesCommunityPostMetricsEntity(_connection,
            _collectionMetrics)
        val _result: MutableList<CommunityPostWithDetails> =
            mutableListOf<CommunityPostWithDetails>()
        while (_stmt.step()) {
          val _item: CommunityPostWithDetails
          val _tmpPost: CommunityPostEntity
          val _tmpPostId: Int
          // Integer columns come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits.
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId).toInt()
          val _tmpPostWriteup: String
          _tmpPostWriteup = _stmt.getText(_columnIndexOfPostWriteup)
          val _tmpAuthorId: Int
          _tmpAuthorId = _stmt.getLong(_columnIndexOfAuthorId).toInt()
          val _tmpAuthorUsername: String
          _tmpAuthorUsername = _stmt.getText(_columnIndexOfAuthorUsername)
          val _tmpAuthorFullName: String
          _tmpAuthorFullName = _stmt.getText(_columnIndexOfAuthorFullName)
          val _tmpAuthorProfilePictureUrl: String?
          if (_stmt.isNull(_columnIndexOfAuthorProfilePictureUrl)) {
            _tmpAuthorProfilePictureUrl = null
          } else {
            _tmpAuthorProfilePictureUrl = _stmt.getText(_columnIndexOfAuthorProfilePictureUrl)
          }
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpCommunityId: Int
          _tmpCommunityId = _stmt.getLong(_columnIndexOfCommunityId).toInt()
          val _tmpIsLiked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsLiked).toInt()
          _tmpIsLiked = _tmp != 0
          val _tmpIsReposted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsReposted).toInt()
          _tmpIsReposted = _tmp_1 != 0
          val _tmpIsBookmarked: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
          _tmpIsBookmarked = _tmp_2 != 0
          _tmpPost =
              CommunityPostEntity(_tmpPostId,_tmpPostWriteup,_tmpAuthorId,_tmpAuthorUsername,_tmpAuthorFullName,_tmpAuthorProfilePictureUrl,_tmpCreatedAt,_tmpCommunityId,_tmpIsLiked,_tmpIsReposted,_tmpIsBookmarked)
          val _tmpMediaCollection: MutableList<CommunityPostMediaEntity>
          val _tmpKey_2: Long = _stmt.getLong(_columnIndexOfPostId)
          // The first pass put a list for every postId, so this lookup finds one; if a list is
          // missing, error() throws IllegalStateException and aborts the read.
          val _item_1: MutableList<CommunityPostMediaEntity>? = _collectionMedia.get(_tmpKey_2)
          if (_item_1 == null) {
            error("Required value was null.")
          }
          _tmpMediaCollection = _item_1
          val _tmpMetrics: CommunityPostMetricsEntity?
          val _tmpKey_3: Long = _stmt.getLong(_columnIndexOfPostId)
          // Stays null when no metrics row matched this post.
          _tmpMetrics = _collectionMetrics.get(_tmpKey_3)
          _item = CommunityPostWithDetails(_tmpPost,_tmpMediaCollection,_tmpMetrics)
          _result.add(_item)
        }
        // Posts keep the query order, createdAt text descending, and the list is empty when no
        // post has this communityId.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(): Unit {
    // Deletes all community_posts rows in a write transaction; this SQL leaves the media and
    // metrics tables untouched.
    val _sql: String = "DELETE FROM community_posts"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearCommunityPosts(communityId: Int): Unit {
    val _sql: String = "DELETE FROM community_posts WHERE communityId = ?"
    // Binds communityId to the single placeholder and runs the delete once, so only that
    // community's posts are removed.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, communityId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills each postId's list with its media rows, and a key with no media keeps the empty list the
   * caller gave it.
   */
  private
      fun __fetchRelationshipcommunityPostMediaAscomAnopAppDataClassesCommunityPostMediaEntity(_connection: SQLiteConnection,
      _map: LongSparseArray<MutableList<CommunityPostMediaEntity>>) {
    // With no keys there is nothing to fetch, so no query is prepared.
    if (_map.isEmpty()) {
      return
    }
    // SQLite limits bound parameters per statement, so beyond 999 keys
    // recursiveFetchLongSparseArray splits the map into smaller maps and calls this function on
    // each; the early return skips the single-query path.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipcommunityPostMediaAscomAnopAppDataClassesCommunityPostMediaEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`postId`,`mediaType`,`mediaUrl` FROM `community_post_media` WHERE `postId` IN (")
    val _inputSize: Int = _map.size()
    // Appends one ? per key, comma separated, so with 3 keys the SQL ends in IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")

    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in keyAt order to parameters 1 to n, so n keys fill exactly the n
    // placeholders.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "postId")
      // getColumnIndex gives -1 when postId is absent; returning then leaves every list as it was,
      // and the finally block still closes the statement.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions match the explicit column order of the SELECT above.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfPostId: Int = 1
      val _columnIndexOfMediaType: Int = 2
      val _columnIndexOfMediaUrl: Int = 3
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Rows whose postId is not a key are skipped, and matching rows are appended in the order
        // the query returns them.
        val _tmpRelation: MutableList<CommunityPostMediaEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: CommunityPostMediaEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPostId: Int
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpMediaUrl: String
          _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl)
          _item_1 = CommunityPostMediaEntity(_tmpId,_tmpPostId,_tmpMediaType,_tmpMediaUrl)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks up the metrics row for each postId key and stores it in place of the null placeholder.
   */
  private
      fun __fetchRelationshipcommunityPostMetricsAscomAnopAppDataClassesCommunityPostMetricsEntity(_connection: SQLiteConnection,
      _map: LongSparseArray<CommunityPostMetricsEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // Same 999-key split as the media helper, passing false where that helper passes true.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipcommunityPostMetricsAscomAnopAppDataClassesCommunityPostMetricsEntity(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `postId`,`likes`,`comments`,`reposts`,`views` FROM `community_post_metrics` WHERE `postId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")

    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "postId")
      // Without a postId column the map keeps its null placeholders, so every post gets null
      // metrics.
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfPostId: Int = 0
      val _columnIndexOfLikes: Int = 1
      val _columnIndexOfComments: Int = 2
      val _columnIndexOfReposts: Int = 3
      val _columnIndexOfViews: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: CommunityPostMetricsEntity
          val _tmpPostId: Int
          _tmpPostId = _stmt.getLong(_columnIndexOfPostId).toInt()
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpComments: Int
          _tmpComments = _stmt.getLong(_columnIndexOfComments).toInt()
          val _tmpReposts: Int
          _tmpReposts = _stmt.getLong(_columnIndexOfReposts).toInt()
          val _tmpViews: Int
          _tmpViews = _stmt.getLong(_columnIndexOfViews).toInt()
          _item_1 =
              CommunityPostMetricsEntity(_tmpPostId,_tmpLikes,_tmpComments,_tmpReposts,_tmpViews)
          // put overwrites the existing entry, so a later row with the same postId replaces an
          // earlier one.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column is bound and read as a Long, as text or
     * as NULL.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
