/*
 * Shows a horizontally scrolling row of stories: first a fixed "Add to Story" tile with a dashed
 * circular outline and a tinted icon, then one circular, cropped image per drawable in the list.
 * StoriesRow builds a single gradient brush and passes it, along with the dimensions, to
 * StoriesRowItem for every entry, so all story rings share one gradient. An empty list still shows
 * the add tile.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.vector_20
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun StoriesRow(storyItems: List<DrawableResource>) {
    // Read once here and handed to each item rather than looked up per item.
    val dimens = LocalDimens.current
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A single item placed ahead of the stories, so the add tile always comes first and
        // appears even when storyItems is empty.
        item {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Clipping comes before drawBehind, so the ring is drawn within the circular
                // bounds.
                Box(
                    modifier = Modifier
                        .size(dimens.medium4)
                        .clip(CircleShape)
                        // Dashed ring drawn just inside the circle bounds
                        .drawBehind {
                            val strokeWidth = 3f
                            // Dash pattern values are in pixels, not dp, so the ring's thickness
                            // and dash lengths look different across screen densities.
                            val dashWidth = 20f
                            val gapWidth = 15f
                            // The stroke is centred on the radius, so half its width is subtracted
                            // to keep the outer edge at the bounds; for a 60px box, the radius is
                            // 30 - 1.5 = 28.5 and the stroke spans 27 to 30.
                            val radius = (size.minDimension / 2) - (strokeWidth / 2)
                            // Both gradient colours are the same, so the ring paints as one solid
                            // colour.
                            drawCircle(
                                brush = Brush.linearGradient(
                                    colors = listOf(anop_light_secondary, anop_light_secondary)
                                ),
                                radius = radius,
                                style = Stroke(
                                    width = strokeWidth,
                                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth, gapWidth), 0f)
                                )
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.vector_20),
                        contentDescription = "Add to Story",
                        modifier = Modifier.size(dimens.medium1),
                        tint = anop_light_primary
                    )
                }
            }
        }
        // The offsets are in pixels within each bordered element; past 100px along the diagonal,
        // the end colour is held.
        val gradientBrush = Brush.linearGradient(
            colors = listOf(
                anop_light_primary,
                Color(0xFF007BFF)
            ),
            start = Offset(0f, 0f),
            end = Offset(100f, 100f)
        )
        // No key is given, so items are identified by position.
        items(storyItems) { item ->
            StoriesRowItem(item, dimens, gradientBrush)
        }
    }
}

/** One story: its image in a circle ringed with the shared gradient. */
@Composable
fun StoriesRowItem(item: DrawableResource, dimens: Dimens, gradientBrush: Brush) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The border is drawn at full size, then the 3dp padding insets the clipped image, leaving
        // a 1dp gap inside the 2dp ring.
        Image(
            painter = painterResource(item),
            contentDescription = "Story",
            modifier = Modifier
                .size(dimens.medium4)
                .border(2.dp, gradientBrush, CircleShape)
                .padding(3.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
