/*
 * Builds Compose UI for a navigation drawer and a floating create-post button. DrawerContent keeps
 * two pieces of local state: whether the settings list is shown, and which row is highlighted. On
 * every recomposition it uses them to choose between getDrawerItems and getDrawerItemsSettings. In
 * the main list, row clicks run the item's own onClick. Below the rows come a divider and
 * DrawerProfileSection, which receives the profile state and the visit-site and logout callbacks.
 * navigateToItem wraps NavController.navigate with pop-up-to-start, single-top and restore-state
 * options.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_primary3
import com.lanvetix.app.theme.anop_light_text_dark_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import androidx.compose.runtime.MutableState
import com.lanvetix.app.theme.Dimens
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import anop.composeapp.generated.resources.plus_icon_white
import com.lanvetix.app.theme.anop_light_primary

/**
 * Renders the drawer column. The item list, highlight and mode switching are all driven by the two
 * remembered values below, so the drawer returns to the main list with nothing selected whenever
 * it leaves and re-enters composition.
 */
@Composable
fun DrawerContent(
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    navController: NavController,
    userid: Int,
    onVisitSiteClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {}
) {
    val dimens = LocalDimens.current
    // Chooses which list is drawn. Flipping it recomposes the whole column, including the back
    // arrow, divider and profile section.
    var isSettingsMode by remember { mutableStateOf(false) }
    // Holds a position in whichever list is current, with -1 meaning no row is highlighted. Every
    // switch between lists resets it; otherwise a highlight at index 2 of the main list would
    // carry over to row 2 of the settings list.
    var selectedItemIndex by remember { mutableStateOf(-1) }
    val scrollState = rememberScrollState()

    // Rebuilt on each recomposition. navController is passed in so each item's click lambda can
    // navigate, and userid goes only to the main list.
    val currentDrawerMenu =
        if (isSettingsMode) getDrawerItemsSettings(navController)
        else getDrawerItems(navController,userid)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(vertical = dimens.medium2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back arrow appears only in settings mode. Tapping it shows the main list again with
        // no item highlighted.
        if(isSettingsMode)
            Icon(
                painter = painterResource(Res.drawable.arrowbacklong),
                contentDescription = "Back",
                modifier = Modifier.padding(start = dimens.medium1, bottom = dimens.medium2)
                    .size(dimens.medium1).clickable { isSettingsMode = false; selectedItemIndex = -1 },
                tint = anop_light_text_dark_gray
            )
        currentDrawerMenu.forEachIndexed { index, item ->
            // The "Settings" entry switches the drawer to the settings list instead of navigating
            val isSettings = !isSettingsMode && item.label == "Settings"

            // Each row gets horizontal insets from the drawer edge plus a top gap. The
            // NavigationDrawerItem below adds its own small vertical padding on top of this.
            Box(
                modifier = Modifier.padding(
                    start = dimens.small2,
                    end = dimens.small2,
                    top = dimens.medium2
                    )
            ) {
                NavigationDrawerItem(
                    label = {
                        Row(
                            modifier = Modifier.padding(dimens.small3),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Icon(
                                painter = item.icon,
                                contentDescription = item.label,
                                modifier = Modifier.size(dimens.medium2)
                            )
                            // Fixed 16dp gap, unlike the other spacings here, which come from
                            // LocalDimens.
                            Spacer(modifier = Modifier.width(16.dp))
                            Text(item.label, fontSize = MaterialTheme.typography.headlineMedium.fontSize, fontFamily = FontFamily(Font(Res.font.sora_regular)))
                        }
                    },
                    selected = index == selectedItemIndex,
                    onClick = {
                        if (isSettings) {
                            isSettingsMode = true
                            selectedItemIndex = -1
                        } else {
                            // The item's action runs first, then this row is marked selected. The
                            // highlight lives only in this composable's state and is not derived
                            // from the navigation back stack.
                            item.onClick()
                            selectedItemIndex = index
                        }
                    },
                    modifier = Modifier.padding(vertical = dimens.extraSmall),
                    colors = NavigationDrawerItemDefaults.colors(
                        selectedContainerColor = anop_light_primary3,
                        unselectedContainerColor = Color.Transparent,
                        unselectedIconColor = anop_light_text_dark_gray,
                        selectedTextColor = anop_light_text_dark_gray,
                        unselectedTextColor = anop_light_text_dark_gray
                    )
                )
            }
        }
        // Both this divider and the profile section below are hidden in settings mode, so the
        // settings list shows only the back arrow and its rows.
        if(!isSettingsMode) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimens.medium2)
                    .height(1.dp)
                    .background(Color(0xFFE0E0E0))
            )
        }
        if (!isSettingsMode){
            Spacer(modifier = Modifier.height(dimens.small3))
            Box(modifier = Modifier.padding(dimens.medium2)) {
                // The profile state, fallback painter and both callbacks are forwarded unchanged.
                DrawerProfileSection(basicProfileState,fallbackPainter,onVisitSiteClick,
                    onLogoutClick)
            }
        }
    }
}

// Content of the drawer profile section's animated visibility block: the visit-site
// and log-out actions, each of which collapses the section before running.
@Composable
private fun drawerProfileSectionContent(
    dimens: Dimens,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit,
    expanded: MutableState<Boolean>
) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.small2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // clickable is applied before padding, so the touch target includes the padding around
            // the text. The Log out row below follows the same pattern.
            Text(
                text = "Visit site",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // expanded is a MutableState owned by the caller, so this write recomposes
                        // the section that holds it, not just this column.
                        expanded.value = false
                        onVisitSiteClick()
                    }
                    .padding(dimens.small2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )

            Text(
                text = "Log out",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        expanded.value = false
                        onLogoutClick()
                    }
                    .padding(dimens.small2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )
        }
}

/**
 * Draws a circular action button pinned to the bottom-end corner of whatever space it is given.
 */
@Composable
fun FloatingCreatePostButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimens = LocalDimens.current

    // fillMaxSize is applied after the caller's modifier, and the Box takes the whole available
    // area so Alignment.BottomEnd can place the button in the corner. The button is meant to be
    // layered over other content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(dimens.medium1),
        contentAlignment = Alignment.BottomEnd
    ) {
        // Sized from dimens.medium2. For example, if medium2 were 20dp, the button would be 33dp
        // and the icon box 30dp, and the 8dp padding on every side would leave a 14dp glyph.
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.size(dimens.medium2 * 1.65f),
            shape = CircleShape,
            containerColor = anop_light_primary,
            contentColor = Color.White,
            elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = 8.dp,
                pressedElevation = 12.dp
            )
        ) {
            Icon(
                painter = painterResource(Res.drawable.plus_icon_white),
                contentDescription = "Create Post",
                modifier = Modifier
                    .size(dimens.medium2 * 1.5f)
                    .padding(8.dp),
                tint = Color.White
            )
        }
    }
}

// Navigates to a bottom-bar item, popping back to the start destination while
// keeping its state, and avoiding duplicate copies of the target on the stack.
private fun navigateToItem(navController: NavController, item: Item) {
    navController.navigate(item.route) {
        // The popUpTo is added only when the graph reports a start route. If startDestinationRoute
        // is null, navigate only pushes the target without clearing anything.
        navController.graph.startDestinationRoute?.let { route ->
            popUpTo(route) { saveState = true }
        }
        launchSingleTop = true
        // Restores state saved by an earlier popUpTo with saveState for this route, so returning
        // to a bottom-bar item brings back its previous screen state.
        restoreState = true
    }
}
