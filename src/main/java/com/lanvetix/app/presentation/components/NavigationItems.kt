/*
 * Builds the app's navigation chrome in Compose: the bottom bar entries, the drawer entry lists, a
 * scaffold that wraps screen content in a modal drawer, the drawer's profile, menu, rating and
 * upgrade cards, a home top bar, and the bottom bar itself. SidebarScaffold owns the DrawerState
 * and a coroutine scope, and passes an openDrawer callback down to its content. HomeTopBar takes
 * that callback and calls it from its navigation icon and from its avatar dropdown. Navigation
 * goes through a shared NavController, either by string route or by a typed route object. Expand
 * flags travel between composables as MutableState objects, so a child can close or open what its
 * parent shows.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.community
import anop.composeapp.generated.resources.iconamoon_profile
import anop.composeapp.generated.resources.iconoir_privacy_policy
import anop.composeapp.generated.resources.ix_support
import anop.composeapp.generated.resources.material_symbols_bookmark_outline
import anop.composeapp.generated.resources.project
import anop.composeapp.generated.resources.security
import anop.composeapp.generated.resources.solar_settings_outline
import anop.composeapp.generated.resources.wpf_faq
import com.lanvetix.app.data.classes.ChatScreenRoute
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.theme.LocalDimens
import kotlinx.coroutines.launch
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
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import anop.composeapp.generated.resources.group_1010
import anop.composeapp.generated.resources.link_external
import anop.composeapp.generated.resources.mingcute_down_line
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.sora_regular
import coil3.compose.AsyncImage
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_button_light
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Font
import anop.composeapp.generated.resources.vector_9
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import com.lanvetix.app.theme.anop_light_bg
import androidx.compose.material.BottomNavigationItem
import androidx.compose.ui.draw.blur

/**
 * Fixed order of the five bottom bar entries. BottomBarNavigation draws whatever list it is given
 * in list order, and getBottomBarItems returns this same list instance.
 */
val bottomBarItems = listOf(
    Item.Home,
    Item.Communities,
    Item.Search,
    Item.Notifications,
    Item.Messages
)

// Named apart from the bottomBarItems getter, which has the same JVM signature.
@JvmName("bottomBarItemList")
fun getBottomBarItems(): List<Item> = bottomBarItems

// Helper function to get the assigned customer service ID
fun getAssignedCustomerServiceId(userId: Int): Int {
    // Picks one of ten support accounts from the last decimal digit of the user id: 47 gives 7,
    // 1203 gives 3, and a last digit of 0 maps to 10 (30 gives 10), so non-negative ids land in
    // 1..10. Kotlin's % keeps the sign of the dividend, so an id of -13 yields -3.
    val lastDigit = userId % 10
    return if (lastDigit == 0) 10 else lastDigit
}

/**
 * Composable because painterResource and remember need a composition. Each onClick lambda is
 * remembered with navController as a key, plus userId for Support, so the same lambda instance
 * survives recompositions until a key changes. The list holds seven entries, and the unnamed third
 * argument is false for every one of them.
 */
