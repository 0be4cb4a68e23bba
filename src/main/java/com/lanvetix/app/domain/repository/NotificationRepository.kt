/*
 * Fetches a user's notifications from the server and turns them into local NotificationEntity
 * objects. The userId and afterId go out as query parameters. The body is parsed as a JSON object,
 * and each element of its "notifications" array is decoded into NotificationResponse and converted
 * with toEntity. Any exception, including network, parse or decode failures, gives an empty list.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.NotificationEntity
import com.lanvetix.app.data.classes.NotificationResponse

import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

object NotificationRepository {

    private const val BASE_URL = "https://app-server.example"

    suspend fun fetchNotificationsFromServer(
        userId: Int,
        afterId: Int
    ): List<NotificationEntity> {
        return try {
            val response: HttpResponse =
                HttpClientProvider.client.get("$BASE_URL/notifications") {
                    url {
                        parameters.append("userId", userId.toString())
                        parameters.append("afterId", afterId.toString())
                    }
                }

            val rawText = response.bodyAsText()

            val root = Json.parseToJsonElement(rawText).jsonObject

            // A body with no "notifications" key also gives an empty list, so callers cannot tell
            // it apart from a failure.
            val notificationsJson = root["notifications"] ?: return emptyList()

            // If the value is not an array, or any one element fails to decode, an exception is
            // thrown and the whole batch is dropped.
            val notifications = notificationsJson.jsonArray.map { element ->
                val serverNotif: NotificationResponse = Json.decodeFromJsonElement(
                    NotificationResponse.serializer(),
                    element
                )
                // The userId from the request is stamped on every entity.
                serverNotif.toEntity(userId)
            }

            notifications
        } catch (e: Exception) {
            // Failures are only printed, not rethrown.
            println("❌ fetchNotificationsFromServer error: ${e.message}")
            emptyList()
        }
    }
}
