package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage

/**
 * Full-screen view of one image (a local path or URL) that pinches to zoom between 1x and 5x and
 * pans while zoomed. Dismissed by back or a tap outside.
 */
@Composable
fun ZoomableImageDialog(
    imagePath: String,
    onDismiss: () -> Unit
) {
    // Zoom factor read by the gesture handler and by graphicsLayer below; it starts at 1, which
    // shows the image unzoomed.
    var scale by remember { mutableStateOf(1f) }
    // Pixel translation applied to the image, built up from pan deltas while zoomed.
    var offset by remember { mutableStateOf(Offset.Zero) }

    // Turning off the platform default width lets the black box fill the whole window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) {
                    // Centroid and rotation are ignored, so only pinch and drag affect the image.
                    detectTransformGestures { _, pan, zoom, _ ->
                        scale = (scale * zoom).coerceIn(1f, 5f)
                        // Example: at scale 2, a pinch of zoom 0.4 gives 0.8, which is clamped to
                        // 1, so the offset resets and the image re-centres.
                        offset = if (scale == 1f) Offset.Zero else offset + pan
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // Fit shows the whole image at scale 1; graphicsLayer then scales it about its centre
            // and shifts it by offset.
            AsyncImage(
                model = imagePath,
                contentDescription = "Zoomed image",
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(
                        scaleX = scale,
                        scaleY = scale,
                        translationX = offset.x,
                        translationY = offset.y
                    ),
                contentScale = ContentScale.Fit
            )
        }
    }
}
