/*
 * Shows a search screen with one text field and three result tabs (users, posts, communities),
 * filled from the search view model's state. A launched effect reads the logged-in user's id from
 * the session store, and that id goes with every search. Pressing the keyboard's Search action or
 * a hardware Enter key calls searchAll with the current text and id. Switching tabs only changes
 * which result list is shown and the placeholder; it sends no new request. searchPostItem turns
 * one post response into a feed card, so other lists can reuse it.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular

import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.presentation.components.SocialMediaPostCard
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.presentation.components.SuggestedCommunityCard
import com.lanvetix.app.presentation.components.SuggestedUserCard
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.SearchViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_light_gray

import org.jetbrains.compose.resources.Font
import org.koin.compose.viewmodel.koinViewModel

/**
 * Shows the search UI; type only picks the first tab, and every result comes from
 * SearchViewModel.state after searchAll has run.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    type: Int?,
    loginSessionDao: LoginSessionDao,
    navController: NavController
) {
    // Starts at 0 and is set only when the session read finishes, so a search sent before then
    // passes 0 as the user id.
    var userId by remember { mutableStateOf(0) }
    var refreshToken by remember { mutableStateOf("") }
    var isSessionLoaded by remember { mutableStateOf(false) }

    // With the Unit key, the effect runs once each time the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        // getLoginData returns a pair that is split into the id and the token.
        val (id, token) = getLoginData(loginSessionDao)
        userId = id
        refreshToken = token
        isSessionLoaded = true
    }

    val dimens = LocalDimens.current
    val navVM: NavigationViewModel = koinViewModel()
    val viewModel: SearchViewModel = koinViewModel()
    // Collecting as state makes the screen recompose each time the view model emits new results.
    val searchState by viewModel.state.collectAsState()
    var searchText by remember { mutableStateOf("") }

    // Map incoming type parameter to tab index:
    // type=2 → tab 0 (Users)
    // type=1 → tab 1 (Posts)
    // type=3 → tab 2 (Communities)
    val initialTabIndex = when (type) {
        2 -> 0 // Users
        1 -> 1 // Posts
        3 -> 2 // Communities
        else -> 1 // Default to Posts
    }
    // initialTabIndex only seeds the state, and remember has no key, so a new type value while the
    // screen stays shown does not move the tab; for example, type=5 falls to else and opens on
    // Posts (index 1).
    var selectedTabIndex by remember { mutableStateOf(initialTabIndex) }
    val focusManager = LocalFocusManager.current
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // The back button pops the stack only when navVM.canNavigate() returns true; otherwise the tap
    // does nothing.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            StandardTopBar(
                title = "",
                onBackClick = {
                    if (navVM.canNavigate()) navController.popBackStack()
                },
                dimens = dimens,
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "search_screen",
                items = getBottomBarItems()
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Modifier order matters here: the background is drawn inside the scaffold's bar
            // padding, and the second padding then insets the content by dimens.medium1 on top of
            // that.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(anop_light_bg)
                    .padding(dimens.medium1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This label only sets the placeholder text; for example, tab 2 shows "Search
                // Communities". The else branch covers any index outside 0..2.
                val typeText = when (selectedTabIndex) {
                    0 -> "Users"
                    1 -> "Posts"
                    2 -> "Communities"
                    else -> "Posts"
                }
                // The text is kept in local state; a search runs only on the IME Search action or
                // a hardware Enter key, never while typing, and it always sends the full text
                // whatever tab is selected.
                TextField(
                    value = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        // A hardware Enter key runs the search as well
                        .onKeyEvent { event ->
                            if (event.key == Key.Enter) {
                                // Clearing focus hides the soft keyboard before the results
                                // arrive.
                                focusManager.clearFocus()
                                viewModel.searchAll(searchText, userId)
                                // Returning true consumes the Enter key, so the single-line field
                                // does not handle it as well.
                                true
                            } else {
                                // Every other key returns false, so it still reaches the field and
                                // typing works as usual.
                                false
                            }
                        },
                    placeholder = {
                        Text("Search $typeText",
                            color = anop_light_text_light_gray,
                            fontFamily = FontFamily(
                                Font(Res.font.sora_regular)
                            )
                        )
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            focusManager.clearFocus()
                            viewModel.searchAll(searchText, userId)
                        }
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = Color.Transparent,
                        focusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color(0xFFF5F5F5),
                        unfocusedIndicatorColor = Color(0xFFF5F5F5)
                    )
                )
                Spacer(Modifier.height(dimens.medium1))
                // The order of this list fixes the indices 0, 1 and 2 that initialTabIndex,
                // typeText and the content switch below depend on; reordering it without changing
                // them shows the wrong results under a label.
                val tabs = listOf("Users", "Posts", "Communities")
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // A tap only changes selectedTabIndex; each tab reads its own list from the
                    // same searchState, filled by the last searchAll call.
                    tabs.forEachIndexed { index, title ->
                        val isSelected = selectedTabIndex == index
                        Column(
                            modifier = Modifier
                                .clickable { selectedTabIndex = index }
                                .padding(vertical = dimens.small1),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = title,
                                color = if (isSelected) anop_light_primary else Color.Gray,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily(
                                    Font(Res.font.sora_regular)
                                )
                            )
                            // Only the selected tab gets the underline, a 2dp by 40dp bar whose
                            // RoundedCornerShape(50) gives 50 percent corners, so it draws as a
                            // pill.
                            if (isSelected) {
                                Box(
                                    modifier = Modifier
                                        .height(2.dp)
                                        .width(40.dp)
                                        .background(
                                            color = anop_light_primary,
                                            shape = RoundedCornerShape(50)
                                        )
                                )
                            }
                        }
                    }
                }
                Spacer(Modifier.height(dimens.medium1))
                // Picks what to render from the selected tab: index 0 users, 1 posts, 2
                // communities; any other index renders nothing.
                when (selectedTabIndex) {
                    0 -> {
                        // FlowRow is not lazy, so every user card is composed at once;
                        // verticalScroll lets the grid of at most two cards per row scroll when it
                        // is taller than the screen.
                        FlowRow(
                            modifier = Modifier.verticalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(dimens.small2),
                            verticalArrangement = Arrangement.spacedBy(dimens.small2),
                            maxItemsInEachRow = 2
                        ) {
                            // The follow callback just calls the success lambda it is given; this
                            // screen sends no follow request itself and leaves that to the card.
                            searchState.users.forEach { user ->
                                SuggestedUserCard(
                                    user = user,
                                    onFollowClick = { onFollowSuccess -> onFollowSuccess() },
                                    dimens = dimens,
                                    navController = navController,
                                    accountId = userId,
                                )
                            }
                        }
                    }
                    1 -> {
                        // Posts use a lazy list, so only visible cards are composed, unlike the
                        // users and communities grids.
                        LazyColumn {
                            // postId is the item key, so it must be unique within
                            // searchState.posts: a LazyColumn throws on duplicate keys, and the
                            // key keeps each card's state tied to its post when the list changes.
                            itemsIndexed(
                                items = searchState.posts,
                                key = { _, post -> post.postId }
                            ) { _, post ->
                                searchPostItem(
                                    post = post,
                                    navController = navController,
                                    dimens = dimens,
                                    userId = userId
                                )
                            }
                        }
                    }
                    2 -> {
                        // Same non-lazy two-column grid as the users tab, this time for
                        // communities.
                        FlowRow(
                            modifier = Modifier.verticalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(dimens.small2),
                            verticalArrangement = Arrangement.spacedBy(dimens.small2),
                            maxItemsInEachRow = 2
                        ) {
                            // Only name, category, member count and cover URL reach the card; it
                            // gets no navController or click handler here.
                            searchState.communities.forEach { community ->
                                SuggestedCommunityCard(
                                    community_name = community.name,
                                    category = community.category,
                                    memberCount = community.userCount,
                                    imageUrl = community.coverPhotoUrl
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * One post of a list (search results, bookmarks), shown as a feed card; a tap on the card opens
 * the post. Posts without media show the text only.
 */
@Composable
fun searchPostItem(
    post: FullPostResponse,
    navController: NavController,
    dimens: Dimens,
    userId: Int
) {
    // A null author picture becomes an empty string, createdAt is turned into relative text by
    // getRelativeTime, and media is reduced to a list of URLs; an empty media list gives a
    // text-only card.
    SocialMediaPostCard(
        postId = post.postId,
        profileImage = post.authorProfilePictureUrl ?: "",
        name = post.authorFullName,
        username = post.authorUsername,
        timeAgo = getRelativeTime(post.createdAt),
        postMedia = post.media.map { it.mediaUrl },
        postText = post.postWriteup,
        likes = post.metrics.likes,
        reposts = post.metrics.reposts,
        comments = post.metrics.comments,
        views = post.metrics.views,
        authorId = post.authorId,
        userId = userId,
        isLiked = post.isLiked,
        isReposted = post.isReposted,
        isBookmarked = post.isBookmarked,
        navController = navController
    )
    // The spacer is emitted inside the same list item as the card, so it sets the gap between
    // consecutive posts in a lazy list.
    Spacer(modifier = Modifier.height(dimens.small3))
}
