/*
 * Renders a social feed post card and its parts: the author row, a media preview, the body text
 * and an action row whose like, repost and bookmark buttons call toggle methods on the interaction
 * view model with the post and viewer ids. The card takes every displayed value and interaction
 * flag as a parameter and holds no state of its own. Local remembered state lives only in the
 * animated buttons, the media items, the pull-to-refresh wrapper and the suggested-user card.
 * PostMediaPreview shows either one square item or a horizontally scrolling row, and each item
 * uses isVideoUrl to choose between a tap-to-play video and an image. PullRefreshLayout adds
 * downward nested scroll to an offset and calls onRefresh on a fling once that offset passes a
 * threshold.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.bookmarked
import anop.composeapp.generated.resources.ic_outline_share
import anop.composeapp.generated.resources.liked
import anop.composeapp.generated.resources.reposted
import anop.composeapp.generated.resources.vector_13
import anop.composeapp.generated.resources.vector_14
import anop.composeapp.generated.resources.vector_15
import anop.composeapp.generated.resources.vector_42
import anop.composeapp.generated.resources.vector_43
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.InteractionStatus
import com.lanvetix.app.data.classes.PublicProfileRoute
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_danger_primary
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_light_gray
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.EllipsisVSolid
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.font.FontWeight
import com.lanvetix.app.theme.LocalDimens
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import kotlinx.coroutines.delay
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
import com.lanvetix.app.VideoPlayer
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
 * Counts and interactionState come from the caller. After a like or repost tap, the icon changes
 * only when the caller passes a new InteractionStatus, and this function never changes the counts
 * shown. A tap on any part of the card that no child click target takes runs onClick.
 */
