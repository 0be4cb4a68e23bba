package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.lanvetix.app.theme.anop_light_secondary
import com.lanvetix.app.theme.LocalDimens

@Composable
fun AuthScreen(
    navController: NavController,
    screenChoice: Int,
) {
    val scrollState = rememberScrollState()
    val dimens = LocalDimens.current

    // rememberSaveable keeps the chosen tab across configuration changes, and screenChoice only
    // seeds the first value, so a later screenChoice does not reset it.
    val selectedTab = rememberSaveable { mutableStateOf(screenChoice) }
    // The selected index points into this list, so 0 is Sign Up and 1 is Sign In; reordering swaps
    // which tab screenChoice opens.
    val tabs = listOf("Sign Up", "Sign In")
    // Remembered so the Scaffold host and the content share one instance across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
            ) { data ->
                Snackbar(
                    snackbarData = data,
                    shape = RoundedCornerShape(dimens.medium1),
                    containerColor = anop_light_secondary,
                    contentColor = Color.White,
                )
            }
        },
    ) { paddingValues ->
        authScreenScaffoldContent(
            scrollState,
            dimens,
            navController,
            snackbarHostState,
            selectedTab,
            tabs,
            paddingValues,
        )
    }
}

// Reads and writes the index of the currently selected tab.
private var MutableState<Int>.authScreenSelectedTab: Int
    get() = this.value
    set(value) {
        this.value = value
    }
