/*
 * Serializable paging request for a community's posts; by default it asks for 30 starting at
 * offset 0.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class CommunityPostsRequest(
    val communityId: Int,
    val offset: Long = 0,
    val limit: Int = 30
)
