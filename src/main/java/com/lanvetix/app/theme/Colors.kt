package com.lanvetix.app.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are 0xAARRGGBB; the leading FF makes each colour fully opaque.
 */
val anop_light_primary = Color(0xFF6C5CE7)
val anop_light_bg = Color(0xFFFDFDFF)
val anop_light_secondary = Color(0xFF9D92EF)
/**
 * Same value as anop_light_text_light_gray.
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
