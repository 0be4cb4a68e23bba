/*
 * Builds a multipart upload for a new post and sends it in one request. The post's fields go as a
 * JSON string in a "data" part, followed by one binary part per image and per video. The server's
 * reply is decoded into CreatePostResponse. Any exception along the way is turned into an error
 * response instead of being thrown to the caller.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.CreatePostRequest
import com.lanvetix.app.data.classes.CreatePostResponse
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PostRepository {
    suspend fun createPost(
        textContent: String,
        imageFiles: List<Pair<ByteArray, String>>,
        videoFiles: List<Pair<ByteArray, String>>,
        type: Int,
        shareAsId: Int,
        shareToId: Int?,
        visibility: Int
    ): CreatePostResponse {
        // Building, sending and decoding all sit inside this try, so a caller gets either the
        // decoded reply or a status "error" object, never an exception.
        return try {
            println("📤 Preparing multipart form data...")

            val multipart = formData {
                // Append data as JSON string
                append("data", Json.encodeToString(
                    CreatePostRequest(
                        shareAsId = shareAsId,
                        type = type,
                        textContent = textContent,
                        shareTo = shareToId,
                        visiblity = visibility
                    )
                ))

                // Append image files
                imageFiles.forEachIndexed { index, (bytes, filename) ->
                    println("🖼 Attaching image$index - $filename (${bytes.size} bytes)")
                    // Images are numbered from zero in list order, so two images become parts
                    // image0 and image1; the content type gives only the major type, with no
                    // subtype.
                    append("image$index",bytes, Headers.build {
                        append(HttpHeaders.ContentType, "image")
                        append(HttpHeaders.ContentDisposition, "filename=\"$filename\"")
                    })
                }

                // Append video files
                videoFiles.forEachIndexed { index, (bytes, filename) ->
                    println("🎞 Attaching video$index - $filename (${bytes.size} bytes)")
                    // Videos keep their own counter, so video0 and image0 can both appear in one
                    // upload.
                    append("video$index", bytes, Headers.build {
                        append(HttpHeaders.ContentType, "video")
                        append(HttpHeaders.ContentDisposition, "filename=\"$filename\"")
                    })
                }
            }

            println("🌐 Sending POST request to server...")
            val rawResponse = HttpClientProvider.client.submitFormWithBinaryData(
                url = "https://posts-server.example/createPost",
                formData = multipart
            )

            // The HTTP status code is not checked here; the body is decoded whatever the status.
            val responseBody = rawResponse.bodyAsText()
            println("📥 Raw Response Body: $responseBody")
            // A body that does not match CreatePostResponse throws, and the catch below turns that
            // into an error response.
            Json.decodeFromString<CreatePostResponse>(responseBody)
        } catch (e: Exception) {
            println("❌ Exception occurred during post upload: ${e.message}")
            // An exception with a null message still yields a non-empty message through the
            // fallback text.
            CreatePostResponse(
                status = "error",
                message = e.message ?: "Unknown error occurred"
            )
        }
    }

}
