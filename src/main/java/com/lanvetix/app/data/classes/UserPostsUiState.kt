/*
 * Immutable state for a paged post list; the defaults describe empty, not loading, no error, page
 * zero.
 */
package com.lanvetix.app.data.classes

import com.lanvetix.app.data.models.FullPostResponse

data class UserPostsUiState(
    val posts: List<FullPostResponse> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val page: Int = 0,
    val endReached: Boolean = false
)
