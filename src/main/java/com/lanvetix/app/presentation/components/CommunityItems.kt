package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import anop.composeapp.generated.resources.mingcute_down_line
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.arrowbacklong

import coil3.compose.AsyncImage

import com.lanvetix.app.data.classes.Community
import com.lanvetix.app.data.classes.CommunityFeedRoute
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import com.lanvetix.app.theme.Dimens

import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.EllipsisVSolid

import org.jetbrains.compose.resources.painterResource

/**
 * Shows one community as a tappable card with a logo, a name and category with member avatars, and
 * unread and activity info. A tap navigates to that community's feed and carries the user id
 * along.
 */
@Composable
fun CommunityRow(community: Community, dimens: Dimens, navController: NavController, userid: Int) {
    // The three children use weights 0.2, 0.65 and 0.2, which sum to 1.05. Each child therefore
    // gets its weight divided by 1.05 of the width left after padding: about 19%, 62% and 19%.
    Row(
        modifier = Modifier.fillMaxWidth().shadow(
            elevation = 0.4.dp,
            shape = RoundedCornerShape(8.dp),
            ambientColor = Color(0xFF787878),
            spotColor = Color(0xFF787878),
        ).clip(RoundedCornerShape(dimens.small3))
            .background(Color.White)
            .padding(dimens.small1)
            .clickable {
                // The logo must be non-null by the time the row is tapped, because the `!!` here
                // throws while building the feed route.
                navController.navigate(
                    CommunityFeedRoute(
                        community.id,
                        community.name,
                        community.logo!!, userid
                    )
                )
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 1. Logo (Left)
        Box(
            modifier = Modifier.weight(0.2f)
                .height(dimens.logoSize * 0.8f)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is clipped again with the same shape as its box, so the cropped corners
            // match the box.
            AsyncImage(
                model = community.logo, contentDescription = "Community logo",
                modifier = Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop
            )
        }

        // 2. Middle Content
        Column(
            modifier = Modifier
                .weight(0.65f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Community Name
            Text(
                text = community.name,
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.Sora_SemiBold))
            )
            // This spacer has no size of its own, so the top padding alone sets the vertical gap.
            Spacer(modifier = Modifier.padding(top = dimens.small2))
            // Subtitle
            Text(
                text = community.category,
                color = Color.Gray,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.sora_regular))
            )
            Spacer(modifier = Modifier.padding(top = dimens.small2))
            // Profile Images
            Row(
                horizontalArrangement = Arrangement.spacedBy(space = (-(dimens.small2) * 0.7f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every entry in the list gets an avatar, with no upper limit. An empty list
                // leaves this row with no width.
                community.profileImages.forEach {
                    AsyncImage(
                        model = it,
                        contentDescription = "Profile Image",
                        modifier = Modifier
                            .size(dimens.medium2 * 0.7f)
                            .clip(CircleShape)
                            .border(
                                width = 1.dp,
                                color = Color.White,
                                shape = CircleShape
                            )
                    )
                }
            }
        }

        // 3. Unread and Active Info
        Box(
            modifier = Modifier.weight(0.2f).fillMaxHeight(),
            contentAlignment = Alignment.CenterEnd
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The unread box and the activity text stack vertically, centred on each other, at
                // the end of the row.
                UnreadIndicatorBox(unreadCount = community.unreadCount)
                Spacer(modifier = Modifier.height(4.dp))
                // The fixed 10.sp size keeps this text small whatever the theme's type scale is.
                Text(
                    text = community.activeText,
                    color = anop_light_text_light_gray,
                    fontSize = 10.sp,
                    fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.sora_regular))
                )
            }
        }
    }
}

