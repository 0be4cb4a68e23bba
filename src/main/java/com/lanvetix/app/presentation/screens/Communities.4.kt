package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.community_white_bg
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.classes.CreateCommunityResponse
import com.lanvetix.app.data.classes.InviteMembersCommunityRoute
import com.lanvetix.app.presentation.components.InterestSearchSection
import com.lanvetix.app.presentation.components.LoginButton
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.CreateCommunityUiState
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary

import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Camera
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.core.PlatformFile
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import unnamed.ShadowTextAreaWithCounter
import unnamed.ShadowTextField

/**
 * Opens the invite-members screen for the new community. It passes the user id and refresh token
 * as they are when creation succeeds. A response without communityId only logs, and the user stays
 * on this form.
 */
private fun onCommunityCreated(
    backStack: ColumnScope,
    navController: NavController,
    userId: MutableState<Int>,
    refreshToken: MutableState<String>,
    response: CreateCommunityResponse,
) {
    // Check if communityId is not null
    response.communityId?.let { communityId ->
        backStack.run {
            navController.navigate(
                route = InviteMembersCommunityRoute(communityId, userId.value, refreshToken.value),
            )
        }
    } ?: run {
        // Nothing navigates here, so the form stays open with its entered values.
        println("❌ Error: Community ID was null after creation.")
    }
}

