/*
 * Builds the home feed, post detail and reply stats screens. HomeScreen reads the stored login
 * into user id and token states, refreshes profile and feed through refreshEverything, and fills a
 * LazyColumn with lambdas from TabRowWithDynamicContentItems, which takes post cards and
 * suggestion rows from FYPFeedScreen. PostDetailScreen shows the post carried by its
 * ViewPostRoute, loads more replies as the list nears its end and sends replies via sendReply. A
 * reply's comments count reopens PostDetailScreen with that reply as the post, and its views count
 * opens ReplyStatsScreen. Screens create the MutableState holders and pass them down, so helpers
 * read and write shared state.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Repeat
import kotlinx.serialization.Serializable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanvetix.app.data.classes.ProfileUiState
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.TopAppBarScrollBehavior
import com.lanvetix.app.data.classes.CreatePostRoute
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.FloatingCreatePostButton
import com.lanvetix.app.presentation.components.HomeTopBar
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.vector_10
import anop.composeapp.generated.resources.vector_11
import anop.composeapp.generated.resources.vector_12
import unnamed.SearchBar
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.SuggestedUser
import com.lanvetix.app.presentation.components.SocialMediaPostCard
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.TopAppBar
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.snapshotFlow
import anop.composeapp.generated.resources.arrowbacklong
import com.lanvetix.app.data.classes.ViewPostRoute
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.presentation.viewmodel.ViewPostsViewModel
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import com.lanvetix.app.data.models.ViewPostsUiState
import com.lanvetix.app.theme.anop_light_secondary
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.vector_33
import coil3.compose.AsyncImage
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.presentation.components.LivePostCard
import com.lanvetix.app.theme.anop_light_on_surface
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import com.lanvetix.app.presentation.components.SuggestedUserCard

// Feed home screen: loads the session once, then shows the sidebar scaffold with top bar,
// bottom bar and feed content; a loading indicator is shown until the session is loaded.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navController: NavHostController,
    loginSessionDao: LoginSessionDao
){

    // Spacing values from the theme composition local, handed to feedContent and on to
    // homeScreenItems.
    val dimens = LocalDimens.current

    // Koin supplies these; refreshEverything drives the profile and feed ViewModels, and the
    // profile state collected below feeds the sidebar and the top bar.
    val basicProfileVM = koinViewModel<BasicProfileViewModel>()
    val fypFeedVM = koinViewModel<FypFeedViewModel>()
    // Collected as State so the sidebar and top bar recompose whenever the profile flow emits.
    val basicProfileState = basicProfileVM.profileUiState.collectAsState()

    // Supplies the deviceId sent with both profile calls in refreshEverything.
    val deviceInfo = getDeviceInfo()

    // userId starts at 0 and refreshToken empty until refreshEverything reads the login;
    // isSessionLoaded decides between the spinner branch and the scaffold below.
    val userId = remember { mutableStateOf(0) }
    val refreshToken = remember { mutableStateOf("") }
    val isSessionLoaded = remember { mutableStateOf(false) }
    val navVM = koinViewModel<NavigationViewModel>()

    // With enterAlways the top bar hides while the list scrolls down and returns as soon as it
    // scrolls up, driven by the nestedScroll connection attached to the Scaffold.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // Created here, above feedContent, so the list's scroll position lasts as long as HomeScreen
    // stays in composition.
    val lazyListState = rememberLazyListState()



    // True while refreshEverything runs; read by the pull-refresh state and the indicator in
    // feedContent.
    val isRefreshing = remember { mutableStateOf<Boolean>(false) }



    // Runs once each time the screen enters composition. refreshEverything suspends until the feed
    // fetch ends, so it runs in its own coroutine: the cached posts show at once and the pull
    // indicator covers the first refresh.
    LaunchedEffect(Unit) {
        launch { refreshEverything(loginSessionDao,basicProfileVM, deviceInfo,fypFeedVM, isRefreshing, userId, refreshToken) }
        // Set right after launching, not after the refresh ends, so the spinner gives way almost
        // at once and the scaffold can compose before the login is read, with userId still 0.
        setHomeScreenSessionLoaded(isSessionLoaded, true)
    }

    // Get the tab row items with current userId and refreshToken
    val tabContentItems = TabRowWithDynamicContentItems(
        homeScreenUserId(userId),
        homeScreenRefreshToken(refreshToken),
        navController
    )

    // Reading the state here makes HomeScreen recompose into the scaffold branch once the flag
    // flips.
    if (!homeScreenIsSessionLoaded(isSessionLoaded)) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        // The content lambda receives openDrawer, which is handed to HomeTopBar; logging out
        // navigates to the "logout" route.
        SidebarScaffold(
            basicProfileState = homeScreenProfileState(basicProfileState),
            fallbackPainter = painterResource(Res.drawable.blank_profile_picture_973460_1280),
            userid = homeScreenUserId(userId),
            onVisitSiteClick = { },
            onLogoutClick = { navController.navigate("logout") },
            navController = navController
        ) { openDrawer ->
            Scaffold (
                modifier = Modifier.fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .systemBarsPadding(),
                topBar = {
                    homeTopBarContent(
                        openDrawer,
                        navController,
                        scrollBehavior,
                        basicProfileState
                    )
                },
                bottomBar = { BottomBarNavigation(navController,"home_screen", getBottomBarItems()) }
            ) { paddingValues ->
                feedContent(
                    loginSessionDao,basicProfileVM, deviceInfo,fypFeedVM, isRefreshing, userId, refreshToken,
                    lazyListState, dimens, navController,tabContentItems, navVM, paddingValues
                )
            }
        }
    }
}

// State readers and writers for the home screen.

private fun setHomeScreenSessionLoaded(isSessionLoaded: MutableState<Boolean>, value: Boolean) {
    // Writing the value recomposes every reader, here the branch check in HomeScreen.
    isSessionLoaded.value = value
}

private fun homeScreenUserId(userId: MutableState<Int>): Int = userId.value

private fun homeScreenRefreshToken(refreshToken: MutableState<String>): String = refreshToken.value

private fun homeScreenIsSessionLoaded(isSessionLoaded: MutableState<Boolean>): Boolean = isSessionLoaded.value

private fun homeScreenProfileState(basicProfileState: State<ProfileUiState>): ProfileUiState = basicProfileState.value

// Pull-to-refresh: reloads session + profile + feed
private suspend fun refreshEverything(loginSessionDao: LoginSessionDao,basicProfileVM:BasicProfileViewModel,deviceInfo: DeviceInfo,fypFeedVM: FypFeedViewModel,isRefreshing: MutableState<Boolean>,userId: MutableState<Int>,refreshToken: MutableState<String>){
    // Set first so the PullRefreshIndicator shows for the whole run, including the login read.
    isRefreshing.value = true
    // getLoginData returns a pair: first is the user id, second the refresh token; both go into
    // the shared states so the tab row and the create-post button see them.
    val loginData = getLoginData(loginSessionDao)
    userId.value = loginData.first
    refreshToken.value = loginData.second
    // The profile calls need a token, so with a blank one they are skipped, yet the feed below is
    // still refreshed with whatever id was read.
    if (refreshToken.value.isNotBlank()) {
        // Both profile calls get the same id, device id and token and run one after the other in
        // the order shown.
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
    // Cleared only after refreshFeed returns, which lets the indicator retract and a later pull
    // start a new run.
    isRefreshing.value = false
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun homeTopBarContent(
    openDrawer: () -> Unit,
    navController: NavHostController,
    scrollBehavior: TopAppBarScrollBehavior,
    basicProfileState: State<ProfileUiState>,
) {
    // Keyed on openDrawer, so the same wrapper lambda is reused across recompositions until a
    // different openDrawer arrives, giving HomeTopBar a stable parameter.
    val openDrawerAction = remember(openDrawer) { { openDrawer() } }
    HomeTopBar(
        openDrawer = openDrawerAction,
        navController = navController,
        basicProfileState = basicProfileState.value,
       fallbackPainter = painterResource(
           Res.drawable.blank_profile_picture_973460_1280
       ),
        scrollBehavior = scrollBehavior
    )
}

@OptIn(ExperimentalMaterialApi::class)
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
    tabContentItems: List<@Composable () -> Unit>,
    navVM: NavigationViewModel,
    innerPadding: PaddingValues,
) {
    // Read during composition, so each change of isRefreshing recomposes feedContent and passes
    // the new value to rememberPullRefreshState.
    val refreshingState = isRefreshing.value
    // Cancelled when the feed leaves the composition.
    val refreshScope = rememberCoroutineScope()
    // The keys leave out the MutableState holders and refreshScope: they stay the same objects for
    // the screen's lifetime, and the lambda reads their current values only when it runs.
    val onRefresh: () -> Unit = remember(loginSessionDao, basicProfileVM, deviceInfo, fypFeedVM) {
        {
            refreshScope.launch {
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

    // The pull state calls onRefresh when a pull is released past its threshold; refreshing holds
    // the indicator in place while it is true.
    val pullState = rememberPullRefreshState(
        refreshing = refreshingState,
        onRefresh = onRefresh
    )

    // pullRefresh on the Box takes the list's overscroll at the top, so pulling down from the
    // first item drags the indicator.
    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullState)) {

        // Only horizontal padding goes into contentPadding; the Scaffold's bars are kept clear by
        // padding(innerPadding) on the list itself.
        val contentPadding = PaddingValues(horizontal = dimens.medium1)
        // background comes before padding(innerPadding) in the chain, so the background also fills
        // the inset area at the edges.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding),
            state = lazyListState,
            contentPadding = contentPadding
        ) {
            // Adds, in order, a spacer, the search bar, a spacer, every tab lambda and a closing
            // spacer.
            homeScreenItems(tabContentItems, dimens, navController, this)
        }


            // The lambda reads userId.value when tapped, so it uses the id loaded by the latest
            // refresh even though userId is not a remember key.
            val onCreatePost = remember(navVM, navController) {
                {
                    // canNavigate gates the navigation; when it returns false the tap does
                    // nothing.
                    if (navVM.canNavigate()) {
                        navController.navigate(CreatePostRoute(postToId = userId.value))
                    }
                }
            }
            // Composed after the LazyColumn in the Box, so it is drawn over the posts.
            FloatingCreatePostButton(
                onClick = onCreatePost,
                modifier = Modifier
                    .padding(
                        end = (dimens.medium1 * 1.08f),
                        bottom = (dimens.medium2 * 2.5f)
                    )
            )
        // Last child of the Box, so the indicator draws over both the list and the button; it
        // reads isRefreshing directly, the same value refreshingState holds within one
        // composition.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = anop_light_primary,
        )
    }

}

/**
 * Returns rows instead of emitting them so HomeScreen can place each one as its own LazyColumn
 * item. The first two entries are always the tab row and a spacer, and the rest depend on
 * selectedTabIndex, so a tab tap recomposes this function and hands back a different list.
 */
