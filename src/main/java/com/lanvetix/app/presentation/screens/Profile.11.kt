package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.x_circle
import com.lanvetix.app.data.classes.InterestCategoryResponse
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_primary
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

// Chip-style toggle for each interest category; selected chips are filled with the primary color.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InterestCategorySelector(
    categories: List<InterestCategoryResponse>,
    selectedCategories: List<Int>,
    onCategoryClick: (Int) -> Unit,
    dimens: Dimens
) {
    // Chips wrap onto new lines when a row fills, with an 8.dp gap both between chips and between
    // rows.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is matched by id, so ids in selectedCategories with no matching category are
        // ignored, and an empty categories list draws nothing.
        categories.forEach { category ->
            val isSelected = selectedCategories.contains(category.id)
            // The clip comes before clickable so the ripple stays inside the rounded shape.
            // Padding comes last, so the padded area is filled and clickable too. For example, a
            // small2 of 8.dp gives 12.dp side padding.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20))
                    .background(
                        color = if (isSelected) anop_light_primary else Color.White,
                        shape = RoundedCornerShape(20)
                    )
                    .border(1.dp, if (isSelected) anop_light_primary else Color.Transparent, RoundedCornerShape(20))
                    .clickable { onCategoryClick(category.id) }
                    .padding(horizontal = dimens.small2 * 1.5f, vertical = dimens.small2)
            ) {
                Row (
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unspecified keeps the drawable's own colors when unselected. White contrasts
                    // with the primary fill when selected.
                    Icon(
                        painter = painterResource(Res.drawable.x_circle),
                        contentDescription = "Toggle Interest",
                        tint = if (isSelected) Color.White else Color.Unspecified,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = category.name,
                        color = if (isSelected) Color.White else Color.Black,
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
            }
        }
    }
}
