package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import com.lanvetix.app.R
import com.lanvetix.app.data.classes.CreatePostRoute
import com.lanvetix.app.presentation.components.FloatingCreatePostButton
import com.lanvetix.app.presentation.viewmodel.CommunityFeedViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import kotlinx.coroutines.flow.map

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
            // This leading spacer is list item 0, so every post's list index is one higher than
            // its index in posts.
            item {
                Spacer(modifier = Modifier.height(dimens.medium1))
            }
            itemsIndexed(
                items = uiState.value.posts,
                itemContent = { index, post ->

                    val paddingModifier = when (index) {
                        // The first post gets no top padding because the spacer above it already
                        // supplies the gap.
                        0 -> Modifier
                        else -> Modifier.padding(top = dimens.border * 13)
                    }
                    PostListing(
                        postInfo = post,
                        paddingModifier = paddingModifier,
                        onClick = {
                            val viewingUser = userId
                            val postCreator = post.userId
                            val route =
                                when (postCreator) {
                                    // Tapping your own post opens the user blog, and anyone else's
                                    // opens the friend blog. Both receive the creator's id.
                                    viewingUser -> R.id.action_global_navigation_user_blog
                                    else ->  R.id.action_global_navigation_friend_blog
                                }
                            navController.navigate(route, bundleOf("userId" to postCreator))
                        }
                    )
                }
            )
            // The spinner is added as the last list item so it shows below the loaded posts.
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
        // Box draws its children in order, so the indicator and the error text sit on top of the
        // list.
        PullRefreshIndicator(
            isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter),
            contentColor = anop_light_primary
        )
        uiState.value.errorMessage?.let { message ->
            Text(
                text = message,
                color = Color.Red,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // Fetch more posts once the list is scrolled close to its end
        LaunchedEffect(listState) {
            // Emits only when the set of visible items changes. Because of the leading spacer, 20
            // posts with last visible index 16 give 20 - 16 = 4, which counts as near the end.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo }
                .map { visibleItems ->
                    totalCount(uiState) - (visibleItems.lastOrNull()?.index ?: 0) <= FETCHING_DISTANCE_THRESHOLD
                }
                .collect { nearEndOfList ->
                    when {
                        // A fetch needs both conditions, so scrolling to the end of a short last
                        // page never requests more.
                        nearEndOfList && shouldFetchMorePosts(uiState.value)
                        -> vm.fetchPosts()
                    }
                }
        }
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

private const val FETCHING_DISTANCE_THRESHOLD = 4
private const val COMMUNITY_POST_LIMIT = 20
private fun totalCount(uiState: State<CommunityFeedUiState>) =
    uiState.value.posts.size
// More posts may exist only while every fetched page came back full
private fun shouldFetchMorePosts(
    uiStateVal: CommunityFeedUiState
): Boolean {
    val previousCount = uiStateVal.posts.size
    // With fewer than one full page (0 to 19 posts), the last fetch came back short, so there is
    // nothing more to load.
    if (previousCount < COMMUNITY_POST_LIMIT) {
        return false
    }
    // For example, 20 or 40 posts allow another fetch, while 35 means the last page held only 15.
    return previousCount % COMMUNITY_POST_LIMIT == 0
}
