/*
 * Posts a FollowAction as JSON to the unfollow endpoint through the shared client. It reports
 * success only for an HTTP 200 response, and any exception is printed and returned as false.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.FollowAction
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

suspend fun unfollowUserRequest(action: FollowAction): Boolean {
    return try {
        val client = HttpClientProvider.client

        val response = client.post("https://backend.example/unfollow_user") {
            contentType(ContentType.Application.Json)
            setBody(action)
        }

        response.status == HttpStatusCode.OK
    } catch (err: Exception) {
        err.printStackTrace()
        false
    }
}
