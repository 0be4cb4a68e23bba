/*
 * Immutable search screen state; nothing here keeps the selected ID list and the selected category
 * list in step.
 */
package com.lanvetix.app.data.classes

data class InterestSearchUiState(
    val isLoading: Boolean = false,
    val searchResults: List<InterestCategory> = emptyList(),
    val selectedCategoryIds: List<Int> = emptyList(),
    val selectedCategories: List<InterestCategory> = emptyList(),

    val errorMessage: String? = null
)
