/*
 * Immutable feed state that starts with no posts, not loading, and no error.
 */
package com.lanvetix.app.data.classes

data class CommunityFeedUiState(
    val posts: List<CommunityPostWithDetails> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
