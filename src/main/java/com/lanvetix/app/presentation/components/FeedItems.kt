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
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.IconButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.Dimens
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.lanvetix.app.VideoPlayer
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.PlaySolid
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.lanvetix.app.theme.DarkCard
import com.lanvetix.app.theme.GreenLight
import com.lanvetix.app.theme.LightPurple
import com.lanvetix.app.theme.TextGray
import com.lanvetix.app.theme.TextWhite

/**
 * Feed card for one post. The card and the like and repost buttons take their highlight from the
 * view model state when it holds this post, otherwise from the isLiked, isReposted and
 * isBookmarked arguments; the counts shown are always the arguments as given.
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
    // Resolved without a key, so every card under the same view model owner shares one instance,
    // which is why interaction state is looked up by postId.
    val interactionVM: PostInteractionViewModel = koinViewModel()
    val navVM: NavigationViewModel = koinViewModel()

    // Falls back to the values passed in until the view model knows this post
    val interactionState = interactionVM.state.interactions[postId]
        ?: InteractionStatus(isLiked = isLiked, isReposted = isReposted, isBookmarked = isBookmarked)

    // Keyed on postId, so it runs once per post shown in this slot, not on every recomposition;
    // flags passed in later for the same post are not pushed into the view model by this effect.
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
                // Every navigation from this card, including the bookmark button, is gated by
                // canNavigate.
                if (navVM.canNavigate()){
                    // The interaction flags come from the current state, so a toggle made on this
                    // card carries over to the post screen, while likes and reposts are the counts
                    // passed in and do not reflect those toggles.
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
        colors = CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.4.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            PostAuthorRow(profileImage, name, username, timeAgo, authorId, userId, navVM, navController, dimens)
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

                // Long post text is cut to five lines and ends with an ellipsis; the full text is
                // passed on when the card opens the post.
                Text(
                    text = postText,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight(400),


                    maxLines = 5,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis ,
                    modifier = Modifier.fillMaxWidth()

                )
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
                        iconTint = if (interactionState.isBookmarked) Color(0xFF1DA1F2) else TwitterColors.TextSecondary,
                        text = formatCount(comments),
                        contentDescription = "Save",
                        onClick = {
                        if (navVM.canNavigate()) {
                                // Uses a string route, unlike the typed route used when the card
                                // itself is tapped.
                                navController.navigate("bookmarks")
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
 * Rounded pill with an icon and a label; the whole pill is the click target.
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
        // Clip and click come before padding, so the ripple and the touch area cover the padded
        // pill, and a caller's modifier is applied before both.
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
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(dimens.medium1),
                tint = iconTint
            )
            SpaceHorizontal(ss = 2f)
            Text(
                text = text,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight(400),
                color = TwitterColors.TextPrimary
            )
        }


}

/** Vertical gap of ss times the extraSmall spacing. */
@Composable
fun SpaceVertical(ss: Float) {
    Spacer(modifier = Modifier.height(LocalDimens.current.extraSmall * ss))
}

/** Horizontal gap of ss times the extraSmall spacing. */
@Composable
fun SpaceHorizontal(ss: Float) {
    Spacer(modifier = Modifier.width(LocalDimens.current.extraSmall * ss))
}

/** Thin light divider between a post's text and its actions. */
@Composable
fun TwitterDivider() {
    HorizontalDivider(thickness = 0.5.dp, color = TwitterColors.TextSecondary.copy(alpha = 0.2f))
}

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

