/*
 * Posts a user id as JSON to the bookmarks endpoint and decodes the reply's "bookmarks" array into
 * FullPostResponse objects. Any exception is printed and turned into an empty list, so callers
 * cannot tell a failed request from a user with no bookmarks.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.models.FullPostResponse
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

object BookmarksRepository {
    private const val BASE_URL = "https://bookmarks-api.example"

    suspend fun fetchBookmarks(userId: Int): List<FullPostResponse> {
        return try {
            val response = HttpClientProvider.client.post("$BASE_URL/bookmarks") {
                contentType(ContentType.Application.Json)
                setBody(mapOf("userId" to userId))
            }
            val json = Json.parseToJsonElement(response.bodyAsText())
            // A reply without a "bookmarks" key gives an empty list. A root that is not a JSON
            // object makes jsonObject throw, which is caught below.
            val posts = json.jsonObject["bookmarks"]?.jsonArray
            posts?.map { Json.decodeFromJsonElement<FullPostResponse>(it) } ?: emptyList()
        } catch (e: Exception) {
            println("❌ fetchBookmarks error: ${e.message}")
            emptyList()
        }
    }
}
