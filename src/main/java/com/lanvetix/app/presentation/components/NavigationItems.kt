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

val bottomBarItems = listOf(
    Item.Home,
    Item.Communities,
    Item.Search,
    Item.Notifications,
    Item.Messages
)

// Helper function to get the assigned customer service ID
fun getAssignedCustomerServiceId(userId: Int): Int {
    // Kotlin's % keeps the sign of the dividend, so the result stays in 1..10 only for
    // non-negative ids. A remainder of 0 maps to 10 rather than 0, so 1234 gives 4 and 120 gives
    // 10.
    val lastDigit = userId % 10
    return if (lastDigit == 0) 10 else lastDigit
}

@Composable
fun getDrawerItems(navController: NavController, userId: Int): List<DrawerItem> {
    // Each onClick is wrapped in remember keyed on navController, so recomposition reuses the same
    // lambda until the controller changes. Settings has no key because its lambda does nothing.
    return listOf(
        DrawerItem(
            title = "Profile",
            iconPainter = painterResource(Res.drawable.iconamoon_profile),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("user_profile")
                }
            }
        ),
        DrawerItem(
            title = "Communities",
            iconPainter = painterResource(Res.drawable.community),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("communities")
                }
            }
        ),
        DrawerItem(
            title = "Settings",
            iconPainter = painterResource(Res.drawable.solar_settings_outline),
            false,
            onClick = remember{{}}
        ),
        DrawerItem(
            title = "Bookmarks",
            iconPainter = painterResource(Res.drawable.material_symbols_bookmark_outline),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("bookmarks")
                }
            }
        ),
        DrawerItem(
            title = "Privacy Policy",
            iconPainter = painterResource(Res.drawable.iconoir_privacy_policy),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("privacy_policy")
                }
            }
        ),
        DrawerItem(
            title = "Support",
            iconPainter = painterResource(Res.drawable.ix_support),
            false,
            onClick = remember(userId, navController) {
                {
                    // The id is computed at click time from the userId the lambda captured. Keying
                    // remember on userId rebuilds the lambda when the user changes.
                    val customerServiceId = getAssignedCustomerServiceId(userId)
                    // Unlike the other entries, this one navigates with a typed route object. The
                    // support account is the chat partner and the current user is the sender. The
                    // picture URL is built from the same id, so id 4 gives cs_4.png.
                    navController.navigate(
                        ChatScreenRoute(
                            userId = customerServiceId, // Pass the correct ID here
                            senderId = userId,
                            userName = "Customer Support",
                            profilePicture = "https://app-server.example/profile-picture/cs_$customerServiceId.png"
                        )
                    )
                }
            }
        ),

        DrawerItem(
            title = "FAQ",
            iconPainter = painterResource(Res.drawable.wpf_faq),
            false,
            onClick = remember(navController) { { navController.navigate("faq_screen") } }
        )

    )
}

/**
 * This uses the same remember pattern as getDrawerItems, and each entry navigates by a string
 * route.
 */
@Composable
fun getDrawerItemsSettings(navController: NavController): List<DrawerItem> {
    return listOf(
        DrawerItem(
            title = "Edit Profile",
            iconPainter = painterResource(Res.drawable.iconamoon_profile),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("edit_profile")
                }
            }
        ),
        DrawerItem(
            title = "Projects",
            iconPainter = painterResource(Res.drawable.project),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("projects_entry_point")
                }
            }
        ),
        DrawerItem(
            title = "Security",
            iconPainter = painterResource(Res.drawable.security),
            false,
            onClick = remember(navController) {
                {
                    navController.navigate("change_password")
                }
            }
        ),
    )
}
