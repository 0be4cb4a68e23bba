/*
 * Holds like, repost and bookmark flags, each false unless set.
 */
package com.lanvetix.app.data.classes

data class InteractionStatus(
    val isLiked: Boolean = false,
    val isReposted: Boolean = false,
    val isBookmarked: Boolean = false
)
