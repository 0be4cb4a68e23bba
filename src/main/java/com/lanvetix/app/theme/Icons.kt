package com.lanvetix.app.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's icon sets, drawn from the Material icons.
 */
object AnopIcons {
    val Home: ImageVector = Icons.Filled.Home
    val Communities: ImageVector = Icons.Filled.Groups
    val Search: ImageVector = Icons.Filled.Search
    val Notifications: ImageVector = Icons.Filled.Notifications
    val Messages: ImageVector = Icons.Filled.Email
    val Settings: ImageVector = Icons.Filled.Settings
    val Person: ImageVector = Icons.Filled.Person
}

object AppIcons {
    val Clear: ImageVector = Icons.Filled.Clear
    val Add: ImageVector = Icons.Filled.Add
}
