package com.lanvetix.app.data.classes

import com.lanvetix.app.data.models.FullPostResponse

// Состояние экрана
data class SearchState(
    val query: String = "",
    val users: List<SuggestedUser> = emptyList(),
    val posts: List<FullPostResponse> = emptyList(),
    val communities: List<CommunitySearchResult> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
