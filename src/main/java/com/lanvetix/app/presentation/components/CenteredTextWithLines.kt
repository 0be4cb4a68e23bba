/*
 * Draws a full-width row made of a divider, a label and a second divider, all in the same light
 * gray, with the label's size taken from the theme's bodySmall.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular

import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_text_light_gray

import org.jetbrains.compose.resources.Font

// A short text centred between two lines that fill the rest of the row, as in "or sign in with".
@Composable
fun CenteredTextWithLines(text: String) {
    // Read from the composition local, so the label's horizontal inset follows whichever Dimens
    // the enclosing theme provides.
    val dimens = LocalDimens.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalDivider(modifier = Modifier.weight(1f), color = anop_light_text_light_gray)
        // The small2 padding on each side counts toward the text's measured width before the
        // dividers share the rest.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = dimens.small2),
            color = anop_light_text_light_gray,
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            fontFamily = FontFamily(Font(Res.font.sora_regular))
        )
        // This must keep the same weight as the left divider, or the label is no longer centred in
        // the row.
        HorizontalDivider(modifier = Modifier.weight(1f), color = anop_light_text_light_gray)
    }
}
