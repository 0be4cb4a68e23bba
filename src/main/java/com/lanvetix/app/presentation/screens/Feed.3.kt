package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.vector_10
import anop.composeapp.generated.resources.vector_11
import anop.composeapp.generated.resources.vector_12
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens

import unnamed.SearchBar

/**
 * Returns composables meant to be rendered as separate list items. The tab row and a spacer always
 * come first, followed by the selected tab's content.
 */
@Composable
fun TabRowWithDynamicContentItems(
    userId: Int,
    refreshToken: String,
    navController: NavController
): List<@Composable () -> Unit> {
    val dimens = LocalDimens.current
    // The tab order must match the branches of the when on selectedTabIndex, where 0 is the feed,
    // 1 communities and 2 events.
    val tabs = listOf(
        Pair(Res.drawable.vector_10, "For You"),
        Pair(Res.drawable.vector_11, "Communities"),
        Pair(Res.drawable.vector_12, "Events")
    )

    var selectedTabIndex by remember { mutableStateOf(0) }

    // Create a list to hold the dynamic content items
    val dynamicContentItems = mutableListOf<@Composable () -> Unit>()

    // Add the tab row to the dynamic content items
    dynamicContentItems.add {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimens.small3),
            content = remember(tabs, dimens) {
                {
                    itemsIndexed(tabs) { index, tab ->
                        val (icon, tabName) = tab
                        // This holds the Tab's size from onSizeChanged and stays 0 until the first
                        // callback.
                        var screenWidth by remember { mutableStateOf(0.dp) }
                        val screenWidthPx = LocalDensity.current.run { screenWidth.toPx() }
                        // Each lazy item remembers its own list. Adding to it keeps the same list
                        // reference in the state, so the additions alone never trigger
                        // recomposition.
                        var textSizes by remember { mutableStateOf(mutableListOf<Float>()) }
                        var tabWidth by remember { mutableStateOf(0.dp) }

                        Tab(
                            selected = selectedTabIndex == index,
                            onClick = { selectedTabIndex = index },
                            text = {
                                Column(
                                    modifier = Modifier.width(IntrinsicSize.Min),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center,
                                        modifier = Modifier
                                            .padding(horizontal = 6.dp)
                                            .padding(top = 4.dp)
                                            .padding(bottom = 4.dp)


                                            .onGloballyPositioned { coordinates ->
                                                val textWidth =
                                                    coordinates.size.width.toFloat() + dimens.extraExtraExtraLarge.value
                                                // An entry is appended on each layout callback only
                                                // while the list is no longer than index. Later
                                                // layout passes therefore leave the list's size
                                                // unchanged.
                                                if (textSizes.size <= index) {
                                                    textSizes.add(textWidth)
                                                }
                                                // The width is computed only after the tab has a
                                                // nonzero measured size and the list holds tabs.size
                                                // entries. Until then tabWidth stays 0 and the
                                                // indicator bar is invisible.
                                                if (screenWidthPx > 0 && textSizes.size == tabs.size) {
                                                    val spaceBetweenWidth =
                                                        screenWidthPx - (textSizes.subList(
                                                            tabs.size + 1,
                                                            tabs.size * 2
                                                        )
                                                            .sum() * 2)
                                                    // Each tab's indicator gets a share of the free
                                                    // width in proportion to its own measured width. For
                                                    // example, with widths 100, 200 and 100 and 800 px
                                                    // free, the middle tab gets 800 * 200 / 400 = 400,
                                                    // truncated to an Int and then used as dp.
                                                    tabWidth =
                                                        ((spaceBetweenWidth * textSizes[index]) / textSizes.subList(
                                                            0,
                                                            tabs.size
                                                        )
                                                            .sum()).toInt().dp
                                                }
                                            }
                                    ) {

                                        Text(
                                            text = tabName,
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(dimens.small))
                                    // This is the indicator bar under the label. It shows a
                                    // gradient only for the selected tab and is transparent
                                    // otherwise.
                                    Row(
                                        modifier = Modifier.background(
                                            brush = androidx.compose.ui.graphics.Brush.horizontalGradient(
                                                colors = if (selectedTabIndex == index) {
                                                    listOf(Color(0xFF304655), Color(0xFF395B74))
                                                } else {
                                                    listOf(
                                                        Color.Transparent,
                                                        Color.Transparent
                                                    )
                                                }
                                            ),
                                            shape = RoundedCornerShape(dimens.extraExtraExtraSmall)
                                        )
                                            .width(tabWidth)
                                            .height(dimens.small3)
                                    ) {

                                    }
                                }
                            },

                            modifier = Modifier
                                .onSizeChanged { newSize ->
                                    screenWidth = newSize.width.dp
                                }
                                .padding(dimens.extraExtraSmall) // Add some padding around the tab
                                .clip(RectangleShape)
                                .padding(end = dimens.small1),
                            selectedContentColor = Color(0xFF304655), // Text color for selected tab
                            unselectedContentColor = Color(0xFF6A6A6A), // Text color for unselected tab
                            interactionSource = remember { MutableInteractionSource() }
                        )
                    }
                }
            }
        )
    }

    dynamicContentItems.add {
        Spacer(modifier = Modifier.height(dimens.medium2))
    }

    // Render the content based on the selected tab index
    val contentItems: List<@Composable () -> Unit> = when (selectedTabIndex) {
        0 -> FYPFeedScreen(
            userId = userId,
            dimens = dimens,
            navController = navController,
        ) // Pass userId and navController

        // Each placeholder tab yields exactly one item.
        1 -> listOf {
            // Community Feed composable or placeholder
            Text(
                text = "Community Feed"
            )
        }

        2 -> listOf {
            // Our Pick composable or placeholder
            Text(
                text = "Our Picks"
            )
        }

        else -> emptyList()
    }

    // The tab row and spacer are always the first two entries, whatever tab is selected.
    return dynamicContentItems + contentItems
}


/**
 * Adds entries to the column in a fixed order: spacer, search bar, spacer, one item per tab entry,
 * then spacer. The tab row therefore scrolls with the feed.
 */
private fun homeScreenItems(
    tabContentItems: List<@Composable () -> Unit>,
    dimens: Dimens,
    navController: NavHostController,
    lazyColumn: LazyListScope
) {
    lazyColumn.item { Spacer(modifier = Modifier.height(dimens.small1)) }
    lazyColumn.item {
        // The query shown is always empty and edits are ignored. Searching always navigates to the
        // same fixed route.
        SearchBar(
            "",
            onValueChange = { },
            onSearch = {
                navController.navigate("search_screen/1")
            }
        )
    }
    lazyColumn.item {
        Spacer(
            modifier = Modifier.height(
                dimens.medium3,
            )
        )
    }

    // Add items from the list of composable lambdas
    lazyColumn.items(tabContentItems.size) { index ->
        tabContentItems[index]()
    }

    lazyColumn.item {
        Spacer(
            modifier = Modifier.height(
                dimens.medium3,
            )
        )
    }
}
