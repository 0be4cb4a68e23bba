package com.lanvetix.app.presentation.components

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.vector_9
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_text_dark_gray
import org.jetbrains.compose.resources.painterResource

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
    // This is remembered across recompositions, so the menu stays open until it is dismissed.
    val profileDropdownExpanded = remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth(1f)
            .background(anop_light_bg)
            .padding(vertical = 0.dp, horizontal = dimens.medium1*0.8f)
    ) {
        // Both container colors are transparent so the Column's anop_light_bg shows through,
        // including after the scroll behavior switches to the scrolled color.
        TopAppBar(
            title = {
                if (title != "") {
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

                    // Clipping comes before border and clickable so the image, the border and the
                    // click area all stay inside the circle.
                    Box(
                        modifier = Modifier
                            .size(dimens.medium4)
                            .clip(CircleShape)
                            .border(1.dp, Color.LightGray, CircleShape)
                            .clickable { profileDropdownExpanded.value = true },
                        contentAlignment = Alignment.Center
                    ) {
                        // A null profile and a null or empty path both take the fallback branch
                        // below.
                        val profileUrl = basicProfileState.profile?.profilePictureLocalPath
                        val isLoading = basicProfileState.isLoading
                        val isError = remember { mutableStateOf(false) }

                        // Children of this Box are drawn in order, so the shimmer and fallback
                        // below are layered over the loaded image rather than replacing it.
                        if (!profileUrl.isNullOrEmpty()) {
                            AsyncImage(
                                model = profileUrl,
                                contentDescription = "Profile Picture",
                                modifier = Modifier.matchParentSize(),
                                contentScale = ContentScale.Crop
                            )
                            // The shimmer covers the image while the profile state is still
                            // loading.
                            if (isLoading) {
                                ShimmerPlaceholder(
                                    modifier = Modifier.matchParentSize(),
                                    shape = CircleShape
                                )
                            }
                            // When isError is true, the fallback is drawn over the async image,
                            // hiding whatever it loaded.
                            if (isError.value) {
                                Image(
                                    painter = fallbackPainter,
                                    contentDescription = "Default Profile Picture",
                                    modifier = Modifier.matchParentSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        } else {
                            // With no path, the avatar shows the shimmer while loading and the
                            // fallback otherwise, so the circle is never left empty.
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
                    // The menu sits in the outer Box with TopStart alignment, next to the avatar.
                    // Tapping the avatar opens it, and dismissing sets the flag back to false.
                    DropdownMenu(
                        modifier = Modifier
                            .clip(RoundedCornerShape(dimens.small3))
                            .background(anop_light_bg),
                        expanded = profileDropdownExpanded.value,
                        onDismissRequest = { profileDropdownExpanded.value = false })
                    {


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
