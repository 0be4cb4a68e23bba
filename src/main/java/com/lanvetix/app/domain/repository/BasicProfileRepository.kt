/*
 * Calls the profile endpoints through the shared HttpClientProvider client and turns each failure
 * into a fallback value instead of throwing. The two fetchUserProfile overloads return a
 * ProfileResponse with status "error" on failure, while getBasicProfile returns null. Only the
 * userId overload switches to Dispatchers.IO and checks the HTTP status before decoding.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.models.BasicProfileRequest
import com.lanvetix.app.data.models.BasicProfileResponse
import com.lanvetix.app.data.models.ProfileResponse

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BasicProfileRepository {

    /**
     * Sends the request as a JSON body; any exception is printed and replaced by a generic error
     * response.
     */
    suspend fun fetchUserProfile(request: BasicProfileRequest): ProfileResponse {
        return try {
            HttpClientProvider.client.post("https://api.example/get_profile_details") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }.body()
        } catch (e: Exception) {
            e.printStackTrace()
            ProfileResponse(
                status = "error",
                message = "Something went wrong"
            )
        }
    }

    /**
     * Yields null both when the call throws and when the body decodes to null, so callers can't
     * tell these apart.
     */
    suspend fun getBasicProfile(userId: Int): BasicProfileResponse? {
        return try {
            HttpClientProvider.client
                .get("https://api.example/user/basic-profile/$userId")
                .body<BasicProfileResponse?>()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    suspend fun fetchUserProfile(userId: Int): ProfileResponse {
        return withContext(Dispatchers.IO) {
            try {
                // GET the user's profile details
                val response = HttpClientProvider.client.get("https://api.example/get_profile_details/${userId}")

                // Any non-2xx status is turned into an error response carrying its description,
                // instead of decoding the body.
                if (response.status.isSuccess()) {
                    response.body<ProfileResponse>()
                } else {
                    // Non-success status: report it as an error response
                    ProfileResponse(
                        status = "error",
                        message = "Failed to fetch profile: ${response.status.description}"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ProfileResponse(
                    status = "error",
                    message = e.message ?: "Unknown error occurred"
                )
            }
        }
    }
}
