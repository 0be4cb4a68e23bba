/*
 * Picks a Typography and a Dimens set from the screen width in dp, then provides both to content.
 * The Typography goes to MaterialTheme, and the Dimens goes through LocalDimens. Content must run
 * inside AppTheme to see the chosen sizes instead of the CompactSmallDimens default.
 */
package com.lanvetix.app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import com.lanvetix.app.getScreenWidth

/**
 * Because this is a static local, a change in the provided value recomposes the whole subtree
 * below the provider rather than only the readers.
 */
val LocalDimens = staticCompositionLocalOf { CompactSmallDimens }

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val (type, dimension) = rememberAppStyles()

    MaterialTheme(
        typography = type
    ) {
        CompositionLocalProvider(LocalDimens provides dimension) {
            content()
        }
    }
}

@Composable
fun rememberAppStyles(): Pair<Typography, Dimens> {
    val density = LocalDensity.current
    // Falls back to 1080 px when the reported screen width is not positive.
    val screenWidthdp = with(density) {
        (getScreenWidth().takeIf { it > 0 } ?: 1080).toDp().value
    }
    // The remember has no keys, so the band is chosen on the first composition and kept while this
    // call stays composed. A later width change does not re-run the selection.
    val typography = remember {
        when {
            screenWidthdp <= 360.0f -> CompactSmallTypography
            screenWidthdp < 599.0f -> CompactMediumTypography
            screenWidthdp < 840.0f -> CompactTypography
            screenWidthdp < 1200.0f -> MediumTypography
            else -> ExpandedTypography
        }
    }
    val dimens = remember {
        // These thresholds must match the typography branch above, so that text and sizes always
        // come from the same band.
        when {
            screenWidthdp <= 360.0f -> CompactSmallDimens
            screenWidthdp < 599.0f -> CompactMediumDimens
            screenWidthdp < 840.0f -> CompactDimens
            screenWidthdp < 1200.0f -> MediumDimens
            else -> ExpandedDimens
        }
    }

    // Returned as a Pair so that AppTheme can destructure it into type and dimension.
    return typography to dimens
}
