package com.lanvetix.app.presentation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.navigation.NavController
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.Dimens
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

fun isVideoUrl(url: String): Boolean {
    // Matching ignores case, so "clip.MP4" is a video; with no dot the extension is empty and the
    // result is false.
    val extension = url.substringAfterLast('.', "").lowercase()
    return extension in listOf("mp4", "mov", "avi", "mkv", "webm", "flv", "wmv")
}

@Composable
fun LivePostCard(
    postId: Int,
    profileImage: String,
    name: String,
    username: String,
    timeAgo: String,
    postMedia: List<String>,
    postText: String,
    initialLikes: Int,
    initialReposts: Int,
    initialComments: Int,
    initialViews: Int,
    authorId: Int,
    userId: Int,
    initialIsLiked: Boolean,
    initialIsReposted: Boolean,
    initialIsBookmarked: Boolean,
    navController: NavController
) {
    val viewModel: PostInteractionViewModel = koinViewModel()
    
    // Observe real-time metrics updates
    val metrics by viewModel.getMetricsFlow(postId).collectAsState()
    
    // Use real-time values when non-zero, otherwise use initial values
    val likes = if (metrics.likes == 0) initialLikes else metrics.likes
    // A real count of zero from the flow looks the same as no update, so initialLikes = 5 with
    // metrics.likes = 0 still shows 5.
    val reposts = if (metrics.reposts == 0) initialReposts else metrics.reposts
    val comments = if (metrics.comments == 0) initialComments else metrics.comments
    val views = if (metrics.views == 0) initialViews else metrics.views
    
    // Liked, reposted and bookmarked flags come only from the initial arguments; metrics updates
    // never change them.
    SocialMediaPostCard(
        postId = postId,
        profileImage = profileImage,
        name = name,
        username = username,
        timeAgo = timeAgo,
        postMedia = postMedia,
        postText = postText,
        likes = likes,
        reposts = reposts,
        comments = comments,
        views = views,
        authorId = authorId,
        userId = userId,
        isLiked = initialIsLiked,
        isReposted = initialIsReposted,
        isBookmarked = initialIsBookmarked,
        navController = navController
    )
}

@Composable
fun AnimatedIconButton(
    isActive: Boolean,
    activeColor: Color,
    activeIcon: Painter,
    inactiveIcon: Painter,
    dimens: Dimens,
    onClick: () -> Unit
) {
    var animate by remember { mutableStateOf(false) }

    val scale by animateFloatAsState(
        targetValue = if (animate) 1.4f else 1f,
        animationSpec = tween(durationMillis = 150), // animation length
        label = "IconScale"
    )

    // Tapping again while animate is still true does not restart the effect, so a second bounce is
    // skipped and only onClick runs.
    IconButton(
        onClick = {
            animate = true
            onClick()
        },
        modifier = Modifier
            .background(Color.LightGray.copy(alpha = 0.1f), CircleShape)
            .size(dimens.medium1 * 1.5f)
            .scale(scale)
    ) {
        val painter = if (isActive) activeIcon else inactiveIcon
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(dimens.medium1 * 1.2f),
            tint = if (isActive) activeColor else anop_light_secondary_text
        )
    }

    // Reset animation after bounce
    LaunchedEffect(animate) {
        if (animate) {
            // Waits as long as the 150 ms tween so the icon reaches 1.4x before shrinking back,
            // about 300 ms in all.
            delay(150)
        }
        // Also runs on first composition, when animate is already false.
        animate = false
    }
}
