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

/**
 * Renders one post: a header with avatar, name and time, optional media, the text, and a row of
 * six actions. The counts are printed as plain integers with no abbreviation, so 12500 shows as
 * "12500". authorId compared with userId picks the profile route, and postId with userId goes to
 * every toggle.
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
    // A tap anywhere on the card runs onClick. The avatar, the name column and the action buttons
    // have their own click handlers, which take the tap for themselves.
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
                PostAuthorRow(profileImage, name, username, timeAgo, authorId, userId, navVM, navController, dimens)

                Spacer(modifier = Modifier.height(dimens.small3))

                // This covers both the null default and an empty list. The media block and its
                // extra spacer appear only when there is at least one URL. Gaps above the text are
                // small3 without media and small3 + small2 + small3 with it.
                if (!postMedia.isNullOrEmpty()) {
                    Spacer(Modifier.height(dimens.small2))
                    // onMediaClick is an empty lambda, so a tap on the media does nothing here.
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
                        // Each of the six actions sits in a weight(1f) Box, so they share the row
                        // width equally. A 300.dp row gives each slot 50.dp, and the content is
                        // centred inside it.
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            // The icon follows interactionState.isLiked while the number next to
                            // it is the likes parameter. Toggling only calls interactionVM, so the
                            // shown count changes only when the caller passes a new value.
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
                            // This works like likes: the icon follows interactionState.isReposted
                            // and the number stays at reposts until the caller recomposes with a
                            // new count.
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
                        // Bookmark has no count beside it, so the button sits directly in its slot
                        // without a Row. It passes Color.Unspecified rather than a theme colour
                        // for its active state.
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
                        navController.navigate("user_profile")
                    }
                }
                ),
        ) {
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
        // The weighted spacer takes all leftover width, pushing the time and menu to
        // the trailing edge however long the name is.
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
