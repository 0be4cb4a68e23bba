/*
 * Immutable holder of one post's author details, text, media URLs, counters and createdAt, kept as
 * a plain class rather than a Room entity.
 */
package com.lanvetix.app.data.classes

data class Post(
    val postId: Int,
    val authorId: Int,
    val authorFullName: String,
    val authorUsername: String,
    val authorProfilePictureUrl: String,
    val postWriteup: String,
    val mediaUrls: List<String>,
    val likes: Int,
    val reposts: Int,
    val comments: Int,
    val views: Int,
    val createdAt: Long
)
