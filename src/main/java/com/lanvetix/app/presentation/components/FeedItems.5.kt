package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.lanvetix.app.VideoPlayer
import com.lanvetix.app.theme.LocalDimens
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.PlaySolid

/**
 * Shows a post's media: either a video (with a play overlay that starts playback)
 * or an image.
 */
@Composable
internal fun PostMediaItem(
    mediaUrl: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Keyed on mediaUrl so the check runs again only when the URL changes.
    val isVideo = remember(mediaUrl) { isVideoUrl(mediaUrl) }
    val dimens = LocalDimens.current
    // Starts false so no player is created until the overlay is tapped. It isn't keyed, so it only
    // resets when this composable leaves composition.
    var showVideo by remember { mutableStateOf(false) }

    // Clip comes before background so the gray fill also gets rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimens.small1))
            .background(Color.LightGray),
        contentAlignment = Alignment.TopStart
    ) {
        if (isVideo) {
            if (showVideo) {
                VideoPlayer(
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(dimens.small1)),
                    url = mediaUrl,
                )
            } else {
                // A tap only flips showVideo, which swaps this overlay for the player. Nothing
                // here sets it back.
                Box(modifier = Modifier.fillMaxSize().clickable(onClick = { showVideo = true })) {
                    // Play button overlay for video
                    Icon(
                        imageVector = LineAwesomeIcons.PlaySolid,
                        contentDescription = "Play Video",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(48.dp)
                            .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                            .padding(12.dp),
                        tint = Color.White
                    )
                }
            }
        } else {
            // Crop fills the box and may trim image edges to keep the aspect ratio.
            AsyncImage(
                model = mediaUrl,
                contentDescription = "Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
