package com.lanvetix.app.presentation.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController

/**
 * Each route string identifies the destination for that tab, and title falls back to an empty
 * string when omitted.
 */
sealed class Item(
    val route: String,
    val title: String = "",
    val imageVector: ImageVector
) {
    /**
     * Data objects are singletons whose equality and toString come from the object name.
     */
    data object Home : Item(route = "home",
        title = "Home",
        imageVector = AnopIcons.Home)

    data object Communities : Item(route = "communities",
        title = "Communities",
        imageVector = AnopIcons.Communities)

    data object Search : Item(route = "search",
        title = "Search Research",
        imageVector = AnopIcons.Search)

    data object Notifications : Item(route = "notifications",
        title = "Notifications",
        imageVector = AnopIcons.Notifications)

    data object Messages : Item(route = "messages",
        title = "Messages",
        imageVector = AnopIcons.Messages)
}

/**
 * Holds every Item subtype, in declaration order.
 */
val bottomBarItems = listOf(Item.Home, Item.Communities, Item.Search, Item.Notifications, Item.Messages)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(
    modifier: Modifier = Modifier,
    title: String,
    scrollBehavior: TopAppBarScrollBehavior,
    navController: NavController,
    openDrawer: () -> Unit
) {
    // Remembered flag for the profile menu: set by the person icon, cleared by dismissing the menu
    // or picking either item.
    val profileDropdownExpanded = remember { mutableStateOf(false) }
    // Drives the Settings dialog below: set by the settings icon, cleared by dismissing the dialog
    // or pressing OK.
    val isError = remember { mutableStateOf(false) }


    // scrollBehavior ties the bar's collapse and color change to the scroll of whatever content
    // shares the same behavior.
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = { Text(text = title) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary,
        ),

        scrollBehavior = scrollBehavior,

        actions = {
            IconButton(onClick = { isError.value = true }) {
                Icon(
                    imageVector = AnopIcons.Settings,
                    contentDescription = "Localized description"
                )
            }
            IconButton(onClick = { profileDropdownExpanded.value = true }) {
                Icon(
                    imageVector = AnopIcons.Person,
                    contentDescription = "Localized description"
                )
            }
            // DROPDOWN MENU SECTION
            DropdownMenu(
                expanded = profileDropdownExpanded.value,
                onDismissRequest = { profileDropdownExpanded.value = false }
            ) {
                // Both items collapse the menu before acting, so it is not left expanded over the
                // destination or the opened drawer.
                DropdownMenuItem(
                    text = { Text(text = "Profile") },
                    onClick = {
                        profileDropdownExpanded.value = false
                        navController.navigate("user_profile")
                    }
                )
                // Unlike Profile, this item calls openDrawer instead of navigating to a route.
                DropdownMenuItem(
                    text = { Text(text = "Profile settings") },
                    onClick = {
                        profileDropdownExpanded.value = false
                        openDrawer()
                    }
                )
            }
            if(isError.value)
                AlertDialog(

                    onDismissRequest = { isError.value = false },

                    title = {
                        Text(
                            text = "Settings",
                            style = MaterialTheme.typography.headlineMedium)
                    },

                    text = {
                        Text(
                            text = "Settings panel not yet available",
                            style = MaterialTheme.typography.bodyLarge)
                    },

                    confirmButton = {
                        TextButton(
                            onClick = { isError.value = false }) {
                            Text("OK")
                        }
                    }
                )
        }
    )
}
