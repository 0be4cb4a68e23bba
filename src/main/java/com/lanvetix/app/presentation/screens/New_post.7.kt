package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.CommunityEntity

//helper to build the entire share_as list
private fun shareAsSelectorItems(
    postTo: Int,
    userId: Int,
    onSelectOption: (Int, String, String, String?) -> Unit,
    username: String,
    userProfilePicture: String,
    selectedOption: Int,
    userCommunitiesState: UserCommunitiesStateLDb, //pass the whole state
    lazyColumn: LazyListScope
) {
    //always show user's personal post option
    lazyColumn.item {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A null fourth argument marks the personal option; the community row passes
                    // its name there instead.
                    onSelectOption(userId, username, userProfilePicture, null)
                }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = userProfilePicture,
                contentDescription = "My profile picture, click to post as me",
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The label depends on the post target, not on the selection: "Me" only when posting
            // to the user's own id.
            Text(
                text = if (postTo != userId) "Community member" else "Me",
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )
            // Tapping the row or the button fires the same callback, so both select this option.
            // Selection is matched by id against selectedOption.
            RadioButton(
                selected = selectedOption == userId,
                onClick = {
                    onSelectOption(userId, username, userProfilePicture, null)
                }
            )
        }
    }

    if (postTo != userId) { //only show communities when posting to a community
        //the target community, if the user is a member (1) or admin (3) of it
        val adminCommunity = userCommunitiesState.communities.firstOrNull {
            // Statuses other than 1 and 3 match nothing here, so the community row is left out.
            // firstOrNull means duplicate entries for postTo still give a single row.
            it.communityId == postTo && (it.status == 1 || it.status == 3)
        }

        // When no matching membership is found, the list holds only the personal row.
        adminCommunity?.let { community ->
            val suffix = if (community.status == 1) "Community" else "Community Admin"
            lazyColumn.item {
                // This row passes the community's id, name and picture, so choosing it posts as
                // the community.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelectOption(community.communityId, community.communityName, community.profilePicturePath, community.communityName) }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    AsyncImage(
                        model = community.profilePicturePath,
                        contentDescription = community.communityName,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = suffix,
                        modifier = Modifier.weight(1f),
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize
                    )
                    RadioButton(
                        selected = selectedOption == community.communityId,
                        onClick = {
                            onSelectOption(community.communityId, community.communityName, community.profilePicturePath, community.communityName)
                        }
                    )
                }
            }
        }
    }
}
