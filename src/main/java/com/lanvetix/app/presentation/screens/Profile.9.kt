package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import com.lanvetix.app.presentation.components.AppElevatedButton3
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_light_text_light_gray
import com.lanvetix.app.theme.LocalDimens
import org.jetbrains.compose.resources.Font
import org.koin.compose.viewmodel.koinViewModel

// Interests screen: loads the categories, navigates home once the view model asks for it,
// and lays out the category list with a button that saves the selection.
@Composable
fun profileInterests(userId: Int, navController: NavController) {
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()
    val interestViewModel = koinViewModel<InterestViewModel>()
    val uiState by interestViewModel.uiState.collectAsState()
    // Kept in remember, so it survives recomposition but not the screen leaving composition. It
    // starts empty, so Proceed before any pick passes an empty list.
    var selectedCategories by remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    // Keyed on Unit, so categories are fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        interestViewModel.fetchAllCategories()
    }
    val navigateToHome by interestViewModel.navigateToHome.collectAsState()
    // Keyed on the flag, so this reruns whenever it changes but navigates only when it becomes
    // true.
    LaunchedEffect(navigateToHome) {
        if (navigateToHome) {
            navController.navigate("home_screen") {
                // Popping to the root inclusively clears the whole back stack, so pressing back
                // from home cannot return to this screen.
                popUpTo(0) { inclusive = true }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(anop_light_bg).padding(dimens.medium1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "What are you interested in most?",
            color = anop_light_text_dark_gray,
            fontSize = MaterialTheme.typography.headlineLarge.fontSize * 1.2f,
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        )
        // A 0.8 dp tall filled box drawn as a divider under the title.
        Box(modifier = Modifier.fillMaxWidth().padding(top = dimens.medium1 * 1.4f).height(0.8.dp).background(anop_light_text_light_gray))
        Spacer(modifier = Modifier.height(dimens.small1))
        Text(
            "It helps us make content and people recommendations",
            color = anop_light_text_light_gray,
            fontSize = (MaterialTheme.typography.headlineMedium.fontSize),
            fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
        )
        Spacer(modifier = Modifier.height(dimens.medium1))
        // The weight gives the list all height left after the headings, which keeps the Proceed
        // button below it on screen.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            LazyColumn {
                item {
                }
                item {Spacer(modifier = Modifier.height(dimens.medium2))

            }

        }
    }
        AppElevatedButton3 (text = "Proceed", onAction = {interestViewModel.saveUserInterests(userId, selectedCategories)}, modifier = Modifier.padding(top = dimens.medium1, bottom = dimens.medium1))
    }
}
