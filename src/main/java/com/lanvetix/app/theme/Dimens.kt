package com.lanvetix.app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every field defaults to 0.dp, so any size not passed in collapses to zero.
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
)
