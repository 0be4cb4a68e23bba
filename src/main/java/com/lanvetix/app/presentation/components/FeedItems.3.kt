package com.lanvetix.app.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

@Composable
fun PullRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // Pixels, the same unit as the scroll deltas added to offsetY.
    val refreshThreshold = 120f
    var offsetY by remember { mutableStateOf(0f) }
    // The connection below is remembered once, so it reads the latest values through these
    val currentIsRefreshing by rememberUpdatedState(isRefreshing)
    val currentOnRefresh by rememberUpdatedState(onRefresh)

    // Keyed on isRefreshing, so this also runs on first composition; once refreshing ends the
    // accumulated pull drops back to zero.
    LaunchedEffect(isRefreshing) {
        if (!isRefreshing) offsetY = 0f
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only downward deltas grow the pull, and none while a refresh runs; returning
                // zero consumes nothing, so the child still scrolls.
                if (available.y > 0f && !currentIsRefreshing) {
                    offsetY = offsetY + available.y
                    return Offset(0f, 0f)
                }
                return Offset(0f, 0f)
            }
            /**
             * Downward delta the child had no room to consume, as when it sits at its top.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0f && !currentIsRefreshing) {
                    offsetY = offsetY + available.y
                }
                return Offset.Zero
            }
            /**
             * Checked when the finger lifts; Velocity.Zero leaves the whole fling to the child.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                // Trigger a refresh once the accumulated pull passes the threshold
                if (offsetY > refreshThreshold && !currentIsRefreshing) currentOnRefresh()
                return Velocity.Zero
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        // Show the indicator while refreshing or while being pulled
        if (isRefreshing || offsetY > 0f) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.TopCenter).padding(8.dp))
        }
        Column(
            modifier = Modifier
                .offset { IntOffset(0, offsetY.coerceAtMost(150f).roundToInt()) }
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
            Spacer(Modifier.height(8.dp))
        }
    }
}
