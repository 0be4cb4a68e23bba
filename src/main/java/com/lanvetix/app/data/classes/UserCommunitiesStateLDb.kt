package com.lanvetix.app.data.classes

/**
 * Communities the user created or joined, read from the local database.
 */
data class UserCommunitiesStateLDb(
    val isLoading: Boolean = false,
    val communities: List<CommunityEntity> = emptyList(),
    val error: String? = null
)
