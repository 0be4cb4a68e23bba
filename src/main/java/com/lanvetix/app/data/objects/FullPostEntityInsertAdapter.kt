/*
 * Writes one FullPostEntity as a row of recommended_posts. It binds the entity's ten fields to the
 * ten positional placeholders in the same order as the column list. INSERT OR REPLACE replaces a
 * row that clashes on a unique key instead of failing.
 */
package com.lanvetix.app.data.objects

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.lanvetix.app.data.classes.FullPostEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNNECESSARY_NOT_NULL_ASSERTION")
internal class FullPostEntityInsertAdapter : EntityInsertAdapter<FullPostEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `recommended_posts` (`postId`,`postWriteup`,`authorId`,`authorUsername`,`authorFullName`,`authorProfilePictureUrl`,`createdAt`,`isLiked`,`isReposted`,`isBookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: FullPostEntity) {
        statement.bindLong(1, entity.postId.toLong())
        statement.bindText(2, entity.postWriteup)
        statement.bindLong(3, entity.authorId.toLong())
        statement.bindText(4, entity.authorUsername)
        statement.bindText(5, entity.authorFullName)
        // The profile picture URL is the only field that can be bound as SQL NULL.
        val _tmpAuthorProfilePictureUrl: String? = entity.authorProfilePictureUrl
        if (_tmpAuthorProfilePictureUrl == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpAuthorProfilePictureUrl)
        }
        statement.bindText(7, entity.createdAt)
        // Booleans are stored as 1 or 0, and the DAO reads any nonzero value back as true.
        statement.bindLong(8, if (entity.isLiked) 1L else 0L)
        statement.bindLong(9, if (entity.isReposted) 1L else 0L)
        statement.bindLong(10, if (entity.isBookmarked) 1L else 0L)
    }
}
