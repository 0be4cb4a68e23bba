/*
 * Holds an immutable snapshot of a post being composed: its text, image and video bytes, sharing
 * options, and the submission's progress, response and error.
 */
package com.lanvetix.app.data.classes

data class CreatePostUiState(
    val textContent: String = "",
    val images: List<Pair<ByteArray, String>> = emptyList(),
    val videos: List<Pair<ByteArray, String>> = emptyList(),
    val isLoading: Boolean = false,
    val response: CreatePostResponse? = null,
    val postType: Int = 1,
    val shareAsId: Int? = null,
    val shareToId: Int? = null,
    val visibility: Int = 1,
    val postSuccess: Boolean = false,
    val error: String? = null
)
