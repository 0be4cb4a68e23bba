/*
 * Serializable result pairing a status string and success flag with a message.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class CommunityResult(
    val status: String,
    val success: Boolean,
    val message: String
)
