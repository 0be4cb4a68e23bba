package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

private class TabWidthMeasurePolicy(
    private val tabWidth: MutableState<Dp>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Each tab is measured with the full incoming constraints.
        val placeables = measurables.map { it.measure(constraints) }
        val totalWidth = placeables.sumOf { it.width }
        // Publish the combined width of all tabs.
        tabWidth.setTabWidth(totalWidth.toDp())

        // first() throws NoSuchElementException when there are no tabs, so at least one is
        // required.
        val layoutHeight = placeables.first().height
        var resultHeight = layoutHeight
        // Layout height is the tallest tab, so heights 40 and 48 give 48.
        for (p in placeables) { if (resultHeight < p.height) resultHeight = p.height }
        return layout(totalWidth, resultHeight, placementBlock = TabPlacementBlock(placeables))
    }
}
