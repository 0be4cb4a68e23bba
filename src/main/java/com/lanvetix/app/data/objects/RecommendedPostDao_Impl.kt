/*
 * Implements RecommendedPostDao on a RoomDatabase: three insert methods each pass a list to one
 * insert adapter, two methods delete all recommended_posts rows, and getAllRecommendedPosts
 * assembles each post with its media list and metrics. Reading makes two passes over one prepared
 * statement. The first pass collects post ids as keys of two LongSparseArrays, batched IN queries
 * then fill those arrays, and the second pass builds the results from them. Every method runs
 * through performSuspending, which supplies the connection. Its flags make only the query
 * read-only and run every call inside a transaction.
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

import com.lanvetix.app.data.classes.FullPostEntity
import com.lanvetix.app.data.classes.FullPostWithDetails
import com.lanvetix.app.data.classes.PostMediaEntity
import com.lanvetix.app.data.classes.PostMetricsEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class RecommendedPostDao_Impl(
    __db: RoomDatabase,
) : RecommendedPostDao {
    /**
     * Assigned from the constructor parameter in init and handed to performSuspending by every
     * method.
     */
    private val __db: RoomDatabase

    /**
     * Adapters hold no state beyond their SQL text, so one instance per entity is created with the
     * DAO and reused by every insert.
     */
    private val __insertAdapterOfFullPostEntity: EntityInsertAdapter<FullPostEntity> = FullPostEntityInsertAdapter()

    private val __insertAdapterOfPostMediaEntity: EntityInsertAdapter<PostMediaEntity> = PostMediaEntityInsertAdapter()

    private val __insertAdapterOfPostMetricsEntity: EntityInsertAdapter<PostMetricsEntity> =
        PostMetricsEntityInsertAdapter()
    init {
        this.__db = __db
    }

    /**
     * The adapter's statement is run for each element inside a single transaction, so a failure
     * partway through rolls back the whole list. An empty list writes nothing.
     */
    public override suspend fun insertPosts(posts: List<FullPostEntity>): Unit = performSuspending(__db, false, true) {
        _connection ->
        __insertAdapterOfFullPostEntity.insert(_connection, posts)
    }

    public override suspend fun insertMedia(media: List<PostMediaEntity>): Unit = performSuspending(__db, false, true) {
        _connection ->
        __insertAdapterOfPostMediaEntity.insert(_connection, media)
    }

    public override suspend fun insertMetrics(metrics: List<PostMetricsEntity>): Unit = performSuspending(__db, false,
            true) { _connection ->
        __insertAdapterOfPostMetricsEntity.insert(_connection, metrics)
    }

    /**
     * Returns every recommended post with its media and metrics. An empty table gives an empty
     * list, and both relation fetches then return at once.
     */
    public override suspend fun getAllRecommendedPosts(): List<FullPostWithDetails> {
        val _sql: String = "SELECT * FROM recommended_posts"
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indexes are resolved by name once, before any row is stepped, and
                // getColumnIndexOrThrow throws if the result lacks one of these columns.
                val _columnIndexOfPostId: Int = getColumnIndexOrThrow(_stmt, "postId")
                val _columnIndexOfPostWriteup: Int = getColumnIndexOrThrow(_stmt, "postWriteup")
                val _columnIndexOfAuthorId: Int = getColumnIndexOrThrow(_stmt, "authorId")
                val _columnIndexOfAuthorUsername: Int = getColumnIndexOrThrow(_stmt, "authorUsername")
                val _columnIndexOfAuthorFullName: Int = getColumnIndexOrThrow(_stmt, "authorFullName")
                val _columnIndexOfAuthorProfilePictureUrl: Int = getColumnIndexOrThrow(_stmt,
                        "authorProfilePictureUrl")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfIsLiked: Int = getColumnIndexOrThrow(_stmt, "isLiked")
                val _columnIndexOfIsReposted: Int = getColumnIndexOrThrow(_stmt, "isReposted")
                val _columnIndexOfIsBookmarked: Int = getColumnIndexOrThrow(_stmt, "isBookmarked")
                // Both arrays are keyed by post id. Media values are lists that may stay empty,
                // and metrics values stay null unless a matching post_metrics row is found.
                val _collectionMedia: LongSparseArray<MutableList<PostMediaEntity>> =
                    LongSparseArray<MutableList<PostMediaEntity>>()
                val _collectionMetrics: LongSparseArray<PostMetricsEntity?> = LongSparseArray<PostMetricsEntity?>()
                // The first pass only registers keys. The containsKey check keeps a repeated id
                // from replacing its list, and each id also gets a null metrics placeholder.
                while (_stmt.step()) {
                    val _tmpKey: Long = _stmt.getLong(_columnIndexOfPostId)
                    if (!_collectionMedia.containsKey(_tmpKey)) {
                        _collectionMedia.put(_tmpKey, ArrayList<PostMediaEntity>())
                    }
                    val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfPostId)
                    _collectionMetrics.put(_tmpKey_1, null)
                }
                // reset rewinds the statement so that the second pass reads the same rows again
                // once the relation arrays are filled.
                _stmt.reset()
                // Both fetches fill the arrays in place, so they must finish before the second
                // pass reads from them.
                __fetchRelationshippostMediaAscomAnopAppDataClassesPostMediaEntity(_connection, _collectionMedia)
                __fetchRelationshippostMetricsAscomAnopAppDataClassesPostMetricsEntity(_connection,
                        _collectionMetrics)
                val _result: MutableList<FullPostWithDetails> = ArrayList<FullPostWithDetails>()
                while (_stmt.step()) {
                    // Ids and counters are read as Long and narrowed to Int to match the entity
                    // constructors.
                    val _tmpPostId: Int = _stmt.getLong(_columnIndexOfPostId).toInt()
                    val _tmpPostWriteup: String
                    _tmpPostWriteup = _stmt.getText(_columnIndexOfPostWriteup)
                    val _tmpAuthorId: Int = _stmt.getLong(_columnIndexOfAuthorId).toInt()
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
                    val _tmp: Int
                    // Any nonzero stored value becomes true: 1 gives true and 0 gives false.
                    _tmp = _stmt.getLong(_columnIndexOfIsLiked).toInt()
                    val _tmpIsLiked: Boolean
                    _tmpIsLiked = _tmp != 0
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsReposted).toInt()
                    val _tmpIsReposted: Boolean
                    _tmpIsReposted = _tmp_1 != 0
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsBookmarked).toInt()
                    val _tmpIsBookmarked: Boolean
                    _tmpIsBookmarked = _tmp_2 != 0
                    val _tmpPost: FullPostEntity
                    _tmpPost = FullPostEntity(_tmpPostId, _tmpPostWriteup, _tmpAuthorId, _tmpAuthorUsername,
                            _tmpAuthorFullName, _tmpAuthorProfilePictureUrl, _tmpCreatedAt, _tmpIsLiked,
                            _tmpIsReposted, _tmpIsBookmarked)
                    val _tmpKey_2: Long = _stmt.getLong(_columnIndexOfPostId)
                    val _tmpMediaCollection: MutableList<PostMediaEntity>
                    // The first pass gave every post id a list, so this lookup should always
                    // succeed; checkNotNull throws IllegalStateException if it does not.
                    val _item: MutableList<PostMediaEntity>? = _collectionMedia.get(_tmpKey_2)
                    _tmpMediaCollection = checkNotNull(_item) {
                        "Required value was null."
                    }
                    val _tmpKey_3: Long = _stmt.getLong(_columnIndexOfPostId)
                    val _tmpMetrics: PostMetricsEntity?
                    _tmpMetrics = _collectionMetrics.get(_tmpKey_3)
                    val _item_1: FullPostWithDetails
                    _item_1 = FullPostWithDetails(_tmpPost, _tmpMediaCollection, _tmpMetrics)
                    _result.add(_item_1)
                }
                _result
            } finally {
                // Runs even when a column lookup or checkNotNull throws, so the statement is
                // always closed.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every recommended_posts row in a write transaction. A DELETE returns no rows, so the
     * statement is stepped only once.
     */
    public override suspend fun clearAll(): Unit {
        val _sql: String = "DELETE FROM recommended_posts"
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
     * Runs the same DELETE of all recommended_posts rows as clearAll.
     */
    public override suspend fun clear(): Unit {
        val _sql: String = "DELETE FROM recommended_posts"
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
     * Appends to each list in _map the post_media rows whose postId is one of the map's keys. Keys
     * without media keep their empty list.
     */
    private fun __fetchRelationshippostMediaAscomAnopAppDataClassesPostMediaEntity(_connection: SQLiteConnection,
            _map: LongSparseArray<MutableList<PostMediaEntity>>) {
        if (_map.isEmpty()) {
            return
        }
        // Above 999 keys, recursiveFetchLongSparseArray splits the map into chunks of at most 999
        // and calls this method again for each chunk, keeping each query's bound parameters within
        // that count. Passing true marks the values as lists that are filled in place.
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
                __fetchRelationshippostMediaAscomAnopAppDataClassesPostMediaEntity(_connection, _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`postId`,`mediaType`,`mediaUrl` FROM `post_media` WHERE `postId` IN (")
        val _inputSize: Int = _map.size()
        // Adds one placeholder per key, so three keys give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Parameters are 1-based while keyAt is 0-based, so the key at index 0 binds to parameter
        // 1.
        for (index in 0..<_map.size()) {
            val _item: Long = _map.keyAt(index)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            // If the result has no postId column, no row can be matched to a key and the lists are
            // left untouched. The finally block still closes the statement on this early return.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "postId")
            if (_itemKeyIndex == -1) {
                return
            }
            // These fixed indexes follow the order of the explicit column list in the SELECT
            // above.
            val _columnIndexOfId: Int = 0
            val _columnIndexOfPostId: Int = 1
            val _columnIndexOfMediaType: Int = 2
            val _columnIndexOfMediaUrl: Int = 3
            while (_stmt.step()) {
                val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
                // Rows whose postId is not a key in the map are skipped.
                val _tmpRelation: MutableList<PostMediaEntity>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: PostMediaEntity
                    val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpPostId: Int = _stmt.getLong(_columnIndexOfPostId).toInt()
                    val _tmpMediaType: String
                    _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
                    val _tmpMediaUrl: String
                    _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl)
                    _item_1 = PostMediaEntity(_tmpId, _tmpPostId, _tmpMediaType, _tmpMediaUrl)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Replaces each null placeholder in _map with the post_metrics row for that post id, and ids
     * without a row keep null. If several rows share a post id, the one stepped last wins because
     * put overwrites.
     */
    private fun __fetchRelationshippostMetricsAscomAnopAppDataClassesPostMetricsEntity(_connection: SQLiteConnection,
            _map: LongSparseArray<PostMetricsEntity?>) {
        if (_map.isEmpty()) {
            return
        }
        // Uses the same 999-key chunking as the media fetch. Passing false marks the values as
        // single entries rather than lists.
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
                __fetchRelationshippostMetricsAscomAnopAppDataClassesPostMetricsEntity(_connection, _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `postId`,`likes`,`comments`,`reposts`,`views` FROM `post_metrics` WHERE `postId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (index in 0..<_map.size()) {
            val _item: Long = _map.keyAt(index)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "postId")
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
                // The check is containsKey rather than a null test because every value starts out
                // as null.
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: PostMetricsEntity
                    val _tmpPostId: Int = _stmt.getLong(_columnIndexOfPostId).toInt()
                    val _tmpLikes: Int = _stmt.getLong(_columnIndexOfLikes).toInt()
                    val _tmpComments: Int = _stmt.getLong(_columnIndexOfComments).toInt()
                    val _tmpReposts: Int = _stmt.getLong(_columnIndexOfReposts).toInt()
                    val _tmpViews: Int = _stmt.getLong(_columnIndexOfViews).toInt()
                    _item_1 = PostMetricsEntity(_tmpPostId, _tmpLikes, _tmpComments, _tmpReposts, _tmpViews)
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * Returns an empty list because every column is read directly as an integer or text, with
         * no type converter involved.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
