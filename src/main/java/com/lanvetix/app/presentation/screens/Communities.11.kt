package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.community_white_bg
import anop.composeapp.generated.resources.Ellipse482
import anop.composeapp.generated.resources.Ellipse483
import anop.composeapp.generated.resources.Ellipse484
import anop.composeapp.generated.resources.Ellipse485
import anop.composeapp.generated.resources.Rectangle56
import anop.composeapp.generated.resources.short_arrow_forward
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.EmptyTopBar
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_danger_primary
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_primary3
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

// Admin profile screen for a community: a scaffold with its top bar, bottom navigation and a lazy list
// of the header, member and settings details.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun communityProfileAdmin(navController: NavController) {
    val dimens = LocalDimens.current
    // With enterAlways, the top bar hides as the list scrolls up and comes back as soon as it
    // scrolls down. It only reacts if the Scaffold's nestedScroll below is wired to this same
    // connection.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // painterResource is composable, so the painters are resolved here and passed to the header as
    // plain values.
    val profileImagePainter = painterResource(Res.drawable.Rectangle56)
    val coverImagePainter = painterResource(Res.drawable.Rectangle56)
    val communityIconPainter = painterResource(Res.drawable.community_white_bg)
    val navigationViewModel = koinViewModel<NavigationViewModel>()

    // nestedScroll is placed before systemBarsPadding, so scroll events from the list reach the
    // top bar while the content stays clear of the system bars.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .systemBarsPadding(),
        topBar = {
            EmptyTopBar(
                onBackClick = { navController.popBackStack() },
                {},
                dimens = dimens,
                scrollBehavior = scrollBehavior,
            )
        },
        bottomBar = { BottomBarNavigation(navController as NavHostController, "communities", bottomBarItems) }

    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding)
                .padding(horizontal = dimens.medium1),
            contentPadding = PaddingValues(bottom = dimens.medium1)
        ) {
            // The LazyItemScope is passed on, so the header can use item-scoped modifiers that are
            // only available inside a lazy list item.
            item {
                communityProfileAdminHeader(
                    dimens = dimens,
                    profileImagePainter = profileImagePainter,
                    coverImagePainter = coverImagePainter,
                    communityIconPainter = communityIconPainter,
                    itemScope = this
                )
            }

            // Everything below the header is one item, so the whole block is composed and measured
            // as a single unit. Nothing inside it is lazy, and it appears or leaves the viewport
            // all at once.
            item {
                val profileImages = listOf(
                    Res.drawable.Ellipse483,
                    Res.drawable.Ellipse482,
                    Res.drawable.Ellipse484,
                    Res.drawable.Ellipse485
                )

                // A Spacer has no content, so top padding alone gives it a height of medium3.
                Spacer(modifier = Modifier.padding(top = dimens.medium3))

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Name of Community",
                        color = Color.Black,
                        fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                        textAlign = TextAlign.Center
                    )

                    // A fixed 4.dp keeps the community name close to its member row.
                    Spacer(modifier = Modifier.height(4.dp))

                    // wrapContentWidth lets the parent column's CenterHorizontally center the
                    // avatar row and its member count as one group.
                    Row(
                        modifier = Modifier
                            .wrapContentWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The negative spacing makes each avatar overlap the one before it by
                        // 8.dp. Later images are drawn on top of earlier ones, so list order sets
                        // the stacking. If medium1 were 16.dp, each avatar would be 20.8.dp and
                        // the four together 4 × 20.8 − 3 × 8 = 59.2.dp wide.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy((-8).dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            profileImages.forEach { res ->
                                Image(
                                    painter = painterResource(res),
                                    contentDescription = "Profile Image",
                                    modifier = Modifier
                                        .size(dimens.medium1 * 1.3f)
                                        .clip(CircleShape),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        // A fixed 8.dp separates the overlapping avatars from the member count,
                        // independent of the dimens scale.
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "1024 members",
                            color = Color.Gray,
                            fontSize = MaterialTheme.typography.titleSmall.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                        )
                    }

                    // The 1.5f multiplier gives a gap of one and a half medium1 steps. If medium1
                    // were 16.dp, that would be 24.dp.
                    Spacer(modifier = Modifier.height(dimens.medium1 * 1.5f))

                    // The "||" separators are part of the literal text and appear on screen as
                    // typed. Nothing splits them into separate tags.
                    Text(
                        text = "Web Design Group||Help brands grow||Brand designer||User Centered Design||UI/UX Designer",
                        modifier = Modifier.fillMaxWidth(),
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular)),
                        textAlign = TextAlign.Start
                    )

                    Spacer(modifier = Modifier.height(dimens.medium1 * 1.5f))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = "Finish your community settings",
                            color = anop_light_primary,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                        )

                        // The TextUnit is scaled by a float. A 14.sp bodyMedium gives 11.2.sp, so
                        // this label reads smaller than the title it sits beside.
                        Text(
                            text = "80% Complete",
                            color = anop_light_primary3,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize * 0.8f,
                            fontFamily = FontFamily(Font(Res.font.Sora_Light))
                        )
                    }

                    // small1 keeps the payment prompt visually grouped with the settings progress
                    // line above it.
                    Spacer(modifier = Modifier.height(dimens.small1))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "Complete your payment settings",
                            color = anop_light_text_light_gray,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize * 0.8f,
                            fontFamily = FontFamily(Font(Res.font.sora_regular))
                        )

                        // A fixed 4.dp separates the prompt from its underlined "set-up" link
                        // text.
                        Spacer(modifier = Modifier.width(4.dp))

                        Text(
                            text = "set-up",
                            color = anop_light_primary,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize * 0.8f,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                            textDecoration = TextDecoration.Underline
                        )
                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    // This top padding adds to the medium2 spacer above it, so the gap before
                    // Bookmarks is larger than the gap between Bookmarks and Members.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.medium1),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween

                    ) {
                        Text(
                            text = "Bookmarks",
                            color = anop_light_text_dark_gray,
                            fontSize = MaterialTheme.typography.titleMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                            textAlign = TextAlign.Start
                        )

                        // The arrow is sized from medium1, so it scales with the dimens set rather
                        // than with the font.
                        Icon(
                            painter = painterResource(Res.drawable.short_arrow_forward),
                            contentDescription = "Click to view projects",
                            modifier = Modifier.size(dimens.medium1 * 0.8f),
                            tint = anop_light_text_dark_gray
                        )

                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween

                    ) {
                        Text(
                            text = "Members",
                            color = anop_light_text_dark_gray,
                            fontSize = MaterialTheme.typography.titleMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                            textAlign = TextAlign.Start
                        )

                        Icon(
                            painter = painterResource(Res.drawable.short_arrow_forward),
                            contentDescription = "Click to view members",
                            modifier = Modifier.size(dimens.medium1 * 0.8f),
                            tint = anop_light_text_dark_gray
                        )

                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    // Modifier order matters here. The shadow and background share the 8.dp shape,
                    // and clip comes before clickable so the ripple stays inside the rounded
                    // corners. Padding comes last, so the whole card, padding included, is the
                    // touch target.
                    Box(
                        modifier = Modifier
                            .shadow(
                                elevation = 0.5.dp,
                                shape = RoundedCornerShape(8.dp),
                                ambientColor = Color(0xFFD9D9D9),
                                spotColor = Color(0xFFD9D9D9)
                            )
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { }
                            .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                    ) {
                        // This vertical padding adds to the card's own medium1 padding, which
                        // makes the row slightly taller than the avatar.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = dimens.extraSmall * 1.1f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Background comes after clip, so the gray fill is drawn inside the
                            // circle behind the painter. It shows wherever the image is
                            // transparent.
                            Image(
                                painter = painterResource(Res.drawable.Ellipse482),
                                contentDescription = "Profile Picture",
                                modifier = Modifier
                                    .size(dimens.medium3 * 1.1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray)
                            )

                            // small2 is the horizontal gap between the avatar and the name column,
                            // and it is the same in both cards.
                            Spacer(modifier = Modifier.width(dimens.small2))

                            // weight(1f) gives this column all the width left after the avatar,
                            // the spacer and the right-hand column are measured. That keeps the
                            // status labels pinned to the end edge, however long the name is.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "Name of user",
                                    fontSize = MaterialTheme.typography.titleLarge.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                                )
                                Text(
                                    text = "username",
                                    color = Color.Gray,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                                )
                            }

                            // End alignment right-aligns both status labels against each other,
                            // whatever their lengths.
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.End
                            ) {
                                Text(
                                    text = "Admin",
                                    color = anop_light_text_light_gray,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.sora_regular)),
                                    textAlign = TextAlign.Center
                                )
                                Text(
                                    text = "connected",
                                    color = Color(0xFF2DCE89),
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    // small3 separates the two member cards by less than the medium2 gaps between
                    // sections.
                    Spacer(modifier = Modifier.height(dimens.small3))

                    // This card has the same structure as the one above, but shows a single
                    // "Connect" label in place of the two status lines.
                    Box(
                        modifier = Modifier
                            .shadow(
                                elevation = 0.5.dp,
                                shape = RoundedCornerShape(8.dp),
                                ambientColor = Color(0xFFD9D9D9),
                                spotColor = Color(0xFFD9D9D9)
                            )
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { }
                            .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = dimens.extraSmall * 1.1f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(Res.drawable.Ellipse482),
                                contentDescription = "Profile Picture",
                                modifier = Modifier
                                    .size(dimens.medium3 * 1.1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray)
                            )

                            Spacer(modifier = Modifier.width(dimens.small2))

                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "Name of user",
                                    fontSize = MaterialTheme.typography.titleLarge.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                                )
                                Text(
                                    text = "username",
                                    color = Color.Gray,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                                )
                            }

                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.End
                            ) {
                                Text(
                                    text = "Connect",
                                    color = anop_light_primary,
                                    fontSize = MaterialTheme.typography.titleSmall.fontSize,
                                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(dimens.medium2))

                    // This padding applies on all sides and adds to the LazyColumn's horizontal
                    // medium1. The settings block is therefore inset by twice medium1 from the
                    // screen edges.
                    Column( modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimens.medium1)){
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "Paid Community",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                            // The backslash escapes the dollar sign, so it is printed instead of
                            // starting a string template.
                            Text(
                                text = "\$23/Month",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular))
                            )
                        }

                        Spacer(modifier = Modifier.height(dimens.medium2))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "Created on",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                            Text(
                                text = "07 Aug 2023",
                                color = Color.Black,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular))
                            )
                        }

                        Spacer(modifier = Modifier.height(dimens.medium2))

                        Text(
                            text = "Rules",
                            color = Color.Black,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Each rule is indented 8.dp from the column edge, with 4.dp above it,
                            // so consecutive rules sit 4.dp apart.
                            Text(
                                text = "1. Rule 1",
                                color = Color.Black,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                            )
                            Text(
                                text = "2. Rule 2",
                                color = Color.Black,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                            )
                            Text(
                                text = "3. Rule 3",
                                color = Color.Black,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(start = 8.dp, top = 4.dp)
                            )

                            // This spacer is inside the rules column, so the danger actions below
                            // share the rules' start alignment.
                            Spacer(modifier = Modifier.height(dimens.medium2))

                            Text(
                                text = "Exit Community",
                                color = anop_danger_primary,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                            Spacer(modifier = Modifier.height(dimens.medium1))

                            Text(
                                text = "Report Community",
                                color = anop_danger_primary,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )

                        }

                    }

                }
            }
        }
    }
}