@Composable
fun TabRowWithDynamicContentItems(
    userId: Int,
    refreshToken: String,
    navController: NavController
): List<@Composable () -> Unit> {
    val dimens = LocalDimens.current
    // A tab's position here is the index stored in selectedTabIndex and matched in the when below,
    // so reordering this list changes which content each tab shows.
    val tabs = listOf(
        Pair(Res.drawable.vector_10, "For You"),
        Pair(Res.drawable.vector_11, "Communities"),
        Pair(Res.drawable.vector_12, "Events")
    )

    // Held here, outside the row lambda, so a tap on any tab recomposes the whole function and
    // swaps the content items.
    var selectedTabIndex by remember { mutableStateOf(0) }
    // One list for the whole row, so every tab's measured width lands in the same list and each
    // tab can read all of them.
    val textSizes = remember { mutableListOf<Float>() }

    // Create a list to hold the dynamic content items
    val dynamicContentItems = mutableListOf<@Composable () -> Unit>()

    // Add the tab row to the dynamic content items
    dynamicContentItems.add {
        // The content lambda is remembered on tabs and dimens, but it reads selectedTabIndex
        // through its delegate whenever the items compose, so selection changes still reach the
        // tabs.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimens.small3),
            content = remember(tabs, dimens) {
                {
                    // Each tab keeps its own width states, remembered inside its item.
                    itemsIndexed(tabs) { index, tab ->
                        val (icon, tabName) = tab
                        // Set by onSizeChanged on the Tab below, storing the tab's pixel width as
                        // dp of the same number. With a 200 px tab at density 2, screenWidth is
                        // 200.dp and screenWidthPx becomes 400.
                        var screenWidth by remember { mutableStateOf(0.dp) }
                        val screenWidthPx = LocalDensity.current.run { screenWidth.toPx() }
                        // Width of the bar under the label; stays 0.dp until every tab has
                        // reported a width.
                        var tabWidth by remember { mutableStateOf(0.dp) }

                        // A tap only sets selectedTabIndex; the content switch happens when
                        // TabRowWithDynamicContentItems recomposes.
                        Tab(
                            selected = selectedTabIndex == index,
                            onClick = { selectedTabIndex = index },
                            text = {
                                Column(
                                    modifier = Modifier.width(IntrinsicSize.Min),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center,
                                        modifier = Modifier
                                            .padding(horizontal = 6.dp)
                                            .padding(top = 4.dp)
                                            .padding(bottom = 4.dp)


                                            .onGloballyPositioned { coordinates ->
                                                val textWidth =
                                                    coordinates.size.width.toFloat() + dimens.extraExtraExtraLarge.value
                                                // A width is appended only while the list holds no
                                                // more than index entries, so later layout passes
                                                // leave it unchanged. Entries land in the order the
                                                // callbacks fire and are never replaced if a label
                                                // later resizes.
                                                if (textSizes.size <= index) {
                                                    textSizes.add(textWidth)
                                                }
                                                // The bar width is computed only once every tab has
                                                // an entry and this tab's own width has been
                                                // measured.
                                                if (screenWidthPx > 0 && textSizes.size == tabs.size) {
                                                    // What remains of screenWidthPx after twice the
                                                    // summed widths. Example: entries 100, 150 and 120
                                                    // sum to 370; with screenWidthPx 1000 this gives
                                                    // 1000 - 740 = 260.
                                                    val spaceBetweenWidth =
                                                        screenWidthPx - (textSizes.subList(
                                                            0,
                                                            tabs.size
                                                        )
                                                            .sum() * 2)
                                                    // The remainder is shared in proportion to this
                                                    // tab's entry and truncated to a whole number before
                                                    // becoming dp: the 150 entry gets 260 * 150 / 370 =
                                                    // 105.4, so 105.dp.
                                                    tabWidth =
                                                        ((spaceBetweenWidth * textSizes[index]) / textSizes.subList(
                                                            0,
                                                            tabs.size
                                                        )
                                                            .sum()).toInt().dp
                                                }
                                            }
                                    ) {

                                        androidx.compose.material3.Text(
                                            text = tabName,
                                        )
                                    }
                                    // Gap between the label and the indicator bar.
                                    Spacer(modifier = Modifier.height(dimens.small))
                                    // An empty Row used only as a bar: its gradient shows for the
                                    // selected tab and is transparent for the others, sized to
                                    // tabWidth by a fixed small3 height.
                                    Row(
                                        modifier = Modifier.background(
                                            brush = androidx.compose.ui.graphics.Brush.horizontalGradient(
                                                colors = if (selectedTabIndex == index) {
                                                    listOf(Color(0xFF304655), Color(0xFF395B74))
                                                } else {
                                                    listOf(
                                                        Color.Transparent,
                                                        Color.Transparent
                                                    )
                                                }
                                            ),
                                            shape = RoundedCornerShape(dimens.extraExtraExtraSmall)
                                        )
                                            .width(tabWidth)
                                            .height(dimens.small3)
                                    ) {

                                    }
                                }
                            },

                            modifier = Modifier
                                .onSizeChanged { newSize ->
                                    screenWidth = newSize.width.dp
                                }
                                .padding(dimens.extraExtraSmall) // Add some padding around the tab
                                .clip(RectangleShape)
                                .padding(end = dimens.small1),
                            selectedContentColor = Color(0xFF304655), // Text color for selected tab
                            unselectedContentColor = Color(0xFF6A6A6A), // Text color for unselected tab
                            interactionSource = remember { MutableInteractionSource() }
                        )
                    }
                }
            }
        )
    }

    // Second fixed row: space between the tab row and the selected tab's content.
    dynamicContentItems.add {
        Spacer(modifier = Modifier.height(dimens.medium2))
    }

    // Render the content based on the selected tab index
    val contentItems: List<@Composable () -> Unit> = when (selectedTabIndex) {
        // FYPFeedScreen is called only in this branch, so switching tabs takes it out of
        // composition, and returning to tab 0 runs its LaunchedEffect again.
        0 -> FYPFeedScreen(
            userId = userId,
            dimens = dimens,
            navController = navController,
        ) // Pass userId and navController

        // Tabs 1 and 2 each yield a single text row.
        1 -> listOf {
            // Community Feed composable or placeholder
            androidx.compose.material3.Text(
                text = "Community Feed"
            )
        }

        2 -> listOf {
            // Our Pick composable or placeholder
            androidx.compose.material3.Text(
                text = "Our Picks"
            )
        }

        else -> emptyList()
    }

    // Tab row and spacer first, then the content rows; homeScreenItems shows them in this order.
    return dynamicContentItems + contentItems
}


