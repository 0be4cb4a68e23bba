package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.theme.LocalDimens
import kotlinx.coroutines.launch

// Marks the clicked drawer item as selected; the settings item switches the drawer
// into settings mode instead of running the item's own action.
private fun onDrawerItemClick(
    index: Int,
    isSettingsItem: Boolean,
    item: DrawerItem,
    selectedItemIndex: MutableState<Int>,
    isSettingsMode: MutableState<Boolean>
) {
    // The index is set before branching, so the settings item is marked as selected too, even
    // though its onClick never runs.
    selectedItemIndex.value = index
    if (isSettingsItem) {
        isSettingsMode.value = true
    } else {
        item.onClick()
    }
}

// Hosts the screen content inside a modal navigation drawer; the content receives a
// callback that opens the drawer.
@Composable
fun SidebarScaffold(
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    userid: Int,
    onVisitSiteClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    navController: NavController,
    content: @Composable (openDrawer: () -> Unit) -> Unit
) {
    // The drawer starts closed on first composition.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val dimens = LocalDimens.current

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
          ModalDrawerSheet(
              modifier = Modifier
                  .background(
                      Color.White
                  )
                  .fillMaxWidth(0.8f),
              drawerShape = RectangleShape,
              drawerContainerColor = Color.White,
              drawerContentColor = Color.White
          ) {
            DrawerContent(
                basicProfileState = basicProfileState,
                fallbackPainter = fallbackPainter,
                navController = navController,
                userid = userid,
                onVisitSiteClick = onVisitSiteClick,
                onLogoutClick = onLogoutClick
            )
          }
        }
    ) {
        // Keyed on scope and drawerState, so content gets the same lambda instance across
        // recompositions until either key changes.
        val openDrawer: () -> Unit=
            remember (scope, drawerState) {
                {
                    // drawerState.open() is a suspend function that animates the drawer, so it has
                    // to run in a coroutine; this scope is cancelled when SidebarScaffold leaves
                    // the composition.
                    scope.launch {
                        drawerState.open()
                    }
                }
            }
        content(openDrawer)
    }

}
