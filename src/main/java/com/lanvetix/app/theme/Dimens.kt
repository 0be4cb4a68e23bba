/*
 * Bundles named Dp sizes for spacing, icons, logos and buttons into one value that can be handed
 * around as a unit.
 */
package com.lanvetix.app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every field defaults to 0.dp, so any size left out when an instance is built collapses to zero.
 * As a data class it compares by value, and copy() can override single sizes.
 */
data class Dimens(

    val extraSmall: Dp = 0.dp,

    val small1: Dp = 0.dp,
    val small2: Dp = 0.dp,
    val small3: Dp = 0.dp,

    val medium1: Dp = 0.dp,
    val medium2: Dp = 0.dp,
    val medium3: Dp = 0.dp,
    val medium4: Dp = 0.dp,

    val large: Dp = 0.dp,

    val buttonHeight: Dp = 0.dp,

    val logoSize: Dp = 0.dp,
    val largeLogoSize: Dp = 0.dp,
    val smallLogoSize: Dp = 0.dp,

    val extraExtraExtraSmall: Dp = 0.dp,
    val extraExtraSmall: Dp = 0.dp,
    val extraSmall2: Dp = 0.dp,
    val extraSmall3: Dp = 0.dp,
    val XSmall1: Dp = 0.dp,
    val border: Dp = 0.dp,
    val small: Dp = 0.dp,

    val spaceMedium: Dp = 0.dp,
    val paddingMedium: Dp = 0.dp,
    val paddingLarge: Dp = 0.dp,

    val large2: Dp = 0.dp,
    val extraExtraExtraLarge: Dp = 0.dp,
    val standard2: Dp = 0.dp,
    val standard3: Dp = 0.dp,

    val smallIcon: Dp = 0.dp,
    val iconMd1: Dp = 0.dp,
    val drawerCameraWidth: Dp = 0.dp,
)
