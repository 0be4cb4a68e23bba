/*
 * Serializable category data with only a name and a description, and no id.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class InterestCategoryInput(
    val name: String,
    val description: String
)
