/*
 * Serializable category record with an id and a name, where related interests form a list of
 * strings.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class InterestCategoryResponse(
    val id: Int,
    val name: String,
    val relatedInterests: List<String>,
)
