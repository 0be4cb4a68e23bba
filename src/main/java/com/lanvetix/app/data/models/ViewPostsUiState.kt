/*
 * Immutable state for one post and its paged replies; paging starts at page 0 with endReached
 * false.
 */
package com.lanvetix.app.data.models

data class ViewPostsUiState(
    val post: FullPostResponse? = null,
    val postReplies: List<FullPostResponse> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val page: Int = 0,
    val endReached: Boolean = false,
)
