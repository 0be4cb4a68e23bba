package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.data.classes.SuggestedUser
import com.lanvetix.app.theme.Dimens

@Composable
fun SuggestedConnections(
    suggestedUsers: List<SuggestedUser>,
    onFollowClick: (SuggestedUser, () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
    dimens: Dimens,
    navController: NavController,
    userId: Int
) {
    // Dismissal is held with remember, so it lasts only while this composable stays in
    // composition. Leaving composition or recreating the activity shows the suggestions again, and
    // the flag does not reset when suggestedUsers changes.
    var isVisible by remember { mutableStateOf(true) }

    // This returns after remember has run, so the state slot is still read on every composition
    // and a dismissed section emits nothing.
    if (!isVisible) {
        return
    }

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "People you may know",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
            )
            IconButton(
                onClick = { isVisible = false }
            ) {
                Icon(Icons.Default.Clear, contentDescription = "Deny suggestions")
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        LazyRow (
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(horizontal = 8.dp)
        ) {
            // With no key given, items are tracked by position, so per-item state follows the
            // index if the list is reordered. An empty list leaves only the header.
            itemsIndexed(suggestedUsers) { index: Int, user: SuggestedUser ->
                SuggestedConnectionItem(
                    suggestedUser = user,
                    onFollowClick = onFollowClick,
                    dimens = dimens,
                    navController = navController,
                    userId = userId
                )
            }
        }
    }
}
