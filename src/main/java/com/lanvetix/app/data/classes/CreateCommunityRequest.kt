package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * The "data" part of a new community; the photos travel as their own parts.
 */
@Serializable
data class CreateCommunityRequest(
    val name: String,
    val description: String,
    val rules: List<String>,
    val categoryTags: List<Int>,
    val membershipType: Int,
    val creatorUserId: Int
)
