package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvetix.app.theme.LocalDimens

// Media preview of a post: a single image, or a horizontal row of images with a page counter.
@Composable
fun PostMediaPreview(
    mediaUrls: List<String>,
    modifier: Modifier = Modifier,
    onMediaClick: (String) -> Unit
) {
    val dimens = LocalDimens.current
    // The counter reads this same state, so the row and the counter always agree on position.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Every other size, including zero, takes the row branch.
        if (mediaUrls.size == 1) {
            // first() cannot throw here because the list holds exactly one element.
            val media = mediaUrls.first()
            PostMediaItem(
                mediaUrl = media,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(dimens.small1)),
                onClick = { onMediaClick(media) }
            )
        } else {
            // The row is drawn before the counter and the fade so that both stay on top of the
            // images.
            LazyRow(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(
                    horizontal = dimens.small2 * 0.9f
                )
            ) {
                // Each image takes 97% of the row width, so a strip of the next image stays
                // visible beside the current one.
                itemsIndexed(mediaUrls) { _, media ->
                    Box(
                        modifier = Modifier
                            .fillParentMaxWidth(0.97f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(dimens.small1))
                    ) {
                        PostMediaItem(
                            mediaUrl = media,
                            onClick = { onMediaClick(media) }
                        )
                    }
                }
            }

            // The counter reads the row's first visible index, so it advances only once the
            // previous image has scrolled mostly out; at the start of three images it shows "1/3".
            Text(
                text = "${listState.firstVisibleItemIndex + 1}/${mediaUrls.size}",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .padding(top = 8.dp, end = 8.dp),
                color = Color.White,
                fontSize = 12.sp
            )

            // Soft fade on the right edge hinting that the row scrolls
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(30.dp)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.05f))
                        )
                    )
            )
        }
    }
}