/**
 * Not a composable: it only registers items on the scope it is given, and each item lambda
 * composes later, when the list lays it out.
 */
private fun homeScreenItems(
    tabContentItems: List<@Composable () -> Unit>,
    dimens: Dimens,
    navController: NavHostController,
    lazyColumn: LazyListScope
) {
    lazyColumn.item { Spacer(modifier = Modifier.height(dimens.small1)) }
    lazyColumn.item {
        // The bar gets an empty query and ignores typing; a tap navigates to the search screen
        // route instead.
        SearchBar(
            "",
            onSearchTextChange = { },
            onClick = {
                navController.navigate("search_screen/1")
            }
        )
    }
    lazyColumn.item {
        Spacer(
            modifier = Modifier.height(
                dimens.medium3,
            )
        )
    }

    // Add items from the list of composable lambdas
    lazyColumn.items(tabContentItems.size) { index ->
        tabContentItems[index]()
    }

    // Closing space after the last tab row.
    lazyColumn.item {
        Spacer(
            modifier = Modifier.height(
                dimens.medium3,
            )
        )
    }
}

/**
 * Builds the FYP feed as a list of composable items: one card per post, with a
 * suggested-connections row inserted after every third post.
 */
@Composable
fun FYPFeedScreen(
    userId: Int,
    dimens: Dimens,
    navController: NavController
): List<@Composable () -> Unit> {

    // Looked up under the same ViewModel store owner as in HomeScreen, so the posts collected here
    // are the ones refreshEverything refreshes.
    val fypFeedViewModel: FypFeedViewModel = koinViewModel()
    // Supplies recommendedUsers for the suggestion blocks.
    val interestViewModel: InterestViewModel = koinViewModel()
    // Single FollowViewModel for all follow actions in the FYP feed
    val followViewModel: FollowViewModel = koinViewModel()

    // Collecting here recomposes this function whenever the post list changes, and
    // TabRowWithDynamicContentItems then returns the rebuilt list.
    val uiState by fypFeedViewModel.uiState.collectAsState()
    val interestUiState by interestViewModel.uiState.collectAsState()
    val navigationViewModel: NavigationViewModel = koinViewModel()

    // The suggestions shown between posts are fetched once per user, after the session gives a
    // real id (0 means no user yet).
    LaunchedEffect(userId) {
        if (userId != 0) interestViewModel.fetchRecommendedUsers(userId)
    }

    // Each lambda becomes its own LazyColumn row through homeScreenItems.
    val items = mutableListOf<@Composable () -> Unit>()

    // Example with seven posts and a non-empty suggestion list: posts 1, 2, 3, suggestions, posts
    // 4, 5, 6, suggestions, post 7, nine lambdas in all.
    uiState.posts.forEachIndexed { index, fullPost ->
        items.add {
            val post = fullPost.post
            // A missing picture becomes an empty string, and missing metrics count as 0 for each
            // of the four numbers.
            SocialMediaPostCard(
                postId = post.postId,
                profileImage = post.authorProfilePictureUrl ?: "",
                name = post.authorFullName,
                username = post.authorUsername,
                timeAgo = getRelativeTime(post.createdAt),
                postMedia = fullPost.media.map { it.mediaUrl },
                postText = post.postWriteup,
                likes = fullPost.metrics?.likes ?: 0,
                reposts = fullPost.metrics?.reposts ?: 0,
                comments = fullPost.metrics?.comments ?: 0,
                views = fullPost.metrics?.views ?: 0,
                authorId = post.authorId,
                userId = userId,
                isLiked = post.isLiked,
                isReposted = post.isReposted,
                isBookmarked = post.isBookmarked,
                navController = navController
            )
            Spacer(modifier = Modifier.height(dimens.small3))
        }

        // Insert recommendations after every 3rd post
        if ((index + 1) % 3 == 0 &&
            interestUiState.recommendedUsers.isNotEmpty()) {
            // Each block maps the current recommendedUsers again, so every block shows the same
            // users and a user removed after a follow disappears from all of them.
            items.add {
                // isFollowing starts false for every mapped user; a followed user leaves the list
                // through removeRecommendedUser rather than being flagged.
                val suggestedUsers = interestUiState.recommendedUsers.map { user ->
                    SuggestedUser(
                        id = user.userId,
                        name = user.fullName,
                        username = user.username,
                        imageUrl = user.profilePicturePath ?: "",
                        isFollowing = false
                    )
                }

                // Remembered per block on the two ViewModels and userId; the lambda takes the user
                // and a success callback from SuggestedConnections.
                val onFollow = remember(followViewModel, userId, interestViewModel) {
                    { suggestedUser: SuggestedUser, onFollowSuccess: () -> Unit ->
                        followViewModel.followUser(
                            FollowAction(
                                userId = userId,
                                targetUserId = suggestedUser.id
                            ),
                            {
                                // Dropping the user from the interest state recomposes the feed
                                // without them; once the list is empty, no more blocks are
                                // inserted.
                                interestViewModel.removeRecommendedUser(suggestedUser.id)
                                onFollowSuccess() // informs SuggestedConnections to mark it followed
                            },
                            {
                            }
                        )
                    }
                }

                // Each block keeps its own dismissed flag inside SuggestedConnections, and since
                // rows have no keys, that flag stays with the row's position.
                SuggestedConnections(
                    suggestedUsers,
                    onFollow,
                    Modifier.padding(vertical = dimens.small2),
                    dimens,
                    navController,
                    userId
                )
                Spacer(modifier = Modifier.height(dimens.small3))
            }
        }
    }

    return items
}

