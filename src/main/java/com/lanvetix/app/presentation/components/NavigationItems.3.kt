package com.lanvetix.app.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.group_1010
import anop.composeapp.generated.resources.link_external
import anop.composeapp.generated.resources.mingcute_down_line
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.sora_regular

import coil3.compose.AsyncImage

import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

/**
 * Avatar, full name and username in one row, with a chevron that opens a small menu of Visit site
 * and Logout below it. The menu's open state lives here and is not shared with the drawer's menu
 * section.
 */
@Composable
fun DrawerProfileSection(
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    // The open flag is kept as a MutableState rather than only a delegated var so the same state
    // object can be handed to the menu, which closes itself after an action.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    val dimens = LocalDimens.current
    val profile= basicProfileState.profile
    val isLoading= basicProfileState.isLoading
    val profileImageUrl =profile?.profilePictureLocalPath

    // Empty while loading or when both names are null or empty, and an empty name shows the
    // shimmer bar. Blank parts are dropped, so "Ada" and " " give "Ada", not "Ada ".
    val fullName = when {
        isLoading ->""
        (profile?.firstName.isNullOrEmpty() && profile?.lastName.isNullOrEmpty()) -> ""
        else ->listOfNotNull(profile?.firstName, profile?.lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }
    // A missing profile or username gives an empty string, which shows the shimmer bar rather than
    // a bare "@".
    val username = profile?.username
        ?: ""
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimens.small2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circular avatar slot. The gray background shows through whenever no child paints
            // over it.
            Box(
                modifier = Modifier
                    .size(dimens.medium4)
                    .clip(CircleShape) // ensures Box is circular
                    .background(Color.Gray),
                contentAlignment = Alignment.Center
            ) {
                var isError by remember { mutableStateOf(false) }
                // A remote image is tried only when a non-empty local path is known. Otherwise the
                // fallback painter is shown once loading ends.
                if (!profileImageUrl.isNullOrEmpty())
                {
                    AsyncImage(
                        model = profileImageUrl,
                        contentDescription = "Profile Picture",
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Declared after the image so it draws on top and hides the image while the
                    // profile is still loading.
                    if (isLoading) {
                        ShimmerPlaceholder(
                            modifier = Modifier.matchParentSize(),
                            shape = CircleShape
                        )
                    }
                    if(isError)
                    {
                        Image(
                            painter = fallbackPainter,
                            contentDescription = "Default Profile Picture",
                            modifier = Modifier.matchParentSize(),
                            contentScale = ContentScale.Crop
                        )
                    }

                }
                else{
                    if (isLoading) {
                        ShimmerPlaceholder(
                            modifier = Modifier.matchParentSize(),
                            shape = CircleShape
                        )
                    } else {
                        Image(
                            painter = fallbackPainter,
                            contentDescription = "Default Profile Picture",
                            modifier = Modifier.matchParentSize(),
                            contentScale = ContentScale.Crop
                        )
                    }

                }
            }
            Spacer(modifier = Modifier.width(dimens.small2))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                if (fullName.isNotEmpty()) {
                    Text(
                        text = fullName,
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.titleLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                    )
                } else {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(20.dp)
                            .fillMaxWidth(0.6f)
                            .clip(RoundedCornerShape(4.dp))
                    )
                }

                if (username.isNotEmpty()) {
                    Text(
                        text = "@$username",
                        color = Color.Gray,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                    )
                } else {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth(0.4f)
                            .clip(RoundedCornerShape(4.dp))
                            .padding(top = 4.dp)
                    )
                }
            }

            // Tapping toggles the menu. The chevron is turned 180 degrees while the menu is open.
            Icon(
                painter = painterResource(Res.drawable.mingcute_down_line),
                contentDescription = "Menu",
                modifier = Modifier
                    .clickable { expanded = !expanded }
                    .rotate(if (expanded) 180f else 0f),
                tint = anop_light_text_dark_gray
            )
        }
            //profile menu
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            // Called inside AnimatedVisibility's content, which supplies the
            // AnimatedVisibilityScope the extension needs for animateEnterExit.
            drawerProfileMenu(

                    dimens,
                onVisitSiteClick,
                onLogoutClick,
                expandedState
                )
        }
    }
}
/**
 * Extension on AnimatedVisibilityScope so the inner column can add its own slide on top of the
 * parent's expand and fade.
 */
