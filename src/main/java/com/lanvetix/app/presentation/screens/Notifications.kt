/*
 * Shows the signed-in user's notifications in a pull-to-refresh list between a top bar with a back
 * action and the bottom navigation bar. On first composition it reads the stored login session,
 * waits for the cached notifications from NotificationViewModel, then asks it to refresh them for
 * the user id. A pull gesture repeats the same cache-then-refresh sequence. The list redraws
 * whenever the view model's notifications flow emits, and the local isRefreshing flag drives the
 * refresh indicator.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.NotificationViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The opt-in for the experimental Material API is needed for pullRefresh, rememberPullRefreshState
 * and PullRefreshIndicator.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun notificationsScreen(navController: NavHostController, loginSession: LoginSessionDao) {

    val dimens = LocalDimens.current

    val viewModel = koinViewModel<NotificationViewModel>()
    // collectAsState turns the view model's flow into Compose state, so each new list it emits
    // recomposes the LazyColumn.
    val notifications by viewModel.notifications.collectAsState()

    val navVM = koinViewModel<NavigationViewModel>()

    var isRefreshing by remember { mutableStateOf(false) }

    // userId stays 0 until the LaunchedEffect has read the session, so a pull before then
    // refreshes with id 0.
    var userId by remember { mutableStateOf(0) }
    var refreshToken by remember { mutableStateOf("") }

    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // A Unit key makes this block run once each time the screen enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {

        // Load login session (userId, refreshToken)
        val loginData = getLoginData(loginSession)
        userId = loginData.first
        refreshToken = loginData.second

        // Cached notifications are loaded first so the list can show them before the network
        // refresh, and so their read cannot land after the refreshed list.
        viewModel.loadLocalNotifications().join()

        // isRefreshing is set only around the network refresh, so the indicator shows for that
        // step and not for the cache read.
        isRefreshing = true
        viewModel.refreshNotifications(userId)
        isRefreshing = false

    }

    // Pull refresh logic
    // Cancelled when the screen leaves the composition.
    val refreshScope = rememberCoroutineScope()
    // onRefresh reads userId when its coroutine runs, so it uses the id loaded by the
    // LaunchedEffect.
    fun onRefresh() {
        refreshScope.launch {
            viewModel.loadLocalNotifications().join()
            isRefreshing = true
            viewModel.refreshNotifications(userId)
            isRefreshing = false
        }
    }


    // The refreshing value is passed in on every recomposition, so this state follows
    // isRefreshing, and onRefresh is invoked when the user releases a pull past the threshold.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = ::onRefresh
    )

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            StandardTopBar(
                title = "Notifications",
                onBackClick = { if (navVM.canNavigate()) navController.popBackStack() },
                dimens = dimens,
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "notification",
                items = bottomBarItems
            )
        }
    ) { innerPadding ->
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            // The background is applied before both paddings, so it fills the whole area behind
            // the scaffold bars and the margin.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_bg)
                    .padding(dimens.medium1)
                    .padding(innerPadding)
            ) {

                LazyColumn(modifier = Modifier.fillMaxSize()) {

                    // Keying by notification id keeps each row's state with its notification when
                    // the list changes; LazyColumn requires these ids to be unique.
                    itemsIndexed(notifications, key = { _, notification -> notification.id }) { index, notification ->
                        Column { NotificationContent(dimens, notification) }
                    }

                    item {
                        // This trailing spacer leaves room below the last notification.
                        Spacer(modifier = Modifier.height(dimens.medium3))
                    }
                }

            }
            //Pull Refresh Indicator
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = anop_light_primary
            )
        }
    }
}
