package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.community_white_bg
import anop.composeapp.generated.resources.create_communities
import com.lanvetix.app.data.classes.CommunityEntity
import com.lanvetix.app.presentation.viewmodel.CommunityUiState
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_text_dark_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import unnamed.SearchBar2

/**
 * Shows the user's communities with a header, a search entry, the list itself and a row of up to
 * five suggestions. Data comes from the server first and from the local cache when the list is
 * empty.
 */
@Composable
fun CommunitiesLandingPage(
    navVM: NavigationViewModel,
    navController: NavController,
    paddingValues: PaddingValues,
    communityVM: CommunityViewModel = getScreenModel(),
) {
    val dimens = LocalDimens.current

    // Server load state of the user's communities
    val loadUserCommunitiesFromServerState = communityVM.loadUserCommunitiesFromServerState.collectAsState()

    val uiState = communityVM.communityUiState.collectAsState(CommunityUiState())
   // Falls back to user id 1 when no current user is set. It is read once and kept across
   // recompositions.
   val userId = remember {
        mutableStateOf(CurrentUser.currentUser?.id ?: 1)
    }

    // Runs once when this screen enters composition. It asks the server only if the view model
    // holds no communities yet, so returning to the screen does not refetch. Only exceptions
    // thrown directly by the call are caught here, and they are printed.
    LaunchedEffect(Unit) {
        try {
            if (uiState.value.communities.isEmpty()) {

                communityVM.loadUserCommunities(userId.value)

            }
        } catch (e: Exception) {
            println(e.message)
        }


    }


    when (val state = loadUserCommunitiesFromServerState.value) {
        is UserCommunitiesState.Loading -> {
            // Nothing to do; the list below reflects the current state
        }

        is UserCommunitiesState.Success -> {
            // Keyed on the received list, so each new server result re-runs the copy into the
            // local store. A community missing its id, name or description is skipped. A missing
            // member count is stored as 1.
            LaunchedEffect(state.communities) {
                state.communities.forEach { community ->
                    val entity = community.id?.let {
                        community.name?.let { it1 ->
                            community.description?.let { it2 ->
                                CommunityEntity(
                                    it.toInt(), it1, it2, community.membersCount ?: 1
                                )
                            }
                        }
                    }
                    if (entity != null) {
                        // Insert-if-absent lets the same server result be applied again without
                        // creating duplicate rows.
                        communityVM.insertCommunityIfNotExists(entity)
                    }
                }

            }
        }

        is UserCommunitiesState.Error -> {
            // Errors are not handled here
        }
    }

    val suggestedCommunities = remember(uiState) {
        // Takes at most the first five communities. minOf keeps the end index in range: with 3
        // communities this is subList(0, 3), and with none it is an empty list.
        uiState.value.communities.subList(0, minOf(5, uiState.value.communities.size))
    }

    Scaffold {
    Column(
        Modifier.background(anop_light_bg).fillMaxSize().padding(dimens.medium1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start


    ) {
        // Header: Back arrow, Title, and Create Community Icon
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
           val onBack = remember(navVM, navController) {
                {
                    // Navigation happens only when navVM.canNavigate() allows it. Otherwise the
                    // tap is ignored.
                    if (navVM.canNavigate()) {
                        navController.navigate("home_screen")

                    }
                }
            }
            // Back arrow
            Icon(
                painter = painterResource(Res.drawable.arrowbacklong),
                contentDescription = "Back",
                modifier = Modifier.size(dimens.medium1).clickable(onClick = onBack),
                tint = Color.Black
            )

            Text(
                text = "Communities",
                modifier = Modifier.weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally),
                color = Color.Black,
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
            )

            // Create Community icon (top right)
            val onCreate = remember(navController) {
                {
                    navController.navigate("create_community")
                }
            }
            Icon(painter = painterResource(Res.drawable.create_communities),
                contentDescription = "Create community",
                modifier = Modifier.size(dimens.medium2).clickable(onClick = onCreate),
                tint = Color.Unspecified
            )
        }

        Spacer(modifier = Modifier.height(dimens.small2))

        // Typed text is ignored and the bar always starts empty. Searching opens the separate
        // search screen instead.
        val onQueryChange = remember { { newQuery: String -> } }
        val onSearch = remember(navVM, navController) {
            {
                if (navVM.canNavigate()) {
                    // The route argument 3 selects the search screen's community mode as defined
                    // by that screen.
                    navController.navigate("search_screen/3")
                }
            }
        }
        SearchBar2("", onQueryChange, "Search communities", onSearch)
        Spacer(modifier = Modifier.height(dimens.medium1))

        // Community list
        when {
            // Loading is checked first, so the spinner wins over the empty-list and list branches.
            uiState.value.isLoading -> {
                // Show loading placeholder if loading state is true
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }

            uiState.value.communities.isEmpty() -> {

                    // The view model has no communities, so this reads the ones cached for this
                    // user from the local database.
                    communityVM.loadUserCommunitiesFromDb(userId.value)


                    val localCommunityState =
                        communityVM.userCommunitiesState.collectAsState()


                    // A first cached entry with a name is treated as proof that the user has
                    // communities, even though none are in the view model.
                    val entity = localCommunityState.value.communities.firstOrNull()

                    if (entity?.communityName != null) {
                        // While the local read is still loading, this branch shows nothing.
                        if (!localCommunityState.value.isLoading) {
                            // Cached communities exist but none were loaded: likely offline
                            val onRetry = remember(communityVM) {
                                {
                                    // Reload the cached communities
                                    communityVM.loadUserCommunitiesFromDb(userId.value)
                                }
                            }
                            NetworkErrorPlaceholder("Error occurred, you may be offline", onRetry)
                        }

                    } else {

                        // Shown when the cache has no named community: the user belongs to none.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.community_white_bg),
                                contentDescription = "No Communities",
                                tint = Color.Black,
                                modifier = Modifier.size(150.dp)
                            )

                            Text(
                                text = "Sorry, you do not belong to any community yet",
                                fontSize = MaterialTheme.typography.titleLarge.fontSize * 1.2f,
                                fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
                                modifier = Modifier.padding(top = 16.dp),
                                textAlign = TextAlign.Center
                            )
                        }

                    }




            }

            else -> {
                val listContent: LazyListScope.() -> Unit = remember(uiState, dimens, navController) {
                    {
                        val communities = uiState.value.communities
                        // Rows whose community has no id are not shown. Missing name and
                        // description become empty text, and a missing member count shows as 1.
                        // The id is the route argument for the feed screen.
                        itemsIndexed(communities) { index, community ->
                            community.id?.let {
                                IndividualCommunityItem(
                                    name = community.name ?: "",
                                    description = community.description ?: "",
                                    membersCount = community.membersCount ?: 1,
                                    onClick = {
                                        navController.navigate("CommunityFeed/${it}")
                                    },
                                    userId
                                )
                            }
                        }
                        // Trailing gap so the last row is not flush with the bottom of the list.
                        item {
                            Spacer(modifier = Modifier.height(dimens.medium2))
                        }
                    }
                }

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(dimens.small1),
                    content = listContent
                )
            }
        }
        Spacer(modifier = Modifier.height(dimens.medium1))
        Text(
           "Community Suggestions",
            color = anop_light_text_dark_gray,
            fontSize = MaterialTheme.typography.titleLarge.fontSize,
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        ,
            modifier = Modifier.padding(horizontal = dimens.small2)
            )
        // Row of suggested communities

        Spacer(modifier = Modifier.height(dimens.small2))

            val rowContent: LazyListScope.() -> Unit = remember(suggestedCommunities) {
                {
                    // Cards whose community has no id are skipped. Here a missing member count
                    // shows as 0, unlike the main list. Tapping a card does nothing.
                    itemsIndexed(suggestedCommunities) { index, community ->
                        community.id?.let {
                            SuggestedCommunityCard(
                                communityName = community.name ?: "",
                                membersCount = community.membersCount ?: 0,
                                onClick = {}
                            )
                        }
                    }
                }
            }

            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                content = rowContent,
                contentPadding = PaddingValues(horizontal = dimens.small2),
                horizontalArrangement = Arrangement.spacedBy(dimens.small2)
            )


        Spacer(modifier = Modifier.height(dimens.medium3))
    }
    }

}
