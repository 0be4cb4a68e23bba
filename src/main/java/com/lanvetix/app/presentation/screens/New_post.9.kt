package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.community
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.classes.CommunityEntity
import androidx.compose.foundation.layout.Spacer
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

// The community selector: shows an empty-state message when the user has no
// communities, and otherwise a lazy list of communities to pick from.
@Composable
fun ShareAsCommunitySelector(
    selectedCommunity: Int?,
    onCommunitySelected: (Int) -> Unit,
    onSelectedCommunityName: (String) -> Unit,
    onCloseSelector: () -> Unit,
    communityOptions: List<CommunityEntity>
) {
    // An empty list shows this message instead of a blank LazyColumn, so the selector is never
    // shown with nothing in it.
    if (communityOptions.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(Res.drawable.community),
                contentDescription = "No Communities",
                modifier = Modifier.size(64.dp),
                tint = Color.Black
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The explicit line break, together with center alignment, keeps the message as two
            // centered lines rather than relying on wrapping.
            Text(
                text = "Sorry, you do not belong to or own\nany community",
                color = Color.Black,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                textAlign = TextAlign.Center
            )
        }
    } else {
        LazyColumn {
            // A null selectedCommunity equals no id, so every row is gray until one is picked.
            items(communityOptions) { community ->
                // Picking a community reports its id and name, then closes the selector
                Text(
                    text = community.name,
                    color = if (selectedCommunity == community.id) Color.Black else Color.Gray,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The callbacks run in sequence, so the id and name have both been
                            // reported before onCloseSelector runs; moving the close call first
                            // would let a close handler see the old selection.
                            onCommunitySelected(community.id)
                            onSelectedCommunityName(community.name)
                            onCloseSelector()
                        }
                        .padding(16.dp)
                )
            }
        }
    }
}
