package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.TopAppBar
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

// Composable function to display the profile screen
@Composable
fun myProfileScreen(
    navController: NavHostController, loginSessionDao: LoginSessionDao
) {
    val dimens = LocalDimens.current
    val viewModel: BasicProfileViewModel = koinViewModel()
    val profileState by viewModel.profileUiState.collectAsState()
    val scrollState = rememberScrollState()
    // This is read on every recomposition, but the effect uses the deviceId captured on its first
    // run.
    val deviceInfo = getDeviceInfo()
    val navViewModel: NavigationViewModel =
        koinViewModel<NavigationViewModel>()
    // This holds 0 until the session lookup finishes, and the content lambda receives that 0 on
    // the first frames.
    var userId by remember { mutableStateOf(0) }
    var refreshToken by remember { mutableStateOf("") }

    // State to track loading of session
    var sessionLoaded by remember { mutableStateOf(false) }

    // ViewModels
    val communityVM: CommunityViewModel = koinViewModel<CommunityViewModel>()
    val followViewModel: FollowViewModel = koinViewModel()
    val communityUIState by communityVM.createdCommunities.collectAsState()

    // Load session and fetch data once on first composition
    LaunchedEffect(key1 = Unit) {
        val (fetchedUserId, fetchedRefreshToken) = getLoginData(loginSessionDao)
        userId = fetchedUserId
        refreshToken = fetchedRefreshToken

        // Load created communities only if refreshToken is valid
        if (fetchedRefreshToken.isNotBlank()) {
            // userId was just assigned from fetchedUserId, so both hold the same value here.
            communityVM.loadUserCreatedCommunities(userId = userId)

            // Start polling for follow counts
            followViewModel.startFollowCountPolling(userId = userId)

            // Fetch or initialize user profile
            viewModel.fetchOrInitializeProfile(
                userId = userId,
                deviceId = deviceInfo.deviceId,
                refreshToken = fetchedRefreshToken
            )
        }
        // This is set even when the refresh token is blank. It marks that the session lookup
        // finished, not that the profile or communities were loaded.
        sessionLoaded = true
    }
    val followUiState by followViewModel.uiState.collectAsState()
    val followCount = followUiState.followCount
    // Format follower and following counts
    val followersCount = followCount?.followingCount ?: 0
    val formattedFollowers = formatCount(followersCount)
    val followingCount = followCount?.followersCount ?: 0
    val formattedFollowing = formatCount(followingCount)
    // Scaffold for the screen layout
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            // Top app bar with navigation and edit profile button
            TopAppBar(
                backgroundColor = anop_light_bg, elevation = 0.dp
            ) {
                Row(
                    modifier = Modifier
                        .padding(dimens.medium1 * 0.7f)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "arrow pointing left",
                        modifier = Modifier
                            .size(dimens.medium1)
                            .clickable(onClick = {
                                if (navViewModel.canNavigate()) {
                                    navController.popBackStack()
                                }
                            }),
                        tint = Color.Black
                    )
                    TextButton(
                        onClick = { navController.navigate("edit_profile") },
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = Color.Transparent, contentColor = Color.Black
                        ),
                        contentPadding = PaddingValues(12.dp, 4.dp)
                    ) {
                    }
                }
            }
        }) { it ->
        myProfileScreenLambda86(
            dimens,
            scrollState,
            profileState,
            navController,
            formattedFollowing,
            formattedFollowers,
            userId,
            communityUIState,
            it
        )
    }
}
