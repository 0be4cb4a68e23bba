package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Bold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.community_white_bg
import com.lanvetix.app.presentation.components.AppElevatedButton2
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary
import com.lanvetix.app.theme.LocalDimens

// Landing page that invites the user to create a community, with a loading overlay;
// it moves on to the details step once the user already has a community.
@Composable
fun createCommunityLandingPage(navController: NavController) {
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    val communityVM: CommunityViewModel = koinViewModel<CommunityViewModel>()
    // collectAsState recomposes this page on each new state value, which is what lets the keyed
    // effect below see hasCreatedCommunity flip.
    val uiState by communityVM.localUiState.collectAsState()
    val viewModel: NavigationViewModel = koinViewModel()
    // Keyed on Unit, so the check runs once when this page enters composition and not on every
    // recomposition. Its result arrives through uiState and drives both the redirect and the
    // loading overlay.
    LaunchedEffect(Unit) {
        communityVM.checkIfUserCreatedCommunity()
    }
    // Runs again whenever hasCreatedCommunity changes, and navigates only once it is true.
    // Removing create_community_landing inclusively takes this page off the back stack, so Back
    // from the details step does not land here and trigger the redirect again.
    LaunchedEffect(uiState.hasCreatedCommunity) {
        if(uiState.hasCreatedCommunity){
            navController.navigate("set_primary_details_community"){
                popUpTo("create_community_landing"){
                    inclusive = true
                }
            }
        }

    }
    // The outer Box exists so the loading overlay can be stacked over the whole Scaffold rather
    // than placed inside the scrolling column.
    Box(modifier = Modifier.fillMaxSize()) {
        // Padding is applied after verticalScroll, so the insets and margins scroll together with
        // the content instead of staying fixed.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {}
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_secondary)
                    .verticalScroll(scrollState)
                    .padding(innerPadding)
                    .padding(dimens.medium1)
                    .systemBarsPadding()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = dimens.medium1,
                            bottom = dimens.medium1
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.arrowbacklong),
                        contentDescription = "arrow pointing left",
                        modifier = Modifier
                            .size(dimens.medium1)
                            .clickable (
                                onClick = {
                                    navController.popBackStack()
                                }
                            ),
                        tint = Color.White
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimens.logoSize),

                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.community_white_bg),
                        contentDescription = "Create Communities icon (white version)",
                        modifier = Modifier.size(dimens.largeLogoSize),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.height(dimens.medium3))

                    Text(
                        text = "Introducing Community",
                        color = Color.White,
                        fontSize = 24.sp,
                        fontFamily = FontFamily(
                            Font(Res.font.Sora_Bold)
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )

                    Text(
                        text = "Connect, collaborate, and grow with like-minded professionals. Create a community to share ideas, gain insights, and build meaningful networks",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.medium2),
                        color = Color.White,
                        fontSize = MaterialTheme.typography.titleLarge.fontSize,
                        fontFamily = FontFamily(
                            Font(Res.font.sora_regular)
                        ),
                        textAlign = TextAlign.Center
                    )

                    // Reuses largeLogoSize as the vertical gap above the button.
                    Spacer(modifier = Modifier.height(dimens.largeLogoSize))

                    // Unlike the automatic redirect, this navigation keeps the landing page on the
                    // back stack, so Back from the details step returns here.
                    AppElevatedButton2(
                        buttonText = "Create Community",
                        onClickButton = {
                            navController.navigate("set_primary_details_community")
                        },
                        modifier = Modifier.fillMaxWidth(0.8f)
                            .align(Alignment.CenterHorizontally),
                    )

                }
            }
        }
        // Drawn after the Scaffold inside the same Box, so the dimmed layer sits on top of the
        // page content while the check runs.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f)), // Dim background
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = anop_light_primary,
                    strokeWidth = dimens.medium1
                )
            }
        }
    }

}