@Composable
fun SocialMediaPostCard(
    name: String,
    username: String,
    timeAgo: String,
    postText: String,
    profileImage: String,
    likes: Int,
    comments: Int,
    reposts: Int,
    views: Int,
    onClick:  () -> Unit,
    postMedia: List<String>? = null,
    postId: Int,
    navVM: NavigationViewModel,
    navController: NavController,
    authorId: Int,
    userId: Int,
    interactionVM: PostInteractionViewModel,
    interactionState: InteractionStatus,
    dimens: Dimens
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick,
    ) {
            Column(
                modifier = Modifier
                    .padding(dimens.small3),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both authorId and userId are passed down so the author row can choose between
                // the public profile route and the viewer's own profile screen.
                PostAuthorRow(profileImage, name, username, timeAgo, authorId, userId, navVM, navController, dimens)

                Spacer(modifier = Modifier.height(dimens.small3))

                // isNullOrEmpty covers both a null list and an empty one, so text-only posts skip
                // the preview. With media, the gap above the preview is small3 plus small2.
                if (!postMedia.isNullOrEmpty()) {
                    Spacer(Modifier.height(dimens.small2))
                    PostMediaPreview(
                        mediaUrls = postMedia,
                        onMediaClick = { }
                    )
                }

                Spacer(modifier = Modifier.height(dimens.small3))

                Text(
                    text = postText,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular)),
                )

                Spacer(modifier = Modifier.height(dimens.small3))

                // Post actions
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimens.extraSmall * 1.2f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Likes
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        // Each of the six Boxes in this row has weight 1f, so the row is split
                        // into six equal cells and each icon group is centred in its cell.
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            // toggleLike gets postId and userId. isLiked alone decides which
                            // drawable is shown and whether it is tinted with the danger colour.
                            AnimatedIconButton(
                                isActive = interactionState.isLiked,
                                activeColor = anop_danger_primary,
                                activeIcon = painterResource(Res.drawable.liked),
                                inactiveIcon = painterResource(Res.drawable.vector_42),
                                dimens = dimens,
                                onClick = {
                                    interactionVM.toggleLike(postId, userId)
                                }
                            )
                            Spacer(modifier = Modifier.width(dimens.small1))
                            // The count is printed exactly as passed in, so 1200 shows as 1200
                            // with no abbreviation.
                            Text(
                                text = "$likes",
                                color = anop_light_secondary_text,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize
                            )
                        }
                    }

                    // Comments
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            // Comments and views are plain icons, not buttons. A tap on them falls
                            // through to the card's onClick.
                            Icon(
                                painter = painterResource(Res.drawable.vector_15),
                                contentDescription = "Comments",
                                modifier = Modifier.size(dimens.medium1),
                                tint = anop_light_secondary_text,
                            )
                            Spacer(modifier = Modifier.width(dimens.small1))
                            Text(
                                text = "$comments",
                                color = anop_light_secondary_text,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize
                            )
                        }
                    }

                    // Repost
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            // Repost works like the like button but reads isReposted, calls
                            // toggleRepost and uses the primary colour when active.
                            AnimatedIconButton(
                                isActive = interactionState.isReposted,
                                activeColor = anop_light_primary,
                                activeIcon = painterResource(Res.drawable.reposted),
                                inactiveIcon = painterResource(Res.drawable.vector_43),
                                dimens = dimens,
                                onClick = {
                                    interactionVM.toggleRepost(postId, userId)
                                },
                            )
                            Spacer(modifier = Modifier.width(dimens.small1))
                            Text(
                                text = "$reposts",
                                color = anop_light_secondary_text,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize
                            )
                        }
                    }

                    // View
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                painter = painterResource(Res.drawable.vector_14),
                                contentDescription = "Views",
                                modifier = Modifier
                                    .size(dimens.medium1),
                                tint = anop_light_secondary_text,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = "$views",
                                color = anop_light_secondary_text,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize
                            )
                        }
                    }

                    // Bookmark
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        // Color.Unspecified as the active colour means the Material3 Icon applies
                        // no tint. The bookmarked drawable is drawn in its own colours, while the
                        // inactive one is tinted with the secondary text colour.
                        AnimatedIconButton(
                            isActive = interactionState.isBookmarked,
                            activeColor = Color.Unspecified,
                            activeIcon = painterResource(Res.drawable.bookmarked),
                            inactiveIcon = painterResource(Res.drawable.vector_13),
                            dimens = dimens,
                            onClick = {
                                interactionVM.toggleBookmark(postId, userId)
                            }
                        )
                    }

                    // Share
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        // Share is sized at 1.2 times medium1, the same as the icons inside the
                        // animated buttons. A tap on it reaches the card's onClick.
                        Icon(
                            painter = painterResource(Res.drawable.ic_outline_share),
                            contentDescription = "Share",
                            modifier = Modifier
                                .size(dimens.medium1 * 1.2f),
                            tint = anop_light_secondary_text,
                        )
                    }
                }
            }
    }
}

/**
 * Author line of a post card: avatar, name and username (each opening the author's profile), then
 * the post's age and a menu icon at the trailing edge.
 */
@Composable
fun PostAuthorRow(
    profileImage: String,
    name: String,
    username: String,
    timeAgo: String,
    authorId: Int,
    userId: Int,
    navVM: NavigationViewModel,
    navController: NavController,
    dimens: Dimens
) {
    // Together with the weighted Spacer further down, fillMaxWidth places the time and menu at the
    // trailing edge.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Profile Image
        AsyncImage(
            model = profileImage,
            contentDescription = "Profile Picture",
            modifier = Modifier
                .size(dimens.medium4)
                .clip(CircleShape)
                .clickable(onClick = {
                    // canNavigate() debounces the tap before either navigation. Another user's
                    // avatar opens that user's public profile.
                    if (navVM.canNavigate()) {
                        if (authorId != userId) {
                            // The route takes the author's id first and the viewer's id second.
                            // SuggestedUserCard builds it in the same order.
                            navController.navigate(PublicProfileRoute(authorId, userId))
                        } else {
                            // The viewer's own avatar opens the viewer's own profile screen.
                            navController.navigate("user_profile")
                        }
                    }
                },)
                .background(Color.Gray)
        )

        Spacer(modifier = Modifier.width(dimens.small2))

        // Name + Username
        Column(
            modifier = Modifier
                .clickable(onClick = {
                    if (authorId != userId) {
                        // This uses the same route choice as the avatar but without the
                        // canNavigate() debounce.
                        navController.navigate(PublicProfileRoute(authorId, userId))
                    } else {
                        // The string route must match a destination registered under
                        // "user_profile" in the NavController's graph.
                        navController.navigate("user_profile")
                    }
                }
                ),
        ) {
            // The name uses the titleLarge size and the Sora medium font. The username below it
            // has an @ prefix and is shown smaller and in gray.
            Text(
                text = name,
                fontSize = MaterialTheme.typography.titleLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
            )
            Text(
                text = "@$username",
                fontSize = MaterialTheme.typography.titleSmall.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
                color = Color.Gray
            )
        }
        // Weight 1f takes whatever width is left once the avatar, the name column and the time row
        // have been measured.
        Spacer(Modifier.weight(1f))

        // Time + Menu
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = timeAgo,
                color = Color.Gray,
                fontSize = MaterialTheme.typography.labelMedium.fontSize,
            )

            Spacer(modifier = Modifier.width(dimens.small2))

            Icon(
                LineAwesomeIcons.EllipsisVSolid,
                contentDescription = "Menu",
                modifier = Modifier
                    .size(dimens.medium2)
                    .clickable(onClick = {}
                    ),
                tint = anop_light_text_light_gray
            )
        }
    }
}


