package com.lanvetix.app.presentation.screens

import androidx.compose.ui.layout.Placeable

// Places the tabs side by side, left to right.
private class TabPlacementBlock(
    private val placeables: List<Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        var x = 0
        for (p in placeables) {
            with(layout) { p.placeRelative(x, 0) }
            // Widths 80 and 120 place the tabs at x = 0 and x = 80.
            x += p.width
        }
    }
}
