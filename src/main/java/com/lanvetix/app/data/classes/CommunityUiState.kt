package com.lanvetix.app.data.classes

/**
 * The user's communities as loaded from the server.
 */
data class CommunityUiState(
    val isLoading: Boolean = false,
    val communities: List<CommunityInfo> = emptyList(),
    val error: String? = null
)
