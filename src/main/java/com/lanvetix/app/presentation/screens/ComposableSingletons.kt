package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular

import org.jetbrains.compose.resources.Font

/**
 * Holds composable lambdas that capture no state, so each is created once and the same instance is
 * passed on every recomposition.
 */
internal object ComposableSingletons {
  /**
   * Font(...) is a composable call, so the fonts are resolved inside each lambda during
   * composition.
   */
  internal object LogoutKt {

    // Confirm button label of the logout dialog
    internal val `lambda$1760880409`: @Composable() (RowScope.() -> Unit) = {
        Text("Logout", fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)))
    }

    // Dismiss button label of the logout dialog
    internal val `lambda$1216007835`: @Composable() (RowScope.() -> Unit) = {
        Text("Cancel", fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)))
    }

    // Title of the logout dialog
    internal val `lambda$1529863648`: @Composable() (() -> Unit) = {
        Text("Logout", fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)))
    }

    // Body text of the logout dialog
    internal val `lambda$1257427361`: @Composable() (() -> Unit) = {
        Text(
            "You're about to logout. Your data is already backed up to the server, so nothing will be lost. This will simply free your device from holding your session.",
            fontFamily = FontFamily(Font(Res.font.sora_regular))
        )
    }

    // Full-screen progress shown while logging out
    internal val `lambda$1589368772`: @Composable() ((PaddingValues) -> Unit) = {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            // The Box centers this column on screen; the column only lines its children up against
            // each other.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // With no progress value passed, the indicator spins indefinitely until this
                // screen is replaced.
                CircularProgressIndicator()
                // Keeps a 16 dp gap between the spinner and the label.
                Spacer(Modifier.height(16.dp))
                Text(
                    "Logging you out...",
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                )
            }
        }
    }
  }
}
