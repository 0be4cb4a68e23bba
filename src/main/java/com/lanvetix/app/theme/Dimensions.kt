/*
 * Holds five fixed Dimens sets of spacing, icon, logo, button and drawer sizes, one per
 * screen-width band. rememberAppStyles in Theme.kt picks one set by the screen width in dp, and
 * AppTheme hands it down through LocalDimens. Every set fills the same named fields, so a screen
 * that reads a field gets a value at any width. When adding a field to Dimens, give it a value in
 * all five sets, or the missing constructor argument stops the build.
 */
package com.lanvetix.app.theme

import androidx.compose.ui.unit.dp

/**
 * Used at widths of 360 dp or less, and as the LocalDimens default when code reads it outside
 * AppTheme. For example, with 1080 px at density 3.0, the width is exactly 360 dp, which lands
 * here because the test is inclusive.
 */
val CompactSmallDimens = Dimens(
    extraSmall = 4.dp,
    small1 = 6.dp,
    small2 = 8.dp,
    small3 = 15.dp,
    medium1 = 25.dp,
    medium2 = 31.dp,
    medium3 = 34.dp,
    medium4 = 32.dp,
    logoSize = 40.dp,
    smallLogoSize = 80.dp,
    largeLogoSize = 120.dp,
    buttonHeight = 50.dp,
    large = 56.dp,
    extraExtraExtraSmall = 1.dp,
    extraExtraSmall = 2.dp,
    extraSmall2 = 3.dp,
    extraSmall3 = 4.dp,
    XSmall1 = 2.dp,
    border = 1.dp,
    small = 6.dp,
    spaceMedium = 10.dp,
    paddingMedium = 10.dp,
    paddingLarge = 14.dp,
    large2 = 36.dp,
    extraExtraExtraLarge = 16.dp,
    standard2 = 52.dp,
    standard3 = 64.dp,
    smallIcon = 18.dp,
    iconMd1 = 22.dp,
    drawerCameraWidth = 260.dp
)

/**
 * Used for widths above 360 dp and below 599 dp. For example, 1080 px at density 2.75 gives about
 * 392.7 dp and selects this set.
 */
val CompactMediumDimens = Dimens(
    extraSmall = 6.dp,
    small1 = 8.dp,
    small2 = 10.dp,
    small3 = 16.dp,
    medium1 = 24.dp,
    medium2 = 32.dp,
    medium3 = 38.dp,
    medium4 = 48.dp,
    logoSize = 45.dp,
    smallLogoSize = 90.dp,
    largeLogoSize = 130.dp,
    buttonHeight = 60.dp,
    large = 60.dp,
    extraExtraExtraSmall = 2.dp,
    extraExtraSmall = 3.dp,
    extraSmall2 = 4.dp,
    extraSmall3 = 5.dp,
    XSmall1 = 3.dp,
    border = 1.dp,
    small = 8.dp,
    spaceMedium = 12.dp,
    paddingMedium = 12.dp,
    paddingLarge = 16.dp,
    large2 = 40.dp,
    extraExtraExtraLarge = 20.dp,
    standard2 = 56.dp,
    standard3 = 72.dp,
    smallIcon = 20.dp,
    iconMd1 = 24.dp,
    drawerCameraWidth = 280.dp
)

/**
 * Used for widths from 599 dp up to but not including 840 dp. Its extraSmall of 12 dp is larger
 * than the 10 dp in MediumDimens, so sizes do not grow in every field from band to band.
 */
val CompactDimens = Dimens(
    extraSmall = 12.dp,
    small1 = 15.dp,
    small2 = 18.dp,
    small3 = 25.dp,
    medium1 = 34.dp,
    medium2 = 41.dp,
    medium3 = 49.dp,
    medium4 = 64.dp,
    logoSize = 50.dp,
    smallLogoSize = 100.dp,
    largeLogoSize = 140.dp,
    buttonHeight = 70.dp,
    large = 70.dp,
    extraExtraExtraSmall = 2.dp,
    extraExtraSmall = 4.dp,
    extraSmall2 = 6.dp,
    extraSmall3 = 8.dp,
    XSmall1 = 4.dp,
    border = 1.dp,
    small = 12.dp,
    spaceMedium = 16.dp,
    paddingMedium = 16.dp,
    paddingLarge = 20.dp,
    large2 = 44.dp,
    extraExtraExtraLarge = 24.dp,
    standard2 = 60.dp,
    standard3 = 80.dp,
    smallIcon = 22.dp,
    iconMd1 = 28.dp,
    drawerCameraWidth = 300.dp
)

/**
 * Used for widths from 840 dp up to but not including 1200 dp.
 */
val MediumDimens = Dimens(
    extraSmall = 10.dp,
    small1 = 12.dp,
    small2 = 16.dp,
    small3 = 24.dp,
    medium1 = 32.dp,
    medium2 = 48.dp,
    medium3 = 52.dp,
    medium4 = 96.dp,
    logoSize = 60.dp,
    smallLogoSize = 120.dp,
    largeLogoSize = 160.dp,
    buttonHeight = 80.dp,
    large = 80.dp,
    extraExtraExtraSmall = 3.dp,
    extraExtraSmall = 5.dp,
    extraSmall2 = 7.dp,
    extraSmall3 = 10.dp,
    XSmall1 = 5.dp,
    border = 1.dp,
    small = 14.dp,
    spaceMedium = 20.dp,
    paddingMedium = 20.dp,
    paddingLarge = 26.dp,
    large2 = 48.dp,
    extraExtraExtraLarge = 28.dp,
    standard2 = 64.dp,
    standard3 = 88.dp,
    smallIcon = 24.dp,
    iconMd1 = 32.dp,
    drawerCameraWidth = 320.dp
)

/**
 * Used for widths of 1200 dp and above, the else branch of the selection.
 */
val ExpandedDimens = Dimens(
    extraSmall = 12.dp,
    small1 = 16.dp,
    small2 = 20.dp,
    small3 = 32.dp,
    medium1 = 40.dp,
    medium2 = 56.dp,
    medium3 = 56.dp,
    medium4 = 128.dp,
    logoSize = 70.dp,
    smallLogoSize = 140.dp,
    largeLogoSize = 160.dp,
    buttonHeight = 100.dp,
    large = 90.dp,
    extraExtraExtraSmall = 3.dp,
    extraExtraSmall = 6.dp,
    extraSmall2 = 8.dp,
    extraSmall3 = 12.dp,
    XSmall1 = 6.dp,
    border = 1.dp,
    small = 16.dp,
    spaceMedium = 24.dp,
    paddingMedium = 24.dp,
    paddingLarge = 32.dp,
    large2 = 52.dp,
    extraExtraExtraLarge = 32.dp,
    standard2 = 68.dp,
    standard3 = 96.dp,
    smallIcon = 26.dp,
    iconMd1 = 36.dp,
    drawerCameraWidth = 360.dp
)
