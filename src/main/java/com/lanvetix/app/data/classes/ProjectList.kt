package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is missing or null.
 */
@Serializable
data class ProjectList(
    val projectId: String,
    val coverPhotoUrl: String,
    val title: String,
    val category: String
)