/**
 * Shows the post from its route and its replies, with a back arrow, the shared bottom bar and a
 * reply field pinned over the list.
 */
@Composable
fun PostDetailScreen(post: ViewPostRoute, navController: NavController) {
    val dimens = LocalDimens.current
    val viewPostsVM: ViewPostsViewModel = koinViewModel()
    val postInteractionViewModel: PostInteractionViewModel = koinViewModel()


    // The whole State object is passed down, so postDetailContent and the scroll listener read its
    // latest value.
    val uiState = viewPostsVM.uiState.collectAsState()
    // Watched by the LaunchedEffect below to load more replies.
    val listState = rememberLazyListState()

    // Shared by the snackbar host and sendReply, which posts its success and failure messages
    // here.
    var snackbarHostState = remember { SnackbarHostState() }
    val navigationViewModel: NavigationViewModel = koinViewModel()
    // Reply text and the sending flag live here so they survive recomposition of
    // postDetailContent; sendReply changes both.
    val replyText = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }


    // Keyed on postId, so opening another post runs it again; when replies are already present,
    // for example kept by the ViewModel, the first load is skipped.
    LaunchedEffect(post.postId) {
        if (uiState.value.postReplies.isEmpty()) {
            viewPostsVM.loadPostReplies(post.postId, post.userId)
        }
    }

    LaunchedEffect(listState) {
        // snapshotFlow emits each time the list of visible items changes while scrolling or
        // loading.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                if (visibleItems.isNotEmpty()) {
                    val lastVisibleItem = visibleItems.maxBy { it.index }
                    // With 10 replies, index 9 counts as the end. With 0 replies, size - 1 is -1,
                    // so any visible item counts.
                    val reachedEnd = lastVisibleItem.index >= uiState.value.postReplies.size - 1
                    // Skipping while isLoading is set keeps repeated layout passes at the end
                    // from starting overlapping loads.
                    if (reachedEnd && !uiState.value.isLoading) {
                        // Called with the same arguments as the first load; which replies it
                        // fetches is decided inside ViewPostsViewModel.
                        viewPostsVM.loadPostReplies(post.postId, post.userId)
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
                                // The back icon pops the stack only when canNavigate allows it.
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
            postDetailSnackbarHost(snackbarHostState, dimens)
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

// State readers and writers for the post detail screen, and the snackbar host it shows.

private fun postDetailUiState(uiState: State<ViewPostsUiState>): ViewPostsUiState = uiState.value

private fun postDetailReplyText(replyText: MutableState<String>): String = replyText.value

private fun setPostDetailReplyText(replyText: MutableState<String>, value: String) {
    replyText.value = value
}

private fun postDetailIsSending(isSending: MutableState<Boolean>): Boolean = isSending.value

private fun setPostDetailIsSending(isSending: MutableState<Boolean>, value: Boolean) {
    isSending.value = value
}

/**
 * Snackbars get a rounded shape sized from dimens, with white text on the secondary theme color.
 */
@Composable private fun postDetailSnackbarHost(snackbarHostState: SnackbarHostState, dimens: Dimens) =
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(dimens.medium1),
            containerColor = anop_light_secondary,
            contentColor = Color.White,
        )
    }