/**
 * Top bar for a community screen. Tapping the avatar and name together calls onProfileClick, which
 * does nothing by default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityTopAppBar(
    communityName: String,
    communityImage: String?,
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    onProfileClick: () -> Unit = {},
    dimens: Dimens,
    scrollBehavior: TopAppBarScrollBehavior
) {
    // Both colours are transparent, so the bar shows whatever is behind it whether or not content
    // has scrolled under it.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        titleContentColor = anop_light_text_dark_gray,
        scrolledContainerColor = Color.Transparent
    )

    TopAppBar(
        title = {
            Row(
                modifier = Modifier.clickable { onProfileClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A null image draws no picture.
                AsyncImage(
                    model = communityImage,
                    contentDescription = "Community Icon",
                    modifier = Modifier
                        .size(dimens.medium3)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = communityName,
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                    fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.Sora_SemiBold))
                )
            }
        },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // The back icon here and in the other bars comes from one shared composable, so
                // every back button looks the same.
                BackArrowIcon()
            }
        },
        actions = {
            IconButton(onClick = onMenuClick) {
                Icon(
                    imageVector = LineAwesomeIcons.EllipsisVSolid,
                    contentDescription = "More options",
                    modifier = Modifier.size(dimens.medium2)
                )
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Top bar with a centred title and a back button only.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StandardTopBar(
    title: String,
    onBackClick: () -> Unit,
    dimens: Dimens,
    scrollBehavior: TopAppBarScrollBehavior
) {
    // The bar uses the app background colour at rest and turns transparent once content scrolls
    // under it.
    val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = anop_light_bg,
        titleContentColor = anop_light_text_dark_gray,
        scrolledContainerColor = Color.Transparent
    )

    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                color = Color.Black,
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.Sora_SemiBold))
            )
        },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "Back",
                    modifier = Modifier.size(dimens.medium1),
                    tint = Color.Black
                )
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}


/**
 * Top bar for writing a post. It shows the user's avatar, an audience picker that calls
 * onAudienceSelected, and a Post button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewPostTopAppBar(
    userProfileImage: String,
    onBackClick: () -> Unit,
    onAudienceSelected: () -> Unit,
    selectedAudience: String,
    isActionButtonActive: Boolean,
    onActionButtonClick: () -> Unit,
    dimens: Dimens,
    isLoading: Boolean = false,
    scrollBehavior: TopAppBarScrollBehavior
) {
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        titleContentColor = anop_light_text_dark_gray,
        scrolledContainerColor = Color.Transparent
    )
    // The bottom padding is applied outside the bar, so it adds space below the whole bar rather
    // than inside it.
    TopAppBar(
        title = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = userProfileImage,
                    contentDescription = "Community Icon",
                    modifier = Modifier
                        .size(dimens.medium3)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                Box(
                    contentAlignment = Alignment.TopStart
                ){
                    // The whole label and its arrow form one tap target for choosing the audience.
                    TextButton(
                        onClick = onAudienceSelected
                    ) {
                        Text(
                            text = selectedAudience,
                            color = Color.Black,
                            fontSize = MaterialTheme.typography.headlineSmall.fontSize,
                            fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.Sora_SemiBold))
                        )
                        Icon(
                            painter = painterResource(Res.drawable.mingcute_down_line),
                            contentDescription = "Confirm Audience",
                            tint = anop_light_text_dark_gray
                        )
                    }
                }
            }
        },
        modifier = Modifier.padding(bottom = dimens.medium1),
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                BackArrowIcon()
            }
        },
        actions = {
            Button(
                onClick = onActionButtonClick,
                modifier = Modifier.padding(end = dimens.medium1),
                enabled = isActionButtonActive,
                shape = RoundedCornerShape(20),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isActionButtonActive) anop_light_primary else anop_light_text_light_gray,
                    contentColor = if (isActionButtonActive) Color.White else Color.DarkGray
                )
            ) {
                // While loading, a spinner takes the place of the label inside the same button.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White,
                    )
                } else {
                    Text(
                        text = "Post",
                        fontSize = MaterialTheme.typography.titleLarge.fontSize,
                        fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.Sora_SemiBold))
                    )
                }
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

/**
 * Bar with only back and menu buttons and an empty title, for screens that supply their own
 * heading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmptyTopBar(
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    dimens: Dimens,
    scrollBehavior: TopAppBarScrollBehavior
) {
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        titleContentColor = anop_light_text_dark_gray,
        scrolledContainerColor = Color.Transparent
    )

    // The status bar inset is added as padding on top of the extra medium1 gap, so the buttons sit
    // below the system bar.
    TopAppBar(
        title = { },
        modifier = Modifier
            .padding(top = dimens.medium1)
            .padding(WindowInsets.statusBars.asPaddingValues()),
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                BackArrowIcon()
            }
        },
        actions = {
            IconButton(onClick = onMenuClick) {
                Icon(
                    imageVector = LineAwesomeIcons.EllipsisVSolid,
                    contentDescription = "More options",
                    modifier = Modifier.size(dimens.medium2)
                )
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

/** The back arrow every top bar's back button shows. */
@Composable
fun BackArrowIcon() {
    val dimens = LocalDimens.current
    Icon(
        painter = painterResource(Res.drawable.arrowbacklong),
        contentDescription = "Back",
        modifier = Modifier.size(dimens.medium1),
        tint = Color.Black
    )
}

/** Badge with the number of unread posts; nothing is drawn when there are none. */
@Composable
fun UnreadIndicatorBox(unreadCount: Int) {
    if (unreadCount > 0) {
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(anop_light_primary)
                .padding(horizontal = 6.dp, vertical = 2.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "$unreadCount", color = Color.White, fontSize = 10.sp)
        }
    }
}

/**
 * Card for one suggested community: cover image (a grey box when there is none), name, category
 * and member count.
 */
@Composable
fun SuggestedCommunityCard(
    community_name: String,
    category: String,
    memberCount: Int,
    imageUrl: String?
) {
    val dimens = LocalDimens.current
    Column(
        modifier = Modifier
            .width(dimens.logoSize * 3.5f)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.logoSize * 2)
                .background(Color.LightGray)
        ) {
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "Community cover",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Column(modifier = Modifier.padding(dimens.small2)) {
            Text(
                text = community_name,
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleSmall.fontSize,
                fontFamily = FontFamily(org.jetbrains.compose.resources.Font(Res.font.Sora_SemiBold)),
                maxLines = 1
            )
            Text(
                text = category,
                color = Color.Gray,
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                maxLines = 1
            )
            Text(
                text = "$memberCount members",
                color = anop_light_text_light_gray,
                fontSize = MaterialTheme.typography.bodySmall.fontSize
            )
        }
    }
}