@Composable
fun PullRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // Pixels, the same unit as the scroll deltas added to offsetY.
    val refreshThreshold = 120f
    var offsetY by remember { mutableStateOf(0f) }
    // The connection below is remembered once, so it reads the latest values through these
    val currentIsRefreshing by rememberUpdatedState(isRefreshing)
    val currentOnRefresh by rememberUpdatedState(onRefresh)

    // Keyed on isRefreshing, so this also runs on first composition; once refreshing ends the
    // accumulated pull drops back to zero.
    LaunchedEffect(isRefreshing) {
        if (!isRefreshing) offsetY = 0f
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only downward deltas grow the pull, and none while a refresh runs; returning
                // zero consumes nothing, so the child still scrolls.
                if (available.y > 0f && !currentIsRefreshing) {
                    offsetY = offsetY + available.y
                    return Offset(0f, 0f)
                }
                return Offset(0f, 0f)
            }
            /**
             * Downward delta the child had no room to consume, as when it sits at its top.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0f && !currentIsRefreshing) {
                    offsetY = offsetY + available.y
                }
                return Offset.Zero
            }
            /**
             * Checked when the finger lifts; Velocity.Zero leaves the whole fling to the child.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                // Trigger a refresh once the accumulated pull passes the threshold
                if (offsetY > refreshThreshold && !currentIsRefreshing) currentOnRefresh()
                return Velocity.Zero
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        // Show the indicator while refreshing or while being pulled
        if (isRefreshing || offsetY > 0f) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.TopCenter).padding(8.dp))
        }
        Column(
            modifier = Modifier
                .offset { IntOffset(0, offsetY.coerceAtMost(150f).roundToInt()) }
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
            Spacer(Modifier.height(8.dp))
        }
    }
}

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

/**
 * Card for one suggested user. onFollowClick receives a callback that marks the card as followed;
 * the card stays in the "Follow" state until the caller invokes it, so a caller that never calls
 * it leaves the button enabled for another try.
 */
@Composable
fun SuggestedUserCard(
    user: com.lanvetix.app.data.classes.SuggestedUser,
    onFollowClick: ((() -> Unit) -> Unit),
    modifier: Modifier = Modifier,
    dimens: Dimens,
    navController: NavController,
    accountId: Int
) {
    // Seeded from user.isFollowing, and not keyed on user, so it keeps its value if this call site
    // is recomposed with a different user.
    val isFollowing = remember { mutableStateOf(user.isFollowing) }

    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = DarkCard)
    ) {
        Column(
            modifier = Modifier.padding(dimens.paddingLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Avatar grande
            Box(
                modifier = Modifier.size(80.dp)
                    .clip(CircleShape)
                    .background(LightPurple.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                if (user.imageUrl.isNotBlank()) {
                    AsyncImage(
                        model = user.imageUrl,
                        contentDescription = "${user.name}'s profile picture",
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // The avatar icon is decorative, so it has no content description.
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = LightPurple
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimens.paddingMedium))

            Text(text = user.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = TextWhite)
            Text(text = "@${user.username}", style = MaterialTheme.typography.bodySmall, color = TextGray)

            Spacer(modifier = Modifier.height(dimens.paddingMedium))

            // The bio is cut to 80 characters before layout, so a 200-character bio shows only its
            // first 80 characters, with no ellipsis unless those 80 overflow three lines.
            Text(text = user.bio.take(80), style = MaterialTheme.typography.bodySmall, color = TextWhite, maxLines = 3, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(dimens.paddingLarge))

            // Each stat gets weight 1f, so the three share the row width equally.
            Row(horizontalArrangement = Arrangement.spacedBy(dimens.paddingMedium), modifier = Modifier.fillMaxWidth()) {
                // All three stats open the same public profile of this user for the current
                // account.
                Text(text = "${user.works}", style = MaterialTheme.typography.labelMedium, color = LightPurple, textDecoration = TextDecoration.Underline, modifier = Modifier.weight(1f).clickable { navController.navigate(com.lanvetix.app.data.classes.PublicProfileRoute(user.id, accountId)) })
                Text(text = "${user.projects}", style = MaterialTheme.typography.labelMedium, color = LightPurple, textDecoration = TextDecoration.Underline, modifier = Modifier.weight(1f).clickable { navController.navigate(com.lanvetix.app.data.classes.PublicProfileRoute(user.id, accountId)) })
                Text(text = "${user.followers}", style = MaterialTheme.typography.labelMedium, color = LightPurple, textDecoration = TextDecoration.Underline, modifier = Modifier.weight(1f).clickable { navController.navigate(com.lanvetix.app.data.classes.PublicProfileRoute(user.id, accountId)) })
            }

            Spacer(modifier = Modifier.height(dimens.paddingLarge))
            Row(horizontalArrangement = Arrangement.spacedBy(dimens.paddingMedium)) {
                // Follow is only requested while not yet following; the callback marks the user as followed
                Button(onClick = { if (!isFollowing.value) { onFollowClick { isFollowing.value = true } } }, enabled = !isFollowing.value, colors = ButtonDefaults.buttonColors(containerColor = if (isFollowing.value) GreenLight else LightPurple), modifier = Modifier.height(36.dp)) {
                    Icon(imageVector = Icons.Default.PersonAdd, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = if (isFollowing.value) "Followed" else "Follow", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