/**
 * Extension on LazyListScope so postDetailContent can add one row per reply between its header and
 * footer items.
 */
private fun LazyListScope.postReplyItem(
    replies: List<FullPostResponse>,
    post: ViewPostRoute,
    navController: NavController,
    dimens: Dimens
) {
    // The index is ignored; with no key given, rows are tracked by position.
    itemsIndexed(replies) { _, reply ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1),
            verticalAlignment = Alignment.Top
        ) {
            // Reply author avatar
            Column(modifier = Modifier.width(24.dp)) {
                // Loads the author's picture into a 24.dp circle; the light gray background shows
                // wherever no image is drawn.
                AsyncImage(
                    model = reply.authorProfilePictureUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(Color.LightGray),
                    contentScale = ContentScale.Crop
                )
            }

            Spacer(Modifier.width(4.dp))

            // weight(1f) gives the text column all the width left after the 24.dp avatar and the
            // 4.dp gap.
            ReplyContentColumn(
                modifier = Modifier.weight(1f),
                reply = reply,
                post = post,
                navController = navController,
                dimens = dimens
            )
        }
    }
}

@Composable
fun ReplyContentColumn(
    modifier: Modifier,
    reply: FullPostResponse,
    post: ViewPostRoute,
    navController: NavController,
    dimens: Dimens
) {
    Column(modifier = modifier) {
        Text(
            text = reply.authorFullName,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold),
            color = Color.Black,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Every reply starts with the parent post author's handle in bold, then a space and the
        // reply's text: for a post by user1 and the reply "nice", the line reads "@user1 nice".
        val annotatedText = buildAnnotatedString {
            val targetMention = "@${post.authorUsername}"

            withStyle(SpanStyle(fontWeight = FontWeight.Bold, color = Color.Black)) {
                append(targetMention)
            }
            append(" ")
            append(reply.postWriteup)
        }
        Text(
            text = annotatedText,
            color = anop_light_secondary_text,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 18.sp)
        )
        // Opening the comments shows the reply as a post of its own, with its replies below it.
        // The viewer's userId carries over, and a null picture becomes "" for the route.
        PostActionIconsRow(
            likes = reply.metrics.likes.toString(),
            reposts = reply.metrics.reposts.toString(),
            comments = reply.metrics.comments.toString(),
            views = reply.metrics.views.toString(),
            onCommentClick = {
                navController.navigate(
                    ViewPostRoute(
                        postId = reply.postId,
                        authorProfilePictureUrl = reply.authorProfilePictureUrl ?: "",
                        authorFullName = reply.authorFullName,
                        authorUsername = reply.authorUsername,
                        postWriteup = reply.postWriteup,
                        likes = reply.metrics.likes,
                        reposts = reply.metrics.reposts,
                        comments = reply.metrics.comments,
                        views = reply.metrics.views,
                        mediaUrls = reply.media.map { it.mediaUrl },
                        createdAt = reply.createdAt,
                        isLiked = reply.isLiked,
                        isBookmarked = reply.isBookmarked,
                        isReposted = reply.isReposted,
                        authorId = reply.authorId,
                        userId = post.userId
                    )
                )
            },
            viewsClick = {
                navController.navigate(
                    ViewReplyStatsRoute(
                        replyId = reply.postId,
                        likes = reply.metrics.likes.toString(),
                        reposts = reply.metrics.reposts.toString(),
                        comments = reply.metrics.comments.toString(),
                        views = reply.metrics.views.toString()
                    )
                )
            }
        )
    }
}

