package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * One community hit of a search; coverPhotoUrl may be absent.
 */
@Serializable
data class CommunitySearchResult(
    val id: Int,
    val name: String,
    val category: String,
    val userCount: Int,
    val coverPhotoUrl: String? = null
)
