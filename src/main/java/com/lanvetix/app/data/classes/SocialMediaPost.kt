/*
 * Holds one post's display data as ready-to-draw Compose painters plus plain counts, and unlike
 * the payload classes it is not marked serializable.
 */
package com.lanvetix.app.data.classes

import androidx.compose.ui.graphics.painter.Painter

data class SocialMediaPost(
    val profileImage: Painter,
    val name:String,
    val username:String,
    val timeAgo: String,
    val postMedia : List<Painter>,
    val postText : String,
    val upvotes:Int,
    val downvotes:Int,
    val comments:Int,
    val views : Int,
)