@Composable
fun AnimatedVisibilityScope.drawerProfileMenu(
    dimens: Dimens,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit,
    expandedState: MutableState<Boolean>,
){
    // This slide runs together with the parent's expandVertically and fadeIn, and the menu is only
    // visible once both have finished.
    Column(
        modifier = Modifier
            .padding(start = dimens.medium1, top = dimens.small2)
            .animateEnterExit(
                // Slide in/out the inner box.
                enter = slideInVertically(),
                exit = slideOutVertically()
            )
            .clip(RoundedCornerShape(4.dp))
            .background(.2f, listOf(Color(0xFF666666), Color(0xFFD9D9D9)))
            .padding(top = dimens.extraSmall, bottom = dimens.extraSmall, start = dimens.small2, end = dimens.small2),
        verticalArrangement = Arrangement.Top
    ) {
        // Inner Visit site
        Row(
            modifier = Modifier.clickable {
                // The callback runs first, then the menu collapses, so it closes after every Visit
                // site tap.
                onVisitSiteClick()
                expandedState.value = false
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.link_external),
                contentDescription = "Visit site",
                tint = anop_light_text_light_gray
            )
            Spacer(Modifier.width(dimens.extraSmall))
            Text("Visit site", color = anop_light_text_light_gray, fontSize = 10.sp)
        }

        Spacer(Modifier.height(dimens.extraSmall))
        HorizontalDivider(
            modifier=Modifier.width(70.dp),
            color = anop_light_text_light_gray
        )
        Spacer(Modifier.height(dimens.extraSmall))
        // Inner Logout
        Row(
            modifier = Modifier
                .clickable {
                    // Same order as Visit site: act, then collapse the menu.
                    onLogoutClick()
                    expandedState.value = false
                }
                .padding(vertical = dimens.extraSmall3),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.group_1010),
                contentDescription = "Logout",
                tint = anop_light_text_light_gray
            )
            Spacer(Modifier.width(dimens.extraSmall))
            Text("Logout", color = anop_light_text_light_gray, fontSize = 10.sp)
        }
    }
}
/**
 * One row per entry of NavScreens.allTabs, in that list's order. Every row gets the same expanded
 * state.
 */
@Composable
fun DrawerMenuSection(expanded: MutableState<Boolean>) {
    val dimens = LocalDimens.current
    val items = NavScreens.allTabs
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimens.small1,
                    bottom = dimens.small2,
                    start = dimens.small1,
                    end = dimens.small1
                )
                .clip(RoundedCornerShape(dimens.extraSmall))
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Color.LightGray, Color(0xFFE8E8E8)) // light gray colors
                    ),
                    shape = RoundedCornerShape(dimens.extraSmall)
                )
                .padding(vertical = dimens.medium1, horizontal = dimens.small1)
        ) {
            items.forEach { item ->
                DrawerMenuItem(
                    label = item.title,
                    icon = item.image,
                    expanded = expanded
                )

            }
        }
}
/**
 * Full-height drawer: profile section, navigation menu, rating card and, pinned to the bottom, the
 * upgrade card.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun NavigationDrawerLayout(
    drawerState: DrawerState,
    border: BorderStroke,
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    expanded: MutableState<Boolean>
) {
    val dimens = LocalDimens.current

    // The border shape rounds only the end corners, while the clip rounds all four. The width
    // comes from dimens.drawerCameraWidth.
    Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(dimens.drawerCameraWidth)
            .background(Brush.verticalGradient(listOf(Color.White, Color.White)))
            .border(
                width = border.width,
                brush = border.brush,
                shape = RoundedCornerShape(
                            topStart = 0.dp,
                            bottomStart = 0.dp,
                            topEnd = dimens.medium3,
                            bottomEnd = dimens.medium3
                        )
                    )
            .clip(RoundedCornerShape(dimens.medium3))
            .padding(top = dimens.small3)


    ) {

       // Only the visit-site and logout callbacks go to the profile section. The expanded state
       // goes to the menu section alone.
       DrawerProfileSection(
           basicProfileState=basicProfileState,
           fallbackPainter =fallbackPainter,
           onLogoutClick=onLogoutClick,
           onVisitSiteClick=onVisitSiteClick
       )
        Spacer(modifier = Modifier.height(12.dp))
        //menu
        DrawerMenuSection(expanded)
        //ratings

        if (true){
            RatingCardLayout(
                fixed_rating_value = 1,
                total_ratings = 1,
                modifier = Modifier.padding(horizontal = dimens.small)
                )

        // Upgrade to pro
        Spacer(modifier = Modifier.weight(1f))

        // The weighted spacer above takes all leftover height in the full-height column, which
        // pushes this card to the bottom of the drawer.
        UpgradeCardLayout(
            modifier = Modifier.padding(horizontal = dimens.small),
            isLoading =false,
            onUpgradeClick = onUpgradeClick,
        )
        }
    }
}


//drawer menuitems
@Composable
fun DrawerMenuItem(
    label: String,
    icon: DrawableResource,
    modifier: Modifier = Modifier,
    expanded: MutableState<Boolean>
) {
    val dimens = LocalDimens.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimens.extraSmall3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is tinted solid black, whatever colours the drawable has.
        Image(
            painter = painterResource(icon),
            contentDescription = label,
            colorFilter = ColorFilter.tint(Color.Black),
            modifier = Modifier
                .padding(start = dimens.extraSmall3)
                .size(dimens.smallIcon)
        )

        Spacer(modifier = Modifier.width(dimens.extraSmall))

        // Only the label text is clickable, not the icon or the rest of the row. A tap only ever
        // sets expanded to true, and nothing here sets it back to false.
        Text(
            text = label,
            color = anop_light_text_dark_gray,
            modifier = Modifier
                .clickable { expanded.value = true },
            fontFamily = FontFamily(Font(Res.font.sora_regular)),
            fontSize = MaterialTheme.typography.titleMedium.fontSize,
        )
    }
}
