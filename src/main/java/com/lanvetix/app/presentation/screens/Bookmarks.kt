package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.Sora_SemiBold
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.BookmarksViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun Bookmarks(navController: NavHostController, loginSession: LoginSessionDao) {
    val dimens = LocalDimens.current
    val viewModel = koinViewModel<BookmarksViewModel>()
    val bookmarks by viewModel.bookmarks.collectAsState() // Observing bookmarks reactively
    // This value is read during composition, and both the refresh state and the indicator take it
    // from here.
    val isRefreshing = viewModel.isRefreshing.value
    val navVM = koinViewModel<NavigationViewModel>()
    

    // Starts at 0 and holds the session id once the launch effect has read it. The list and the
    // refresh callback both read it.
    var userId by remember { mutableStateOf(0) } // Store userId

    // The refresh callback reads userId when it runs. A pull before the launch effect stores the
    // session id sends 0.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { viewModel.refreshBookmarks(userId) } // Refresh function triggered
    )

    // Fetch login session and load bookmarks once the screen is launched
    LaunchedEffect(Unit) {
        val data = getLoginData(loginSession) // Fetch login session data
        userId = data.first // Get userId from session
        viewModel.refreshBookmarks(userId) // Initial data load for bookmarks
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = { BottomBarNavigation(navController, "", bottomBarItems) }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState) // Enables pull-to-refresh
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_bg)
                    .padding(paddingValues)
                    .padding(dimens.medium1)
            ) {
                // Header Row
                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = dimens.medium1),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.arrowbacklong),
                            contentDescription = "Back",
                            modifier = Modifier
                                .size(dimens.medium1)
                                .clickable {
                                    // The pop happens only when canNavigate returns true.
                                    // Otherwise the tap does nothing.
                                    if (navVM.canNavigate()){
                                        navController.popBackStack()
                                    }
                                },
                            tint = Color.Black
                        )

                        // weight(1f) takes the width left after the icon, so the title is centred
                        // in that space and sits slightly right of the screen centre.
                        Text(
                            text = "Bookmarks",
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentWidth(Alignment.CenterHorizontally),
                            color = Color.Black,
                            fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                        )
                    }
                }

                // Display the list of bookmarks
                itemsIndexed(bookmarks) { index, bookmark ->
                    BookMarkItem(bookmark, userId, {bookmarkId->
                        navController.navigate(Destination.AddressDetailsDestination(bookmarkId))
                    }) {

                    }

                    // Only add a spacer between items
                    if (index < bookmarks.size - 1) {
                        // With 3 bookmarks, spacers follow indexes 0 and 1 only. An empty list
                        // adds none.
                        Spacer(modifier = Modifier.height(dimens.small2))
                    }
                }

                // Extra space at the end
                item {
                    // Leaves room at the end so the last bookmark can scroll clear of the bottom
                    // edge.
                    Spacer(modifier = Modifier.height(dimens.large))
                }
            }

            // Pull-to-refresh indicator
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = anop_light_primary,
            )
        }
    }
}
