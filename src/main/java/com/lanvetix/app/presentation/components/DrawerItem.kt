/*
 * Holds one navigation drawer entry: its label, icon, selection flag and click action.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.ui.graphics.painter.Painter

data class DrawerItem(
    val label: String,
    val icon: Painter,
    val selected: Boolean = false,
    val onClick: () -> Unit
)
