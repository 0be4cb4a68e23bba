/*
 * Holds one onboarding page: a title, the words to highlight, bullet points and an image.
 */
package com.lanvetix.app.presentation.screens

import org.jetbrains.compose.resources.DrawableResource

data class OnboardingSlide(
    val title: String,
    val highlightedWords: List<String>,
    val points: List<String>,
    val imageRes: DrawableResource
)
