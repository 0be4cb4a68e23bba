/*
 * Binds a PostMetricsEntity's post id and its four counters, each widened from Int to Long, into
 * an INSERT OR REPLACE on post_metrics. A row that clashes on a unique key is replaced rather than
 * rejected.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.PostMetricsEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNNECESSARY_NOT_NULL_ASSERTION")
internal class PostMetricsEntityInsertAdapter : EntityInsertAdapter<PostMetricsEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `post_metrics` (`postId`,`likes`,`comments`,`reposts`,`views`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PostMetricsEntity) {
        statement.bindLong(1, entity.postId.toLong())
        statement.bindLong(2, entity.likes.toLong())
        statement.bindLong(3, entity.comments.toLong())
        statement.bindLong(4, entity.reposts.toLong())
        statement.bindLong(5, entity.views.toLong())
    }
}
