/*
 * Builds an interest picker where typing in the text field stores the query locally and asks
 * InterestViewModel to search, while its searchUiState drives a loading spinner and a wrapping row
 * of chips. Selected categories come first, then search results whose id is not already selected.
 * Tapping any chip calls toggleCategorySelection and then sends the selected ids, read from the
 * view model's current state, to CommunityViewModel. InterestChip only draws one rounded chip,
 * colored by selection, and reports the inverted state when clicked.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.lanvetix.app.data.classes.InterestCategory
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.theme.anop_light_primary

import unnamed.ShadowTextField

@Composable
fun InterestSearchSection(
    viewModel: InterestViewModel,
    communityVM: CommunityViewModel
) {
    // uiState is the snapshot for this composition, and each new emission from the view model
    // recomposes the section.
    val uiState by viewModel.searchUiState.collectAsState()
    // The query is kept by remember, so it survives recomposition but starts empty again if the
    // section leaves composition.
    var query by remember { mutableStateOf("") }

    Column {
        ShadowTextField(
            label = "Search Interests",
            value = query,
            onValueChange = {
                query = it
                viewModel.searchInterestCategories(it)
            },
            placeholder = "Type to search..."
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The spinner is drawn above the chips, which still render from whatever the state
        // currently holds.
        if (uiState.isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        }

        // Selected categories first, then the search results that are not selected yet
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The Boolean passed to onSelected is ignored, since toggling decides the new state;
            // the ids are read from searchUiState.value after the toggle, not from the uiState
            // snapshot taken before it.
            uiState.selectedCategories.forEach { category ->
                InterestChip(
                    category = category,
                    isSelected = true,
                    onSelected = { selected ->
                        viewModel.toggleCategorySelection(category)
                        communityVM.updateCategoryTags(
                            viewModel.searchUiState.value.selectedCategories.map { it.id }
                        )
                    }
                )
            }

            // Matching is by id, so with results 1, 2 and 3 and category 2 selected, chip 2
            // appears once in the selected group and only 1 and 3 appear here.
            uiState.searchResults
                .filterNot { result ->
                    uiState.selectedCategories.any { it.id == result.id }
                }
                .forEach { category ->
                    InterestChip(
                        category = category,
                        isSelected = false,
                        onSelected = { selected ->
                            viewModel.toggleCategorySelection(category)
                            communityVM.updateCategoryTags(
                                viewModel.searchUiState.value.selectedCategories.map { it.id }
                            )
                        }
                    )
                }
        }
    }
}

@Composable
fun InterestChip(
    category: InterestCategory,
    isSelected: Boolean,
    onSelected: (Boolean) -> Unit
) {
    val backgroundColor = if (isSelected) anop_light_primary else Color.LightGray
    val shape = RoundedCornerShape(16.dp)

    // clickable comes before padding, so the 4 dp and 2 dp margin outside the rounded shape is
    // transparent but still responds to taps.
    Surface(
        modifier = Modifier
            .clickable { onSelected(!isSelected) }
            .padding(horizontal = 4.dp, vertical = 2.dp),
        shape = shape,
        color = backgroundColor
    ) {
        Text(
            text = category.name,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (isSelected) Color.White else Color.Black
        )
    }
}
