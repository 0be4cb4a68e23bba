package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import org.jetbrains.compose.resources.painterResource
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import androidx.navigation.NavHostController
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.SidebarScaffold
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.FypFeedViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import org.koin.compose.viewmodel.koinViewModel

// Feed home screen: loads the session once, then shows the sidebar scaffold with top bar,
// bottom bar and feed content; a loading indicator is shown until the session is loaded.
@Composable
fun HomeScreen(
    navController: NavHostController,
    loginSessionDao: LoginSessionDao
){

    val dimens = LocalDimens.current

    val basicProfileVM = koinViewModel<BasicProfileViewModel>()
    val fypFeedVM = koinViewModel<FypFeedViewModel>()
    val basicProfileState = basicProfileVM.profileUiState.collectAsState()

    val deviceInfo = getDeviceInfo()

    // Starts at 0 with an empty token. These are passed as state holders so the refresh and the
    // content share and can update the same values.
    val userId = remember { mutableStateOf(0) }
    val refreshToken = remember { mutableStateOf("") }
    val isSessionLoaded = remember { mutableStateOf(false) }
    val navVM = koinViewModel<NavigationViewModel>()

    // This only takes effect through the nestedScroll connection on the Scaffold below, which lets
    // the top bar collapse and reappear as the list scrolls.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // Kept here rather than inside the content, so the scroll position survives the content's
    // recompositions.
    val lazyListState = rememberLazyListState()



    // The same flag goes to the first refresh and to the feed content, so both see one refreshing
    // status.
    val isRefreshing = remember { mutableStateOf<Boolean>(false) }



    // Runs once each time the screen enters composition. The loaded flag is set only after
    // refreshEverything returns, so the spinner covers the whole first refresh.
    LaunchedEffect(Unit) {
        refreshEverything(loginSessionDao,basicProfileVM, deviceInfo,fypFeedVM, isRefreshing, userId, refreshToken)
        setHomeScreenSessionLoaded(isSessionLoaded, true)
    }

    // Get the tab row items with current userId and refreshToken
    val tabContentItems = TabRowWithDynamicContentItems(
        homeScreenUserId(userId),
        homeScreenRefreshToken(refreshToken),
        navController
    )

    // The tab items above are built even while loading, so they first see the initial userId and
    // token.
    if (!homeScreenIsSessionLoaded(isSessionLoaded)) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        SidebarScaffold(
            profile = homeScreenProfileState(basicProfileState),
            profileImage = painterResource(Res.drawable.blank_profile_picture_973460_1280),
            userId = homeScreenUserId(userId),
            onMenuClick = { },
            onLogout = { navController.navigate("logout") },
            navController = navController
        ) { openDrawer ->
            Scaffold (
                modifier = Modifier.fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .systemBarsPadding(),
                topBar = {
                    homeScreenTopBar(
                        openDrawer,
                        navController,
                        scrollBehavior,
                        basicProfileState
                    )
                },
                bottomBar = { BottomBarNavigation(navController,"home_screen", getBottomBarItems()) }
            ) { paddingValues ->
                homeScreenContent(
                    loginSessionDao,basicProfileVM, deviceInfo,fypFeedVM, isRefreshing, userId, refreshToken,
                    lazyListState, dimens, navController,tabContentItems, navVM, paddingValues
                )
            }
        }
    }
}
