/*
 * Wraps the follow endpoints of the server and a local follow-count cache in one singleton that
 * holds no mutable state. Each remote call sends a JSON POST or a GET through the shared client
 * from HttpClientProvider. It then reads the status code, one field of a parsed JSON object, or a
 * fully decoded body. The cache methods take the DAO as a parameter, so the caller supplies the
 * storage, and saveFollowCount calls clearFollowCount before inserting. Only unfollowUser and
 * followBack catch exceptions; the other methods pass network and parsing failures on to the
 * caller.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.FollowBasicInfo
import com.lanvetix.app.data.classes.FollowCheckRequest
import com.lanvetix.app.data.classes.FollowCountEntity
import com.lanvetix.app.data.classes.FollowCountResponse
import com.lanvetix.app.data.objects.FollowCountDao
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object FollowRepository {

    /**
     * Prefix used only by isFollowingYou, areYouFollowing, followUser and unfollowUser; every
     * other method builds its full URL inline.
     */
    private const val BASE_URL = "https://api.example/follow"

    /** Check if a user is following you */
    suspend fun isFollowingYou(request: FollowCheckRequest): Boolean {
        val response: HttpResponse = HttpClientProvider.client.post("$BASE_URL/isFollowingYou") {
            contentType(ContentType.Application.Json)
            setBody(request)
        }
        val jsonResponse = response.bodyAsText()
        val json = Json.parseToJsonElement(jsonResponse)
        // The HTTP status is not checked. A missing key yields false, but a body that is not a
        // JSON object, or a value that is not true or false, throws.
        return json.jsonObject["isFollowingYou"]?.jsonPrimitive?.boolean ?: false
    }

    /** Check if you are following a user */
    suspend fun areYouFollowing(request: FollowCheckRequest): Boolean {
        val response: HttpResponse = HttpClientProvider.client.post("$BASE_URL/areYouFollowing") {
            contentType(ContentType.Application.Json)
            setBody(request)
        }
        val jsonResponse = response.bodyAsText()
        val json = Json.parseToJsonElement(jsonResponse)
        // Reads the areYouFollowing key with the same fallback rules as isFollowingYou.
        return json.jsonObject["areYouFollowing"]?.jsonPrimitive?.boolean ?: false
    }

    /** Follow a user */
    suspend fun followUser(action: FollowAction): Boolean {
        val response: HttpResponse = HttpClientProvider.client.post("$BASE_URL") {
            contentType(ContentType.Application.Json)
            setBody(action)
        }
        // Any 2xx status counts as success and the body is ignored; request failures are not
        // caught here.
        return response.status.isSuccess()
    }

    /** Unfollow a user */
    suspend fun unfollowUser(action: FollowAction): Boolean = withContext(Dispatchers.IO) {
        // Every Exception is printed and turned into false, so callers cannot tell a thrown error
        // from a non-2xx reply.
        try {
            val response: HttpResponse = HttpClientProvider.client.post("$BASE_URL/unfollow") {
                contentType(ContentType.Application.Json)
                setBody(action)
            }
            // The labeled return leaves the withContext block, and that block's value is the
            // function's result.
            return@withContext response.status.isSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /** Follow back */
    suspend fun followBack(action: FollowAction): Boolean {
        return try {
            // Handles errors the same way as unfollowUser, but stays on the caller's dispatcher.
            val response: HttpResponse = HttpClientProvider.client.post("https://api.example/followBack") {
                contentType(ContentType.Application.Json)
                setBody(action)
            }
            response.status.isSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Block a user */
    suspend fun blockUser(action: FollowAction): String {
        val response: HttpResponse = HttpClientProvider.client.post("https://api.example/block") {
            contentType(ContentType.Application.Json)
            setBody(action)
        }
        val jsonResponse = response.bodyAsText()
        val json = Json.parseToJsonElement(jsonResponse)
        // The message is returned whatever the HTTP status is; only a missing key falls back to
        // "Unknown response".
        return json.jsonObject["message"]?.jsonPrimitive?.content ?: "Unknown response"
    }

    /** Unblock a user */
    suspend fun unblockUser(action: FollowAction): String {
        val response: HttpResponse = HttpClientProvider.client.post("https://api.example/unblock") {
            contentType(ContentType.Application.Json)
            setBody(action)
        }
        val jsonResponse = response.bodyAsText()
        val json = Json.parseToJsonElement(jsonResponse)
        // Parsed in the same way as blockUser, so an error reply that carries a message is
        // returned as plain text.
        return json.jsonObject["message"]?.jsonPrimitive?.content ?: "Unknown response"
    }

    /** Get followers */
    suspend fun getFollowersBasicInfo(userId: Int): List<FollowBasicInfo> {
        val response: HttpResponse = HttpClientProvider.client.get("https://api.example/followers/$userId")
        val jsonResponse = response.bodyAsText()
        // Decoded with the default Json instance, so any body that is not a matching list, such as
        // an error object, throws.
        return Json.decodeFromString<List<FollowBasicInfo>>(jsonResponse)
    }

    /** Get following */
    suspend fun getFollowingBasicInfo(userId: Int): List<FollowBasicInfo> {
        val response: HttpResponse = HttpClientProvider.client.get("https://api.example/following/$userId")
        val jsonResponse = response.bodyAsText()
        return Json.decodeFromString<List<FollowBasicInfo>>(jsonResponse)
    }

    /** Get mutuals */
    suspend fun getMutualsBasicInfo(userId: Int): List<FollowBasicInfo> {
        val response: HttpResponse = HttpClientProvider.client.get("https://api.example/mutuals/$userId")
        // Decoding is left to the client's body(), so it depends on the content negotiation
        // configured in HttpClientProvider rather than on the default Json instance.
        return response.body<List<FollowBasicInfo>>()
    }

    /** Get follow count for a user */
    suspend fun getFollowCount(userId: Int): FollowCountResponse {
        val response: HttpResponse = HttpClientProvider.client.get("https://api.example/followCount/$userId")
        val jsonResponse = response.bodyAsText()
        // Decoded the same way as the follower lists; the status code is not checked first.
        return Json.decodeFromString<FollowCountResponse>(jsonResponse)
    }

    // Get the cached follow count for the given userId
    suspend fun getLocalFollowCount(userId: Int, followCountDao: FollowCountDao): FollowCountEntity? {
        // Reads only the local cache and makes no network call, so the result can be older than
        // what getFollowCount returns.
        return followCountDao.getFollowCount(userId)
    }

    // Save/update follow count in the local database
    suspend fun saveFollowCount(userId: Int, count: FollowCountResponse, followCountDao: FollowCountDao) {
        // Delete the old cached entry for the user
        clearFollowCount(userId, followCountDao)

        // Create a new entity and insert into the database
        val followCountEntity = FollowCountEntity(
            userId = userId,
            followersCount = count.followersCount,
            followingCount = count.followingCount
        )
        // For example, a response with followersCount 10 and followingCount 3 for user 7 is stored
        // as one row (7, 10, 3). Because the old row is deleted first, a reader that runs between
        // the two calls finds no row for that user.
        followCountDao.insertFollowCount(followCountEntity)
    }

    // Clear the follow count data for a specific user
    suspend fun clearFollowCount(userId: Int, followCountDao: FollowCountDao) {
        // saveFollowCount calls this before each insert, and it can also be called alone to drop
        // one user's cached counts.
        followCountDao.clearFollowCount(userId)
    }
}
