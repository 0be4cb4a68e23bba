package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.SuggestedUser
import com.lanvetix.app.presentation.components.SocialMediaPostCard
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.FypFeedViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import org.koin.compose.viewmodel.koinViewModel

/**
 * Builds the FYP feed as a list of composable items: one card per post, with a
 * suggested-connections row inserted after every third post.
 */
@Composable
fun FYPFeedScreen(
    userId: Int,
    dimens: Dimens,
    navController: NavController
): List<@Composable () -> Unit> {

    val fypFeedViewModel: FypFeedViewModel = koinViewModel()
    val interestViewModel: InterestViewModel = koinViewModel()
    // Single FollowViewModel for all follow actions in the FYP feed
    val followViewModel: FollowViewModel = koinViewModel()

    val uiState by fypFeedViewModel.uiState.collectAsState()
    val interestUiState by interestViewModel.uiState.collectAsState()
    val navigationViewModel: NavigationViewModel = koinViewModel()

    // A plain list that is not remembered, so each call returns a fresh set of item lambdas.
    val items = mutableListOf<@Composable () -> Unit>()

    // Rebuilt on every recomposition from the current posts, so suggestion rows are placed by each
    // post's position in this list. For example, 7 posts give rows after the 3rd and 6th.
    uiState.posts.forEachIndexed { index, fullPost ->
        items.add {
            val post = fullPost.post
            // Posts without metrics show zero for every count.
            SocialMediaPostCard(
                postId = post.postId,
                profilePicUrl = post.authorProfilePictureUrl.toString(),
                fullName = post.authorFullName,
                username = post.authorUsername,
                timeAgo = getRelativeTime(post.createdAt),
                images = fullPost.media.map { it.mediaUrl },
                caption = post.postWriteup,
                likes = fullPost.metrics?.likes ?: 0,
                repostCount = fullPost.metrics?.reposts ?: 0,
                comments = fullPost.metrics?.comments ?: 0,
                views = fullPost.metrics?.views ?: 0,
                authorId = post.authorId,
                accountId = userId,
                initialIsLiked = post.isLiked,
                initialIsReposted = post.isReposted,
                initialIsSaved = post.isBookmarked,
                navController = navController
            )
            // The spacer is part of each post item, so every card carries its own bottom gap.
            Spacer(modifier = Modifier.height(dimens.small3))
        }

        // Insert recommendations after every 3rd post
        if ((index + 1) % 3 == 0 &&
            interestUiState.recommendedUsers.isNotEmpty()) {
            // Added only when recommendations exist at build time. An empty list adds no rows at
            // all.
            items.add {
                // Every user starts unfollowed. A missing picture path becomes an empty string.
                val suggestedUsers = interestUiState.recommendedUsers.map { user ->
                    SuggestedUser(
                        id = user.userId,
                        fullName = user.fullName,
                        username = user.username,
                        profilePicUrl = user.profilePicturePath ?: "",
                        isFollowing = false
                    )
                }

                // Keyed so the same callback is reused across recompositions unless the view
                // models or userId change.
                val onFollow = remember(followViewModel, userId, interestViewModel) {
                    { suggestedUser: SuggestedUser, onFollowSuccess: () -> Unit ->
                        followViewModel.followUser(
                            FollowAction(
                                followedId = suggestedUser.id,
                                followerId = userId
                            ),
                            {
                                // Dropping the user from recommendations changes interestUiState,
                                // so suggestion rows rebuild without them.
                                interestViewModel.removeRecommendedUser(suggestedUser.id)
                            },
                            {
                                onFollowSuccess() // informs SuggestedConnections to mark it followed
                            }
                        )
                    }
                }

                SuggestedConnections(
                    suggestedUsers,
                    onFollow,
                    Modifier.padding(vertical = dimens.small2),
                    dimens,
                    navController,
                    userId
                )
                Spacer(modifier = Modifier.height(dimens.small3))
            }
        }
    }

    return items
}
