package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import org.jetbrains.compose.resources.painterResource

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import com.lanvetix.app.data.classes.CreatePostRoute
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.FloatingCreatePostButton
import com.lanvetix.app.presentation.components.HomeTopBar
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.FypFeedViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Pull-to-refresh: reloads session + profile + feed
private suspend fun refreshEverything(loginSessionDao: LoginSessionDao,basicProfileVM:BasicProfileViewModel,deviceInfo: DeviceInfo,fypFeedVM: FypFeedViewModel,isRefreshing: MutableState<Boolean>,userId: MutableState<Int>,refreshToken: MutableState<String>){
    // Set before any loading so the indicator shows for the whole refresh; it is cleared at the
    // end only after the feed reload returns.
    isRefreshing.value = true
    // The first value is the user id and the second is the refresh token.
    val loginData = getLoginData(loginSessionDao)
    userId.value = loginData.first
    refreshToken.value = loginData.second
    // The profile is loaded only with a non-blank token, but the feed below is refreshed either
    // way with whatever user id was read.
    if (refreshToken.value.isNotBlank()) {
        // Runs before fetchOrInitializeProfile, so the session is set before that call is made.
        basicProfileVM.setSessionAndFetchProfile(
            userId = userId.value,
            deviceId = deviceInfo.deviceId,
            refreshToken = refreshToken.value
        )
        basicProfileVM.fetchOrInitializeProfile(
            userId = userId.value,
            deviceId = deviceInfo.deviceId,
            refreshToken = refreshToken.value
        )
    }
    fypFeedVM.refreshFeed(userId.value)
    isRefreshing.value = false
}


@Composable
private fun homeTopBarContent(
    openDrawer: () -> Unit,
    navController: NavHostController,
    scrollBehavior: TopAppBarScrollBehavior,
    basicProfileState: State<ProfileUiState>,
) {
    // Keyed on openDrawer, so HomeTopBar gets the same lambda instance until openDrawer changes.
    val openDrawerAction = remember(openDrawer) { { openDrawer() } }
    HomeTopBar(
        onOpenDrawer = openDrawerAction,
        navController = navController,
        profileState = basicProfileState.value,
       defaultProfile = painterResource(
           Res.drawable.blank_profile_picture_973460_1280
       ),
        scrollBehavior = scrollBehavior
    )
}

@Composable
private fun feedContent(
    loginSessionDao: LoginSessionDao,
    basicProfileVM: BasicProfileViewModel,
    deviceInfo: DeviceInfo,
    fypFeedVM: FypFeedViewModel,
    isRefreshing: MutableState<Boolean>,
    userId: MutableState<Int>,
    refreshToken: MutableState<String>,
    lazyListState: LazyListState,
    dimens: Dimens,
    navController: NavHostController,
    tabContentItems: List<FeedTabItem<*>>,
    navVM: NavigationViewModel,
    innerPadding: PaddingValues,
) {
    val refreshingState = isRefreshing.value
    // userId, refreshToken and isRefreshing are MutableState holders, so the remembered lambda
    // reads and writes their current values rather than stale copies.
    val onRefresh: () -> Unit = remember(loginSessionDao, basicProfileVM, deviceInfo, fypFeedVM) {
        {
            // The refresh runs in a new coroutine on the main dispatcher, so onRefresh returns at
            // once.
            CoroutineScope(Dispatchers.Main).launch {
                refreshEverything(
                    loginSessionDao,
                    basicProfileVM,
                    deviceInfo,
                    fypFeedVM,
                    isRefreshing,
                    userId,
                    refreshToken
                )
            }
        }
    }

    val pullState = rememberPullRefreshState(
        refreshing = refreshingState,
        onRefresh = onRefresh
    )

    // pullRefresh sits on the Box so the LazyColumn's overscroll at the top starts a refresh.
    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullState)) {

        val contentPadding = PaddingValues(horizontal = dimens.medium1)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding),
            state = lazyListState,
            contentPadding = contentPadding
        ) {
            lazyTabItems(tabContentItems, dimens, navController, this)
        }


            val onCreatePost = remember(navVM, navController) {
                {
                    if (navVM.canNavigate()) {
                        // userId.value is read at click time, so a refresh that changes the id is
                        // picked up.
                        navController.navigate(CreatePostRoute(userId = userId.value))
                    }
                }
            }
            // For example, with medium2 = 16.dp the bottom padding is 40.dp.
            FloatingCreatePostButton(
                onClick = onCreatePost,
                modifier = Modifier
                    .padding(
                        end = (dimens.medium1 * 1.08f),
                        bottom = (dimens.medium2 * 2.5f)
                    )
            )
        // Drawn last, so it appears above the list and the button.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = anop_light_primary,
        )
    }

}
