/*
 * Runs text searches against one remote search endpoint and turns each JSON reply into post, user
 * or community models. Each suspend function sends one GET to the same path, picks the result kind
 * with a numeric type parameter, then decodes every element of the body's "results" array. No
 * state is kept between calls apart from the shared client and base URL. Failures come back as an
 * empty list instead of an exception.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.CommunitySearchResult
import com.lanvetix.app.data.classes.SuggestedUser
import com.lanvetix.app.data.models.FullPostResponse

import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

object SearchRepository {
    private const val BASE_URL = "https://search-api.example"

    /**
     * Only this search also sends the caller's userId; with the default limit, searchPosts("cat",
     * 5) requests q=cat&type=1&userId=5&limit=20.
     */
    suspend fun searchPosts(query: String, userId: Int, limit: Int = 20): List<FullPostResponse> {
        return try {
            val client = HttpClientProvider.client
            val response = client.get("$BASE_URL/search") {
                url {
                    parameters.append("q", query)
                    parameters.append("type", "1") // posts only
                    parameters.append("userId", userId.toString())
                    parameters.append("limit", limit.toString())
                }
            }
            val body = response.bodyAsText()
            val json = Json.parseToJsonElement(body)
            // A body with no "results" key returns an empty list here; a non-object body or a
            // non-array "results" throws and ends in the catch block instead.
            val resultsArray = json.jsonObject["results"]?.jsonArray ?: return emptyList()
            // If one element fails to decode, the exception stops the whole map, so the caller
            // gets an empty list rather than the valid items.
            resultsArray.map { element ->
                Json.decodeFromJsonElement<FullPostResponse>(element)
            }
        } catch (e: Exception) {
            // Network, parse and decode errors all land here, so a failed request looks the same
            // as a search with no matches.
            println("❌ searchPosts error: ${e.message}")
            emptyList()
        }
    }

    /**
     * Same flow as searchPosts, with type 2, no userId and SuggestedUser results.
     */
    suspend fun searchUsers(query: String, limit: Int = 20): List<SuggestedUser> {
        return try {
            val client = HttpClientProvider.client
            val response = client.get("$BASE_URL/search") {
                url {
                    parameters.append("q", query)
                    parameters.append("type", "2") // users only
                    parameters.append("limit", limit.toString())
                }
            }
            val body = response.bodyAsText()
            val json = Json.parseToJsonElement(body)
            val resultsArray = json.jsonObject["results"]?.jsonArray ?: return emptyList()
            resultsArray.map { element ->
                Json.decodeFromJsonElement<SuggestedUser>(element)
            }
        } catch (e: Exception) {
            println("❌ searchUsers error: ${e.message}")
            emptyList()
        }
    }

    /**
     * Same flow with type 3, decoding CommunitySearchResult.
     */
    suspend fun searchCommunities(query: String, limit: Int = 20): List<CommunitySearchResult> {
        return try {
            val client = HttpClientProvider.client
            val response = client.get("$BASE_URL/search") {
                url {
                    parameters.append("q", query)
                    parameters.append("type", "3") // communities only
                    parameters.append("limit", limit.toString())
                }
            }
            val body = response.bodyAsText()
            val json = Json.parseToJsonElement(body)
            val resultsArray = json.jsonObject["results"]?.jsonArray ?: return emptyList()
            resultsArray.map { element ->
                Json.decodeFromJsonElement<CommunitySearchResult>(element)
            }
        } catch (e: Exception) {
            println("❌ searchCommunities error: ${e.message}")
            emptyList()
        }
    }
}
