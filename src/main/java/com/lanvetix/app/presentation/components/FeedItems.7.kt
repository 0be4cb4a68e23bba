package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.theme.DarkCard
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.GreenLight
import com.lanvetix.app.theme.LightPurple
import com.lanvetix.app.theme.TextGray
import com.lanvetix.app.theme.TextWhite

/**
 * Card for one suggested user. onFollowClick receives a callback that marks the card as followed;
 * the card stays in the "Follow" state until the caller invokes it, so a caller that never calls
 * it leaves the button enabled for another try.
 */
@Composable
fun SuggestedUserCard(
    user: com.lanvetix.app.data.classes.SuggestedUser,
    onFollowClick: ((() -> Unit) -> Unit),
    modifier: Modifier = Modifier,
    dimens: Dimens,
    navController: NavController,
    accountId: Int
) {
    // Starts false whatever the real follow status is, and is not keyed on user, so it keeps its
    // value if this call site is recomposed with a different user.
    val isFollowing = remember { mutableStateOf(false) }

    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = DarkCard)
    ) {
        Column(
            modifier = Modifier.padding(dimens.paddingLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Avatar grande
            Box(
                modifier = Modifier.size(80.dp)
                    .clip(CircleShape)
                    .background(LightPurple.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                // The avatar icon is decorative, so it has no content description.
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = LightPurple
                )
            }

            Spacer(modifier = Modifier.height(dimens.paddingMedium))

            Text(text = user.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = TextWhite)
            Text(text = "@${user.username}", style = MaterialTheme.typography.bodySmall, color = TextGray)

            Spacer(modifier = Modifier.height(dimens.paddingMedium))

            // The bio is cut to 80 characters before layout, so a 200-character bio shows only its
            // first 80 characters, with no ellipsis unless those 80 overflow three lines.
            Text(text = user.bio.take(80), style = MaterialTheme.typography.bodySmall, color = TextWhite, maxLines = 3, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(dimens.paddingLarge))

            // Each stat gets weight 1f, so the three share the row width equally.
            Row(horizontalArrangement = Arrangement.spacedBy(dimens.paddingMedium), modifier = Modifier.fillMaxWidth()) {
                // All three stats open the same public profile of this user for the current
                // account.
                Text(text = "${user.works}", style = MaterialTheme.typography.labelMedium, color = LightPurple, textDecoration = TextDecoration.Underline, modifier = Modifier.weight(1f).clickable { navController.navigate(com.lanvetix.app.data.classes.PublicProfileRoute(user.id, accountId)) })
                Text(text = "${user.projects}", style = MaterialTheme.typography.labelMedium, color = LightPurple, textDecoration = TextDecoration.Underline, modifier = Modifier.weight(1f).clickable { navController.navigate(com.lanvetix.app.data.classes.PublicProfileRoute(user.id, accountId)) })
                Text(text = "${user.followers}", style = MaterialTheme.typography.labelMedium, color = LightPurple, textDecoration = TextDecoration.Underline, modifier = Modifier.weight(1f).clickable { navController.navigate(com.lanvetix.app.data.classes.PublicProfileRoute(user.id, accountId)) })
            }

            Spacer(modifier = Modifier.height(dimens.paddingLarge))
            Row(horizontalArrangement = Arrangement.spacedBy(dimens.paddingMedium)) {
                // Follow is only requested while not yet following; the callback marks the user as followed
                Button(onClick = { if (!isFollowing.value) { onFollowClick { isFollowing.value = true } } }, enabled = !isFollowing.value, colors = ButtonDefaults.buttonColors(containerColor = if (isFollowing.value) GreenLight else LightPurple), modifier = Modifier.height(36.dp)) {
                    Icon(imageVector = Icons.Default.PersonAdd, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = if (isFollowing.value) "Followed" else "Follow", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
