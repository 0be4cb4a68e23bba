/*
 * A serializable wrapper whose suggestions list holds InterestCategoryResponse entries.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class SuggestCategoriesResponse(
    val suggestions: List<InterestCategoryResponse>
)
