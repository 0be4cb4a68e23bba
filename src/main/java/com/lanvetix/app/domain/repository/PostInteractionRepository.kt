/*
 * Sends a post's interactions to the server as JSON POSTs and keeps one live metrics StateFlow per
 * post, fed by a WebSocket. getMetricsFlow creates or reuses a flow in a shared map and starts a
 * listener coroutine. The listener parses text frames into PostMetricsResponse values and emits
 * them. A watcher removes the flow and closes the socket once the post's last collector leaves.
 * Each POST reports success only when the reply's "status" is "success", and errors are logged and
 * returned as false rather than thrown.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.AddCommentRequest
import com.lanvetix.app.data.classes.BookmarkRequest
import com.lanvetix.app.data.classes.LikePostRequest
import com.lanvetix.app.data.classes.QuoteRepostRequest
import com.lanvetix.app.data.models.PostMetricsResponse
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object PostInteractionRepository {
    /**
     * Each POST URL is this prefix plus the endpoint path, e.g. "/likePost" becomes BASE_URL +
     * "/likePost"; the WebSocket host is written out separately in startListening.
     */
    private const val BASE_URL = "https://app-server.example"

    // WebSocket metrics flows per postId
    private val metricsFlows = mutableMapOf<Int, MutableStateFlow<PostMetricsResponse>>()

    /**
     * Returns a StateFlow for live metrics for a single post
     */
    fun getMetricsFlow(postId: Int): StateFlow<PostMetricsResponse> {
        // getOrPut starts the listener only when the postId is first seen. Later calls return the
        // same flow until its last collector has gone, so a flow whose socket has ended while it
        // is collected is not restarted.
        return metricsFlows.getOrPut(postId) {
            // Collectors see all-zero metrics until the first frame arrives.
            val flow = MutableStateFlow(PostMetricsResponse(0, 0, 0, 0))
            // startListening only launches a coroutine and returns at once, so the flow is in the
            // map before the socket connects.
            startListening(postId, flow)
            flow
        }
    }

    private fun startListening(postId: Int, flow: MutableStateFlow<PostMetricsResponse>) {
        // The scope is created here and bound to no lifecycle, so the coroutine runs until the
        // socket ends, closes or fails.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val client = HttpClientProvider.client
                val session = client.webSocketSession {
                    url {
                        protocol = URLProtocol.WSS
                        host = "app-server.example"
                        port = 443
                        path("/watchPost")
                        parameters.append("postId", postId.toString())
                    }
                }
                // Once the post's last collector has gone, the socket is closed and the flow
                // dropped, so the next getMetricsFlow call for the post opens a new one.
                launch(Dispatchers.Main) {
                    // dropWhile skips the initial count of 0, so the socket is not closed before
                    // anyone collects; e.g. counts 0, 1, 2, 1, 0 trigger only on the final 0.
                    flow.subscriptionCount.dropWhile { it == 0 }.first { it == 0 }
                    // The two-argument remove deletes the entry only if it still maps to this
                    // flow, so a newer flow for the same postId stays.
                    metricsFlows.remove(postId, flow)
                    // Closing the session ends the incoming loop below, which finishes the
                    // listener.
                    session.close()
                }

                for (frame in session.incoming) {
                    // Non-text frames are ignored.
                    if (frame is Frame.Text) {
                        try {
                            val text = frame.readText()
                            val jsonElement = Json.parseToJsonElement(text).jsonObject

                            // A missing field becomes 0. A value that is not an int throws and is
                            // caught below, so only that frame is skipped and the loop goes on.
                            val metrics = PostMetricsResponse(
                                likes = jsonElement["likes"]?.jsonPrimitive?.int ?: 0,
                                comments = jsonElement["comments"]?.jsonPrimitive?.int ?: 0,
                                reposts = jsonElement["reposts"]?.jsonPrimitive?.int ?: 0,
                                views = jsonElement["views"]?.jsonPrimitive?.int ?: 0
                            )
                            // Being a StateFlow, a value equal to the current one does not notify
                            // collectors again.
                            flow.emit(metrics)
                        } catch (e: Exception) {
                            println("❌ Failed to parse post metrics: ${e.message}")
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed connection or a broken socket lands here and ends the listener; the
                // flow keeps its last value.
                println("❌ Error listening to post metrics for postId=$postId: ${e.message}")
            }
        }
    }

    /**
     * Generic POST helper that does NOT log response, only checks "status" field == "success".
     * @param endpoint e.g. "/likePost"
     * @param body Any serializable object to be sent as JSON body
     * @return true if status == "success", false otherwise
     */
    private suspend fun postWithStatusCheck(endpoint: String, body: Any): Boolean {
        // Network errors, a body that is not a JSON object, or a non-primitive "status" all fall
        // into the catch and give false.
        return try {
            val client = HttpClientProvider.client
            val response: HttpResponse = client.post("$BASE_URL$endpoint") {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            val responseBody = response.bodyAsText()
            val jsonObj = Json.parseToJsonElement(responseBody).jsonObject
            // E.g. {"status":"success"} gives true; {"status":"error"} or a body with no "status"
            // gives false.
            val status = jsonObj["status"]?.jsonPrimitive?.content
            status == "success"
        } catch (e: Exception) {
            println("❌ Error calling $endpoint: ${e.message}")
            false
        }
    }

    // ---------------- Post Comments ----------------
    suspend fun addPostComment(postId: Int, userId: Int, commentText: String): Boolean {
        // Repeats postWithStatusCheck's logic inline, differing only in the log message.
        return try {
            val client = HttpClientProvider.client
            val response: HttpResponse = client.post("$BASE_URL/addPostComment") {
                contentType(ContentType.Application.Json)
                setBody(AddCommentRequest(postId, userId, commentText))
            }

            val jsonObj = Json.parseToJsonElement(response.bodyAsText()).jsonObject

            jsonObj["status"]?.jsonPrimitive?.content == "success"
        } catch (e: Exception) {
            println("❌ Error adding comment: ${e.message}")
            false
        }
    }

    // ---------------- Post Likes ----------------
    suspend fun likePost(postId: Int, userId: Int): Boolean {
        return postWithStatusCheck("/likePost", LikePostRequest(postId, userId))
    }

    suspend fun unlikePost(postId: Int, userId: Int): Boolean {
        return postWithStatusCheck("/unlikePost", LikePostRequest(postId, userId))
    }

    // ---------------- Reposts ----------------
    suspend fun repostPost(postId: Int, userId: Int): Boolean {
        // Unlike LikePostRequest, this request takes userId before postId, and null is passed as
        // the third argument.
        return postWithStatusCheck("/repostPost", QuoteRepostRequest(userId, postId, null))
    }

    suspend fun removeRepost(postId: Int, userId: Int): Boolean {
        // Sends the same body as repostPost; only the endpoint differs.
        return postWithStatusCheck("/removeRepost", QuoteRepostRequest(userId, postId, null))
    }

    // ---------------- Bookmarks ----------------
    suspend fun bookmarkPost(postId: Int, userId: Int): Boolean {
        // The endpoint "/addBookmark" does not match the method name.
        return postWithStatusCheck("/addBookmark", BookmarkRequest(postId, userId))
    }

    suspend fun removeBookmark(postId: Int, userId: Int): Boolean {
        return postWithStatusCheck("/removeBookmark", BookmarkRequest(postId, userId))
    }
}
