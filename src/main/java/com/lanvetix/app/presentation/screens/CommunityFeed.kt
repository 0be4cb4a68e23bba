/*
 * Shows the posts of one community as a scrolling feed, inside a scaffold with a collapsing top
 * bar and the app's bottom navigation. CommunityFeedScreen gets a CommunityFeedViewModel from Koin
 * and sets its community id once per id. It then passes the collected UI state, list state and
 * pull-refresh state down to CommunityFeedContent. The content draws each post with PostListing,
 * adds a spinner while loading and shows error text when one is set. It also watches the scroll
 * position and calls loadMore near the end when shouldFetchMorePosts allows it, while a pull
 * gesture calls refreshFeed.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontFamily
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.classes.CommunityFeedUiState
import com.lanvetix.app.data.classes.CommunityPostWithDetails
import com.lanvetix.app.data.classes.CreatePostRoute
import com.lanvetix.app.data.classes.PublicProfileRoute
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.CommunityTopAppBar
import com.lanvetix.app.presentation.components.FloatingCreatePostButton
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.CommunityFeedViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import kotlinx.coroutines.flow.map
import org.jetbrains.compose.resources.Font
import org.koin.compose.viewmodel.koinViewModel

/**
 * Only communityId drives loading; communityName and communityProfilePicture go straight to the
 * top bar, and userId decides which profile a post tap opens.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun CommunityFeedScreen(
    navController: NavHostController,
    communityId: Int,
    communityName: String,
    userId: Int,
    communityProfilePicture: String
) {
    val dimens = LocalDimens.current
    // With this behavior the top bar hides as the list scrolls up and comes back on any downward
    // scroll; it only sees list scrolling because its nestedScrollConnection is attached to the
    // Scaffold below.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    val communityFeedVM = koinViewModel<CommunityFeedViewModel>()
    // The State object itself is passed down, so children read .value at the point of use,
    // including inside the snapshotFlow effect, and see the latest emission.
    val uiState = communityFeedVM.uiState.collectAsState()
    val listState = rememberLazyListState()
    val navVM: NavigationViewModel = koinViewModel()
    // Read straight from the view model's flow rather than the collected state
    val isRefreshing = communityFeedVM.uiState.value.isLoading
    // Keyed on the view model, this keeps one lambda instance across recompositions, so the
    // pull-refresh state is not handed a new callback each time.
    val refreshFeed = remember(communityFeedVM) { { communityFeedVM.refreshFeed() } }
    val pullRefreshState = rememberPullRefreshState(isRefreshing, refreshFeed)

    // Keyed on communityId, setParams runs on first composition and again only when the id
    // changes, not on every recomposition.
    LaunchedEffect(communityId) {
        communityFeedVM.setParams(communityId)
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .systemBarsPadding(),
        topBar = {
            CommunityTopAppBar(
                scrollBehavior = scrollBehavior,
                communityName = communityName,
                communityImage = communityProfilePicture,
                onBackClick = remember (navVM, navController) {
                    {
                        // When canNavigate returns false, the back tap does nothing.
                        if (navVM.canNavigate()) {
                            navController.popBackStack()
                        }
                    }
                },
                onMenuClick = remember { {} },
                dimens = dimens
            )
        },
        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "communities",
                items = bottomBarItems
            )
        }
    ) { paddingValues ->
        CommunityFeedContent(
            pullRefreshState,
            dimens,
            listState,
            uiState,
            userId,
            navController,
            isRefreshing,
            communityFeedVM,
            navVM,
            communityId,
            paddingValues
        )
    }
}

private fun loadCreatedCommunities(communityVM: CommunityViewModel, userId: MutableState<Int>) {
    communityVM.loadUserCreatedCommunities(userId.value)
}

// Body of the community feed: a pull-to-refresh box around a lazy list of posts, with
// loading and error states and a floating button to create a post.
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CommunityFeedContent(
    pullRefreshState: PullRefreshState,
    dimens: Dimens,
    listState: LazyListState,
    uiState: State<CommunityFeedUiState>,
    userId: Int,
    navController: NavHostController,
    isRefreshing: Boolean,
    vm: CommunityFeedViewModel,
    navVM: NavigationViewModel,
    communityId: Int,
    innerPadding: PaddingValues
) {
    // Children are drawn in order (list, refresh indicator, error text, create button), so later
    // ones sit on top. The pullRefresh modifier here receives the pull gesture from the nested
    // list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding)
                .padding(horizontal = dimens.medium1),
            state = listState,
            contentPadding = PaddingValues(bottom = dimens.medium1)
        ) {
            // This spacer is item 0, which shifts every post's list index up by one.
            item {
                Spacer(modifier = Modifier.height(dimens.medium1))
            }
            itemsIndexed(
                items = uiState.value.posts,
                itemContent = { index, post ->

                    val paddingModifier = when (index) {
                        // The first post relies on the leading spacer for its gap, and each later
                        // post gets a top gap of 13 border widths.
                        0 -> Modifier
                        else -> Modifier.padding(top = dimens.border * 13)
                    }
                    PostListing(
                        postInfo = post,
                        paddingModifier = paddingModifier,
                        onClick = {
                            val viewingUser = userId
                            val postCreator = post.post.authorId
                            when (postCreator) {
                                // Tapping your own post opens your profile, and anyone else's
                                // opens their public profile with the creator's id.
                                viewingUser -> navController.navigate("user_profile")
                                else -> navController.navigate(PublicProfileRoute(postCreator, viewingUser))
                            }
                        }
                    )
                }
            )
            // The spinner is appended as the last item, so during loadMore it appears below the
            // posts already shown.
            if (uiState.value.isLoading) {
                item {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(dimens.medium1))
                }
            }
        }
        // Drawn after the list so the indicator overlays its top edge, and its visibility follows
        // isRefreshing.
        PullRefreshIndicator(
            isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter),
            contentColor = anop_light_primary
        )
        // The message is centred over the list whenever errorMessage is non-null, even if posts
        // are already shown.
        uiState.value.errorMessage?.let { message ->
            Text(
                text = message,
                color = Color.Red,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // Fetch more posts once the list is scrolled close to its end
        LaunchedEffect(listState) {
            // Emits only when the set of visible items changes. Because of the leading spacer, 30
            // posts with last visible index 26 give 30 - 26 = 4, which counts as near the end.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo }
                .map { visibleItems ->
                    totalCount(uiState) - (visibleItems.lastOrNull()?.index ?: 0) <= FETCHING_DISTANCE_THRESHOLD
                }
                .collect { nearEndOfList ->
                    when {
                        // Both checks must pass: being near the end alone does nothing once the
                        // last page came back short.
                        nearEndOfList && shouldFetchMorePosts(uiState.value)
                        -> vm.loadMore()
                    }
                }
        }
        // The create-post route carries communityId, and canNavigate gates the tap the same way as
        // the back button.
        FloatingCreatePostButton(
            onClick = {
                if (navVM.canNavigate())
                    navController.navigate(CreatePostRoute(communityId))
            },
            modifier = Modifier.padding(
                end = dimens.medium1 * 1.08f,
                bottom = dimens.medium2 * 2.5f
            )
        )
    }
}

/**
 * This is a distance in list items, between the post count and the index of the last visible item.
 */
