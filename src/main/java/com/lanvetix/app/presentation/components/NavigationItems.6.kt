package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.LocalDimens
import org.jetbrains.compose.resources.painterResource

// Draws the bottom bar and one item per entry in the list.
@Composable
fun BottomBarNavigation(
    navController: NavController, currentRoute: String?, items: List<Item>
) {
    val paddings = LocalDimens.current

    // Both children use matchParentSize, so this box's height also sets the background and the
    // row.
    Box(
        modifier = Modifier.fillMaxWidth().height(paddings.medium4 * 1.6f),
        contentAlignment = Alignment.Center
    ) {
        // Background with blur
        Box(
            modifier = Modifier.matchParentSize().clip(RoundedCornerShape(20.dp))
                .background(Color.White.copy(alpha = 0.95f)).blur(5.dp)

        )

        // SpaceAround leaves half-size gaps at both ends, inside the 12dp side padding.
        Row(
            modifier = Modifier.matchParentSize().padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty list still draws the background with no items.
            items.forEach { item ->
                val isSelected = item.route == currentRoute
                // Keyed on navController and item, so each item keeps one click lambda across
                // recompositions and gets a new one only when either changes.
                val onClick = remember(navController, item) {
                    { navController.navigate(item.route) }
                }

                // Selection is exact route equality, so a null currentRoute leaves every item
                // unselected.
                BottomNavigationItem(
                    selected = isSelected, onClick = onClick, icon = {
                        Box(
                            modifier = Modifier.size(paddings.medium2 * 1.75f).background(
                                    if (item.route == currentRoute) Color(0xFFE3E1FF) else Color.Transparent, CircleShape
                                ), contentAlignment = Alignment.Center
                        ) {
                            // The tint never changes; only the circle behind the icon marks the
                            // selected item.
                            Icon(
                                painter = painterResource(item.icon),
                                contentDescription = item.label,
                                modifier = Modifier.padding(8.dp).size(paddings.medium2 * 1.6f),
                                tint = anop_light_primary
                            )
                        }
                    })
            }
        }
    }
}
