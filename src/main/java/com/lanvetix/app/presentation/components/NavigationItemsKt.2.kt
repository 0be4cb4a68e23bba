package com.lanvetix.app.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_text_dark_gray

// Content of the drawer profile section's animated visibility block: the visit-site
// and log-out actions, each of which collapses the section before running.
@Composable
private fun drawerProfileSectionContent(
    dimens: Dimens,
    onVisitSiteClick: () -> Unit,
    onLogoutClick: () -> Unit,
    expanded: MutableState<Boolean>
) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.small2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // clickable comes before padding, so the padded area is part of the touch target, and
            // fillMaxWidth makes the whole row tappable, not just the text.
            Text(
                text = "Visit site",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Collapse the section before the callback runs, so it is already closed
                        // whatever the callback does; in the reverse order it would stay open if
                        // the callback throws.
                        expanded.value = false
                        onVisitSiteClick()
                    }
                    .padding(dimens.small2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )

            Text(
                text = "Log out",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Same order as above: collapse first, then log out.
                        expanded.value = false
                        onLogoutClick()
                    }
                    .padding(dimens.small2),
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )
        }
}
