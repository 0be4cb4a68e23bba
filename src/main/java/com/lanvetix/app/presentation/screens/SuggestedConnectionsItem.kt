package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.SuggestedUser
import com.lanvetix.app.theme.Dimens

class SuggestedConnectionsItem(
    private val items: List<*>,
    private val onFollowClick: (com.lanvetix.app.data.classes.SuggestedUser, () -> Unit) -> Unit,
    private val dimens: Dimens,
    private val navController: NavController,
    private val userId: Int
) {
    /**
     * Every entry in items must be a SuggestedUser, or the cast throws ClassCastException. The
     * follow callback is remembered per onFollowClick and user, so it is rebuilt only when either
     * changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        (items[index] as SuggestedUser).let { user ->
            val followClick = remember(onFollowClick, user) { SuggestedConnectionsFollow(onFollowClick, user) }
            com.lanvetix.app.presentation.components.SuggestedUserCard(user = user, onFollowClick = followClick, dimens = dimens, navController = navController, userId = userId)
        }
    }
}
