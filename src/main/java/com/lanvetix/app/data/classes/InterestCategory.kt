/*
 * Serializable category record with an id, a name and related interests held as one string.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class InterestCategory(
    val id: Int,
    val name: String,
    val relatedInterests: String
)
