package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.vector_33
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.ViewPostRoute
import com.lanvetix.app.presentation.components.LivePostCard
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.presentation.viewmodel.ViewPostsViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_on_surface
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

/**
 * Adds one list item per reply, placed after the header item. The index is not used.
 */
private fun LazyListScope.postReplyItem(
    replies: List<PostReplyModel>,
    post: ViewPostRoute,
    navController: NavController,
    dimens: Dimens
) {
    itemsIndexed(replies) { _, reply ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1),
            verticalAlignment = Alignment.Top
        ) {
            // Reply author avatar
            Column(modifier = Modifier.width(24.dp)) {
                // A null picture loads nothing, so the light-gray background shows as an empty
                // circle. The same circle shows while an image is still loading.
                AsyncImage(
                    model = reply.replyerProfilePicture,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(Color.LightGray),
                    contentScale = ContentScale.Crop
                )
            }

            Spacer(Modifier.width(4.dp))

            // weight(1f) is only available in the Row's scope, so it is built here and passed
            // down. This lets the content take all width left after the 24dp avatar and 4dp gap.
            ReplyContentColumn(
                modifier = Modifier.weight(1f),
                reply = reply,
                post = post,
                navController = navController,
                dimens = dimens
            )
        }
    }
}

/**
 * Shows the replier's name, the reply text prefixed with a mention of the post author, and the
 * action row. Opening comments navigates to the reply as its own post, and the views action opens
 * reply stats.
 */
@Composable
fun ReplyContentColumn(
    modifier: Modifier,
    reply: PostReplyModel,
    post: ViewPostRoute,
    navController: NavController,
    dimens: Dimens
) {
    Column(modifier = modifier) {
        // Long names are cut to one line with an ellipsis so the header row keeps a fixed height.
        Text(
            text = reply.replyerName,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold),
            color = Color.Black,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The mention always names the post's author, never another replier. For an author "sam"
        // and content "nice", this renders "@sam nice" with only "@sam" bold.
        val annotatedText = buildAnnotatedString {
            val targetMention = "@${post.authorUsername}"

            withStyle(SpanStyle(fontWeight = FontWeight.Bold, color = Color.Black)) {
                append(targetMention)
            }
            append(" ")
            append(reply.replyContent)
        }
        Text(
            text = annotatedText,
            color = anop_light_secondary_text,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 18.sp)
        )
        // The reply's media list is flattened into one string joined by "===", so whatever reads
        // mediaUrls must split on that same separator. For example, ["a.jpg", "b.jpg"] becomes
        // "a.jpg===b.jpg", and a null list becomes "". The route also keeps post.postId and
        // post.authorUsername, and null picture or account-type values become "" for the route's
        // string fields.
        PostActionIconsRow(
            likes = reply.replyLikes.toString(),
            reposts = reply.replyReposts.toString(),
            comments = reply.replyComments.toString(),
            views = reply.replyViews.toString(),
            onCommentClick = {
                navController.navigate(
                    ViewPostRoute(
                        postId = post.postId,
                        isReplyClicked = true,
                        authorProfilePictureUrl = reply.replyerProfilePicture ?: "",
                        authorFullName = reply.replyerName,
                        authorUsername = post.authorUsername,
                        postWriteup = reply.replyContent,
                        likes = reply.replyLikes.toString(),
                        reposts = reply.replyReposts.toString(),
                        comments = reply.replyComments.toString(),
                        views = reply.replyViews.toString(),
                        mediaUrls = reply.replyMedia?.joinToString("===") ?: "",
                        createdAt = reply.createdAt,
                        isLiked = reply.isLiked,
                        isReposted = reply.isReposted,
                        authorId = reply.replyerId,
                        userId = reply.replyId,
                        authorAccountType = post.authorAccountType,
                        authorAccountTypeValue = (post.authorAccountTypeValue?:"")
                    )
                )
            },
            viewsClick = {
                navController.navigate(
                    ViewReplyStatsRoute(
                        replyId = reply.replyId,
                        likes = reply.replyLikes.toString(),
                        reposts = reply.replyReposts.toString(),
                        comments = reply.replyComments.toString(),
                        views = reply.replyViews.toString()
                    )
                )
            }
        )
    }
}

