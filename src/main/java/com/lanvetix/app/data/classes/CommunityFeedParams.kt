package com.lanvetix.app.data.classes

/**
 * Parameters object for fetching a community feed.
 *
 * Purpose: Bundle community id, pagination offset and limit.
 */
data class CommunityFeedParams(
    val communityId: Int,
    val offset: Long = 0L,
    val limit: Int = 30
)
