/*
 * Wraps the community backend calls made through the shared Ktor client: creating a community with
 * optional images, inviting members, listing a user's joined and created communities, and paging
 * community posts, optionally writing them into a local DAO. Each call posts to a path under
 * BASE_URL and decodes the JSON reply into a data class. Some calls encode and decode by hand with
 * kotlinx Json, while others pass objects straight to setBody and body, which depends on the
 * shared client's serialization setup. Only createCommunity and fetchAndCacheCommunityFeed catch
 * exceptions; the other calls let network and parsing errors reach the caller.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.CommunityInfo
import com.lanvetix.app.data.classes.CreatedCommunityInfo
import com.lanvetix.app.data.classes.CommunityInvitesRequest
import com.lanvetix.app.data.classes.CommunityPostsRequest
import com.lanvetix.app.data.classes.CommunityResult
import com.lanvetix.app.data.classes.CreateCommunityRequest
import com.lanvetix.app.data.classes.CreateCommunityResponse
import com.lanvetix.app.data.classes.UserCommunityListRequest
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.objects.CommunityPostDao
import com.lanvetix.app.domain.repository.roomdb_functions.cacheCommunityPosts

import io.ktor.client.call.body
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object CommunityRepository {

    private const val BASE_URL = "https://community-api.example"

    /**
     * Sends the request and images as one multipart POST. It never throws an Exception to the
     * caller: a non-2xx status, a thrown request or a failed parse all return a response whose
     * status is "error", so callers branch on status.
     */
    suspend fun createCommunity(
        community: CreateCommunityRequest,
        profilePicture: ByteArray?,
        profileName: String?,
        coverPhoto: ByteArray?,
        coverName: String?,
    ): CreateCommunityResponse{
        return try {

            println("📤 Preparing multipart form data for community...")
            val formData = formData {
                // Passes the formData receiver as the builder, so the helper appends its parts
                // into this same form.
                populateCommunityForm(community, profilePicture, coverPhoto, profileName, coverName,this)
            }

            println("🌐 Sending POST request to ${BASE_URL}/createCommunity")
            val response: HttpResponse = HttpClientProvider.client.submitFormWithBinaryData(
                url = "${BASE_URL}/createCommunity",
                formData = formData
            )

            // Reads the body as text once, so the same string can be logged and then parsed.
            val bodyStr = response.bodyAsText()
            println("📥 Raw Response Body: $bodyStr")

            if (response.status.isSuccess()) {
                // If a 2xx body doesn't match CreateCommunityResponse, decoding throws and the
                // catch below turns it into the "error" response.
                val parsed = Json.decodeFromString<CreateCommunityResponse>(bodyStr)
                parsed
            } else {
                println("⚠️ Server returned error status: ${response.status}")
                CreateCommunityResponse(
                    status = "error"
                )
            }
        } catch (e: Exception) {
            println("❌ Exception occurred during community creation: ${e.message}")
            CreateCommunityResponse(
                status = "error"
            )
        }
    }

    // Adds the JSON request and the optional image parts to the multipart form.
    private fun populateCommunityForm(
        request: CreateCommunityRequest,
        profilePictureBytes: ByteArray?,
        coverPhotoBytes: ByteArray?,
        profilePictureName: String?,
        coverPhotoName: String?,
        formBuilder: FormBuilder
    ) {
        // The whole request travels as one JSON string in the "data" part. Image parts are added
        // only when their bytes are non-null.
        formBuilder.append("data", Json.encodeToString(CreateCommunityRequest.serializer(), request))

        profilePictureBytes?.let { profileBytes ->
            println("🖼 Attaching profile picture - ${profilePictureName ?: "profile.png"} (${profileBytes.size} bytes)")
            formBuilder.append(
                key = "profilePicture",
                value = profileBytes,
                headers = Headers.build {
                    append(HttpHeaders.ContentType, "image/*")
                    // A null name falls back to "profile.png". For example, 2048 bytes with no
                    // name become a "profilePicture" part carrying filename "profile.png".
                    append(HttpHeaders.ContentDisposition, "filename=\"${profilePictureName ?: "profile.png"}\"")
                }
            )
        }

        coverPhotoBytes?.let { coverBytes ->
            println("🖼 Attaching cover photo - ${coverPhotoName ?: "cover.png"} (${coverBytes.size} bytes)")
            formBuilder.append(
                key = "coverPhoto",
                value = coverBytes,
                headers = Headers.build {
                    append(HttpHeaders.ContentType, "image/*")
                    append(HttpHeaders.ContentDisposition, "filename=\"${coverPhotoName ?: "cover.png"}\"")
                }
            )
        }
    }

    /**
     * Has no error handling: the body is decoded as CommunityResult whatever the status, so a
     * reply that doesn't fit that shape, or a network failure, throws to the caller.
     */
    suspend fun inviteMembersToCommunity(
        communityId: Int,
        invitedUserIds: List<Int>,
        invitingUserId: Int,
        deviceId: String,
        refreshToken: String,
    ): CommunityResult {
        val client = HttpClientProvider.client

        val payload = CommunityInvitesRequest(
            communityId = communityId,
            invitedUserIds = invitedUserIds,
            invitedBy = invitingUserId,
            deviceId = deviceId,
            refreshToken = refreshToken
        )

        val response: HttpResponse = client.post("${BASE_URL}/community/invite") {
            contentType(ContentType.Application.Json)
            // The device id and refresh token are sent inside the JSON body, not as headers.
            setBody(Json.encodeToString(payload))
        }

        val resultText = response.bodyAsText()
        return Json.decodeFromString<CommunityResult>(resultText)
    }

    suspend fun getUserAllCommunities(
        userId: Int
    ): List<CommunityInfo> {

        // The request object is handed to setBody unencoded, and body decodes the list, so both
        // rely on the shared client's JSON serialization.
        val response = HttpClientProvider.client.post(
            "${BASE_URL}/getUserAllCommunities"
        ) {
            contentType(ContentType.Application.Json)
            setBody(
                UserCommunityListRequest(userId)
            )
        }

        return response.body<List<CommunityInfo>>()
    }

    suspend fun getUserCreatedCommunities(userId: Int): List<CreatedCommunityInfo> {
        val payload = UserCommunityListRequest(userId)

        // Unlike getUserAllCommunities, this call encodes the payload itself and decodes the reply
        // from raw text.
        val response: HttpResponse =
            HttpClientProvider.client.post("${BASE_URL}/getUserCreatedCommunities") {
                contentType(ContentType.Application.Json)
                setBody(Json.encodeToString(payload))
            }

        val rawJson = response.bodyAsText()
        return Json.decodeFromString<List<CreatedCommunityInfo>>(rawJson)
    }

    /**
     * Pages through a community's posts. offset and limit go into the request unchanged, so with
     * the defaults offset 0 and limit 30, the next call would pass offset 30.
     */
    suspend fun getCommunityPosts(
        communityId: Int,
        offset: Long = 0,
        limit: Int = 30
    ): List<FullPostResponse> {
        val response = HttpClientProvider.client.post(
            "${BASE_URL}/community/posts"
        ) {
            contentType(ContentType.Application.Json)
            setBody(CommunityPostsRequest(communityId, offset, limit))
        }
        return response.body<List<FullPostResponse>>()
    }

    /**
     * Repeats the getCommunityPosts request on Dispatchers.IO, then hands the posts to
     * cacheCommunityPosts under communityId. It returns true only when both the fetch and the
     * caching finish without an exception.
     */
    suspend fun fetchAndCacheCommunityFeed(
        userId: Int,
        dao: CommunityPostDao,
        communityId: Int,
        offset: Long = 0,
        limit: Int = 30
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val response = HttpClientProvider.client.post(
                "${BASE_URL}/community/posts"
            ) {
                contentType(ContentType.Application.Json)
                setBody(CommunityPostsRequest(communityId, offset, limit))
            }

            val posts = response.body<List<FullPostResponse>>()

            cacheCommunityPosts(dao, posts, communityId)

        } catch (e: Exception) {
            e.printStackTrace()
            // Returning from the withContext lambda skips the trailing true, so any failure, in
            // the network call or in caching, yields false after the stack trace is printed.
            return@withContext false
        }
        return@withContext true
    }
}
