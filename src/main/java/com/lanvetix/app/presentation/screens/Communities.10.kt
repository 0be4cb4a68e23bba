package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.navigation.NavHostController
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.CommunityTopAppBar
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.CommunityFeedViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import org.koin.compose.viewmodel.koinViewModel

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
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    val communityFeedVM = koinViewModel<CommunityFeedViewModel>()
    val uiState = communityFeedVM.uiState.collectAsState()
    val listState = rememberLazyListState()
    val navVM: NavigationViewModel = koinViewModel()
    // Read straight from the view model's flow rather than the collected state
    val isRefreshing = communityFeedVM.uiState.value.isLoading
    // Keyed on the view model so the refresh lambda keeps the same identity across recompositions
    // and is rebuilt only for a different view model instance.
    val refreshFeed = remember(communityFeedVM) { { communityFeedVM.refreshFeed() } }
    val pullRefreshState = rememberPullRefreshState(isRefreshing, refreshFeed)

    // Keyed on communityId, so setParams runs on first composition and again only when the id
    // changes, not on every recomposition.
    LaunchedEffect(communityId) {
        communityFeedVM.setParams(communityId)
    }

    // The nested scroll connection lets list scrolling drive the top bar's enter-always collapse.
    // Without it the bar stays fixed.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .systemBarsPadding(),
        topBar = {
            CommunityTopAppBar(
                scrollBehavior = scrollBehavior,
                title = communityName,
                profilePictureUrl = communityProfilePicture,
                onNavigationClick = remember (navVM, navController) {
                    {
                        // The back click is ignored unless canNavigate() returns true, so
                        // popBackStack runs only when the navigation view model allows it.
                        if (navVM.canNavigate()) {
                            navController.popBackStack()
                        }
                    }
                },
                onEventClick = remember { {} },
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
        communityFeedContent(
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

/**
 * Reads userId.value at call time, so a later change to the state does not reload on its own.
 */
private fun loadCreatedCommunities(communityVM: CommunityViewModel, userId: MutableState<Int>) {
    communityVM.loadUserCreatedCommunities(userId.value)
}