@Composable
fun getDrawerItems(navController: NavController, userId: Int): List<DrawerItem> {
    return listOf(
        DrawerItem(
            label = "Profile",
            icon = painterResource(Res.drawable.iconamoon_profile),
            false,
            onClick = remember(navController) {
                {
                    // String routes must match a destination registered in the NavController's
                    // graph; navigate throws IllegalArgumentException for an unknown route.
                    navController.navigate("user_profile")
                }
            }
        ),
        DrawerItem(
            label = "Communities",
            icon = painterResource(Res.drawable.community),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("communities")
                }
            }
        ),
        DrawerItem(
            label = "Settings",
            icon = painterResource(Res.drawable.solar_settings_outline),
            false,
            onClick = remember{{}}
        ),
        DrawerItem(
            label = "Bookmarks",
            icon = painterResource(Res.drawable.material_symbols_bookmark_outline),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("bookmarks")
                }
            }
        ),
        DrawerItem(
            label = "Privacy Policy",
            icon = painterResource(Res.drawable.iconoir_privacy_policy),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("privacy_policy")
                }
            }
        ),
        DrawerItem(
            label = "Support",
            icon = painterResource(Res.drawable.ix_support),
            false,
            onClick = remember(userId, navController) {
                {
                    // The support id is derived at click time from the userId captured when the
                    // lambda was remembered. Because userId is a remember key, a new userId yields
                    // a new lambda rather than a stale one.
                    val customerServiceId = getAssignedCustomerServiceId(userId)
                    // Uses a typed route object instead of a string. The avatar URL is built from
                    // the same computed id, so user 47 opens a chat with account 7 whose picture
                    // file is cs_7.png, under the display name "Customer Support".
                    navController.navigate(
                        ChatScreenRoute(
                            otherUserId = customerServiceId,
                            userId = userId,
                            otherUsername = "Customer Support",
                            otherUserDP = "https://app-server.example/profile-picture/cs_$customerServiceId.png"
                        )
                    )
                }
            }
        ),

        DrawerItem(
            label = "FAQ",
            icon = painterResource(Res.drawable.wpf_faq),
            false,
            onClick = remember(navController) { { navController.navigate("faq_screen") } }
        )

    )
}

/**
 * Same remembered-lambda pattern as getDrawerItems, for the three settings-mode entries.
 */
@Composable
fun getDrawerItemsSettings(navController: NavController): List<DrawerItem> {
    return listOf(
        DrawerItem(
            label = "Edit Profile",
            icon = painterResource(Res.drawable.iconamoon_profile),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("edit_profile")
                }
            }
        ),
        DrawerItem(
            label = "Projects",
            icon = painterResource(Res.drawable.project),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("projects_entry_point")
                }
            }
        ),
        DrawerItem(
            label = "Security",
            icon = painterResource(Res.drawable.security),
            false,
            onClick = remember(navController) {
                {
                    // The "Security" label leads to the change_password route, so label and route
                    // differ here.
                    navController.navigate("change_password")
                }
            }
        ),
    )
}

// Marks the clicked drawer item as selected; the settings item switches the drawer
// into settings mode instead of running the item's own action.
private fun onDrawerItemClick(
    index: Int,
    isSettingsItem: Boolean,
    item: DrawerItem,
    selectedItemIndex: MutableState<Int>,
    isSettingsMode: MutableState<Boolean>
) {
    // The index is written first in both branches, so the selection moves even when the click only
    // switches modes. When isSettingsItem is true, the item's own onClick is never called; the
    // only effect is turning settings mode on.
    selectedItemIndex.value = index
    if (isSettingsItem) {
        isSettingsMode.value = true
    } else {
        item.onClick()
    }
}

// Hosts the screen content inside a modal navigation drawer; the content receives a
// callback that opens the drawer.
@Composable
fun SidebarScaffold(
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    userid: Int,
    onVisitSiteClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    navController: NavController,
    content: @Composable (openDrawer: () -> Unit) -> Unit
) {
    // The drawer starts closed, and the state is remembered across recompositions. The shown code
    // opens it only through openDrawer; ModalNavigationDrawer itself handles closing by scrim tap
    // or swipe.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // DrawerState.open is a suspend function that animates, so it must run in a coroutine. This
    // scope is cancelled when SidebarScaffold leaves composition, which also cancels an open that
    // is still in flight.
    val scope = rememberCoroutineScope()
    val dimens = LocalDimens.current

    // The sheet is rectangular and takes 80% of the available width. Its background, container
    // color and content color are all white.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
          ModalDrawerSheet(
              modifier = Modifier
                  .background(
                      Color.White
                  )
                  .fillMaxWidth(0.8f),
              drawerShape = RectangleShape,
              drawerContainerColor = Color.White,
              drawerContentColor = Color.White
          ) {
            // Profile state, fallback image, user id and both callbacks are forwarded to
            // DrawerContent unchanged.
            DrawerContent(
                basicProfileState = basicProfileState,
                fallbackPainter = fallbackPainter,
                navController = navController,
                userid = userid,
                onVisitSiteClick = onVisitSiteClick,
                onLogoutClick = onLogoutClick
            )
          }
        }
    ) {
        // Keyed on scope and drawerState, so content receives the same lambda instance across
        // recompositions unless one of those changes. Each call launches a new coroutine; calling
        // it while the drawer is already open just runs open again.
        val openDrawer: () -> Unit=
            remember (scope, drawerState) {
                {
                    scope.launch {
                        drawerState.open()
                    }
                }
            }
        // The content decides where openDrawer is attached, for example HomeTopBar's navigation
        // icon and its "Profile settings" menu entry.
        content(openDrawer)
    }

}

