package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Ellipse482
import anop.composeapp.generated.resources.Ellipse483
import anop.composeapp.generated.resources.Ellipse484
import anop.composeapp.generated.resources.short_arrow_forward
import anop.composeapp.generated.resources.Sora_Light
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular

import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.CommunityInfo3
import com.lanvetix.app.data.classes.ProfilePostsRoute
import com.lanvetix.app.presentation.components.ShimmerPlaceholder
import com.lanvetix.app.presentation.components.ZoomableImageDialog
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_primary2
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_dark_gray

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

// Scaffold content of the own profile screen: picture, name, username, bio,
// follow counts, about text, posts link and the joined communities.
@Composable
private fun myProfileContent(
    dimens: Dimens,
    scrollState: ScrollState,
    profileState: ProfileUiState,
    navController: NavHostController,
    followingCount: String,
    followersCount: String,
    userId: Int,
    communityList: List<CommunityInfo3>,
    innerPadding: PaddingValues
) {
    // Show loading indicator while initializing
    if (profileState.isLoading) {
        // The loading view fills the whole area and does not apply innerPadding or the screen
        // background.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    color = anop_light_primary,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Initializing profile...",
                    color = anop_light_primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    } else {
        // Main profile content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(innerPadding)
                .padding(dimens.medium1)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This flag lives inside the non-loading branch, so it is reset to false whenever
            // isLoading turns true and the branch leaves composition. An open zoom dialog closes
            // when a reload starts.
            val showImageDialog = remember { mutableStateOf(false) }

            // Profile Picture
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.small2),
                contentAlignment = Alignment.Center
            ) {

                // Load profile picture from path
                if (profileState.isLoading) {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .size(dimens.smallLogoSize)
                            .clip(CircleShape)
                    )
                } else {
                    // The clip comes before the border and the click, so the border follows the
                    // circle and the press ripple stays inside it. This modifier is the only place
                    // that sets showImageDialog to true.
                    val imageModifier = Modifier
                        .size(dimens.smallLogoSize)
                        .clip(CircleShape)
                        .border(1.dp, Color.LightGray, CircleShape)
                        .clickable {
                            showImageDialog.value = true
                        }

                    // The picture is shown only once a local path exists. Until then the
                    // placeholder has no click handler, so the zoom dialog cannot be opened.
                    if (profileState.profile?.profilePictureLocalPath != null) {
                        AsyncImage(
                            model = profileState.profile?.profilePictureLocalPath,
                            contentDescription = "Profile Picture",
                            modifier = imageModifier,
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // This placeholder gets only a size and a shape. It has no border and no
                        // click, unlike the loaded picture.
                        ShimmerPlaceholder(
                            modifier = Modifier.size(dimens.smallLogoSize),
                            shape = CircleShape
                        )
                    }
                }
            }

            // Image zoom dialog
            if (showImageDialog.value) {
                // The dialog only opens from a picture that already had a path. The bundled
                // fallback is used only if the profile or its path becomes null while the dialog
                // is open.
                val imagePath = profileState.profile?.profilePictureLocalPath
                    ?: "drawable/ellipse_481"

                // Dismissing the dialog only clears the flag. The image path is read again each
                // time the dialog opens.
                ZoomableImageDialog(
                    imagePath = imagePath,
                    onDismiss = { showImageDialog.value = false }
                )
            }

            // Profile Name
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                if (profileState.isLoading) {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(24.dp)
                    )
                } else {
                    // First and last name are joined by one space and then trimmed. A missing part
                    // leaves no stray space: first "Sam" with a null last name gives "Sam". If
                    // both are null or blank, the result is blank and the wait message is shown.
                    val fullName =
                        "${(profileState.profile?.firstName ?: "")} ${(profileState.profile?.lastName ?: "")}".trim()
                            .ifBlank {
                                "fetching, please wait... or reload"
                            }
                    Text(
                        text = fullName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.small3),
                        fontSize = MaterialTheme.typography.titleLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Profile Username
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                if (profileState.isLoading) {
                    ShimmerPlaceholder(
                        modifier = Modifier
                            .height(18.dp)
                    )
                } else {
                    // A null username shows the literal "@username". An empty one shows a lone
                    // "@".
                    Text(
                        text = "@${(profileState.profile?.username ?: "username")}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimens.small3),
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.Sora_Light)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Profile short bio
            if (profileState.isLoading) {
                ShimmerPlaceholder(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp)
                        .padding(top = dimens.medium2)
                )
            } else {
                // A null bio becomes an empty Text. It still keeps its top padding, so the spacing
                // below the username stays the same.
                Text(
                    text = profileState.profile?.shortBio ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimens.medium2),
                    color = anop_light_text_dark_gray,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    textAlign = TextAlign.Center
                )
            }

            // Following/followers info
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The counts arrive as ready-made strings and are shown without changes. The word
                // after the count uses a lowercase "f", while the followers label uses a capital.
                Text(
                    text = "$followingCount following",
                    modifier = Modifier
                        .padding(top = dimens.medium1)
                        .padding(end = dimens.small3),
                    color = anop_light_primary2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    textAlign = TextAlign.Start
                )
                Text(
                    text = "$followersCount Followers",
                    modifier = Modifier
                        .padding(top = dimens.medium1),
                    color = anop_light_primary2,
                    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    textAlign = TextAlign.Start
                )
            }

            // About section title
            Text(
                text = "About",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                textAlign = TextAlign.Start
            )

            // About content
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.small2)
                    .shadow(
                        elevation = 0.30.dp,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(dimens.medium1),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (profileState.isLoading) {
                        ShimmerPlaceholder(
                            modifier = Modifier
                                .height(18.dp),
                        )
                    } else {
                        // Only null is replaced by the wait message. An empty or blank about text
                        // is shown as is, unlike the name, which uses ifBlank.
                        Text(
                            text = profileState.profile?.about
                                ?: "fetching, please wait... or reload",
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = anop_light_secondary_text,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }

            // Posts section
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium3)
                    .clickable { navController.navigate(ProfilePostsRoute(userId = userId)) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The whole row is the tap target, both the title and the arrow. A tap navigates
                // to ProfilePostsRoute with the given userId.
                Text(
                    text = "My Posts",
                    color = anop_light_text_dark_gray,
                    fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    textAlign = TextAlign.Start
                )
                Icon(
                    painter = painterResource(Res.drawable.short_arrow_forward),
                    contentDescription = "Click to view projects",
                    modifier = Modifier.size(dimens.medium1),
                    tint = anop_light_text_dark_gray
                )
            }

            // Communities joined section
            Text(
                text = "My Communities",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimens.medium3),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                textAlign = TextAlign.Start
            )

            // A Spacer with only padding has zero content size. Its height is the two vertical
            // paddings, 2 × medium2.
            Spacer(modifier = Modifier.padding(vertical = dimens.medium2))

            // Handle error state or empty list
            if (communityList.isEmpty()) {

                // An empty list is the only check here, so a user who has joined no communities
                // sees this same message. Retry navigates to the string route "user_profile", not
                // a typed route.
                NetworkErrorPlaceholder(
                    errorMessage = "Error occurred, you may be offline",
                    onRetry = {
                        navController.navigate("user_profile")
                    }
                )
            } else {
                // Every community row is composed at once inside the vertical scroll. Nothing here
                // is lazy, so the cost grows with the list length.
                communityList.forEach { community ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimens.small2),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The three row weights, 0.15, 0.65 and 0.20, add up to 1.0 and split the
                        // row width. The aspect ratio of 1 makes the logo square. For example, a
                        // 300dp row gives a 45dp × 45dp logo, a 195dp text column and a 60dp
                        // avatar strip.
                        val communityLogoModifier = Modifier
                            .weight(0.15f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))

                        if (community.profilePicturePath != null) {
                            AsyncImage(
                                model = community.profilePicturePath,
                                contentDescription = "Community logo, click to enter community",
                                modifier = communityLogoModifier,
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // The placeholder builds its own copy of the logo modifier, so it
                            // takes the same 15% square slot as the loaded logo.
                            ShimmerPlaceholder(
                                modifier = Modifier
                                    .weight(0.15f)
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(8.dp)),
                                shape = CircleShape
                            )
                        }
                        // The horizontal padding sits inside the 65% weight, so it reduces the
                        // text width and does not change the other two slots.
                        Column(
                            modifier = Modifier
                                .weight(0.65f)
                                .padding(horizontal = 8.dp)
                        ) {
                            Text(
                                text = community.name,
                                color = anop_light_text_dark_gray,
                                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                            )
                            // The description is capped at two lines with an ellipsis, which keeps
                            // each row's height bounded.
                            Text(
                                text = community.description,
                                color = Color.Gray,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        }
                        // The negative spacing makes each avatar overlap the one before it by
                        // small3. Four avatars take 4 × medium2 − 3 × small3 of width, and may be
                        // clipped if the 20% slot is narrower than that.
                        Row(
                            modifier = Modifier.weight(0.20f),
                            horizontalArrangement = Arrangement.spacedBy((-dimens.small3)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // These avatars are fixed drawables and do not come from the
                            // community. Every row shows the same four images, in this order.
                            val profileImages = listOf(
                                Res.drawable.Ellipse482,
                                Res.drawable.Ellipse484,
                                Res.drawable.Ellipse484,
                                Res.drawable.Ellipse483
                            )
                            // Each avatar has a white border, which separates it visually from the
                            // avatar it overlaps.
                            profileImages.forEach { imageRes ->
                                Image(
                                    painter = painterResource(imageRes),
                                    contentDescription = "Profile Image",
                                    modifier = Modifier
                                        .size(dimens.medium2)
                                        .clip(CircleShape)
                                        .border(1.dp, Color.White, CircleShape)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
