/*
 * Builds the app's single navigation graph. Each destination is mapped to the screen composable
 * that draws it, and every screen gets the same NavHostController, so screens move to one another
 * by route. Two route styles sit side by side. String routes with placeholder segments have their
 * typed arguments read back from the back stack entry's bundle, while class-based routes are
 * rebuilt into objects with toRoute. The login session DAO and the database passed in are
 * forwarded unchanged to the screens that take them, so those screens share one instance rather
 * than each making its own.
 */
package com.lanvetix.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.toRoute
import androidx.savedstate.read
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.classes.ChatScreenRoute
import com.lanvetix.app.data.classes.CommunityFeedRoute
import com.lanvetix.app.data.classes.CreatePostRoute
import com.lanvetix.app.data.classes.InviteMembersCommunityRoute
import com.lanvetix.app.data.classes.ProfilePostsRoute
import com.lanvetix.app.data.classes.PublicProfileRoute
import com.lanvetix.app.data.classes.SetInterestsRoute
import com.lanvetix.app.data.classes.ViewPostRoute
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.presentation.screens.BasicProfileSettingScreen
import com.lanvetix.app.presentation.screens.Bookmarks
import com.lanvetix.app.presentation.screens.ChangePassword
import com.lanvetix.app.presentation.screens.CommunitiesLandingPage
import com.lanvetix.app.presentation.screens.CommunityFeedScreen
import com.lanvetix.app.presentation.screens.EditProfileScreen
import com.lanvetix.app.presentation.screens.FaqScreen
import com.lanvetix.app.presentation.screens.HomeScreen
import com.lanvetix.app.presentation.screens.InviteMembersCommunityScreen
import com.lanvetix.app.presentation.screens.LogoutScreen
import com.lanvetix.app.presentation.screens.AuthScreen
import com.lanvetix.app.presentation.screens.VerifyEmailScreen
import com.lanvetix.app.presentation.screens.VerifyNewDeviceScreen
import com.lanvetix.app.presentation.screens.messageList
import com.lanvetix.app.presentation.screens.openMessage
import com.lanvetix.app.presentation.screens.myProfileScreen
import com.lanvetix.app.presentation.screens.profileScreen
import com.lanvetix.app.presentation.screens.profilePostScreen
import com.lanvetix.app.presentation.screens.profileInterests
import com.lanvetix.app.presentation.screens.projectListSettings
import com.lanvetix.app.presentation.screens.ProjectsEntryPointScreen
import com.lanvetix.app.presentation.screens.createProjectLandingPage
import com.lanvetix.app.presentation.screens.uploadProject
import com.lanvetix.app.presentation.screens.notificationsScreen
import com.lanvetix.app.presentation.screens.createCommunityLandingPage
import com.lanvetix.app.presentation.screens.setPrimaryDetailsCommunity
import com.lanvetix.app.presentation.screens.PostDetailScreen
import com.lanvetix.app.presentation.screens.ReplyStatsScreen
import com.lanvetix.app.presentation.screens.ViewReplyStatsRoute
import com.lanvetix.app.presentation.screens.createNewPost
import com.lanvetix.app.presentation.screens.communityProfileAdmin
import com.lanvetix.app.presentation.screens.PrivacyPolicyScreen
import com.lanvetix.app.presentation.screens.OnboardingScreens
import com.lanvetix.app.presentation.screens.PasswordResetScreen
import com.lanvetix.app.presentation.screens.ConfirmPasswordResetCode
import com.lanvetix.app.presentation.screens.SetNewPassword
import com.lanvetix.app.presentation.screens.SearchScreen

/**
 * Reads neither loginSessionDao nor database itself; it only hands them to the screens whose
 * parameters ask for them.
 */