// Content of the "Create Community" page: header, cover and profile photo pickers, name,
// description, rules, interests, membership type and the proceed button.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun setPrimaryDetailsCommunityContent(
    scrollState: ScrollState,
    dimens: Dimens,
    communityVM: CommunityViewModel,
    interestVM: InterestViewModel,
    navController: NavController,
    coverPhotoPickerLauncher: PickerResultLauncher,
    profilePhotoPickerLauncher: PickerResultLauncher,
    communityCoverPhoto: PlatformFile?,
    communityProfilePhoto: PlatformFile?,
    uiState: CreateCommunityUiState,
    createCommunityUIState: CreateCommunityUiState,
    projectsStatusOptions: List<String>,
    membershipTypeMap: Map<String, Int>,
    userId: MutableState<Int>,
    refreshToken: MutableState<String>,
    paddingValues: PaddingValues
) {
    // The background comes before systemBarsPadding and so also fills the area under the system
    // bars. The padding sits inside verticalScroll and scrolls with the content.
    Column(
        modifier = Modifier
            .background(anop_light_bg)
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(dimens.medium1)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1, bottom = dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(Res.drawable.arrowbacklong),
                contentDescription = "arrow pointing left",
                modifier = Modifier
                    .size(dimens.medium1)
                    .clickable {
                        // navigate pushes "communities" rather than popping, so this screen stays
                        // on the back stack.
                        navController.navigate("communities")
                    },
                tint = Color.Black
            )
            // weight(1f) gives the title all width right of the icon, and wrapContentWidth centres
            // it there. The title therefore sits off the screen centre by the icon's width.
            Text(
                text = "Create Community",
                modifier = Modifier.weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally), // This centers the text
                color = Color.Black,

                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(
                    Font(
                        Res.font.Sora_SemiBold,
                    )
                )
            )
        }
        // Upload Cover Photo
        Box(
            modifier = Modifier.wrapContentHeight(),
            contentAlignment = Alignment.TopCenter, // Aligns children along the top and center horizontally
        ){
            // The clip comes before clickable, so the press ripple keeps the rounded corners. The
            // height stays fixed whether or not a photo is chosen.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(dimens.small2))
                    .fillMaxWidth()
                    .clickable { coverPhotoPickerLauncher.launch() }
                    .height(dimens.largeLogoSize)
                    .background(Color(0xFFD9D9D9)),
                contentAlignment = Alignment.TopStart
            ) {
                // Once a cover file is picked, its preview replaces the camera placeholder.
                if (communityCoverPhoto != null) {
                    ImagePreviewFromPlatformFile(
                        file = communityCoverPhoto,
                        modifier = Modifier.fillMaxSize()
                            .clip(RoundedCornerShape(dimens.small2))
                    )
                } else {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimens.extraSmall),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            imageVector = FontAwesomeIcons.Solid.Camera,
                            contentDescription = "Pick Cover Photo",
                            modifier = Modifier.size(dimens.medium1 * 1.8f),
                            tint = Color(0xFFB1B1B5).copy(alpha = 1.2f)
                        )
                    }
                }
            }
            // Aligned to the bottom centre of the cover box, then pushed down by a quarter of its
            // own size so it overlaps the cover's lower edge. With logoSize 100dp the tile is
            // 113dp and moves 28.25dp down. The offset takes no layout space, so the overhang
            // reaches past the outer box.
            Box(
                modifier = Modifier
                    .size((dimens.logoSize)*1.13f)
                    .align(Alignment.BottomCenter)
                    .clickable { profilePhotoPickerLauncher.launch() }
                    .offset(
                        y = (dimens.logoSize * 1.13f) / 4f // A quarter of the item's size
                    )
                    .background(color = Color(0xFFB1B1B5), shape = RoundedCornerShape(dimens.small2)),
                contentAlignment = Alignment.Center
            ) {
                // Once a profile file is picked, its preview replaces both placeholder icons.
                if (communityProfilePhoto != null) {
                    ImagePreviewFromPlatformFile(
                        file = communityProfilePhoto,
                        modifier = Modifier.fillMaxSize()
                            .clip(RoundedCornerShape(dimens.small2))
                    )
                } else {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimens.extraSmall),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start

                    ) {
                        // Pushes the small camera icon to the bottom-end corner of the tile.
                        Spacer(modifier = Modifier.weight(1f))
                        Icon(
                            imageVector = FontAwesomeIcons.Solid.Camera,
                            contentDescription = "Small End Icon",
                            modifier = Modifier.size(dimens.medium1 * 1.3f),
                            tint = Color(0xFFB1B1B5).copy(alpha = 1.2f)
                        )
                    }
                    // Drawn over the camera row and centred by the Box's contentAlignment.
                    Icon(
                        painter = painterResource(Res.drawable.community_white_bg),
                        contentDescription = "Center Icon",
                        modifier = Modifier.size(dimens.large*1.3f),
                        tint = Color.White // Pure white color for the icon
                    )
                }
            }
        }

        // This gap leaves room below the cover for the overhanging profile tile, which the offset
        // does not reserve.
        Spacer(Modifier.height(dimens.large))
        // Community Name
        ShadowTextField(
            label = "Name of Community",
            input = uiState.name,
            onValueChange = communityVM::updateName,
            placeholder = "Enter name of community"
        )
        Spacer(Modifier.height(dimens.medium1))

        // Description
        ShadowTextAreaWithCounter(
            label = "Description",
            input = uiState.description,
            onValueChange = communityVM::updateDescription,
            placeholder = "Short community description",
            wordCount = uiState.descWordCount, // Pass the word count
            maxWords = 20   // Pass the max word limit
        )

        Spacer(Modifier.height(dimens.medium1))

        // Rules
        RulesSection(
            rules = createCommunityUIState.rules,
            onRulesChanged = communityVM::updateRules,
            dimens
        )

        Spacer(Modifier.height(dimens.medium1))

        // ----- Interests (Multi-select) -----
        InterestSearchSection(
            interestViewModel = interestVM,
            communityViewModel = communityVM
        )

        Spacer(Modifier.height(dimens.medium1))
        Text(
            "Membership Type",
            style = MaterialTheme.typography.titleLarge,
            fontFamily = FontFamily(
                Font(
                    Res.font.Sora_Medium,
                )
            ),
        )
        Spacer(Modifier.height(8.dp))
        // Membership Type and Access Type
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Each label's value is looked up in membershipTypeMap. A label missing from the map
            // ignores clicks. Two labels mapped to the same value would both show as selected.
            projectsStatusOptions.forEach { label ->
                Row(
                    modifier = Modifier
                        .clickable { membershipTypeMap[label]?.let { communityVM.updateMembershipType(it) } }
                        .padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Tapping the button or anywhere on its row sets the same membership type.
                    RadioButton(
                        selected = membershipTypeMap[label] == uiState.membershipType,
                        onClick = { membershipTypeMap[label]?.let { communityVM.updateMembershipType(it) } },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = anop_light_primary,
                            unselectedColor = Color.Gray
                        )
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        label,
                        color = Color.Black,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
            }
        }
        Spacer(Modifier.weight(1f))

        Spacer(Modifier.height(dimens.medium3))

        // The button is disabled while uiState.isLoading is set, so a second create cannot start
        // while one is in flight.
        LoginButton(
            text = "Proceed",
            onClick = {
                if (communityVM.validate()) {
                    // Runs only when validate() returns true; otherwise the click does nothing
                    // here. A failure is only logged, and the form stays as it is.
                    communityVM.createCommunity(
                        userId = userId.value, // Pass the current user ID
                        onSuccess = { response: CreateCommunityResponse ->
                            onCommunityCreated(this, navController, userId, refreshToken, response)

                        },
                        onError = { errorMessage ->
                            println("Error creating community: $errorMessage")
                        }
                    )
                }

            },
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .align(Alignment.CenterHorizontally),
            enabled = !uiState.isLoading,
            isLoading = uiState.isLoading,


        )
        Spacer(Modifier.height(dimens.medium3))
    }
}
