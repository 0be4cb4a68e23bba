/*
 * Renders one feed post as a card with author row, media, text and an action row, plus small
 * spacing helpers. LivePostCard collects per-post metrics from PostInteractionViewModel, swaps in
 * the caller's initial count wherever a metric is zero, and passes the result to
 * SocialMediaPostCard. SocialMediaPostCard reads like, repost and bookmark flags from the view
 * model's interaction map keyed by postId, and falls back to its own flag parameters until that
 * map has an entry. It seeds the entry once per postId and opens ViewPostRoute through
 * NavController on a card tap when NavigationViewModel permits it.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import com.lanvetix.app.presentation.screens.formatCount
import com.lanvetix.app.theme.TwitterColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.InteractionStatus
import com.lanvetix.app.data.classes.ViewPostRoute
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.theme.LocalDimens
import org.koin.androidx.compose.koinViewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextOverflow

/**
 * Counts are drawn exactly as passed in, while the three flags come from the view model once it
 * holds an entry for postId. Keying the entries by postId lets one view model instance hold
 * separate state for every card that resolves it.
 */
@Composable
fun SocialMediaPostCard(
    postId: Int,
    profileImage: String,
    name: String,
    username: String,
    timeAgo: String,
    postMedia: List<String>,
    postText: String,
    likes: Int,
    reposts: Int,
    comments: Int,
    views: Int,
    authorId: Int,
    userId: Int,
    isLiked: Boolean,
    isReposted: Boolean,
    isBookmarked: Boolean,
    navController: NavController
) {
    val dimens = LocalDimens.current
    // Both view models are resolved through Koin, so this card takes no view model parameters.
    val interactionVM: PostInteractionViewModel = koinViewModel()
    val navVM: NavigationViewModel = koinViewModel()

    // Falls back to the values passed in until the view model knows this post
    val interactionState = interactionVM.state.interactions[postId]
        ?: InteractionStatus(isLiked = isLiked, isReposted = isReposted, isBookmarked = isBookmarked)

    // Keyed on postId, this effect runs when the card enters composition and again only if postId
    // changes. A change in the flag arguments alone does not re-run it.
    LaunchedEffect(postId) {
        interactionVM.initializeInteractionIfAbsent(
            postId,
            InteractionStatus(isLiked = isLiked, isReposted = isReposted, isBookmarked = isBookmarked)
        )
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable{
                if (navVM.canNavigate()){
                    // The flags sent come from interactionState rather than the raw parameters, so
                    // the detail screen opens with the same tints the card shows. The counts sent
                    // are the ones this card displays, which LivePostCard may already have
                    // replaced with live values.
                    navController.navigate(ViewPostRoute(
                        postId = postId,
                        userId = userId,
                        authorId = authorId,
                        authorFullName = name,
                        authorUsername = username,
                        authorProfilePictureUrl = profileImage,
                        postWriteup = postText ,
                        mediaUrls = postMedia,
                        likes = likes,
                        reposts = reposts,
                        comments = comments,
                        views = views,
                        createdAt = timeAgo,
                        isLiked = interactionState.isLiked,
                        isBookmarked = interactionState.isBookmarked,
                        isReposted = interactionState.isReposted
                    ))
                }}
        ,
        shape = RoundedCornerShape(dimens.small2),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.4.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            PostAuthorRow(profileImage, name, username, timeAgo, authorId, userId, navVM, navController, dimens)
            // An empty list still gets one square media item built from a fallback URL, while a
            // non-empty list goes whole to PostMediaPreview. Both media handlers are empty
            // lambdas.
            if (postMedia.isEmpty()) {
                // Single image
                PostMediaItem(
                    mediaUrl = postMedia.getOrNull(0) ?: "https://picsum.photos/seed/post1/800/600",
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                    onClick = {}
                )
            } else {
                // Carousel with indicators
                PostMediaPreview(
                    mediaUrls = postMedia,
                    onMediaClick = {}
                )
            }

            Column(modifier = Modifier.padding(dimens.extraSmall2)) {

                // Capped at five lines with an ellipsis, so a long post can't stretch the card in
                // the feed.
                Text(
                    text = postText,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight(400),


                    maxLines = 5,
                    overflow = TextOverflow.Ellipsis ,
                    modifier = Modifier.fillMaxWidth()

                )
                // The gap is 0.2 times the extraSmall dimension, just a sliver between the text
                // and the divider.
                SpaceVertical(0.2f)
                TwitterDivider()


                // Interactions (Like, Repost, Bookmark, Views)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Like
                    InteractionButton1(
                        icon = Icons.Rounded.Favorite,
                        iconTint = if (interactionState.isLiked) Color(0xFFE91E63) else  TwitterColors.TextSecondary,
                        text = formatCount(likes),
                        contentDescription = "Like",
                        onClick = {
                            interactionVM.toggleLike(postId, userId)
                        }
                    )

                    // Repost
                    InteractionButton1(
                        icon = Icons.Default.Loop ,
                        iconTint = if (interactionState.isReposted) TwitterColors.TwitterBlue else  TwitterColors.TextSecondary,
                        text = formatCount(reposts),
                        contentDescription = "Reposts",
                        onClick = {
                            interactionVM.toggleRepost(postId, userId)
                             
                        }
                    )

                    // Bookmark
                    InteractionButton1(
                        icon = Icons.Default.BookmarkBorder,
                        iconTint = if (interactionState.isBookmarked) TwitterColors.TwitterBlue else TwitterColors.TextSecondary,
                        text = formatCount(comments),
                        contentDescription = "Save",
                        onClick = {
                        if (navVM.canNavigate()) {
                                // This toggle sits inside the same canNavigate() check used by the
                                // card's click. A bookmark tap reaches the view model only when
                                // that check returns true.
                                interactionVM.toggleBookmark(postId, userId)
                            }
                        }
                    )

                    // Views (Non-interactive)
                    InteractionButton1(
                        icon = Icons.Default.Analytics,
                        iconTint = TwitterColors.TextSecondary,
                        text = formatCount(views),
                        contentDescription = "Views",
                        onClick = {}
                    )
                }
            }
        }
    }
}

