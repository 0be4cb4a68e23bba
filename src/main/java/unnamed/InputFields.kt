/*
 * Provides labeled Compose input widgets: single-line fields (plain or password), multi-line text
 * areas (plain, or filtered with a word counter) and two search bars. None of them holds its text:
 * the caller passes the current value in and gets every edit back through the change callback,
 * then recomposes with the new value. Each widget stacks a placeholder Text and a BasicTextField
 * in one Box, so the placeholder shows only while the value is empty. The only internal state is
 * the password-visibility flag in BaseTextField. Spacing comes from LocalDimens, and colors and
 * Sora fonts come from the app theme and generated resources.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.visibility_on
import anop.composeapp.generated.resources.visibility_off
import anop.composeapp.generated.resources.vector_8

import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

/**
 * Single-line labeled field with the text shown as typed; the trailing slot holds an empty spacer
 * instead of the eye icon.
 */
@Composable
fun ShadowTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String
) {
    BaseTextField(
        label = label,
        value = value,
        onValueChange = onValueChange,
        placeholder = placeholder,
        showVisibilityIcon = false
    )
}

/**
 * Same card layout as ShadowTextField, but input starts masked and an eye icon toggles it; the
 * caller cannot read or set the visibility flag because it lives inside BaseTextField.
 */
@Composable
fun PasswordTextField(
    label: String,
    password: String,
    onPasswordChange: (String) -> Unit,
    placeholder: String
) {
    BaseTextField(
        label = label,
        value = password,
        onValueChange = onPasswordChange,
        placeholder = placeholder,
        showVisibilityIcon = true
    )
}

/**
 * Shared body for both single-line fields: a label above a rounded white card holding a
 * width-filling text box and a trailing slot of size medium3, which is either the visibility
 * toggle or a spacer.
 */
@Composable
private fun BaseTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    showVisibilityIcon: Boolean
) {
    val dimens = LocalDimens.current
    // Kept with remember, so it survives recomposition but resets to false (masked) whenever this
    // composable leaves and re-enters composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
            style = MaterialTheme.typography.titleLarge
        )
        // Modifiers apply outside-in. The vertical padding comes first, so it leaves a gap around
        // the shadowed card. Background and clip share the 8dp corners. The inner padding wraps
        // the fixed height, so the card is medium3 plus twice medium1 tall: with medium1 = 16dp
        // and medium3 = 24dp that is 56dp, before the outer small1 gaps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1)
                .shadow(
                    elevation = 0.6.dp,
                    shape = RoundedCornerShape(8.dp),
                    ambientColor = Color(0xFF787878),
                    spotColor = Color(0xFF787878)
                )
                .background(Color.White, shape = RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                .height(dimens.medium3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text box all width left over after the medium3 trailing slot,
            // so text never runs under the icon or spacer.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder is drawn first, so the text field sits on top of it; it
                // disappears as soon as the value is non-empty, not when the field gains focus.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = anop_light_text_light_gray,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    ),
                    visualTransformation = if (showVisibilityIcon && !isPasswordVisible) {
                        PasswordVisualTransformation()
                    } else {
                        VisualTransformation.None
                    }
                )
            }
            // Tapping the button flips the remembered flag, which recomposes both the
            // transformation and the icon.
            if (showVisibilityIcon) {
                IconButton(
                    onClick = { isPasswordVisible = !isPasswordVisible },
                    modifier = Modifier.size(dimens.medium3)
                ) {
                    // The icon reflects the current state: visibility_on while text is readable,
                    // visibility_off while masked. It is drawn at medium1 inside the medium3
                    // button.
                    Icon(
                        painter = if (isPasswordVisible) painterResource(Res.drawable.visibility_on) else painterResource(Res.drawable.visibility_off),
                        contentDescription = "Toggle Password Visibility",
                        modifier = Modifier.size(dimens.medium1),
                        tint = anop_light_text_light_gray
                    )
                }
            } else {
                // Both field types reserve the same medium3 slot, so their text areas have equal
                // widths when stacked.
                Spacer(modifier = Modifier.size(dimens.medium3)) // Keep alignment consistent
            }
        }
    }
}


/**
 * Multi-line area that filters characters and shows a "count / limit words" line. The count is
 * computed by the caller and passed in; this composable never blocks typing past the limit and
 * only changes the counter color.
 */
