package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular

import com.lanvetix.app.theme.anop_light_secondary_text

import org.jetbrains.compose.resources.Font

/**
 * The receiver is LazyItemScope, so this lambda can only run as the content of a lazy list item.
 * Font from compose resources is composable, so the FontFamily is built here during composition
 * rather than at top level. Colour is the fixed light secondary text colour, and only the
 * typography comes from MaterialTheme. Headers use the SemiBold face and leave 8.dp before their
 * bullets.
 */
val collectHeader: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.Sora_SemiBold,
        )
    )
    Text(
        text = "Information We Collect:",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * All four bullets sit in one lazy item, so they are measured and scrolled as a single unit rather
 * than line by line. The 16.dp spacer after the last bullet separates this section from the next
 * header.
 */
val collectItems: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• User account information (email address, password, username)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Device information (operating system, device type, device UUID)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• App usage data (features used, session duration)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• User-generated content (profile information, feedback)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(16.dp))
}

 /**
  * Follows the same pattern as collectHeader: a SemiBold title, then an 8.dp gap before the
  * bullets.
  */
 val useHeader: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.Sora_SemiBold,
        )
    )
    Text(
        text = "How We Use Your Information:",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * The bullets use the regular face, and the trailing 16.dp spacer closes the section.
 */
val useItems: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Provide and improve our services",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Send notifications and updates",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Enhance user experience and app performance",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Comply with legal obligations",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * This 8.dp spacer is the only gap between this heading and the sharing bullets below it.
 */
val sharingHeader: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.Sora_SemiBold,
        )
    )
    Text(
        text = "Information Sharing:",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
}


/**
 * Unlike collectItems and useItems, no spacer follows the last bullet, so the next item sits
 * directly below it.
 */
val sharingItemsA: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Third-party service providers (analytics, advertising)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Business partners (collaborations, joint marketing)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Legal authorities (compliance, law enforcement)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
}
/**
 * Renders the same three bullets as sharingItemsA, also with no trailing spacer.
 */
val sharingItemsB: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Third-party service providers (analytics, advertising)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Business partners (collaborations, joint marketing)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Legal authorities (compliance, law enforcement)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
}
/**
 * Renders the same three bullets as sharingItemsA and sharingItemsB, with no trailing spacer.
 */
val sharingItemsC: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Third-party service providers (analytics, advertising)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Business partners (collaborations, joint marketing)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Legal authorities (compliance, law enforcement)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
}
