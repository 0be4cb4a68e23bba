/*
 * Calls a remote interests API through the shared Ktor client to list and search interest
 * categories, save and read a user's interests, suggest categories and recommend users. Each
 * suspend function builds its URL from one base string and sends a single request. Any exception
 * thrown while requesting or decoding is caught, printed and replaced by an empty list or false.
 * An empty result can therefore mean either no data or a failed call. The object keeps no state of
 * its own, so calls can be made in any order.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.InterestCategory
import com.lanvetix.app.data.classes.InterestCategoryResponse
import com.lanvetix.app.data.classes.RecommendedUserProfile
import com.lanvetix.app.data.classes.UserInterestInput
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

object InterestRepository {
    /**
     * Ends with a slash because each path is appended directly with no leading slash.
     */
    private const val BASE_URL = "https://api.example/"

    suspend fun getAllInterestCategories(): List<InterestCategoryResponse> {
        return try {
            // The type body() decodes into is inferred from the function's declared return type.
            HttpClientProvider.client.get("${BASE_URL}interests").body()
        } catch (e: Exception) {
            println("❌ Error fetching interests: ${e.message}")
            emptyList()
        }
    }

    suspend fun addUserInterests(input: UserInterestInput): Boolean {
        return try {
            HttpClientProvider.client.post("${BASE_URL}userInterests") {
                contentType(ContentType.Application.Json)
                setBody(input)
            }
            // True means only that the post returned without throwing; the response is never read.
            true
        } catch (e: Exception) {
            println("❌ Error adding user interests: ${e.message}")
            false
        }
    }

    suspend fun getUserInterests(userId: Int): List<InterestCategoryResponse> {
        return try {
            HttpClientProvider.client.get("${BASE_URL}userInterests/$userId").body()
        } catch (e: Exception) {
            println("❌ Error fetching user interests: ${e.message}")
            emptyList()
        }
    }

    suspend fun suggestCategories(selected: List<Int>, excluded: List<Int>): List<InterestCategoryResponse> {
        return try {
            HttpClientProvider.client.get("${BASE_URL}suggestCategories") {
                url {
                    // One entry is added per id, so [3, 5] gives selected=3&selected=5, and an
                    // empty list adds no parameter.
                    parameters.appendAll("selected", selected.map { it.toString() })
                    parameters.appendAll("excluded", excluded.map { it.toString() })
                }
            }.body()
        } catch (e: Exception) {
            println("❌ Error fetching suggestions: ${e.message}")
            emptyList()
        }
    }

    suspend fun searchInterestCategories(query: String): List<InterestCategory> {
        return try {
            HttpClientProvider.client
                .get("${BASE_URL}interests/search") {
                    // parameter() URL-encodes the query, so spaces and symbols are sent safely.
                    parameter("query", query)
                }
                .body()
        } catch (e: Exception) {
            println("❌ Error searching interests: ${e.message}")
            emptyList()
        }
    }

    suspend fun recommendUsers(userId: Int): List<RecommendedUserProfile> {
        return try {
            val response = HttpClientProvider.client.get("${BASE_URL}recommendUsers/$userId")
            response.body()
        } catch (e: Exception) {
            println("❌ Error retrieving recommended users: ${e.message}")
            emptyList()
        }
    }

}
