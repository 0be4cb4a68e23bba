/*
 * Declares the app's fixed Compose colors as top-level values, plus two objects that group a few
 * more. Each one is a 32-bit ARGB hex literal, and the leading FF makes it fully opaque.
 */
package com.lanvetix.app.theme

import androidx.compose.ui.graphics.Color

val anop_light_primary = Color(0xFF6C5CE7)
val anop_light_bg = Color(0xFFFDFDFF)
val anop_light_secondary = Color(0xFF9D92EF)
/**
 * Holds the same value as anop_light_text_light_gray.
 */
val anop_light_secondary_text = Color(0xFF69696B)

val anop_light_button_light = Color(0xFFF0EFFD)
val anop_light_text_dark_gray = Color(0xFF2E2E2E)
val anop_light_text_light_gray = Color(0xFF69696B)
val anop_light_primary2 = Color(0xFF4D41A4)
val anop_light_primary3 = Color(0xFFC3BCF5)

val anop_community_icon_color = Color(0xFFC7BFFF)

val anop_project_icon_color = Color(0xFFBBE3BA)

val anop_danger_primary = Color(0xFFF5365C)

val anop_light_on_surface = Color(0xFF1C1B1F)
val anop_dark_text = Color(0xFF1A1A1A)
val anop_grey = Color(0xFF9E9E9E)
val anop_blue_link = Color(0xFF1E88E5)

val DarkCard = Color(0xFF1E1E2E)
val TextWhite = Color(0xFFFFFFFF)
val TextGray = Color(0xFFB0B0B8)
val LightPurple = Color(0xFFB9B0F5)
val GreenLight = Color(0xFF81C784)

val Cinnabar = Color(0xFFE34234)
val Marble = Color(0xFFF2F0EB)
val Moss = Color(0xFF8A9A5B)

object AppColors {
    val deepForest = Color(0xFF1B4332)
}

/**
 * Reached as TwitterColors.TwitterBlue and so on, which keeps these names apart from the top-level
 * ones.
 */
object TwitterColors {
    val TwitterBlue = Color(0xFF1DA1F2)
    val TextPrimary = Color(0xFF0F1419)
    val TextSecondary = Color(0xFF536471)
    val Surface = Color(0xFFF7F9F9)
}
