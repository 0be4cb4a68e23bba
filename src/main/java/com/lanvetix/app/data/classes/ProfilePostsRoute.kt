/*
 * Serializable holder of a user id and a nullable flag that defaults to false.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class ProfilePostsRoute(
    val userId: Int,
    val showPostSuccess: Boolean? = false
)
