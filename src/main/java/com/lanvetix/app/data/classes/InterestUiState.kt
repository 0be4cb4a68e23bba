/*
 * Immutable interest state holding every category, selected IDs, the user's interests, suggestions
 * and recommended profiles, plus loading and error fields; defaults are empty.
 */
package com.lanvetix.app.data.classes

data class InterestUiState(
    val allCategories: List<InterestCategoryResponse> = emptyList(),
    val selectedInterests: List<Int> = emptyList(),

    val userInterests: List<InterestCategoryResponse> = emptyList(),
    val suggestions: List<InterestCategoryResponse> = emptyList(),


    val isLoading: Boolean = false,
    val recommendedUsers: List<RecommendedUserProfile> = emptyList(),
    val errorMessage: String? = null


)
