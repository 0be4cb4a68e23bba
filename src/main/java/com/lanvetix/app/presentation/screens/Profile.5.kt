package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvetix.app.theme.anop_light_primary3
import com.lanvetix.app.theme.anop_light_secondary_text
import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.ExclamationTriangleSolid

@Composable
fun NetworkErrorPlaceholder(
    errorMessage: String,
    onRetry: (() -> Unit),
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so fillMaxWidth and the 16dp padding are always added
    // after it.
    Column(
        modifier = modifier.fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = LineAwesomeIcons.ExclamationTriangleSolid,
            contentDescription = "Network error",
            modifier = Modifier.size(48.dp),
            tint = anop_light_secondary_text,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = errorMessage,
            color = anop_light_secondary_text,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = anop_light_primary3,
                contentColor = Color.White,
            ),
        ) {
            Text(text = "Retry")
        }
    }
}

// Shortens large counts to one decimal place, truncating rather than rounding (e.g. 1_580_000 -> "1.5M").
fun formatCount(count: Int): String {
    // Negative counts match neither threshold and are returned as plain digits.
    return when {
        count >= 1_000_000 -> {
            // Integer division drops the lower digits before the float step, so 999_999_999 gives
            // "999.9M". Whole values still show a decimal because Float.toString keeps ".0":
            // 2_000_000 gives "2.0M".
            val value = count / 100_000 / 10f
            "${value}M"
        }

        count >= 1_000 -> {
            // Example: 12_345 / 100 = 123, and 123 / 10f = 12.3, giving "12.3k". A count of 1_000
            // gives "1.0k".
            val value = count / 100 / 10f
            "${value}k"
        }

        else -> count.toString()
    }
}
