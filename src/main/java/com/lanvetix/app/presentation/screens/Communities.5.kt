package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.binoculars
import com.lanvetix.app.data.classes.FollowBasicInfo
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_text_dark_gray
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun InviteMembersCommunityScreen(
    navController: NavController,
    communityId: Int,
    userId: Int,
    refreshToken: String
) {
    val viewModel: FollowViewModel = koinViewModel()
    val dimens = LocalDimens.current
    val uiState = viewModel.uiState.collectAsState()
    val communityViewModel: CommunityViewModel = koinViewModel()
    val inviteUiState = communityViewModel.inviteToCommunityUiState.collectAsState()

    // The Unit key loads mutuals once when the screen enters composition. A later change of userId
    // does not reload them.
    LaunchedEffect(Unit) { viewModel.getMutuals(userId) }

    // Keyed on the mutuals list, so dedup and sort rerun only when that list changes. Duplicates
    // by userId keep their first entry, then the result is ordered by firstName.
    val allUsers = remember(uiState.value.mutualsList) {
        uiState.value.mutualsList
            .distinctBy { it.userId }
            .sortedBy { it.firstName }
    }
    // Both lists are remembered without keys, so the selection survives recomposition and
    // refreshes of the mutuals list.
    val selectedUsers = remember { mutableStateListOf<FollowBasicInfo>() }
    val availableUsers = remember { mutableStateListOf<FollowBasicInfo>() }
    val navVM: NavigationViewModel = koinViewModel()

    // Refill the available users with everyone not already selected
    LaunchedEffect(allUsers) {
        availableUsers.clear()
        // Users already selected are left out, so a refreshed mutuals list never puts a selected
        // user back among the available ones.
        availableUsers.addAll(allUsers.filter { it !in selectedUsers })
    }

    // Keyed on the success flag, so navigation fires once when it turns true. A false value does
    // nothing.
    LaunchedEffect(inviteUiState.value.success) {
        if (inviteUiState.value.success) {
            navController.navigate("community_profile_admin") {
                // Inclusive pop removes this screen from the back stack, so going back from the
                // admin profile skips the invite screen.
                popUpTo("invite_members_community") { inclusive = true }
            }
        }
    }

    val deviceInfo = getDeviceInfo()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.medium1, vertical = dimens.medium1),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "Go back",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable { if (navVM.canNavigate()) navController.popBackStack() },
                    tint = anop_light_text_dark_gray
                )
                Icon(
                    painter = painterResource(Res.drawable.binoculars),
                    contentDescription = "Search",
                    modifier = Modifier.size(dimens.medium1 * 1.1f),
                    tint = anop_light_text_dark_gray
                )
            }
        },
        bottomBar = {
            InviteMembersBottomBar(
                dimens = dimens,
                communityVM = communityViewModel,
                communityId = communityId,
                toUserId = userId,
                deviceInfo = deviceInfo,
                refreshToken = refreshToken,
                state = inviteUiState.value,
                selectedUsers = selectedUsers
            )
        }
    ) { paddingValues ->
        InviteMembersContent(
            dimens = dimens,
            uiState = uiState.value,
            selectedUsers = selectedUsers,
            availableUsers = availableUsers,
            paddingValues = paddingValues
        )
    }
}
