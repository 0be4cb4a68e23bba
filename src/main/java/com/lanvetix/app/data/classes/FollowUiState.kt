/*
 * Immutable state bundle: a loading flag, message texts, two nullable flags, three lists and
 * optional counts.
 */
package com.lanvetix.app.data.classes

data class FollowUiState(
    val isLoading: Boolean = false,
    val responseMessage: String? = null,
    val isFollowingYou: Boolean? = null,
    val areYouFollowing : Boolean? = null,
    val followersList: List<FollowBasicInfo> = emptyList(),
    val mutualsList: List<FollowBasicInfo> = emptyList(),
    val followingList: List<FollowBasicInfo> = emptyList(),
    val followCount : FollowCountResponse? = null,
    val errorMessage : String? = null
)
