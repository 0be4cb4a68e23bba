package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.presentation.viewmodel.SignupViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import org.koin.compose.viewmodel.koinViewModel

private fun signupStateValue(signupState: State<SignupState>): SignupState {
    return signupState.value
}

@Composable
fun SignupBox(navController: NavController, snackbarHostState: SnackbarHostState) {
    val dimens = LocalDimens.current
    val viewModel: SignupViewModel = koinViewModel()
    val signupState = viewModel.signupState.collectAsState()
    // Go to email verification once signup has produced a user id
    LaunchedEffect(signupState.value.userId){
        // The effect is keyed on the id, so it runs again only when the id changes. An identical
        // id emitted twice navigates once, and the initial null key does nothing.
        signupState.value.userId?.let {
            navController.navigate("verify_email/$it")
        }
    }
    // Display error message in Snackbar if present
    LaunchedEffect(signupState.value.signupError) {
        // Keyed on the message text, so the same error emitted twice in a row shows only once. A
        // new message cancels the pending showSnackbar and starts another.
        signupState.value.signupError?.let {
            snackbarHostState.showSnackbar(it)
        }
    }
    Card(
        Modifier
            .padding(dimens.medium1)
            .fillMaxWidth(),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
        colors = CardDefaults.cardColors(
            containerColor = anop_light_bg
        )
    ){
        // The State holder is passed rather than its value, so the content reads the latest signup
        // state when it recomposes.
        SignupBoxContent(dimens, viewModel, signupState, this)
    }
}
