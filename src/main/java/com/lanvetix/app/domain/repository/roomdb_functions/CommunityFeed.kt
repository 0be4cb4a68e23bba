/*
 * Replaces one community's locally stored feed with a fresh list of posts: each post becomes a
 * post row, media rows and a metrics row, the community's old posts are cleared, the new rows are
 * inserted, and then images are cached.
 */
package com.lanvetix.app.domain.repository.roomdb_functions

import com.lanvetix.app.data.classes.CommunityPostEntity
import com.lanvetix.app.data.classes.CommunityPostMediaEntity
import com.lanvetix.app.data.classes.CommunityPostMetricsEntity
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.objects.CommunityPostDao
import com.lanvetix.app.domain.repository.cacheImagesWithLimit

private const val MAX_CACHE_SIZE_BYTES = 10 * 1024 * 1024 // 10 MB

/**
 * An empty posts list still clears the community's stored posts and inserts nothing.
 */
suspend fun cacheCommunityPosts(dao: CommunityPostDao, posts: List<FullPostResponse>, communityId: Int) {
    // Convert posts and related data to entity objects
    val postEntities = posts.map {
        CommunityPostEntity(
            it.postId,
            it.postWriteup,
            it.authorId,
            it.authorUsername,
            it.authorFullName,
            it.authorProfilePictureUrl,
            it.createdAt,
            communityId,
            it.isLiked,
            it.isReposted,
            it.isBookmarked
        )
    }
    // flatMap gives one media row per attachment, so a post with three items yields three rows and
    // a post with none yields none.
    val mediaEntities = posts.flatMap { post ->
        post.media.map { media ->
            CommunityPostMediaEntity(
                postId = post.postId,
                mediaType = media.mediaType,
                mediaUrl = media.mediaUrl
            )
        }
    }
    val metricsEntities = posts.map { post ->
        CommunityPostMetricsEntity(
            postId = post.postId,
            likes = post.metrics.likes,
            comments = post.metrics.comments,
            reposts = post.metrics.reposts,
            views = post.metrics.views
        )
    }

    // Clearing comes before inserting, so posts missing from the new list drop out of this
    // community's feed.
    dao.clearCommunityPosts(communityId)

    // Insert data into local database
    dao.insertCommunityPosts(postEntities)
    dao.insertMedia(mediaEntities)
    dao.insertMetrics(metricsEntities)

    // Cache images up to the limit for immediate visibility
    cacheImagesWithLimit(posts)
}
