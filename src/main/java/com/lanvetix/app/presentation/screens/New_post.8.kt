package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.vector_4
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.CommunityEntity
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

private fun shareAsSelectorOption144(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    username: String,
    userProfilePicture: String?,
    userId: Int
) {
    // A missing picture is passed as an empty string, so the callback always receives a non-null
    // String.
    onSelectOption(username, userProfilePicture ?: "", userId, false)
}

private fun shareAsSelectorOption146(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    username: String,
    userProfilePicture: String?,
    userId: Int
) {
    onSelectOption(username, userProfilePicture ?: "", userId, false)
}

private fun shareAsSelectorCommunity151(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    community: CommunityEntity
) {
    val communityName = community.communityName
    val profilePicturePath = community.profilePicturePath
    // The last argument marks the choice as a community: true here, false for the user options, so
    // the receiver can tell the two apart even when a name or id matches.
    onSelectOption(communityName, profilePicturePath ?: "", community.communityId, true)
}

private fun shareAsSelectorCommunity153(
    onSelectOption: (String, String, Int, Boolean) -> Unit,
    community: CommunityEntity
) {
    val communityName = community.communityName
    val profilePicturePath = community.profilePicturePath
    onSelectOption(communityName, profilePicturePath ?: "", community.communityId, true)
}

@Composable
fun SelectedPostAsRow(
    selectedOptionName: String,
    selectedImage: Any,
    onClick: () -> Unit
) {
    // The whole row, padding included, is the tap target for onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only Int and String images are drawn; any other type shows no picture, but the 12.dp
        // spacer still indents the text.
        if (selectedImage is Int) {
            AsyncImage(
                model = selectedImage,
                contentDescription = selectedOptionName,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else if (selectedImage is String) {
            AsyncImage(
                model = selectedImage,
                contentDescription = selectedOptionName,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(Modifier.width(12.dp))
        val fontFamily = FontFamily(Font(Res.font.sora_regular))
        // The weight of 1f gives the text all the width left over, which pins the expand icon to
        // the row's right edge.
        Text(
            text = selectedOptionName,
            modifier = Modifier.weight(1f),
            fontSize = MaterialTheme.typography.labelLarge.fontSize,
            fontFamily =  fontFamily
        )
        Icon(
            painter = painterResource(Res.drawable.vector_4),
            contentDescription = "Expand",
            tint = Color.Gray
        )
    }
}
