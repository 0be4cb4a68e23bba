package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Route arguments for navigating to the public profile screen.
 *
 * @property userId The ID of the public profile being opened.
 * @property accountUserId The currently authenticated account ID.
 */
@Serializable
data class PublicProfileRoute(
    val userId: Int,
    val accountUserId: Int
)