@Composable
fun MainNavGraph(navController: NavHostController, loginSessionDao: LoginSessionDao, database: AppDatabase) {
    // The graph opens on the "onboarding" route, so every other destination is reached only
    // through a navigate call made from a screen.
    NavHost(
        navController = navController,
        startDestination = "onboarding"
    ) {
        composable("onboarding") { OnboardingScreens(navController) }
        // Signup and login share AuthScreen and differ only in startTab, 0 for signup and 1 for
        // login, so both routes reuse one screen's logic.
        composable("signup") { AuthScreen(navController, startTab = 0) }
        composable("login") { AuthScreen(navController, startTab = 1) }
        // Declaring userId as IntType makes the path segment arrive as an Int in the arguments
        // bundle, which is why getInt reads it below.
        composable("verify_email/{userId}",
            arguments = listOf(
                navArgument("userId") { type = NavType.IntType },
            )
        ) { backStackEntry ->
            val userId = backStackEntry.arguments?.getInt("userId")
            // When the arguments bundle is null the id falls back to 0, so the screen always gets
            // an Int but cannot tell a missing id from an id of 0.
            VerifyEmailScreen(navController, userId = userId ?: 0)
        }

        composable(
            "verify_new_device/{userId}",
            arguments = listOf(
                navArgument("userId") { type = NavType.IntType }
            )
        ) { backStackEntry ->
            val userId = backStackEntry.arguments?.getInt("userId") ?: 0
            // Same 0 fallback as the email route, applied inline before the call.
            VerifyNewDeviceScreen(navController, userId)
        }


        // Takes no arguments; the user id first appears in the next route, where the code is
        // confirmed.
        composable("password_reset") { PasswordResetScreen(navController) }

        composable("confirm_password_reset_code/{userId}",
            arguments = listOf(
                navArgument("userId") { type = NavType.IntType },
            )
        ) { backStackEntry ->
            val userId = backStackEntry.arguments?.getInt("userId")
            // Again 0 stands in when the bundle is absent, keeping the screen's parameter
            // non-null.
            ConfirmPasswordResetCode(navController, userId ?: 0)
        }
        // Two path arguments, so callers must fill both segments in order, for example
        // set_new_password_screen/42/abc.
        composable(
            "set_new_password_screen/{userId}/{code}",
            arguments = listOf(
                navArgument("userId") { type = NavType.IntType },
                navArgument("code") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val userId = backStackEntry.arguments?.getInt("userId")
            val code = backStackEntry.arguments?.getString("code")
            // Calling toString on a null String? gives the text "null", so SetNewPassword always
            // receives a non-null String even when the code argument is missing.
            SetNewPassword(navController, userId ?: 0, code.toString())
        }

        // The refresh token travels as a path segment of the route string, next to the user id.
        composable(
            "set_basic_profile/{userId}/{refreshToken}",
            arguments = listOf(
                navArgument("userId") { type = NavType.IntType },
                navArgument("refreshToken") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val userId = backStackEntry.arguments?.getInt("userId")
            val refreshToken = backStackEntry.arguments?.getString("refreshToken")
            // Same null handling as the password route: a missing token reaches the screen as the
            // text "null" and a missing id as 0.
            BasicProfileSettingScreen(navController, userId ?: 0, refreshToken.toString())
        }
        // Routes with no placeholders like this one carry no arguments, and the screen gets its
        // session data from the shared DAO instead.
        composable("home_screen") { HomeScreen(navController, loginSessionDao) }
        composable("user_profile") { myProfileScreen(navController, loginSessionDao,) }
        composable("projects_entry_point") { ProjectsEntryPointScreen(navController) }
        composable("projects_landing_page") { createProjectLandingPage(navController) }
        // The project list and upload screens get the database itself rather than the session DAO.
        composable("project_list_settings") { projectListSettings(navController, database) }
        composable("upload_project") { uploadProject(navController, database) }
        composable("messages") { messageList(navController) }
        composable("communities") {CommunitiesLandingPage(navController, loginSessionDao)}

        // Class-based routes are keyed by the route class. toRoute rebuilds the instance from the
        // entry's saved arguments, so its fields keep their declared types without any
        // per-argument getInt or getString calls.
        composable<CommunityFeedRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<CommunityFeedRoute>()
            CommunityFeedScreen(navController, route.communityId, route.communityName, route.userId, route.communityProfilePicture)
        }
        composable<ChatScreenRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<ChatScreenRoute>()
            // The chat screen gets both sides of the conversation: the other user's id, name and
            // picture, plus the current user's id.
            openMessage(navController, route.otherUserId, route.userId, route.otherUsername, route.otherUserDP)
        }
        composable(route = "notification") { notificationsScreen(navController = navController, loginSession = loginSessionDao) }
        composable(route = "create_community") { createCommunityLandingPage(navController = navController) }
        composable(route = "set_primary_details_community") { setPrimaryDetailsCommunity(navController = navController, loginSessionDao = loginSessionDao) }
        composable<InviteMembersCommunityRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<InviteMembersCommunityRoute>()
            // The refresh token reaches the invite screen as a route field rather than through the
            // session DAO.
            InviteMembersCommunityScreen(navController, userId = route.userId, refreshToken = route.refreshToken, communityId = route.communityId) }
        composable<ProfilePostsRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<ProfilePostsRoute>()
            // The double-bang operator makes a non-null showPostSuccess a precondition: if a
            // caller builds ProfilePostsRoute with it left null, composing this destination
            // throws.
            profilePostScreen(navController = navController, showPostSuccess = route.showPostSuccess!!, userId = route.userId)
        }
        composable<PublicProfileRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<PublicProfileRoute>()
            // Passes two ids, userId and accountUserId, so one screen can serve several profiles
            // depending on what the caller puts in the route.
            profileScreen(navController = navController, userId = route.userId,  accountUserId = route.accountUserId)
        }
        composable<SetInterestsRoute> { backStackEntry ->
            val route = backStackEntry.toRoute<SetInterestsRoute>()
            profileInterests(userId = route.userId, navController = navController) }

        composable(route = "community_profile_admin") { communityProfileAdmin(navController = navController)}
        composable<CreatePostRoute> { backStackEntry ->
            val route: CreatePostRoute = backStackEntry.toRoute()
            // Only postToId is taken from the route; the session comes from the shared DAO.
            createNewPost(navController = navController, loginSessionDao = loginSessionDao, postTo = route.postToId)
        }
        // Despite its name, postId holds the whole decoded ViewPostRoute, and that object is
        // passed to the screen as post.
        composable<ViewPostRoute> { backStackEntry ->
            val postId = backStackEntry.toRoute<ViewPostRoute>()
            PostDetailScreen(post = postId, navController = navController)
        }
        // toRoute's type parameter is inferred from ReplyStatsScreen's route parameter, so the
        // decoded ViewReplyStatsRoute goes straight through.
        composable<ViewReplyStatsRoute> { backStackEntry ->
            ReplyStatsScreen(navController = navController, route = backStackEntry.toRoute())
        }
        // Unlike the userId routes above, this argument is left nullable rather than falling back
        // to 0.
        composable("search_screen/{type}",
            arguments = listOf(
                navArgument("type") { type = NavType.IntType },
            )
        ) { backStackEntry ->
            // Null when the argument is absent, so the screen can tell "no type" apart from 0
            val type = backStackEntry.arguments?.read { getIntOrNull("type") }
            SearchScreen(type = type, loginSessionDao= loginSessionDao, navController = navController)
        }

        composable("privacy_policy") { PrivacyPolicyScreen(navController = navController) }
        composable("bookmarks") { Bookmarks(navController, loginSessionDao) }
        composable("faq_screen") { FaqScreen(navController = navController) }
        composable("edit_profile") { EditProfileScreen(navController, loginSessionDao) }
        // The change password screen works from the database rather than the session DAO.
        composable("change_password") { ChangePassword(navController, database) }
        // Logout gets the database and the controller, so it can change stored data and then
        // navigate away.
        composable("logout") { LogoutScreen(database = database, navController = navController) }
    }
}
