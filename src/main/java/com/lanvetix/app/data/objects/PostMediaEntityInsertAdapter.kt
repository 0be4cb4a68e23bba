/*
 * Binds a PostMediaEntity's four fields into an INSERT OR REPLACE on post_media, in column order.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.PostMediaEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNNECESSARY_NOT_NULL_ASSERTION")
internal class PostMediaEntityInsertAdapter : EntityInsertAdapter<PostMediaEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `post_media` (`id`,`postId`,`mediaType`,`mediaUrl`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PostMediaEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.postId.toLong())
        statement.bindText(3, entity.mediaType)
        statement.bindText(4, entity.mediaUrl)
    }
}
