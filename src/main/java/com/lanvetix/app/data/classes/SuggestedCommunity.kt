/*
 * Describes a suggested community by name, category and user count, with drawable resources for
 * its profile images.
 */
package com.lanvetix.app.data.classes

import org.jetbrains.compose.resources.DrawableResource

data class SuggestedCommunity(
    val communityName: String,
    val category: String,
    val userCount: Int,
    val profileImages: List<DrawableResource>,

)
