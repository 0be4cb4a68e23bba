package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.TopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import com.lanvetix.app.data.classes.ViewPostRoute
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.presentation.viewmodel.ViewPostsViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PostDetailScreen(post: ViewPostRoute, navController: NavController) {
    val dimens = LocalDimens.current
    val viewPostsVM: ViewPostsViewModel = koinViewModel()
    val postInteractionViewModel: PostInteractionViewModel = koinViewModel()


    val uiState = viewPostsVM.uiState.collectAsState()
    val listState = rememberLazyListState()

    // Remembered so the host survives recomposition. The same instance is handed to the content so
    // both show messages through one host.
    var snackbarHostState = remember { SnackbarHostState() }
    val navigationViewModel: NavigationViewModel = koinViewModel()
    // Kept here and passed down so the draft and sending flag survive recomposition of the
    // content.
    val replyText = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }


    LaunchedEffect(post.postId) {
        // Replies are fetched only when none are held yet, so coming back to this screen with
        // replies already in state does not reload them. Keyed on postId, this reruns when a
        // different post is shown.
        if (uiState.value.postReplies.isEmpty()) {
            viewPostsVM.loadPostReplies(post.postId, post.userId)
        }
    }

    LaunchedEffect(listState) {
        // Emits again whenever the set of visible items changes, so more items are requested as
        // the list scrolls. Keyed on listState, the collector restarts only if a new list state is
        // remembered.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                if (visibleItems.isNotEmpty()) {
                    // Taking the highest index, not the last element, does not depend on the order
                    // of visibleItemsInfo.
                    val lastVisibleItem = visibleItems.maxBy { it.index }
                    // With 10 posts, index 9 counts as the end. With 0 posts, size - 1 is -1, so
                    // any visible item counts.
                    val reachedEnd = lastVisibleItem.index >= uiState.value.posts.size - 1
                    // Skipping while isLoadingPostDetail is set keeps repeated layout passes at
                    // the end from starting overlapping loads.
                    if (reachedEnd && !uiState.value.isLoadingPostDetail) {
                        if (post.isReply) {
                            viewPostsVM.loadedPostReplies(post.postId, post.userId)
                        } else {
                            viewPostsVM.loadedMorePostReplies(post.postId, post.userId)
                        }
                    }
                }
            }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),

        topBar = {
            TopAppBar(
                backgroundColor = anop_light_bg,
                elevation = 0.dp
            ) {
                Row(
                    modifier = Modifier
                        .padding(dimens.medium1 * .7f)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier
                            .size(dimens.medium1)
                            .clickable {
                                if (navigationViewModel.canNavigate()) {
                                    navController.popBackStack()
                                }
                            },
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "Back",
                        tint = Color.Black
                    )
                }
            }
        },
        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "home_screen",
                items = getBottomBarItems()
            )
        },
        snackbarHost = {
            postDetailSnackbar(snackbarHostState, dimens)
        },
        content = { padding ->


            postDetailContent(
                dimens,
                listState,
                post,
                navController,
                uiState,
                postInteractionViewModel,
                viewPostsVM,
                replyText,
                sending,
                snackbarHostState,
                padding
            )
        }
    )
}
