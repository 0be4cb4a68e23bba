/*
 * Turns recommended-post responses into Room rows and replaces the stored feed with them. Each
 * response is split into a post row, a metrics row and one row per media item, all linked by
 * postId. The whole feed is rebuilt on each call: clear first, then insert posts, media and
 * metrics, and only then cache the images.
 */
package com.lanvetix.app.domain.repository.roomdb_functions

import com.lanvetix.app.data.classes.FullPostEntity
import com.lanvetix.app.data.classes.PostMediaEntity
import com.lanvetix.app.data.classes.PostMetricsEntity
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.objects.RecommendedPostDao
import com.lanvetix.app.domain.repository.cacheImagesWithLimit

private const val MAX_CACHE_SIZE_BYTES = 10 * 1024 * 1024 // 10MB


suspend fun cacheRecommendedPosts(dao: RecommendedPostDao, posts: List<FullPostResponse>) {
    // All three entity lists are built before clearAll runs, so if mapping throws, the existing
    // recommendations stay in place.
    val postEntities = posts.map { post ->
        FullPostEntity(
            postId = post.postId,
            postWriteup = post.postWriteup,
            authorId = post.authorId,
            authorUsername = post.authorUsername,
            authorFullName = post.authorFullName,
            authorProfilePictureUrl = post.authorProfilePictureUrl,
            createdAt = post.createdAt,
            isLiked = post.isLiked,
            isReposted = post.isReposted,
            isBookmarked = post.isBookmarked
        )
    }

    // flatMap flattens the media lists into one list, so posts with 3 and 0 media items give 3
    // rows, and a post with no media adds none.
    val mediaEntities = posts.flatMap { post ->
        post.media.map { media ->
            PostMediaEntity(
                postId = post.postId,
                mediaType = media.mediaType,
                mediaUrl = media.mediaUrl
            )
        }
    }

    // Each post gives exactly one metrics row, copied from its nested metrics object.
    val metricsEntities = posts.map { post ->
        PostMetricsEntity(
            postId = post.postId,
            likes = post.metrics.likes,
            comments = post.metrics.comments,
            reposts = post.metrics.reposts,
            views = post.metrics.views
        )
    }

    // Clear existing recommendations
    dao.clearAll()
    // Insert new recommendations
    dao.insertPosts(postEntities)
    // Media and metrics go in after the posts that they refer to by postId.
    dao.insertMedia(mediaEntities)
    dao.insertMetrics(metricsEntities)

    // Cache images after storing to Room
    cacheImagesWithLimit(posts)
}