/**
 * Takes the text after the last dot, lowercases it and checks it against seven video extensions.
 * "clip.MP4" gives "mp4" and returns true, and "photo.jpg" returns false. A URL with no dot
 * returns false. A suffix after the extension, as in "a.mp4?t=1", gives "mp4?t=1", which also
 * returns false.
 */
fun isVideoUrl(url: String): Boolean {
    val extension = url.substringAfterLast('.', "").lowercase()
    return extension in listOf("mp4", "mov", "avi", "mkv", "webm", "flv", "wmv")
}

/**
 * A tap sets animate to true and calls onClick at the same moment. The scale grows to 1.4 over 150
 * ms, then the effect below clears the flag so the scale eases back to 1. isActive is read from
 * the caller, so the icon and tint change only when the caller's state changes, not on the tap
 * itself.
 */
@Composable
fun AnimatedIconButton(
    isActive: Boolean,
    activeColor: Color,
    activeIcon: Painter,
    inactiveIcon: Painter,
    dimens: Dimens,
    onClick: () -> Unit
) {
    // animate drives only the bounce. It has nothing to do with the active state.
    var animate by remember { mutableStateOf(false) }

    // The target switches between 1 and 1.4, and each switch animates toward the new target over
    // 150 ms.
    val scale by animateFloatAsState(
        targetValue = if (animate) 1.4f else 1f,
        animationSpec = tween(durationMillis = 150), // animation length
        label = "IconScale"
    )

    // scale is a draw-time transform applied after size, so the whole 1.5 × medium1 circle and its
    // icon grow together without changing the layout around them.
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
        // Active shows activeIcon tinted with activeColor, and inactive shows inactiveIcon in the
        // secondary text colour.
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
        // The effect restarts whenever animate changes. When animate is true, it waits out the 150
        // ms grow and then sets the flag to false; the restart caused by false just sets it to
        // false again. A second tap during the wait sets animate to true while it is already true,
        // which leaves the key unchanged, so the running wait goes on.
        if (animate) {
            delay(150)
        }
        animate = false
    }
}

/**
 * offsetY is the pull distance, taken from nested scroll deltas in pixels. The content is shifted
 * down by it, and the indicator shows while it is above zero or a refresh is running. offsetY is
 * set back to 0 only by the effect below.
 */