/**
 * Post detail screen with a top bar, the post, its replies and a reply bar pinned to the bottom.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostDetailScreen(
    modifier: Modifier,
    post: ViewPostRoute,
    navController: NavController,
    viewModel: ViewPostsViewModel,
    postInteraction: PostInteractionViewModel
) {
    // Remembered so queued snackbars are not lost on recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val dimens = Dimens()

    // Keyed on postId, so replies are fetched once per post. Ordinary recompositions do not
    // refetch, and only a different postId restarts the effect.
    LaunchedEffect(post.postId) {
        viewModel.getPostReplies(post.postId)
    }
    // Zero content insets stop the Scaffold from adding system-bar padding, so the inner padding
    // only accounts for the top bar.
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData ->
                    FeedErrorSnackbar(
                        message = snackbarData.visuals.message,
                        onDismiss = { snackbarHostState.currentSnackbarData?.dismiss() },
                        modifier = Modifier.padding(bottom = dimens.standard3, start = dimens.medium1, end = dimens.medium1)
                    )
                }
            )
        },
        containerColor = anop_light_bg,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        topBar = {
            TopAppBar(
                modifier = Modifier
                    .shadow(
                        elevation = 4.dp,
                        spotColor = Color(0x40000000),
                        ambientColor = Color(0x40000000)
                    )
                    .padding(top = dimens.XSmall1)
                    .height(dimens.standard2)
                    .background(Color.White),
                title = {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(start = 20.dp),
                         contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Post",
                            color = anop_light_on_surface,
                            style = LocalAnopTypography.current.h3small
                        )
                    }
                },
                navigationIcon = {
                    PostTopBarElement(
                        PaddingValues(horizontal = dimens.small2),
                        navController
                    )
                })
        }
    ) { padding ->
        postDetailContent(
            dimens,
            rememberLazyListState(),
            post,
            navController,
            viewModel.viewPostState.collectAsState(),
            postInteraction,
            viewModel,
            remember { mutableStateOf("") },
            remember { mutableStateOf(false) },
            snackbarHostState,
            padding
        )
    }
}

/**
 * replyText and isSending are hoisted into PostDetailScreen with remember. They survive
 * recomposition but are lost when the screen leaves composition, because they are not saved state.
 */
@Composable
private fun postDetailContent(
    dimens: Dimens,
    listState: LazyListState,
    post: ViewPostRoute,
    navController: NavController,
    uiState: State<ViewPostsUiState>,
    postInteractionViewModel: PostInteractionViewModel,
    viewModel: ViewPostsViewModel,
    replyText: MutableState<String>,
    isSending: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    innerPadding: PaddingValues
) {
    // innerPadding moves the content below the top bar, since no window insets are applied.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(innerPadding)
    ) {
        // Bottom padding keeps the last replies clear of the reply bar
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 80.dp)
                .padding(horizontal = dimens.medium1),
            state = listState
        ) {
            // The post card and the "Most relevant" label share one item, so they scroll and
            // recycle together as a single header.
            item {
                LivePostCard(
                    post.postId,
                    post.authorProfilePictureUrl,
                    post.authorFullName,
                    post.authorUsername,
                    post.createdAt,
                    post.mediaUrls,
                    post.postWriteup,
                    post.likes,
                    post.reposts,
                    post.comments,
                    post.views,
                    post.authorId,
                    post.userId,
                    post.isLiked,
                    post.isReposted,
                    post.isBookmarked,
                    navController
                )
                Spacer(Modifier.height(dimens.medium2))
                // This horizontal padding adds to the LazyColumn's own medium1 padding, so the
                // label is inset twice.
                Text(
                    text = "Most relevant",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimens.medium1),
                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                )
                Spacer(Modifier.height(dimens.small2))
            }

            // Reading uiState.value inside the list content makes the replies recompose when
            // postReplies changes. An empty list leaves just the header item and the trailing
            // spacer.
            postReplyItem(uiState.value.postReplies, post, navController, dimens)

            // Extra space after the last reply is added on top of the 80dp bottom padding reserved
            // for the input bar.
            item {
                Spacer(Modifier.height(dimens.medium2))
            }
        }

        // Reply input bar pinned to the bottom of the screen
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = dimens.medium1, vertical = dimens.small2)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // RoundedCornerShape(50) means 50 percent of the shorter side, giving a pill
                // shape. At 48dp height this is a 24dp radius.
                TextField(
                    value = replyText.value,
                    onValueChange = { replyText.value = it },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    placeholder = {
                        Text(
                            text = "Reply to @${post.authorUsername}",
                            color = anop_light_text_light_gray,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize
                        )
                    },
                    shape = RoundedCornerShape(50),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color(0xFFF5F5F5),
                        focusedIndicatorColor = Color(0xFFF5F5F5),
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )

                Spacer(Modifier.width(dimens.small2))

                // Disabled while isSending is true, so another tap cannot start a second send
                // until that flag is cleared again.
                IconButton(
                    onClick = {
                        sendPostReply(
                            postInteractionViewModel,
                            post,
                            replyText,
                            isSending,
                            viewModel,
                            snackbarHostState
                        )
                    },
                    enabled = !isSending.value
                ) {
                    Box(
                        modifier = Modifier
                            .size(dimens.medium3 * 0.8f)
                            .clip(CircleShape)
                            .background(anop_light_primary),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner replaces the icon inside the same fixed-size circle, so the
                        // button does not change size while sending.
                        if (isSending.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            // Unspecified tint keeps the drawable's own colours instead of
                            // applying the content colour.
                            Icon(
                                painter = painterResource(Res.drawable.vector_33),
                                contentDescription = "Send",
                                modifier = Modifier
                                    .size(dimens.medium2 * 0.7f)
                                    .padding(start = 2.dp),
                                tint = Color.Unspecified
                            )
                        }
                    }
                }
            }
        }
    }
}
