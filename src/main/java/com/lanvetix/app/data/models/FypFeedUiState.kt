/*
 * Immutable feed state: posts, replies, loading and error status, page index and an end-of-paging
 * flag.
 */
package com.lanvetix.app.data.models

import com.lanvetix.app.data.classes.FullPostWithDetails

/**
 * Defaults describe an empty, idle feed on page zero.
 */
data class FypFeedUiState (
        val posts: List<FullPostWithDetails> = emptyList(),
        val postReplies: List<FullPostResponse> = emptyList(),
        val isLoading: Boolean = false,
        val errorMessage: String? = null,
        val page: Int = 0,
        val endReached: Boolean = false
)