@Composable
fun PullRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // The threshold and the 150 cap used below are raw pixel values from scroll deltas, not dp. A
    // pull must pass 120 px before a fling triggers a refresh.
    val refreshThreshold = 120f
    var offsetY by remember { mutableStateOf(0f) }
    // The connection below is remembered once, so it reads the latest values through these
    val currentIsRefreshing by rememberUpdatedState(isRefreshing)
    val currentOnRefresh by rememberUpdatedState(onRefresh)

    // This runs at first composition and on every change of isRefreshing. Whenever isRefreshing is
    // false, the pulled offset snaps back to 0.
    LaunchedEffect(isRefreshing) {
        if (!isRefreshing) offsetY = 0f
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Downward deltas (positive y) are added to offsetY before the child scrolls. The zero
             * return means the child still receives the whole delta. No pull is recorded while a
             * refresh is running.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0f && !currentIsRefreshing) {
                    offsetY = offsetY + available.y
                    return Offset(0f, 0f)
                }
                return Offset(0f, 0f)
            }
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // This also adds downward delta left over after the child has scrolled, such as
                // when a list is already at its top.
                if (available.y > 0f && !currentIsRefreshing) {
                    offsetY = offsetY + available.y
                }
                return Offset.Zero
            }
            /**
             * This runs when the finger lifts, before the child flings. With offsetY at 130 and no
             * refresh running, 130 > 120 calls the latest onRefresh. Velocity.Zero leaves the
             * whole fling to the child.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                // Trigger a refresh once the accumulated pull passes the threshold
                if (offsetY > refreshThreshold && !currentIsRefreshing) currentOnRefresh()
                return Velocity.Zero
            }
        }
    }

    // nestedScroll on the outer Box lets it receive scroll events from any scrollable inside
    // content.
    Box(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        // Show the indicator while refreshing or while being pulled
        if (isRefreshing || offsetY > 0f) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.TopCenter).padding(8.dp))
        }
        // The offset lambda reads offsetY during placement and caps it at 150 before rounding. For
        // example, 200.4 becomes 150 px and 37.6 becomes 38 px.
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
    // Dimens here come from the LocalDimens composition local instead of a parameter.
    val dimens = LocalDimens.current
    // The LazyRow and the page counter share this state, so the counter follows the row's scroll
    // position.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Exactly one URL gives a single full-width square item, and any other size takes the row
        // path. SocialMediaPostCard only calls this when the list is not empty.
        if (mediaUrls.size == 1) {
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
            LazyRow(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(
                    horizontal = dimens.small2 * 0.9f
                )
            ) {
                // Each item is a square whose side is 97% of the LazyRow's width, with rounded
                // clipping applied before the media draws.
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

            // firstVisibleItemIndex starts at zero, hence the +1. With four URLs and the second
            // item first in view, it reads 2/4. The number moves on only once the previous item
            // has fully left the view.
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
    // Keyed on mediaUrl, so the extension check runs again only when the URL changes.
    val isVideo = remember(mediaUrl) { isVideoUrl(mediaUrl) }
    val dimens = LocalDimens.current
    // showVideo starts false and is set to true only by a tap on the play overlay. Once it is
    // true, the player replaces the overlay.
    var showVideo by remember { mutableStateOf(false) }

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
                // The whole media area takes the tap, not only the 48 dp play icon.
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
            // Crop fills the box and cuts off any edges that don't match its shape.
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
 * Shows a suggested account: avatar or placeholder, name, a shortened bio, three counters that
 * each open the user's public profile, and a follow button. onFollowClick receives a callback that
 * marks the card as followed. The button changes only if the caller runs that callback.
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
                // A blank URL, whether empty or only whitespace, shows the person icon on the
                // tinted circle instead of loading an image.
                if (user.imageUrl.isNotBlank()) {
                    AsyncImage(
                        model = user.imageUrl,
                        contentDescription = "${user.name}'s profile picture",
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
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

            // take(80) cuts the bio at 80 characters before layout, and maxLines with an ellipsis
            // then limits it to three lines. A 200-character bio shows at most its first 80
            // characters, with an ellipsis only if those don't fit in three lines.
            Text(text = user.bio.take(80), style = MaterialTheme.typography.bodySmall, color = TextWhite, maxLines = 3, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(dimens.paddingLarge))

            Row(horizontalArrangement = Arrangement.spacedBy(dimens.paddingMedium), modifier = Modifier.fillMaxWidth()) {
                // All three counters navigate to the same PublicProfileRoute, with the suggested
                // user's id first and accountId second. Weight 1f gives them equal widths.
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
                    // The label and the container colour both follow the same isFollowing flag.
                    Text(text = if (isFollowing.value) "Followed" else "Follow", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
