@file:JvmName("NavigationItemsKt")

package com.lanvetix.app.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.plus_icon_white
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.LocalDimens
import org.jetbrains.compose.resources.painterResource

@Composable
fun FloatingCreatePostButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimens = LocalDimens.current

    // The Box fills its parent so BottomEnd alignment places the button in the corner, inset by
    // medium1.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(dimens.medium1),
        contentAlignment = Alignment.BottomEnd
    ) {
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
        // When the graph has no start destination route, nothing is popped, so the back stack
        // keeps growing with each tab switch.
        navController.graph.startDestinationRoute?.let { route ->
            popUpTo(route) { saveState = true }
        }
        launchSingleTop = true
        // This only brings back state that an earlier popUpTo saved with saveState, so it depends
        // on the start route being non-null.
        restoreState = true
    }
}
