/*
 * Serializable request body that carries a single user id.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class UserCommunityListRequest (
    val userId: Int
)
