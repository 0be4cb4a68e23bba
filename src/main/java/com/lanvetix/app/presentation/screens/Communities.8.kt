package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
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
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Ellipse482
import anop.composeapp.generated.resources.Ellipse483
import anop.composeapp.generated.resources.Ellipse484
import anop.composeapp.generated.resources.Res
import com.lanvetix.app.data.classes.SuggestedCommunity
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CommunitiesLandingPage(navController: NavController, loginSessionDao: LoginSessionDao) {
    val viewModel: CommunityViewModel = koinViewModel()
    val uiState by viewModel.loadCommunityUiState.collectAsState()
    val dimens = LocalDimens.current

    // Stays 0 until the session is read. Children given userId may see 0 on the first frames.
    var userId by remember{mutableStateOf(0)}
    var refreshToken by remember{mutableStateOf("")}
    var loadingSession by remember{mutableStateOf(false)}
    val navViewModel: NavigationViewModel = koinViewModel()


    // The Unit key reads the saved session once per entry into composition, not on every
    // recomposition.
    LaunchedEffect (Unit){
        getLoginData(loginSessionDao).let { (id, token) ->
            userId=id
            refreshToken=token
            // Set after userId so the keyed effect below sees the stored id.
            loadingSession=true
        }
    }

    // Runs on first composition with the flag still false and does nothing. It runs again when the
    // flag turns true, so communities are loaded only with the stored id and never with the
    // initial 0.
    LaunchedEffect(loadingSession) {
        if (loadingSession){viewModel.loadUserCommunities(userId)}

    }

    //Hard-coded sample suggestions
    val suggestedCommunities = listOf(
        SuggestedCommunity(
            "Frontend Devs",
            "Web Development",
            3421,
            listOf(
                Res.drawable.Ellipse482,
                Res.drawable.Ellipse484,
                Res.drawable.Ellipse484,
                Res.drawable.Ellipse482,
                Res.drawable.Ellipse483
            )
        ),
        SuggestedCommunity(
            "Crypto Wizards",
            "Blockchain",
            2124,
            listOf(
                Res.drawable.Ellipse483,
                Res.drawable.Ellipse482,
                Res.drawable.Ellipse484
            )
        )
    )

    // "communities" passed to the bottom bar marks this tab as the current one.
    Scaffold (
        modifier = Modifier.fillMaxSize().systemBarsPadding(),

        bottomBar = { BottomBarNavigation(navController, "communities", getBottomBarItems()) }
    ){innerPadding ->

        Column (
            modifier = Modifier.padding(innerPadding).padding(horizontal = dimens.paddingMedium).fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CommunitiesHeader(modifier = Modifier.fillMaxWidth(), navViewModel = navViewModel)
            CommunitiesSearchBar(modifier = Modifier.fillMaxWidth(),viewModel= viewModel)
            Row (modifier = Modifier.fillMaxWidth()){
                CommunitiesSection(modifier = Modifier.fillMaxWidth().weight(1f),navController = navController, uiState = uiState, suggestedCommunities = suggestedCommunities, viewModel = viewModel, userId = userId)
            }

        }
    }
}
