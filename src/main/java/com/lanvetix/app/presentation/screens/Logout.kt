/*
 * Asks the user to confirm logging out, then shows the logout progress held by LogoutViewModel. A
 * confirmation dialog opens first. Confirming hides it and passes the database to
 * viewModel.logout, while cancelling pops back. The screen then redraws from the collected state:
 * isLoggingOut shows a full-screen progress Scaffold, errorMessage is posted to that Scaffold's
 * snackbar host, and loggedOut navigates to the login route with the back stack cleared.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.cancel
import anop.composeapp.generated.resources.logout_confirm
import anop.composeapp.generated.resources.logout_message
import anop.composeapp.generated.resources.logout_title
import anop.composeapp.generated.resources.Sora_SemiBold
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.presentation.viewmodel.LogoutViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_secondary
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/// --- Pantalla Logout ---
@Composable
fun LogoutScreen(
    database: AppDatabase,
    navController: NavController,
) {
    // Koin supplies the view model scoped to the current ViewModelStoreOwner, so the same instance
    // and its state survive recomposition of this screen.
    val viewModel: LogoutViewModel = koinViewModel()
    // Each new state emitted by the view model recomposes the screen, and every branch below reads
    // from this one snapshot.
    val uiState by viewModel.state.collectAsState()

    // Remembered so the Scaffold that displays snackbars and the error effect that posts them
    // share one host.
    val snackbarHostState = remember { SnackbarHostState() }

    val dimens = LocalDimens.current

    // Starts true so the confirmation appears on entry. Tapping outside only hides the dialog,
    // without logging out or navigating away.
    var showDialog by remember { mutableStateOf(true) }

    if (uiState.loggedOut) {
        // Keyed on Unit, the navigation runs once while loggedOut stays true in composition, not
        // again on every recomposition.
        LaunchedEffect(Unit) {
            navController.navigate("login") {
                // Popping up to 0 inclusively clears the back stack, so Back from login cannot
                // return to this screen.
                popUpTo(0) { inclusive = true }
            }
        }
    }

    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            title = { Text(stringResource(Res.string.logout_title)) },
            text = { Text(stringResource(Res.string.logout_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showDialog = false
                    viewModel.logout(database)
                }) {
                    Text(stringResource(Res.string.logout_confirm).uppercase())
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showDialog = false
                    navController.popBackStack()
                }) {
                    // Both button labels are upper-cased at display time, so the string resources
                    // can keep normal casing.
                    Text(stringResource(Res.string.cancel).uppercase())
                }
            }
        )
    }

    // This Scaffold shows the logging-out progress and provides the snackbar host, which exists only
    // while isLoggingOut is true.
    if (uiState.isLoggingOut) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState) { data ->
                    Snackbar(
                        snackbarData = data,
                        shape = RoundedCornerShape(dimens.medium1),
                        containerColor = anop_light_secondary,
                        contentColor = Color.White
                    )
                }
            },
            content = loggingOutProgress
        )
    }

    // Mostrar error si lo hay
    uiState.errorMessage?.let { message ->
        LaunchedEffect(message) {
            // showSnackbar suspends until the snackbar is dismissed. A different message restarts
            // the effect. The same text shown twice in a row only appears again if errorMessage
            // becomes null in between, which makes the effect leave composition.
            snackbarHostState.showSnackbar(message)
        }
    }
}

// Progress of the logout screen. Font(...) is a composable call, so the font is resolved inside the
// lambda during composition.

// Full-screen progress shown while logging out
private val loggingOutProgress: @Composable() ((PaddingValues) -> Unit) = {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator()
            Spacer(Modifier.height(16.dp))
            // This label is a fixed English string, unlike the dialog texts, which come from
            // resources.
            Text(
                "Logging you out...",
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
            )
        }
    }
}
