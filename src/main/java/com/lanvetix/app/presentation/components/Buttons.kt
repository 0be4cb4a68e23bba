/*
 * Provides reusable Material 3 elevated buttons for the Compose UI. All five read their spacing
 * from LocalDimens and take the app's primary color as fill, text or accent. AppElevatedButton,
 * AppElevatedButton3 and AppElevatedButton2 share one layout: a full-width row with a single-line
 * label that takes the free width, then a rounded badge holding an arrow icon. They differ only in
 * colors and label alignment. LoginButton swaps its label for a spinner while loading, and
 * primaryButton shows only centered text. The caller owns all state: text and flags are passed in
 * on each recomposition, and clicks go back only through onClick.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.arrowfront
import anop.composeapp.generated.resources.Sora_Medium

import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_primary3

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * White label on a primary fill, with a white badge and a black arrow. When isEnabled is false,
 * the button uses DarkGray and Cyan and ignores clicks.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun AppElevatedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true
) {
    // Read during composition, so every size below follows whichever dimension set is provided
    // higher in the tree.
    val dimension = LocalDimens.current
    // contentPadding is zero so that the inner Row's 7.dp padding alone sets the gap between the
    // button edge and its content.
    ElevatedButton(
        onClick = onClick,
        enabled = isEnabled,
        shape = RoundedCornerShape(dimension.medium1),
        modifier = modifier,
        contentPadding = PaddingValues(0.dp),
        colors = ButtonColors(
            containerColor = anop_light_primary,
            contentColor = Color.White,
            disabledContainerColor = Color.DarkGray,
            disabledContentColor = Color.Cyan
        )
    ) {
        // The row must fill the width; otherwise weight(1f) on the label has no free space to
        // claim, and the badge would not sit at the right edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(7.dp)
        ) {
            // Label size comes from the theme's headlineMedium, so changing theme typography
            // resizes every button of this layout.
            val size = MaterialTheme.typography.headlineMedium.fontSize
            // The badge is measured first and the label gets the rest through weight(1f). A long
            // label is cut to one ellipsized line instead of pushing the badge off the button.
            Text(
                text = text,
                fontSize = size,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f).padding(start = dimension.medium1),
                fontFamily = FontFamily(Font(Res.font.Sora_Medium))
            )
            // The modifier order matters. background comes before padding, so the white rounded
            // pill covers the padding as well as the icon. Swapping the two calls would shrink the
            // pill down to the icon's own bounds.
            Box(
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .background(
                        Color.White,
                        RoundedCornerShape(dimension.medium1)
                    )
                    .padding(
                        start = dimension.medium2,
                        end = dimension.medium2,
                        top = dimension.small3,
                        bottom = dimension.small3
                    ),
                contentAlignment = Alignment.Center
            ) {


                // The contentDescription literal is handed as is to accessibility services. It is
                // not looked up as a string resource.
                Icon(
                    painter = painterResource(Res.drawable.arrowfront),
                    contentDescription = "arrow_content_description",
                    tint = Color.Black
                )
            }
        }
    }
}


/**
 * Same layout as AppElevatedButton, but the label is centered inside its weighted space, and the
 * badge and arrow take primary and white instead of white and black.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun AppElevatedButton3(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true
) {
    val dimension = LocalDimens.current
    ElevatedButton(
        onClick = onClick,
        enabled = isEnabled,
        shape = RoundedCornerShape(dimension.medium1),
        modifier = modifier,
        contentPadding = PaddingValues(0.dp),
        colors = ButtonColors(
            containerColor = anop_light_primary,
            contentColor = Color.White,
            disabledContainerColor = Color.DarkGray,
            disabledContentColor = Color.Cyan
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(7.dp)
        ) {
            val size = MaterialTheme.typography.headlineMedium.fontSize
            // The font family is built once per composition here and shared by the label, instead
            // of being created inline in the Text call.
            val font = FontFamily(Font(Res.font.Sora_Medium))
            Text(
                text = text,
                fontSize = size,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f).padding(start = dimension.medium1),
                fontFamily = font
            )
            // The badge fill equals the container color, so when the button is enabled only the
            // white arrow stands out. When disabled, the container turns DarkGray while the badge
            // keeps the primary color.
            Box(
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .background(
                        anop_light_primary,
                        RoundedCornerShape(dimension.medium1)
                    )
                    .padding(
                        start = dimension.medium2,
                        end = dimension.medium2,
                        top = dimension.small3,
                        bottom = dimension.small3
                    ),
                contentAlignment = Alignment.Center
            ) {


                Icon(
                    painter = painterResource(Res.drawable.arrowfront),
                    contentDescription = "arrow_content_description",
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * The inverted scheme: white fill with primary text. Disabled colors match the other two row
 * variants.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun AppElevatedButton2(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true
) {
    val dimension = LocalDimens.current
    ElevatedButton(
        onClick = onClick,
        enabled = isEnabled,
        shape = RoundedCornerShape(dimension.medium1),
        modifier = modifier,
        contentPadding = PaddingValues(0.dp),
        colors = ButtonColors(
            containerColor = Color.White,
            contentColor = anop_light_primary,
            disabledContainerColor = Color.DarkGray,
            disabledContentColor = Color.Cyan
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(7.dp)
        ) {
            val size = MaterialTheme.typography.headlineMedium.fontSize
            val font = FontFamily(Font(Res.font.Sora_Medium))
            Text(
                text = text,
                fontSize = size,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f).padding(start = dimension.medium1),
                fontFamily = font
            )
            // The badge is white on a white container, so only the primary-tinted arrow marks it.
            Box(
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .background(
                        Color.White,
                        RoundedCornerShape(dimension.medium1)
                    )
                    .padding(
                        start = dimension.medium2,
                        end = dimension.medium2,
                        top = dimension.small3,
                        bottom = dimension.small3
                    ),
                contentAlignment = Alignment.Center
            ) {


                Icon(
                    painter = painterResource(Res.drawable.arrowfront),
                    contentDescription = "arrow_content_description",
                    tint = anop_light_primary
                )
            }
        }
    }
}

/**
 * A centered button with a fixed height. While isLoading is true it shows a spinner instead of the
 * label.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun LoginButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isLoading: Boolean = false
) {
    val dimension = LocalDimens.current

    // Clicks need both flags. For example, isEnabled = true with isLoading = true gives enabled =
    // false, so taps are ignored until loading ends. The disabled colors keep a primary3 fill with
    // white content, so the white spinner stays visible in that state. The height comes from
    // dimension.buttonHeight and is appended after the caller's modifier.
    ElevatedButton(
        onClick = onClick,
        enabled = isEnabled && !isLoading,
        shape = RoundedCornerShape(dimension.medium1),
        modifier = modifier.height(dimension.buttonHeight),
        contentPadding = PaddingValues(0.dp),
        colors = ButtonColors(
            containerColor = anop_light_primary,
            contentColor = Color.White,
            disabledContainerColor = anop_light_primary3,
            disabledContentColor = Color.White
        )
    ) {
        // Arrangement.Center centers the 24.dp spinner, which has no weight. The label fills the
        // row anyway through its own weight.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(0.dp)
        ) {
            // Both branches sit in a row of fixed height, so switching between spinner and label
            // does not change the button's size.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White
                )
            } else {
                // The label size comes from headlineSmall, one step smaller than the arrow
                // variants.
                Text(
                    text = text,
                    fontSize = MaterialTheme.typography.headlineSmall.fontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f),
                    fontFamily = FontFamily(Font(Res.font.Sora_Medium))
                )
            }
        }
    }
}
/**
 * A text-only full-width button. Height and fillMaxWidth are chained after the caller's modifier,
 * so size modifiers the caller passes come first in the chain. There is no inner Row, so
 * contentPadding carries the insets from the dimension set.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun primaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true
) {
    val dimension = LocalDimens.current
    ElevatedButton(
        onClick = onClick,
        enabled = isEnabled,
        shape = RoundedCornerShape(dimension.medium1),
        modifier = modifier.height(dimension.buttonHeight).fillMaxWidth(),
        contentPadding = PaddingValues(
            vertical = dimension.small1,
            horizontal = dimension.medium1
        ),
        colors = ButtonColors(
            containerColor = anop_light_primary,
            contentColor = Color.White,
            disabledContainerColor = Color.DarkGray,
            disabledContentColor = Color.Cyan
        )
    ) {
        // Size and font are computed inside the button's content lambda and passed to the single
        // centered Text.
        val size = MaterialTheme.typography.headlineSmall.fontSize
        val font = FontFamily(Font(Res.font.Sora_Medium))

        Text(
            text = text,
            fontSize = size,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Center,
            fontFamily = font
        )

    }
}

/**
 * Design-time preview showing AppElevatedButton with sample text and an empty click handler.
 */
@Preview
@Composable
fun ButtonPreviews() {
    // The 8.dp spacers only add vertical margin around the previewed button inside the padded
    // column.
    Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(8.dp))

        AppElevatedButton(text = "Next", onClick = {})

        Spacer(Modifier.height(8.dp))

    }
}
