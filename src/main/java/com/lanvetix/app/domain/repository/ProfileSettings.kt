/*
 * Sends profile-related requests to a remote profile API through the shared client from
 * HttpClientProvider and turns each reply into a simple result. The four suspend functions each
 * make one POST and keep no state between calls, so they can be called in any order. The username
 * check returns a Boolean, and the picture upload returns a success flag paired with a message.
 * Submitting and editing a profile both return a Result that wraps the decoded
 * SetBasicProfileResponseResult. Each function catches Exception itself, so a network or parsing
 * error comes back as a failure value rather than a throw.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.models.CheckUsernameRequest
import com.lanvetix.app.data.models.SetBasicProfileResponseResult
import com.lanvetix.app.data.models.UpdateProfileRequest
import com.lanvetix.app.data.models.UserProfileRequest
import com.lanvetix.app.data.models.UsernameCheckResponse
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.headers
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object ProfileSettings {

    /**
     * Returns true only when the server answers 200 and the decoded body reports the name as
     * available. Any other status, a decode error or a thrown exception all give false, so false
     * does not tell a taken name apart from a failed request.
     */
    suspend fun checkUsernameAvailability(username: String): Boolean {
        return try {
            val requestBody = CheckUsernameRequest(username)
            val response = HttpClientProvider.client.post("https://profile-api.example/check_username") {
                contentType(ContentType.Application.Json)
                setBody(Json.encodeToString(CheckUsernameRequest.serializer(), requestBody))
            }

            if (response.status == HttpStatusCode.OK) {
                val responseText = response.bodyAsText()
                val result = Json.decodeFromString(UsernameCheckResponse.serializer(), responseText)
                result.available
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun submitBasicProfile(
        request: UserProfileRequest
    ): Result<SetBasicProfileResponseResult> {
        return try {
            println("📤 Hitting the server with profile data...")

            val response = HttpClientProvider.client.post("https://profile-api.example/set_basic_profile") {
                contentType(ContentType.Application.Json)
                setBody(Json.encodeToString(UserProfileRequest.serializer(), request))
            }

            println("📬 Got response: status=${response.status}")

            // Only 201 Created counts as success here. Any other status, including 200, goes to
            // the error branch.
            when (response.status) {
                HttpStatusCode.Created -> {
                    println("🎯 Profile set with grace, smile on your face.")
                    val responseBody = response.bodyAsText()
                    val loginResult = Json.decodeFromString(SetBasicProfileResponseResult.serializer(), responseBody)
                    Result.success(loginResult)
                }
                else -> {
                    // Reads the first "message" string straight from the raw body without parsing
                    // the JSON. For example, {"message":"Invalid age"} yields "Invalid age". An
                    // empty message does not match because the pattern needs at least one
                    // character, so "Unknown error" is used instead.
                    val jsonRegex = """"message"\s*:\s*"([^"]+)"""".toRegex()
                    val errorMessage = jsonRegex.find(response.bodyAsText())?.groupValues?.get(1) ?: "Unknown error"
                    Result.failure(Exception(errorMessage))
                }
            }

        } catch (e: Exception) {
            println("🔥 Exception in profile set: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun uploadProfilePicture(userId: Int, byteArray: ByteArray): Pair<Boolean, String> {
        return try {
            println("🖼️ Encoding image to PNG byte array...")
            println("📦 Byte array size: ${byteArray.size}")

            // Create multipart form data
            val formData = formData {
                // The numeric id is sent as a plain decimal text field beside the file part.
                append("userId", userId.toString())

                // The part is always labelled image/png with the name profile.png, whatever format
                // the bytes are in. The bytes are sent exactly as given.
                append("image", byteArray, headers {
                    append(HttpHeaders.ContentType, "image/png")
                    append(HttpHeaders.ContentDisposition, "filename=\"profile.png\"")
                })
            }

            println("🌐 Sending request to upload profile picture...")

            val response: HttpResponse = HttpClientProvider.client.post("https://profile-api.example/upload_profile_picture") {
                setBody(MultiPartFormDataContent(formData))
            }

            val responseBody = response.bodyAsText()
            println("📨 Server responded with: $responseBody")

            // Parse jsonResponse
            val jsonResponse: Map<String, String> = Json.decodeFromString(
                MapSerializer(String.serializer(), String.serializer()),
                responseBody
            )

            // A missing "status" key counts as "error", so only the exact value "success" reports
            // an upload as successful.
            val status = jsonResponse["status"] ?: "error"
            val message = jsonResponse["message"] ?: "Unknown error"

            if (status == "success") {
                println("✅ Upload successful!")
                true to message
            } else {
                println("⚠️ Upload failed: $message")
                false to message
            }

        } catch (e: Exception) {
            e.printStackTrace()
            println("❌ Exception in uploadProfilePicture: ${e.message}")
            false to "Failed to upload image"
        }
    }

    suspend fun editBasicProfile(
        request: UpdateProfileRequest
    ): Result<SetBasicProfileResponseResult> {
        return try {
            val response = HttpClientProvider.client.post("https://profile-api.example/edit_profile") {
                contentType(ContentType.Application.Json)
                setBody(Json.encodeToString(UpdateProfileRequest.serializer(), request))
            }

            // Editing expects 200 OK, while submitBasicProfile expects 201 Created.
            if (response.status == HttpStatusCode.OK) {
                val responseBody = response.bodyAsText()
                val result = Json.decodeFromString(SetBasicProfileResponseResult.serializer(), responseBody)
                Result.success(result)
            } else {
                val jsonRegex = """"message"\s*:\s*"([^"]+)"""".toRegex()
                val errorMessage = jsonRegex.find(response.bodyAsText())?.groupValues?.get(1) ?: "Unknown error"
                Result.failure(Exception(errorMessage))
            }

        } catch (e: Exception) {
            // Unlike the other functions, this one logs nothing and simply passes the exception to
            // the caller inside the Result.
            Result.failure(e)
        }
    }
}
