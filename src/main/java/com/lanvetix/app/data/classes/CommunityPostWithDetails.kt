package com.lanvetix.app.data.classes

/**
 * Not marked Serializable; metrics may be null, so check it before reading counts.
 */
data class CommunityPostWithDetails(
    val post: CommunityPostEntity,
    val media: List<CommunityPostMediaEntity>,
    val metrics: CommunityPostMetricsEntity?
)