@Composable
fun ShadowTextAreaWithCounter(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    wordCount: Int,
    wordLimit: Int
) {
    val dimens = LocalDimens.current
    // Turns red only when the count is strictly over the limit: 101 / 100 is red, 100 / 100 stays
    // gray.
    val wordColor = if (wordCount > wordLimit) Color.Red else Color.Gray

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
            style = MaterialTheme.typography.titleLarge
        )
        // The inner padding wraps a fixed logoSize height, so the area does not grow with its
        // content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1)
                .shadow(
                    elevation = 0.4.dp,
                    shape = RoundedCornerShape(8.dp)
                )
                .background(Color.White, shape = RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                .height(dimens.logoSize),
            contentAlignment = Alignment.TopStart
        ) {
            // Unlike the other placeholders, this one sets the regular Sora font explicitly.
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = Color.Gray,
                    fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // Every edit, whether typed or pasted, is filtered before it reaches the caller, so
            // the stored value never holds other punctuation. For example, "Hi, there!" becomes
            // "Hi, there": letters, the comma and the space pass, and '!' is dropped. Because the
            // whole filtered string replaces the value, a paste keeps its allowed characters in
            // order.
            BasicTextField(
                value = value,
                onValueChange = { input ->
                    // Keep only letters, digits, whitespace and a few allowed symbols
                    val sanitizedValue = input.filter { char ->
                        char in listOf('@', '|', '&', '<', '>', ',', '-', '$', '#', '~') ||
                                char.isLetterOrDigit() || char.isWhitespace() || char == '\n'
                    }
                    onValueChange(sanitizedValue)
                },
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                textStyle = TextStyle(
                    color = anop_light_text_light_gray,
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                )
            )
        }
        // Sits below the card, right-aligned inside the full-width column.
        Text(
            text = "$wordCount / $wordLimit words",
            modifier = Modifier.align(Alignment.End),
            color = wordColor,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Plain multi-line area: no character filter, no counter and no keyboard options, so all input
 * reaches the caller unchanged.
 */
@Composable
fun ShadowTextArea(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String
) {
    BaseTextArea(
        label = label,
        value = value,
        onValueChange = onValueChange,
        placeholder = placeholder
    )
}

/**
 * Same card as the counter variant but with a stronger 0.8dp gray-tinted shadow; the placeholder
 * uses the theme's bodyLarge font rather than Sora.
 */
@Composable
private fun BaseTextArea(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String
) {
    val dimens = LocalDimens.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
            style = MaterialTheme.typography.titleLarge
        )
        // The height is fixed at logoSize inside the inner padding, and the text field fills that
        // height so taps anywhere in the card land on it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1)
                .shadow(
                    elevation = 0.8.dp,
                    shape = RoundedCornerShape(8.dp),
                    ambientColor = Color(0xFF787878),
                    spotColor = Color(0xFF787878)
                )
                .background(Color.White, shape = RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                .height(dimens.logoSize),
            contentAlignment = Alignment.TopStart
        ) {
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                textStyle = TextStyle(
                    color = anop_light_text_light_gray,
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                )
            )
        }
    }
}


/**
 * Search row with a fixed placeholder and a trailing filter icon. onClick is attached to the whole
 * row, including the text box.
 */
@Composable
fun SearchBar(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    onClick: () -> Unit
) {
    val dimens = LocalDimens.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes first in the chain, so its hit area spans the full row. The card content
        // is held to medium1 tall inside medium1 padding on every side.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(dimens.small3)
                )
                .border(0.4.dp, Color.White, RoundedCornerShape(dimens.small3)) // Border around the box
                .background(anop_light_bg, shape = RoundedCornerShape(dimens.small3))
                .clip(RoundedCornerShape(dimens.small3))
                .padding(horizontal = dimens.medium1, vertical = dimens.medium1)
                .height(dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Takes the width left after the medium3 filter button.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder text is fixed here; SearchBar2 takes it from the caller.
                if (searchText.isEmpty()) {
                    Text(
                        text = "Search posts, events, communities",
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // Typed text is dark gray, while the card-style fields above use light gray.
                BasicTextField(
                    value = searchText,
                    onValueChange = onSearchTextChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                )
            }
            IconButton(
                onClick = {

                },
                modifier = Modifier.size(dimens.medium3)
            ) {
                // The icon fills its whole medium3 button, unlike the password toggle, whose icon
                // is smaller than its button.
                Icon(
                    painter = painterResource(Res.drawable.vector_8),
                    contentDescription = "Filter",
                    modifier = Modifier.size(dimens.medium3),
                    tint = anop_light_primary
                )
            }
        }
    }
}

/**
 * Search row with a caller-supplied placeholder, no trailing icon and no fixed height.
 */
@Composable
fun SearchBar2(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    placeholderText: String,
    onClick: () -> Unit,
    ) {
    val dimens = LocalDimens.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable sits after the outer vertical padding and the shadow, so taps in the small1
        // gaps above and below do not trigger onClick, unlike SearchBar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1)
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(dimens.small3)
                )
                .clickable { onClick() }
                .border(0.4.dp, Color.White, RoundedCornerShape(dimens.small3))
                .background(anop_light_bg, shape = RoundedCornerShape(dimens.small3))
                .clip(RoundedCornerShape(dimens.small3))
                .padding(horizontal = dimens.medium1, vertical = dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // IntrinsicSize.Min sizes the box to its content's minimum intrinsic height, so the
            // row grows with the text style instead of using a dimens height. With nothing else in
            // the row, the box simply fills the width.
            Box(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                contentAlignment = Alignment.CenterStart
            ) {
                if (searchText.isEmpty()) {
                    Text(
                        text = placeholderText,
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // Placeholder and text field overlap at the box's start, so typed text replaces
                // the hint in the same spot.
                BasicTextField(
                    value = searchText,
                    onValueChange = onSearchTextChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                )
            }
        }
    }
}
