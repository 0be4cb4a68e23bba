package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.theme.anop_light_primary
import org.jetbrains.compose.resources.Font

// Lazy list content of the community selector: a row that picks the current user,
// followed by the listed community options.
private fun LazyListScope.shareAsCommunitySelectorContent(
    communityOptions: List<String>,
    onCommunitySelected: (Int?) -> Unit,
    onSelectedCommunityName: (String) -> Unit,
    onCloseSelector: () -> Unit,
    selectedCommunity: Int?
) {
    // "Post as Myself" option at the top of the list
    item {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { 
                    // Null is the Myself value, kept apart from every community index.
                    // onSelectedCommunityName is not called here, so the last name passed is left
                    // as it was.
                    onCommunitySelected(null)
                    onCloseSelector()
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 takes the leftover width and keeps the radio button at the row end. Long
            // names are cut to one line.
            Text(
                "Post as Myself",
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.labelLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            RadioButton(
                selected = selectedCommunity == null,
                onClick = {
                    onCommunitySelected(null)
                    onCloseSelector()
                },
                colors = RadioButtonDefaults.colors(selectedColor = anop_light_primary)
            )
        }
    }
    
    // Selection is stored by position in communityOptions, so reordering or filtering the list
    // moves the check mark to whatever community now sits at that index.
    itemsIndexed(communityOptions) { index, community ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The name is passed before the index and the selector closes last, so both
                    // values are set when the selector closes.
                    onSelectedCommunityName(community)
                    onCommunitySelected(index)
                    onCloseSelector()
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = community,
                modifier = Modifier.weight(1f),
                fontSize = MaterialTheme.typography.labelLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Repeats the row's click action so tapping the button itself gives the same result.
            RadioButton(
                selected = selectedCommunity == index,
                onClick = {
                    onSelectedCommunityName(community)
                    onCommunitySelected(index)
                    onCloseSelector()
                },
                colors = RadioButtonDefaults.colors(selectedColor = anop_light_primary)
            )
        }
    }
}
