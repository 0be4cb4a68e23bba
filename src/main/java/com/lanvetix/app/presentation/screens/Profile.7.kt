package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.lanvetix.app.presentation.viewmodel.UserPostsUiState
import com.lanvetix.app.presentation.viewmodel.UserPostsViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary

// Content of the profile posts screen: a pull-to-refresh box holding the post list,
// a success toast and the error placeholders.
@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun ProfilePostScreenContent(
    pullRefreshState: PullRefreshState,
    dimens: Dimens,
    isRefreshing: Boolean,
    listState: LazyListState,
    uiState: State<UserPostsUiState>,
    userId: Int,
    navController: NavController,
    viewModel: UserPostsViewModel,
    showToast: MutableState<Boolean>,
    innerPadding: PaddingValues
) {
    // pullRefresh on the Box picks up nested scroll from the LazyColumn inside, so a downward drag
    // starts a refresh only once the list is scrolled to its top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    )
    {
        // background comes before padding, so the light background also fills the padded margin;
        // medium1 and innerPadding add together.
        Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_bg)
                    .padding(dimens.medium1)
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Show the success toast if needed
                if (isToastShown(showToast)) {
                    // The toast sits in the same Column above the list, so while shown it pushes
                    // the list down instead of covering it.
                    PostSuccessToast(
                        successMessage = "Your post has been shared, you can now check your feed.",
                        onDismiss = { setToastShown(showToast, false) },
                        modifier = Modifier.padding(bottom = dimens.medium1),
                        dimens = dimens
                    )
                }



                // fillMaxSize inside the Column takes only the height left after the toast, when
                // one is shown.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(dimens.small2)
                ) {
                    // Loop through the posts from the ViewModel's state
                    itemsIndexed(userPostsState(uiState).posts) { _, post ->
                        ProfilePostItem(
                            post = post,
                            userId = userId,
                            navController = navController
                        )
                    }

                    // Loading indicator below the posts while loading
                    if (userPostsState(uiState).isLoading) {
                        // Appended after the posts, so posts already loaded stay visible while
                        // loading.
                        item {
                            LoadingPlaceHolder()
                        }
                    }

                    // Placeholder when there are no posts and nothing is loading
                    if (userPostsState(uiState).posts.isEmpty() && userPostsState(
                            uiState
                        ).isLoading.not()
                    ) {
                        // Requiring isLoading to be false keeps this placeholder from showing
                        // during the first load, before any posts arrive.
                        item {
                            NetworkErrorPlaceholder(
                                errorMessage = "Cannot show posts now, try again",
                                onRetry = { viewModel.refreshPosts(userId) }
                            )
                        }
                    }

                    // Placeholder when an error message is set
                    if (userPostsState(uiState).errorMessage != null) {
                        // Checked separately from the empty check, so this also appears below
                        // posts that are already loaded.
                        item {
                            NetworkErrorPlaceholder(
                                errorMessage = "Error occurred, you may be offline",
                                onRetry = { viewModel.refreshPosts(userId) }
                            )
                        }
                    }
                }



        }

        // The indicator is layered on top, aligned to the top-center
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = anop_light_primary
        )
    }
}
