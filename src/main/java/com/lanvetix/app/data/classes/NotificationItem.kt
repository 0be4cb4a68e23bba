/*
 * Display data for one notification, with an optional Compose image painter.
 */
package com.lanvetix.app.data.classes

import androidx.compose.ui.graphics.painter.Painter

data class NotificationItem(
    val type: Int,
    val message: String,
    val timeAgo: String,
    val imagePainter: Painter? = null
)