@Composable
private fun postDetailContent(
    dimens: Dimens,
    listState: LazyListState,
    post: ViewPostRoute,
    navController: NavController,
    uiState: State<ViewPostsUiState>,
    postInteractionViewModel: PostInteractionViewModel,
    viewModel: ViewPostsViewModel,
    replyText: MutableState<String>,
    isSending: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    innerPadding: PaddingValues
) {
    // innerPadding insets the whole Box, so both the list and the reply bar stay between the
    // Scaffold's top and bottom bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(innerPadding)
    ) {
        // Bottom padding keeps the last replies clear of the reply bar
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 80.dp)
                .padding(horizontal = dimens.medium1),
            state = listState
        ) {
            // Header item at index 0, so replies start at index 1: with 10 replies, index 9 is the
            // ninth reply, and the end check in PostDetailScreen fires one reply before the last.
            item {
                // Arguments are positional and must follow LivePostCard's parameter order; a null
                // media list becomes empty.
                LivePostCard(
                    post.postId,
                    post.authorProfilePictureUrl,
                    post.authorFullName,
                    post.authorUsername,
                    post.createdAt,
                    post.mediaUrls ?: emptyList(),
                    post.postWriteup,
                    post.likes,
                    post.reposts,
                    post.comments,
                    post.views,
                    post.authorId,
                    post.userId,
                    post.isLiked,
                    post.isReposted,
                    post.isBookmarked,
                    navController
                )
                Spacer(Modifier.height(dimens.medium2))
                Text(
                    text = "Most relevant",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimens.medium1),
                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                )
                Spacer(Modifier.height(dimens.small2))
            }

            // Reads uiState.value during composition, so each change to postReplies rebuilds these
            // rows.
            postReplyItem(uiState.value.postReplies, post, navController, dimens)

            // Footer spacer after the last reply; as a visible item it also meets the end check in
            // PostDetailScreen.
            item {
                Spacer(Modifier.height(dimens.medium2))
            }
        }

        // Reply input bar pinned to the bottom of the screen
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = dimens.medium1, vertical = dimens.small2)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The field writes straight into replyText, which sendReply reads and clears;
                // RoundedCornerShape(50) rounds the corners by 50 percent, giving a pill shape.
                TextField(
                    value = replyText.value,
                    onValueChange = { replyText.value = it },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    placeholder = {
                        Text(
                            text = "Reply to @${post.authorUsername}",
                            color = anop_light_text_light_gray,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize
                        )
                    },
                    shape = RoundedCornerShape(50),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color(0xFFF5F5F5),
                        focusedIndicatorColor = Color(0xFFF5F5F5),
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )

                Spacer(Modifier.width(dimens.small2))

                // Disabled while sending, and sendReply checks the same flag, so a tap during a
                // send does nothing.
                IconButton(
                    onClick = {
                        sendReply(
                            postInteractionViewModel,
                            post,
                            replyText,
                            isSending,
                            viewModel,
                            snackbarHostState
                        )
                    },
                    enabled = !isSending.value
                ) {
                    Box(
                        modifier = Modifier
                            .size(dimens.medium3 * 0.8f)
                            .clip(CircleShape)
                            .background(anop_light_primary),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner replaces the send icon while a reply is in flight.
                        if (isSending.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            // Color.Unspecified as tint leaves the drawable's own colors.
                            Icon(
                                painter = painterResource(Res.drawable.vector_33),
                                contentDescription = "Send",
                                modifier = Modifier
                                    .size(dimens.medium2 * 0.7f)
                                    .padding(start = 2.dp),
                                tint = Color.Unspecified
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reply send action: sends a comment and clears the input on success
 *
 * @param postInteractionViewModel Post Interaction ViewModel
 * @param post The post being replied to
 * @param replyText reply text to send
 * @param isSending The state to toggle while sending the comment
 * @param viewModel The ViewModel holding the list of replies to refresh
 * @param snackbarHostState The SnackbarHostState from the Scaffold
 */
private fun sendReply(
    postInteractionViewModel: PostInteractionViewModel,
    post: ViewPostRoute,
    replyText: MutableState<String>,
    isSending: MutableState<Boolean>,
    viewModel: ViewPostsViewModel,
    snackbarHostState: SnackbarHostState
) {
    // Blank or whitespace-only text is never sent, and while isSending is true a second call
    // returns at once.
    if (replyText.value.isNotBlank() && !isSending.value) {
        // Set before the request so the button disables and shows the spinner until the callback
        // clears it.
        isSending.value = true
        // adds comment and refreshes comment section and clears replyText field
        postInteractionViewModel.addComment(
            postId = post.postId,
            userId = post.userId,
            text = replyText.value
        ) { success ->
            isSending.value = false
            // Only on success is the field cleared and the list reloaded; on failure the text
            // stays for another attempt.
            if (success) {
                replyText.value = ""
                // Refresh replies list
                viewModel.reloadPostReplies(post.postId, post.userId)

                // The callback is not a coroutine and showSnackbar suspends, so each message is
                // launched in a new scope on the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    showSuccessSnackbar(snackbarHostState)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    showFailureSnackbar(snackbarHostState)
                }
            }
        }
    }
}

/**
 * Full-screen placeholder with centered bold text; TabRowWithDynamicContentItems uses plain text
 * rows for tabs 1 and 2 instead of this screen.
 */
@Composable
fun CommunityFeedScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Communities would show here, fix coming in next release",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Same layout as CommunityFeedScreen, on a yellow background.
 */
@Composable
fun EventsFeedScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Yellow),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "maybe other sections here too, maybe for following posts.",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shows a dismissible row of suggested users; each card's follow button calls onFollowClick with
 * that user and a success callback.
 */
@Composable
fun SuggestedConnections(
    suggestedUsers: List<SuggestedUser>,
    onFollowClick: (SuggestedUser, () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
    dimens: Dimens,
    navController: NavController,
    userId: Int
) {
    // Dismissal lives only in this composition: scrolling the row out of the lazy list and back,
    // or rebuilding it, shows the block again.
    var isVisible by remember { mutableStateOf(true) }

    // Returning early emits nothing, though the Spacer FYPFeedScreen adds after this block still
    // shows.
    if (!isVisible) {
        return
    }

    // The caller's modifier comes first, then 16.dp of padding on every side.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "People you may know",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
            )
            // Hides only this block; the suggestion list in InterestViewModel is left untouched.
            IconButton(
                onClick = { isVisible = false }
            ) {
                androidx.compose.material3.Icon(Icons.Default.Clear, contentDescription = "Deny suggestions")
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        LazyRow (
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) {
            // The index is unused; cards are tracked by position in the row.
            itemsIndexed(suggestedUsers) { index: Int, user: SuggestedUser ->
                // The follow callback is remembered per onFollowClick and user, so it is rebuilt
                // only when either changes.
                val followClick = remember(onFollowClick, user) {
                    { onFollowSuccess: () -> Unit -> onFollowClick(user, onFollowSuccess) }
                }
                // accountId is the viewer's id, passed on from FYPFeedScreen.
                SuggestedUserCard(
                    user = user,
                    onFollowClick = followClick,
                    dimens = dimens,
                    navController = navController,
                    accountId = userId
                )
            }
        }
    }
}

// Snackbars shown once a reply has been sent or has failed.
private suspend fun showSuccessSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Reply sent")
}

private suspend fun showFailureSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Failed to send reply")
}