private const val FETCHING_DISTANCE_THRESHOLD = 4
/**
 * This is the page size each fetch is assumed to return; only shouldFetchMorePosts uses it.
 */
private const val COMMUNITY_POST_LIMIT = 30
/**
 * The State value is read on every call, so the snapshotFlow mapping uses the current post count
 * rather than one captured when the effect started.
 */
private fun totalCount(uiState: State<CommunityFeedUiState>) =
    uiState.value.posts.size
// More posts may exist only while every fetched page came back full
private fun shouldFetchMorePosts(
    uiStateVal: CommunityFeedUiState
): Boolean {
    val previousCount = uiStateVal.posts.size
    // With fewer than one full page (0 to 29 posts), the last fetch came back short, so there is
    // nothing more to load.
    if (previousCount < COMMUNITY_POST_LIMIT) {
        return false
    }
    // For example, 30 or 60 posts allow another fetch, while 45 means the last page held only 15.
    return previousCount % COMMUNITY_POST_LIMIT == 0
}

// One community post in the feed: the author's avatar, name, username and relative time above the
// post text. A tap anywhere on it runs onClick.
@Composable
private fun PostListing(
    postInfo: CommunityPostWithDetails,
    paddingModifier: Modifier,
    onClick: () -> Unit
) {
    val dimens = LocalDimens.current
    val post = postInfo.post
    // Modifier order matters here. The padding modifier comes first so the gap between posts sits
    // outside the white card and outside the tap area. Clip comes before background so the corners
    // are rounded. The inner padding comes last so it lies inside the card and stays clickable.
    Column(
        modifier = paddingModifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimens.small2))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(dimens.small3)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The author's picture URL is given together with the bundled blank profile picture as
            // the fallback resource.
            ProfileImage(
                imageUrl = post.authorProfilePictureUrl,
                fallbackRes = Res.drawable.blank_profile_picture_973460_1280,
                size = dimens.medium3
            )
            Spacer(modifier = Modifier.width(dimens.small2))
            // A weight of 1 lets the name column take whatever row width is left after the avatar
            // and spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = post.authorFullName,
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                )
                // This line joins the author's username and the relative time from
                // getRelativeTime(createdAt) with a middle dot.
                Text(
                    text = "@${post.authorUsername} · ${getRelativeTime(post.createdAt)}",
                    color = Color.Gray,
                    fontSize = MaterialTheme.typography.bodySmall.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                )
            }
        }
        Spacer(modifier = Modifier.height(dimens.small2))
        // The post body sits below the author row, with no length limit, so long posts make the
        // card taller.
        Text(
            text = post.postWriteup,
            color = anop_light_text_dark_gray,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            fontFamily = FontFamily(Font(Res.font.sora_regular))
        )
    }
}
