/*
 * Shows a screen that explains how a password change works. The user must confirm in a dialog
 * before a logout starts. The screen gets its navigation and logout view models from Koin and
 * watches the logout state. When that state reports loggedOut, it navigates to the
 * "password_reset" route. The button opens the dialog, Proceed calls logout with the injected
 * database, and the effect then handles navigation, so the only route to the reset page runs
 * through that confirmation.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowbacklong
import anop.composeapp.generated.resources.sora_regular
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.LogoutViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.LocalDimens
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The database is not read here; it is only handed to LogoutViewModel.logout when the user
 * confirms.
 */
@Composable
fun ChangePassword(
    navController: NavHostController,
    database: AppDatabase,
) {
    val dimens = LocalDimens.current
    // Both view models come from koinViewModel, so their lifetime follows the owner that Koin
    // resolves rather than this composable's recompositions.
    val navViewModel: NavigationViewModel = koinViewModel()
    val logoutVM: LogoutViewModel = koinViewModel()
    // Collecting the flow as state makes every new logout state recompose the screen and restart
    // the keyed LaunchedEffect below.
    val state by logoutVM.state.collectAsState()

    // Once logged out, go to the reset page and drop this screen from the back stack
    LaunchedEffect(state) {
        // The effect is keyed on the whole state, so it runs again on any state change, but it
        // navigates only while loggedOut is true.
        if (state.loggedOut) {
            navController.navigate("password_reset") {
                // Popping up to and including "change_password" means that pressing back on the
                // reset page cannot return to a screen whose session has ended.
                popUpTo("change_password") { inclusive = true }
            }
        }
    }

    // The dialog flag lives in remember, so it survives recomposition but resets to false when the
    // composable leaves the composition.
    var showDialog by remember { mutableStateOf(false) }

    // The bottom bar gets an empty string as its current route rather than "change_password".
    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "",
                items = getBottomBarItems()
            )
        }
    ) {
        // Scaffold's inner padding is applied before the extra medium1 inset, so content clears
        // the bottom bar first and then gets the margin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(it)
                .padding(dimens.medium1)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = dimens.medium1),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "Back",
                    modifier = Modifier.size(dimens.medium1).clickable {
                        // A tap pops the back stack only when canNavigate returns true; otherwise
                        // it does nothing.
                        if (navViewModel.canNavigate()) navController.popBackStack()
                    },
                    tint = Color.Black
                )
                // weight(1f) gives the title all the width left after the icon, and
                // wrapContentWidth centers the text inside that width. The title is therefore
                // centered between the icon and the row's end, not across the full screen.
                Text(
                    text = "Security",
                    modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                )
            }

            Spacer(Modifier.height(dimens.medium2))
            Text(
                text = "Change Password Policy",
                color = Color.Black,
                fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
            )
            Spacer(Modifier.height(dimens.medium1))
            Text(
                text = "To change your password, a verification code will be sent to your email. You’ll be logged out immediately and redirected to the reset page, where you must enter the code and set a new password. You will need to log in again.",
                color = Color.DarkGray,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular))
            )
            Spacer(Modifier.height(dimens.large))

            // Pressing the button only sets the dialog flag; no logout or navigation happens until
            // Proceed is pressed in the dialog.
            Button(
                onClick = { showDialog = true },
                modifier = Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(dimens.small2)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = anop_light_primary
                ),
                content = proceedToChangePasswordLabel
            )

            if (showDialog) {
                // Logout runs only from Proceed. Cancel and dismissing outside the dialog just
                // close it. The dialog is closed before logout starts, so it is gone by the time
                // the loggedOut state arrives.
                AlertDialog(
                    onDismissRequest = { showDialog = false },
                    confirmButton = {
                        TextButton(onClick = {
                            showDialog = false
                            logoutVM.logout(database)
                        }, content = proceedLabel)
                    },
                    dismissButton = {
                        TextButton(onClick = { showDialog = false }, content = cancelLabel)
                    },
                    title = areYouSureTitle,
                    text = logoutAndResetMessage
                )
            }
        }
    }
}

// Button labels and dialog texts of the change-password screen. As top-level values, each is
// built once and reused on every recomposition.

private val proceedToChangePasswordLabel: @Composable RowScope.() -> Unit = @Composable {
  // The RowScope receiver matches the content slot type of Button and TextButton, so this value
  // can be passed directly as their content argument.
  Text(
    text = "Proceed to Change Password",
    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
    fontFamily = FontFamily(
      Font(resource = Res.font.Sora_SemiBold)
    ),
    color = Color.White
  )
}

/**
 * Uses the primary color to mark the confirming action, which starts logout.
 */
private val proceedLabel: @Composable RowScope.() -> Unit = @Composable {
  Text(
    text = "Proceed",
    fontFamily = FontFamily(
      Font(resource = Res.font.Sora_SemiBold)
    ),
    color = anop_light_primary
  )
}

/**
 * Gray regular text sets Cancel apart from the semibold primary-colored Proceed.
 */
private val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
  Text(
    text = "Cancel",
    fontFamily = FontFamily(
      Font(resource = Res.font.sora_regular)
    ),
    color = Color.Gray
  )
}

/**
 * A plain composable type with no RowScope, because AlertDialog's title slot takes a receiver-less
 * lambda.
 */
private val areYouSureTitle: @Composable () -> Unit = @Composable {
  Text(
    text = "Are you sure?",
    fontSize = MaterialTheme.typography.headlineSmall.fontSize,
    fontFamily = FontFamily(
      Font(resource = Res.font.Sora_SemiBold)
    ),
    color = Color.Black
  )
}

/**
 * This text is passed as the dialog's text slot and repeats the warning from the policy paragraph
 * at the moment of confirmation.
 */
private val logoutAndResetMessage: @Composable () -> Unit = @Composable {
  Text(
    text = "You will be logged out immediately and redirected to reset your password. You will need to log in again.",
    fontSize = MaterialTheme.typography.bodyMedium.fontSize,
    fontFamily = FontFamily(
      Font(resource = Res.font.sora_regular)
    ),
    color = Color.DarkGray
  )
}
