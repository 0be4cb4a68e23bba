/*
 * Holds immutable form state for creating a community, with each image kept as a pair of bytes and
 * a string.
 */
package com.lanvetix.app.data.classes

/**
 * The defaults describe an empty form with membershipType 1, nothing loading and no response or
 * validation error.
 */
data class CreateCommunityUiState(
    val name: String = "",
    val description: String = "",
    val descWordCount: Int = 0,
    val rules: List<String> = emptyList(),
    val categoryTags: List<Int> = emptyList(),
    val membershipType: Int = 1,
    val profilePicture: Pair<ByteArray, String>? = null,
    val coverPhoto: Pair<ByteArray, String>? = null,
    val isLoading: Boolean = false,
    val response: CreateCommunityResponse? = null,
    val validationError: String? = null,
)