/**
 * A rounded pill with an icon and a label that calls onClick when tapped anywhere on it. The
 * caller supplies the tint, so the button holds no selected state of its own.
 */
@Composable
fun InteractionButton1(
    icon: ImageVector,
    iconTint: Color,
    text: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val dimens = LocalDimens.current
        // Order matters here. clip comes before background so the Surface fill takes the circle
        // shape. clickable comes before padding so the padded area is part of the touch target and
        // the ripple stays inside the clipped circle.
        Row(
            modifier = modifier
                .clip(CircleShape)
                .background(TwitterColors.Surface)
                .clickable { onClick() }
                .padding(horizontal = dimens.extraSmall3,
                    vertical = dimens.extraSmall2,
                    ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is passed through so screen readers announce the action name
            // rather than the bare count.
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(dimens.medium1),
                tint = iconTint
            )
            // With factor 2f the gap between icon and label is twice the extraSmall dimension.
            SpaceHorizontal(factor = 2f)
            Text(
                text = text,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight(400),
                color = TwitterColors.TextPrimary
            )
        }


}

/** Vertical gap of factor times the extraSmall spacing. */
@Composable
fun SpaceVertical(factor: Float) {
    Spacer(modifier = Modifier.height(LocalDimens.current.extraSmall * factor))
}

/** Horizontal gap of factor times the extraSmall spacing. */
@Composable
fun SpaceHorizontal(factor: Float) {
    Spacer(modifier = Modifier.width(LocalDimens.current.extraSmall * factor))
}

/** Thin light divider between a post's text and its actions. */
@Composable
fun TwitterDivider() {
    // A 20 percent alpha on the secondary text color keeps the 0.5 dp line faint against the white
    // card.
    HorizontalDivider(thickness = 0.5.dp, color = TwitterColors.TextSecondary.copy(alpha = 0.2f))
}

/**
 * Wraps SocialMediaPostCard so the counts can follow the view model's metrics flow. The initial
 * values are what the caller already fetched with the feed.
 */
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
    // getMetricsFlow is called on every recomposition, and collectAsState subscribes to whatever
    // flow it returns for this postId.
    val viewModel: PostInteractionViewModel = koinViewModel()
    
    // Observe real-time metrics updates
    val metrics by viewModel.getMetricsFlow(postId).collectAsState()
    
    // Use real-time values when non-zero, otherwise use initial values
    val likes = if (metrics.likes == 0) initialLikes else metrics.likes
    // Each count falls back on its own. For example, with initialReposts 7, a repost metric of 0
    // shows 7 and a metric of 9 shows 9. A card can therefore show live likes alongside initial
    // reposts.
    val reposts = if (metrics.reposts == 0) initialReposts else metrics.reposts
    val comments = if (metrics.comments == 0) initialComments else metrics.comments
    val views = if (metrics.views == 0) initialViews else metrics.views
    
    // Only counts come from the metrics flow. The flags are passed as the initial values, and
    // SocialMediaPostCard then reads them from the view model's interaction map once it has an
    // entry for postId.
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
