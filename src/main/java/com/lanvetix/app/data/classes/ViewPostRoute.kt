/*
 * Carries one post's content, author details, counts and the viewing user's like, bookmark and
 * repost flags as a single serializable value.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the encoder and decoder, so a null mediaUrls stays distinct from
 * an empty list.
 */
@Serializable
data class ViewPostRoute(
    val postId: Int,
    val userId: Int,
    val authorId: Int,
    val authorFullName: String,
    val authorUsername: String,
    val authorProfilePictureUrl: String,
    val postWriteup: String,
    val mediaUrls: List<String>?,
    val likes: Int,
    val reposts: Int,
    val comments: Int,
    val views: Int,
    val createdAt: String,
    val isLiked: Boolean,
    val isBookmarked: Boolean,
    val isReposted: Boolean,
)