/**
 * Counts under a reply: comments (opens the reply), reposts, likes and views (opens the reply stats).
 */
@Composable
fun PostActionIconsRow(
    likes: String,
    reposts: String,
    comments: String,
    views: String,
    onCommentClick: () -> Unit,
    viewsClick: () -> Unit
) {
    // SpaceBetween spreads the four groups across the full width.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Order is comments, reposts, likes, views; only the first and last carry a click action,
        // and the middle two just show their counts.
        listOf(
            Triple(Icons.Outlined.ChatBubbleOutline, comments, onCommentClick),
            Triple(Icons.Outlined.Repeat, reposts, null),
            Triple(Icons.Outlined.FavoriteBorder, likes, null),
            Triple(Icons.Outlined.BarChart, views, viewsClick)
        ).forEach { (icon, count, onClick) ->
            Row(
                modifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icons are decorative and have no content description.
                Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Gray)
                Spacer(Modifier.width(2.dp))
                Text(text = count, color = Color.Gray, fontSize = 12.sp)
            }
        }
    }
}

// Route of a reply's stats, opened from the views count under a reply.
@Serializable
data class ViewReplyStatsRoute(
    val replyId: Int,
    val likes: String,
    val reposts: String,
    val comments: String,
    val views: String
)

/**
 * A reply's counts as ViewReplyStatsRoute carries them, under a top bar with a back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReplyStatsScreen(navController: NavController, route: ViewReplyStatsRoute) {
    val dimens = LocalDimens.current
    val navVM = koinViewModel<NavigationViewModel>()
    /**
     * Font family built once per composition and shared by every label and count below.
     */
    val font = FontFamily(Font(Res.font.sora_regular))
    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        topBar = {
            StandardTopBar(
                title = "Reply Stats",
                onBackClick = { if (navVM.canNavigate()) navController.popBackStack() },
                dimens = dimens,
                scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().background(anop_light_bg).padding(padding).padding(dimens.medium1)) {
            // Label and count pairs in a fixed order; each count is the string carried in the
            // route, shown as is, and replyId is not displayed.
            listOf("Likes" to route.likes, "Reposts" to route.reposts, "Comments" to route.comments, "Views" to route.views)
                .forEach { (label, count) ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = dimens.small2),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(label, color = Color.Black, fontFamily = font)
                        Text(count, color = anop_light_secondary_text, fontFamily = font)
                    }
                }
        }
    }
}
