package com.lanvetix.app

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Plays the video at url in a platform VideoView with the standard media controls; playback starts
 * once the video is prepared.
 */
@Composable
fun VideoPlayer(modifier: Modifier = Modifier, url: String) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            VideoView(context).apply {
                setMediaController(MediaController(context).also { it.setAnchorView(this) })
                setOnPreparedListener { it.start() }
                setVideoURI(Uri.parse(url))
            }
        },
        onRelease = { it.stopPlayback() }
    )
}
