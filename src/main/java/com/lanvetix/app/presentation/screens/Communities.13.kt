package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_text_light_gray
import org.jetbrains.compose.resources.Font

/**
 * Stateless: the caller owns the rule list. Each edit sends a whole new list through
 * onRulesChanged and nothing is kept here, so the caller must pass that list back in or the fields
 * will not change.
 */
@Composable
fun RulesSection(
    rules: List<String>, onRulesChanged: (List<String>) -> Unit, dimens: Dimens
) {
    // With an empty list, only the Add Rule row is shown.
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Rows are matched to entries by position only. After a removal, each row picks up
        // whatever text now sits at its index.
        rules.forEachIndexed { index, rule ->

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .fillMaxWidth()
                    .padding(vertical = dimens.small1)
                    .shadow(
                        elevation = 1.dp,
                        shape = RoundedCornerShape(dimens.small3),
                    )
                    .border(color = Color.White, width = 0.4.dp, shape = RoundedCornerShape(dimens.small3))
                    .background(anop_light_bg, shape = RoundedCornerShape(dimens.small3))
                    .clip(RoundedCornerShape(dimens.small3))
            ) {
                // Each keystroke copies the list and replaces only the entry at this row's
                // position, leaving the passed-in list untouched. Typing "c" into the second row
                // of ["a", "b"] sends ["a", "bc"].
                TextField(
                    value = rule,
                    onValueChange = { updated ->
                        onRulesChanged(rules.toMutableList().also { it[index] = updated })
                    },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = anop_light_text_light_gray,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    ),
                    placeholder = { Text("Enter a rule") },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = anop_light_bg,
                        unfocusedContainerColor = anop_light_bg,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    )
                )

                // removeAt shifts later entries down one place. For example, removing index 0 from
                // ["a", "b", "c"] leaves ["b", "c"].
                IconButton(onClick = {
                    onRulesChanged(rules.toMutableList().also { it.removeAt(index) })
                }) {
                    Icon(
                        modifier = Modifier.size(10.dp),
                        imageVector = Icons.Default.Close,
                        contentDescription = "Remove",
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                }
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(top = 8.dp)
        ) {
            Text(
                text = "Add Rule",
                color = MaterialTheme.colorScheme.onBackground,
                fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
                style = MaterialTheme.typography.titleLarge
            )
            // Appends an empty string, so a blank row showing the placeholder appears. Empty and
            // duplicate rules are kept as they are.
            IconButton(onClick = { onRulesChanged(rules + "") }) {
                Icon(
                    modifier = Modifier.size(10.dp),
                    imageVector = Icons.Default.Add,
                    contentDescription = "Add",
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
        }


    }
}
