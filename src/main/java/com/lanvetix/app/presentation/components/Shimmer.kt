/*
 * Draws a pulsing grey placeholder for loading content. An infinite transition drives one alpha
 * value that all three gradient stops share, so the whole gradient brightens and dims together.
 * The result is painted as the background of a Spacer, drawn in the given shape. The Spacer has no
 * size of its own, so the caller's modifier must supply one.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Composable
fun ShimmerPlaceholder(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(4.dp)
) {
    val shimmerTransition = rememberInfiniteTransition()
    // Alpha climbs linearly from 0.3 to 0.9 over 1000 ms, then reverses, so one full pulse takes
    // 2000 ms.
    val alpha by shimmerTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    Spacer(
        modifier = modifier.background(Brush.linearGradient(listOf(
                Color.LightGray.copy(alpha = alpha),
                Color.Gray.copy(alpha = alpha),
                Color.LightGray.copy(alpha = alpha))), shape = shape)
    )
}
