package com.lanvetix.app.theme

import androidx.compose.ui.unit.dp

/**
 * Used for widths up to and including 360 dp, and as the LocalDimens default outside AppTheme.
 */
val CompactSmallDimens = Dimens(
    smallSpacing = 4.dp,
    lowSpacing = 6.dp,
    mediumSpacing = 8.dp,
    mediumToLargeSpacing = 15.dp,
    largeSpacing = 25.dp,
    logoTopSpacing = 31.dp,
    extraLargeSpacing = 34.dp,
    chipIconSize = 32.dp,
    logoSize = 40.dp,
    imageHeight = 80.dp,
    squareImage = 120.dp,
    submitButtonHeight = 50.dp
)

/**
 * Used for widths above 360 dp and below 599 dp.
 */
val CompactMediumDimens = Dimens(
    smallSpacing = 6.dp,
    lowSpacing = 8.dp,
    mediumSpacing = 10.dp,
    mediumToLargeSpacing = 16.dp,
    largeSpacing = 24.dp,
    logoTopSpacing = 32.dp,
    extraLargeSpacing = 38.dp,
    chipIconSize = 48.dp,
    logoSize = 45.dp,
    imageHeight = 90.dp,
    squareImage = 130.dp,
    submitButtonHeight = 60.dp
)

/**
 * Used from 599 dp up to, but not including, 840 dp.
 */
val CompactDimens = Dimens(
    smallSpacing = 12.dp,
    lowSpacing = 15.dp,
    mediumSpacing = 18.dp,
    mediumToLargeSpacing = 25.dp,
    largeSpacing = 34.dp,
    logoTopSpacing = 41.dp,
    extraLargeSpacing = 49.dp,
    chipIconSize = 64.dp,
    logoSize = 50.dp,
    imageHeight = 100.dp,
    squareImage = 140.dp,
    submitButtonHeight = 70.dp
)

/**
 * Used from 840 dp up to, but not including, 1200 dp.
 */
val MediumDimens = Dimens(
    smallSpacing = 10.dp,
    lowSpacing = 12.dp,
    mediumSpacing = 16.dp,
    mediumToLargeSpacing = 24.dp,
    largeSpacing = 32.dp,
    logoTopSpacing = 48.dp,
    extraLargeSpacing = 52.dp,
    chipIconSize = 96.dp,
    logoSize = 60.dp,
    imageHeight = 120.dp,
    squareImage = 160.dp,
    submitButtonHeight = 80.dp
)

/**
 * Used for widths of 1200 dp and more.
 */
val ExpandedDimens = Dimens(
    smallSpacing = 12.dp,
    lowSpacing = 16.dp,
    mediumSpacing = 20.dp,
    mediumToLargeSpacing = 32.dp,
    largeSpacing = 40.dp,
    logoTopSpacing = 56.dp,
    extraLargeSpacing = 56.dp,
    chipIconSize = 128.dp,
    logoSize = 70.dp,
    imageHeight = 140.dp,
    squareImage = 160.dp,
    submitButtonHeight = 100.dp
)
