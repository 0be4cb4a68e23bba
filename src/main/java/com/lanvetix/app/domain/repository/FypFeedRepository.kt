/*
 * Fetches post lists from the backend through the shared Ktor client and, for the recommended
 * feed, hands the decoded posts to cacheRecommendedPosts so the feed can later be read from the
 * Room DAO. Every network call runs on Dispatchers.IO and catches any Exception, printing it and
 * returning false or an empty list. Because of that, callers cannot tell a failed request from an
 * empty result.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.FullPostWithDetails
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.objects.RecommendedPostDao
import com.lanvetix.app.domain.repository.roomdb_functions.cacheRecommendedPosts
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FypFeedRepository {

    /**
     * Returns true only after the response is decoded and passed to cacheRecommendedPosts; a
     * network, decoding or caching failure prints the stack trace and returns false.
     */
    suspend fun fetchAndCacheFypFeed(userId: Int, dao: RecommendedPostDao): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = HttpClientProvider.client.get("https://backend.example/recommendPostsFypFeed/$userId")
            val posts = response.body<List<FullPostResponse>>()
            cacheRecommendedPosts(dao, posts)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Sends the same recommended-feed request for userId and caches it the same way as
     * fetchAndCacheFypFeed, with the same true/false result.
     */
    suspend fun fetchReplies(userId: Int, dao: RecommendedPostDao): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = HttpClientProvider.client.get("https://backend.example/recommendPostsFypFeed/$userId")
            val posts = response.body<List<FullPostResponse>>()
            cacheRecommendedPosts(dao, posts)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs on the caller's dispatcher, since there is no withContext here, and returns whatever
     * the DAO currently holds.
     */
    suspend fun getAllRecommendedPostsFromDb(dao: RecommendedPostDao): List<FullPostWithDetails> {
        return dao.getAllRecommendedPosts()
    }

    /**
     * page and limit are sent as query parameters, with limit defaulting to 20; on any failure the
     * empty list looks the same as a page with no posts.
     */
    suspend fun fetchUserPosts(userId: Int, page: Int, limit: Int = 20): List<FullPostResponse> = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = HttpClientProvider.client.get("https://backend.example/user_posts/$userId") {
                parameter("page", page)
                parameter("limit", limit)
            }
            response.body<List<FullPostResponse>>()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Pages the replies for postId the same way as fetchUserPosts, also sending userId as a query
     * parameter.
     */
    suspend fun fetchPostReplies(postId: Int, userId: Int, page: Int, limit: Int = 20): List<FullPostResponse> = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = HttpClientProvider.client.get("https://backend.example/getReplies/$postId") {
                parameter("page", page)
                parameter("userId", userId)
                parameter("limit", limit)
            }
            response.body<List<FullPostResponse>>()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
