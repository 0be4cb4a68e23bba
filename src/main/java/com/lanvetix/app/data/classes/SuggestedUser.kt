package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * A user shown on a suggestion card. Only id, name and username must be present when decoding.
 */
@Serializable
data class SuggestedUser(
    val id: Int,
    val name: String,
    val username: String,
    val imageUrl: String = "",
    val isFollowing: Boolean = false,
    val bio: String = "",
    val works: Int = 0,
    val projects: Int = 0,
    val followers: Int = 0
)
