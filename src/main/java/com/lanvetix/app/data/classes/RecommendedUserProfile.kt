/*
 * Serializable user summary in which the profile picture path may be null.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class RecommendedUserProfile(
    val userId: Int,
    val username: String,
    val fullName: String,
    val profilePicturePath: String?
)