@Composable
fun DrawerProfileSection(
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    // The MutableState object is kept apart from the delegated `expanded` so it can be handed to
    // drawerProfileMenu, which collapses the menu by writing to it. Both names refer to the same
    // state.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    val dimens = LocalDimens.current
    val profile= basicProfileState.profile
    val isLoading= basicProfileState.isLoading
    // A null profile gives a null URL here and an empty username below, so both fall through to
    // the placeholder or fallback paths.
    val profileImageUrl =profile?.profilePictureLocalPath

    // While loading, the name is empty. When both names are null or empty it is also empty.
    // Otherwise the non-blank parts are joined with a space: ("Ana", null) gives "Ana" and ("Ana",
    // "Lee") gives "Ana Lee". A blank first name with a null last name passes the second check but
    // still joins to "", and an empty result shows the shimmer placeholder instead of text.
    val fullName = when {
        isLoading ->""
        (profile?.firstName.isNullOrEmpty() && profile?.lastName.isNullOrEmpty()) -> ""
        else ->listOfNotNull(profile?.firstName, profile?.lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }
    // Empty when the profile or its username is null; an empty username shows the shimmer bar
    // instead of an "@" line.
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
            // Circular avatar slot. The gray background shows through whenever the child drawn on
            // top is transparent or absent.
            Box(
                modifier = Modifier
                    .size(dimens.medium4)
                    .clip(CircleShape) // ensures Box is circular
                    .background(Color.Gray),
                contentAlignment = Alignment.Center
            ) {
                // Remembered per composition of this Box and initially false. The fallback image
                // is layered over the remote image only while this flag is true.
                var isError by remember { mutableStateOf(false) }
                // With a URL, the remote image is always composed, and the shimmer covers it while
                // loading. Without a URL, the slot shows the shimmer while loading and the
                // fallback painter afterwards.
                if (!profileImageUrl.isNullOrEmpty())
                {
                    // Loaded through Coil. It is the first child of the Box, so later siblings
                    // such as the shimmer and the fallback paint on top of it.
                    AsyncImage(
                        model = profileImageUrl,
                        contentDescription = "Profile Picture",
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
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
                    // No URL: during loading a shimmer fills the circle, and otherwise the
                    // fallback painter is drawn cropped to the circle.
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

            // weight(1f) gives this column all remaining row width, which pushes the chevron icon
            // to the row's end.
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
                    // Stands in for the name line while fullName is empty: 20dp tall and 60% of
                    // the column width, with 4dp rounded corners.
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(20.dp)
                            .fillMaxWidth(0.6f)
                            .clip(RoundedCornerShape(4.dp))
                    )
                }

                // Shown with an "@" prefix, so "ana" renders as "@ana".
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

            // Each tap toggles expanded. The 180° rotation flips the chevron while the menu is
            // open and returns it to 0° when it closes.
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
            // Called inside AnimatedVisibility content, whose receiver supplies the
            // AnimatedVisibilityScope the extension needs. expandedState is passed so each menu
            // action can collapse the menu.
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
 * Declared as an AnimatedVisibilityScope extension so it can use animateEnterExit. Its vertical
 * slide runs alongside the parent's expand and fade transitions.
 */
@Composable
fun AnimatedVisibilityScope.drawerProfileMenu(
    dimens: Dimens,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit,
    expandedState: MutableState<Boolean>,
){
    // Modifier order matters here. The outer padding indents the panel, the clip rounds it, the
    // gradient background is drawn at 20% alpha inside that clip, and the last padding insets the
    // rows.
    Column(
        modifier = Modifier
            .padding(start = dimens.medium1, top = dimens.small2)
            .animateEnterExit(
                // Slide in/out the inner box.
                enter = slideInVertically(),
                exit = slideOutVertically()
            )
            .clip(RoundedCornerShape(4.dp))
            .background(Brush.verticalGradient(listOf(Color(0xFF666666), Color(0xFFD9D9D9))), alpha = .2f)
            .padding(top = dimens.extraSmall, bottom = dimens.extraSmall, start = dimens.small2, end = dimens.small2),
        verticalArrangement = Arrangement.Top
    ) {
        // Inner Visit site
        Row(
            modifier = Modifier.clickable {
                // The callback runs first and the menu collapses afterwards. If the callback
                // throws, the collapse line is not reached.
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
        // Fixed at 70dp wide rather than filling the panel, with extraSmall spacing above and
        // below.
        HorizontalDivider(
            modifier=Modifier.width(70.dp),
            color = anop_light_text_light_gray
        )
        Spacer(Modifier.height(dimens.extraSmall))
        // Inner Logout
        Row(
            modifier = Modifier
                .clickable {
                    // Same order as Visit site: the logout callback runs, then the menu collapses.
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
 * Lists NavScreens.allTabs in order. Every item receives the same expanded state object, so a
 * click on any label writes to that one shared flag.
 */
@Composable
fun DrawerMenuSection(expanded: MutableState<Boolean>) {
    val dimens = LocalDimens.current
    // Five fixed tabs; this list is separate from the drawer item lists built by getDrawerItems.
    val items = NavScreens.allTabs
        // The outer padding sits outside the clip. The gradient is drawn in the same rounded
        // shape, and the inner padding insets the items from that rounded background.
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
 * A fixed-width (dimens.drawerCameraWidth), full-height column. From top to bottom it stacks the
 * profile section, the menu, the rating card and the upgrade card. The weighted spacer takes all
 * leftover height, so the upgrade card sits at the bottom.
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

    // The white background comes before the clip, so it fills the plain rectangle. The border uses
    // its own shape with square start corners and rounded end corners. The later clip rounds all
    // four corners for the padding and children that follow it.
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

       DrawerProfileSection(
           basicProfileState=basicProfileState,
           fallbackPainter =fallbackPainter,
           onLogoutClick=onLogoutClick,
           onVisitSiteClick=onVisitSiteClick
       )
        // A fixed 12dp gap between the profile section and the menu, independent of dimens.
        Spacer(modifier = Modifier.height(12.dp))
        //menu
        DrawerMenuSection(expanded)
        //ratings

        RatingCardLayout(
            fixed_rating_value = 1,
            total_ratings = 1,
            modifier = Modifier.padding(horizontal = dimens.small)
            )

        // Upgrade to pro
        Spacer(modifier = Modifier.weight(1f))

        // isLoading is fixed at false here, so the button is always enabled and shows the
        // "Upgrade" text.
        UpgradeCardLayout(
            modifier = Modifier.padding(horizontal = dimens.small),
            isLoading =false,
            onUpgradeClick = onUpgradeClick,
        )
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
        // Tinted black whatever colors the drawable holds. The label doubles as the content
        // description.
        Image(
            painter = painterResource(icon),
            contentDescription = label,
            colorFilter = ColorFilter.tint(Color.Black),
            modifier = Modifier
                .padding(start = dimens.extraSmall3)
                .size(dimens.smallIcon)
        )

        Spacer(modifier = Modifier.width(dimens.extraSmall))

        // Only the text is clickable, not the whole row. A tap sets the shared flag to true and
        // never sets it back to false.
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

/** One entry of the drawer's menu section: its label and icon. */
data class NavScreen(val title: String, val image: DrawableResource)

/** The tabs DrawerMenuSection lists, in order. */
object NavScreens {
    /**
     * Display order of DrawerMenuSection: Profile, Communities, Projects, Bookmarks, Settings.
     */
    val allTabs = listOf(
        NavScreen("Profile", Res.drawable.iconamoon_profile),
        NavScreen("Communities", Res.drawable.community),
        NavScreen("Projects", Res.drawable.project),
        NavScreen("Bookmarks", Res.drawable.material_symbols_bookmark_outline),
        NavScreen("Settings", Res.drawable.solar_settings_outline),
    )
}

/** Rating card of the drawer: the rating out of five and how many ratings it rests on. */
@Composable
fun RatingCardLayout(
    fixed_rating_value: Int,
    total_ratings: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, so NavigationDrawerLayout's horizontal padding
    // insets the card before it fills, clips and paints its background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(anop_light_button_light)
            .padding(12.dp)
    ) {
        Text("Rating", color = anop_light_text_dark_gray, fontSize = MaterialTheme.typography.titleMedium.fontSize)
        // Values are printed as given, with no clamping to 0..5. A rating of 4 with 120 ratings
        // reads "4 / 5 (120 ratings)".
        Text(
            "$fixed_rating_value / 5 ($total_ratings ratings)",
            color = anop_light_text_light_gray,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize
        )
    }
}

/** Upgrade card of the drawer; the button shows a progress indicator while isLoading. */
@Composable
fun UpgradeCardLayout(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    onUpgradeClick: () -> Unit
) {
    // Same card styling as RatingCardLayout: 8dp corners, light button background, 12dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(anop_light_button_light)
            .padding(12.dp)
    ) {
        Text("Upgrade to Pro", color = anop_light_text_dark_gray, fontSize = MaterialTheme.typography.titleMedium.fontSize)
        // Disabled while loading, so taps do not reach onUpgradeClick. The label is swapped for a
        // 16dp white spinner until isLoading turns false.
        Button(
            onClick = onUpgradeClick,
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = anop_light_primary)
        ) {
            if (isLoading) CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White)
            else Text("Upgrade", color = Color.White)
        }
    }
}

/**
 * A padded Column wraps a TopAppBar whose container is transparent both at rest and when scrolled,
 * so the scroll behavior does not change its color. The navigation icon calls openDrawer. The
 * avatar opens a dropdown with two entries: one navigates to the profile, the other also calls
 * openDrawer. The dimens default is read from LocalDimens at the call site.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(
    openDrawer: () -> Unit,
    navController: NavController,
    basicProfileState: ProfileUiState,
    fallbackPainter: Painter,
    title: String = "",
    dimens: Dimens = LocalDimens.current,
    scrollBehavior: TopAppBarScrollBehavior
) {
    // Local to this bar. The avatar sets it to true, and each menu entry or a dismiss sets it back
    // to false.
    val profileDropdownExpanded = remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth(1f)
            .background(anop_light_bg)
            .padding(vertical = 0.dp, horizontal = dimens.medium1*0.8f)
    ) {
        // The scroll behavior comes from the caller, which must connect the same behavior to its
        // scrolling content for collapse effects to apply.
        TopAppBar(
            title = {
                if (title != "") {
                    // Composed only when the title is non-empty, so the default "" leaves the
                    // title slot blank.
                    Text(
                        text = title,
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    )
                }
            },
            navigationIcon = {
                Icon(
                    painter = painterResource(Res.drawable.vector_9),
                    contentDescription = "Open side bar navigation",
                    modifier = Modifier
                        .size(
                            dimens.medium1 *
                                    1.2f
                        )
                        .clickable { openDrawer() },
                    tint = anop_light_text_dark_gray,
                )
            },
            actions = {
                Box(
                    contentAlignment = Alignment.TopStart,
                )
                {

                    // Avatar button sized like the drawer avatar. The 1dp light gray border is
                    // drawn after the circular clip, and a tap opens the dropdown.
                    Box(
                        modifier = Modifier
                            .size(dimens.medium4)
                            .clip(CircleShape)
                            .border(1.dp, Color.LightGray, CircleShape)
                            .clickable { profileDropdownExpanded.value = true },
                        contentAlignment = Alignment.Center
                    ) {
                        // Same image-selection rules as DrawerProfileSection: a remote image with
                        // shimmer while loading, or the shimmer followed by the fallback when
                        // there is no URL.
                        val profileUrl = basicProfileState.profile?.profilePictureLocalPath
                        val isLoading = basicProfileState.isLoading
                        // Remembered inside this Box and initially false. The fallback overlays
                        // the remote image only while it is true.
                        val isError = remember { mutableStateOf(false) }

                        if (!profileUrl.isNullOrEmpty()) {
                            AsyncImage(
                                model = profileUrl,
                                contentDescription = "Profile Picture",
                                modifier = Modifier.matchParentSize(),
                                contentScale = ContentScale.Crop
                            )
                            if (isLoading) {
                                ShimmerPlaceholder(
                                    modifier = Modifier.matchParentSize(),
                                    shape = CircleShape
                                )
                            }
                            if (isError.value) {
                                Image(
                                    painter = fallbackPainter,
                                    contentDescription = "Default Profile Picture",
                                    modifier = Modifier.matchParentSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        } else {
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
                    // Anchored to the enclosing Box, which is aligned TopStart. A tap outside the
                    // menu triggers onDismissRequest, which closes it.
                    DropdownMenu(
                        modifier = Modifier
                            .clip(RoundedCornerShape(dimens.small3))
                            .background(anop_light_bg),
                        expanded = profileDropdownExpanded.value,
                        onDismissRequest = { profileDropdownExpanded.value = false })
                    {
                        // Closes the menu, then navigates to the string route "user_profile", the
                        // same route the drawer's Profile entry uses.
                        DropdownMenuItem(
                            text = { Text(text = "Profile") },
                            onClick = {
                                profileDropdownExpanded.value = false
                                navController.navigate("user_profile")
                            }
                        )
                        // Does not navigate; it closes the menu and opens the drawer through the
                        // same callback the navigation icon uses.
                        DropdownMenuItem(
                            text = { Text(text = "Profile settings") },
                            onClick = {
                                profileDropdownExpanded.value = false
                                openDrawer()
                            }
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
                titleContentColor = anop_light_text_dark_gray
            ),
            scrollBehavior = scrollBehavior
        )
    }

}

// Draws the bottom bar and one item per entry in the list.
@Composable
fun BottomBarNavigation(
    navController: NavController, currentRoute: String?, items: List<Item>
) {
    val dimens = LocalDimens.current

    // Bar height is 1.6 × dimens.medium4, and items are centered inside it.
    Box(
        modifier = Modifier.fillMaxWidth().height(dimens.medium4 * 1.6f),
        contentAlignment = Alignment.Center
    ) {
        // Background with blur
        Box(
            modifier = Modifier.matchParentSize().clip(RoundedCornerShape(20.dp))
                .background(Color.White.copy(alpha = 0.95f)).blur(5.dp)

        )

        // SpaceAround gives every item equal space, with half-size gaps at both ends.
        Row(
            modifier = Modifier.matchParentSize().padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection is decided by route equality, so a null currentRoute selects no item.
            items.forEach { item ->
                val isSelected = item.route == currentRoute
                // remember inside forEach is positional, so keying on item makes the slot
                // recompute a new click lambda when the list's order or contents change.
                val onClick = remember(navController, item) {
                    { navController.navigate(item.route) }
                }

                // The highlight circle uses the same route comparison as isSelected, filling with
                // a light lavender only for the current route.
                BottomNavigationItem(
                    selected = isSelected, onClick = onClick, icon = {
                        Box(
                            modifier = Modifier.size(dimens.medium2 * 1.75f).background(
                                    if (item.route == currentRoute) Color(0xFFE3E1FF) else Color.Transparent, CircleShape
                                ), contentAlignment = Alignment.Center
                        ) {
                            // Every icon uses the primary tint whether or not it is selected, so
                            // selection shows only through the circle behind it.
                            Icon(
                                painter = painterResource(item.icon),
                                contentDescription = item.label,
                                modifier = Modifier.padding(8.dp).size(dimens.medium2 * 1.6f),
                                tint = anop_light_primary
                            )
                        }
                    })
            }
        }
    }
}
