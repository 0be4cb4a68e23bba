package com.lanvetix.app.presentation.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.UserPostsViewModel
import com.lanvetix.app.theme.LocalDimens
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun profilePostScreen(navController: NavController, userId: Int, showPostSuccess: Boolean) {
    var showToast by remember { mutableStateOf(false) }

    // When showPostSuccess becomes true, show the toast and hide it after 4 seconds.
    LaunchedEffect(showPostSuccess) {
        // The effect restarts whenever showPostSuccess changes. A false value does nothing, so the
        // toast only appears on a true value.
        if (showPostSuccess) {
            showToast = true
            // Keeps the toast visible for 4000 ms before its 300 ms exit animation starts.
            delay(4000)
            showToast = false
        }
    }

    val viewModel = koinViewModel<UserPostsViewModel>()
    val dimens = LocalDimens.current

    val uiState by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val navVM = koinViewModel<NavigationViewModel>()
    val isRefreshing = viewModel.uiState.value.isLoading
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { viewModel.refreshPosts(userId) }
    )

    // Pagination
    LaunchedEffect(listState) {
        // This flow emits only when the visible items change. Reading uiState inside collect gets
        // the current state each time, because the delegated property is re-read on every access.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val total = uiState.posts.size
                val positions = visibleItems.map { it.index }
                // When nothing is laid out there is no last index, so this emission is skipped.
                val last = positions.lastOrNull() ?: return@collect
                // Requests the next page when the last visible index is within 3 of the end. For
                // example, with 20 posts, index 17 gives 3 and does nothing, while index 18 gives
                // 2 and loads. The two flags stop repeat requests while a page is loading or after
                // the final page.
                if (!uiState.isLoadingNextPage && !uiState.reachedLastPage && total - last < 3) {
                    viewModel.loadNextPage(userId)
                }
            }
    }

    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize(),
        topBar = {
            StandardTopBar(
                title = "Posts",
                onNavigateBack = {
                    if (navVM.canNavigate()) navController.popBackStack()
                },
                dimens = dimens,
                scrollBehavior = scrollBehavior
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .pullRefresh(pullRefreshState)
        ) {
            // Order matters here. An empty list that is still loading shows the spinner, not "No
            // posts found". A refresh that already has posts keeps the list visible under the pull
            // indicator.
            when {
                uiState.isLoading && uiState.posts.isEmpty() -> {
                    LoadingIndicator(modifier = Modifier.align(Alignment.Center))
                }

                uiState.posts.isEmpty() -> {
                    Text(
                        text = "No posts found",
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                else -> {
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Keys let rows keep their state across refreshes and appended pages. Post
                        // Ids must be unique in the list, because LazyColumn rejects duplicate
                        // keys.
                        items(uiState.posts, key = { it.Id }) { post ->
                            PostCard(post = post, navController = navController, viewmodel = viewModel)
                        }
                    }
                }
            }

            // This is declared after the content in the same Box, so it draws on top of the list.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            )
        }

        // Success toast
        AnimatedVisibility(
            visible = showToast,
            enter = slideInVertically(
                initialOffsetY = { -it },
                animationSpec = tween(300)
            ) + fadeIn(tween(300)),
            exit = slideOutVertically(
                targetOffsetY = { -it },
                animationSpec = tween(300)
            ) + fadeOut(tween(300))
        ) {
            // Modifier order sets the layout. The first paddings form the outer margin outside the
            // background. The last padding is inner spacing inside the rounded background.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.spaceMedium)
                    .padding(top = 12.dp)
                    .background(
                        MaterialTheme.colorScheme.secondaryContainer,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = "Verified",
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    "Post shared successfully!",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
        }
    }
}
