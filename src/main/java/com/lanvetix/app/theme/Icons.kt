package com.lanvetix.app.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's icon set, drawn from the Material icons.
 */
object AppIcons {
    val Clear: ImageVector = Icons.Filled.Clear
    val Add: ImageVector = Icons.Filled.Add
}
