package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font

/**
 * Renders the tab header and the form for the selected tab. The caller owns selectedTab, so a tab
 * click here switches the form below and keeps the choice across recompositions.
 */
@Composable
private fun AuthScreenContent(
    scrollState: ScrollState,
    dimens: Dimens,
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    selectedTab: MutableState<Int>,
    tabs: List<String>,
    paddingValues: PaddingValues
) {
    // Modifier order matters: background comes before padding so the colour fills the padded area,
    // and paddingValues is applied before verticalScroll so that inset stays fixed.
    // systemBarsPadding comes after verticalScroll, so it becomes part of the scrolled content.
    Column(
        // Full-screen canvas + vertical scrolling container.
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(paddingValues)
            .verticalScroll(scrollState) // Enables scrolling when the content exceeds the viewport.
            .systemBarsPadding(), // Respects status/navigation bar regions via safe-area insets.
        verticalArrangement = Arrangement.Top, // Stack children starting at the top; natural reading order.

        horizontalAlignment = Alignment.Start // Left-align content.
    ) {

        // --- Tab row container ---
        // Box sized to 57% of the parent's width, with top padding.
        Box(
            modifier = Modifier.fillMaxWidth(0.57f).padding(top = dimens.medium2),
            contentAlignment = Alignment.TopStart
        ) {
            // The row and its indicator read the same selectedTabIndex value, so the underline
            // always sits under the tab that is drawn as selected. The empty divider removes the
            // default line under the row.
            PrimaryTabRow(
                selectedTabIndex = selectedTabIndex(selectedTab), // Keep the indicator aligned with the currently selected tab.
                indicator = {
                    // Animated underline/indicator aligned under the active tab.
                    TabRowDefaults.PrimaryIndicator(
                        modifier = Modifier
                            // Ensure animation/position is computed relative to the selected tab.
                            .tabIndicatorOffset(selectedTabIndex = selectedTabIndex(selectedTab))
                            // Nudge upward by 6dp.
                            .offset(y = (-6).dp),
                        width = dimens.large,
                        color = anop_light_primary // Brand color for the active indicator.
                    )
                },
                divider = { }
            ) {
                // The list position passed on click is the value the when below branches on, so
                // the order of tabs must match those branches.
                tabs.forEachIndexed { index, title ->
                    // Tab is "selected" if its index matches the current selection.
                    val selected = selectedTabIndex(selectedTab) == index
                    Tab(
                        selected = selected,
                        onClick = { setSelectedTabIndex(selectedTab, index) }, // Update state on tab change.
                        modifier = Modifier.background(color = anop_light_bg), // Match page background.
                        text = {
                            // Swap font weight by selection state: Medium for active, Regular for inactive.
                            val isSelected = selectedTabIndex(selectedTab) == index
                            val font = if (isSelected) FontFamily(
                                Font(
                                    Res.font.Sora_Medium
                                )
                            ) else FontFamily(Font(Res.font.sora_regular))
                            Text(
                                text = title,
                                color = if (isSelected) anop_light_text_dark_gray else anop_light_text_light_gray,
                                fontSize = MaterialTheme.typography.titleLarge.fontSize, // Consistent typography scale.
                                fontFamily = font
                            )
                        }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(dimens.small2))// Vertical spacing between the tab header and the content section below.

        // Index 0 shows SignupBox and index 1 shows LoginBox. Any other index shows nothing below
        // the header.
        when (selectedTabIndex(selectedTab)) {
            0 -> SignupBox(navController, snackbarHostState)
            1 -> LoginBox(navController, snackbarHostState)
        }
    }
}
