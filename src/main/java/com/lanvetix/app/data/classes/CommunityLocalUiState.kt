package com.lanvetix.app.data.classes

/**
 * Results of the local community table operations.
 */
data class CommunityLocalUiState(
    val isLoading: Boolean = false,
    val communities: List<CommunityEntity> = emptyList(),
    val hasCreatedCommunity: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null
)
