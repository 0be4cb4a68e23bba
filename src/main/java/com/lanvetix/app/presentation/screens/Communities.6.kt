package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanvetix.app.data.classes.FollowBasicInfo
import com.lanvetix.app.data.classes.InviteToCommunityUiState
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.theme.Dimens

// Bottom "Proceed" button of the invite-members screen: sends the ids of the selected users
// to the view model as community invitations.
@Composable
private fun inviteMembersCommunityScreenContent(
    dimens: Dimens, communityVM: CommunityViewModel,
    communityId: Int,
    userId: Int,
deviceInfo: DeviceInfo,
    refreshToken: String,
    inviteState: State<InviteToCommunityUiState>,
    selectedUsers: SnapshotStateList<FollowBasicInfo>
) {
    // Center alignment keeps the button, at 80% of the padded width, horizontally centered above
    // the bottom inset.
    Box(
        modifier = Modifier
            .padding(start = dimens.medium2, end = dimens.medium2, bottom = dimens.medium3),
        contentAlignment = Alignment.Center
    ) {
        // Disabled while the invite request is loading, so repeated taps cannot send the same
        // invitations twice. The id list is read from selectedUsers at tap time, so it always
        // matches the current selection.
        LoginButton(
            text = "Proceed",
            onClick = {
                val inviteesIdList: List<Int> = selectedUsers.map { it.userId }
                communityVM.inviteMembersToCommunity(
                    communityId,
                    inviteesIdList,
                    userId,
                    deviceInfo.deviceId,
                    refreshToken
                )
            },
            enabled = !inviteState.value.isLoading,
            isLoading = inviteState.value.isLoading,
            modifier = Modifier.fillMaxWidth(0.8f)
        )
    }
}
