package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_primary
import org.jetbrains.compose.resources.Font

// A selectable row with an icon, a label and a radio button.
@Composable
fun VisibilityOption(
    icon: Painter,
    text: String,
    selected: Boolean,
    onSelect: () -> Unit,
    dimens: Dimens,
    enable: Boolean
) {
    // The whole row calls onSelect on a tap even when enable is false; enable only reaches the
    // radio button below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect() }
            .padding(vertical = dimens.small3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(dimens.medium3)
                .background(Color(0xFFEBEBEB), CircleShape)
        ) {
            // The icon is tinted with the primary color only while selected and gray otherwise,
            // and it uses the label as its description.
            Icon(
                painter = icon,
                contentDescription = text,
                tint = if (selected) anop_light_primary else Color.Gray,
                modifier = Modifier.size(dimens.medium2 * 0.9f)
            )
        }

        Spacer(modifier = Modifier.width(dimens.small2))
        // weight(1f) gives the label all leftover width, which keeps the radio button at the row's
        // end edge.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f),
            fontSize = MaterialTheme.typography.labelLarge.fontSize,
            fontFamily = FontFamily(Font(Res.font.sora_regular)),
        )

        // fillMaxSize makes the radio button take this box's small3 size rather than its own
        // default size.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.size(dimens.small3)) {
            RadioButton(
                selected = selected,
                onClick = onSelect,
                modifier = Modifier.fillMaxSize(),
                enabled = enable,
                colors = RadioButtonDefaults.colors(selectedColor = anop_light_primary)
            )
        }
    }
}
