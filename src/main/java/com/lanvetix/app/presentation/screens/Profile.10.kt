package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel

// Lets the user toggle interest categories and submits the chosen ones to the view model.
@Composable
fun profileInterests(
    interestViewModel: InterestViewModel = hiltViewModel(),
    onNavigateToHome: () -> Unit = {}
) {
    val dimens = dimens()

    val interestUiState = interestViewModel.uiState.collectAsState()
    
    val navigateToHome = interestViewModel.navigateToHome.collectAsState()

    // A new list is assigned on each change rather than mutated in place, so the state write
    // triggers recomposition. Selection starts empty and lives only as long as this composition.
    val selectedCategories = remember { mutableStateOf(listOf<Int>()) }
    val allCategories = interestUiState.value.allCategories
    val userId = 5

    // Handle navigation when interests are successfully added
    if (navigateToHome.value) {
        // This runs during composition, so the callback is invoked again on every recomposition
        // while navigateToHome stays true.
        onNavigateToHome()
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorTokens.background)
            .padding(dimens.paddingMedium),
        verticalArrangement = Arrangement.spacedBy(dimens.paddingMedium),
        contentPadding = PaddingValues(horizontal = dimens.paddingMedium)
    ) {
        item {
            Text(
                text = "lblSelectInterests".localized(),
                fontSize = dimens.largeTextSize,
                fontWeight = FontWeight.Bold,
                color = colorTokens.text
            )
        }

        item {
            InterestCategorySelector(
                categories = allCategories,
                selectedCategories = selectedCategories.value,
                onCategoryClick = { categoryId ->
                    selectedCategories.value = if (selectedCategories.value.contains(categoryId)) {
                        selectedCategories.value - categoryId
                    } else {
                        selectedCategories.value + categoryId
                    }
                },
                dimens = dimens
            )
        }

        item {
            // The selection is handed to the view model before the add request for userId.
            CustomButton(
                title = "btnAddInterests".localized(),
                onPress = {
                    interestViewModel.updateSelectedInterests(selectedCategories.value)
                    interestViewModel.addUserInterests(userId)
                },
                isLoading = interestUiState.value.isLoading,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
