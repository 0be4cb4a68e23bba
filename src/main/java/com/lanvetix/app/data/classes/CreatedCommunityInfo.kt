/*
 * Smaller serializable community record, with basic text fields and a profile picture path that
 * may be null.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class CreatedCommunityInfo(
    val id: Int,
    val name: String,
    val description: String,
    val profilePicturePath: String?,
)
