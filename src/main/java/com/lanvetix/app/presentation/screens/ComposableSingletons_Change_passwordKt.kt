package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular

import com.lanvetix.app.theme.anop_light_primary

import org.jetbrains.compose.resources.Font

/**
 * Shared composable lambdas for the change-password screen; as vals of an object, each is built
 * once and reused on every recomposition.
 */
object `ComposableSingletons$Change_passwordKt` {
  /**
   * The RowScope receiver means this can only be used as Row-scoped content, such as a button's
   * body.
   */
  internal val `lambda$323268608`: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "Proceed to Change Password",
      fontSize = MaterialTheme.typography.bodyLarge.fontSize,
      fontFamily = FontFamily(
        Font(resource = Res.font.Sora_SemiBold)
      ),
      color = Color.White
    )
  }

  internal val `lambda$744912250`: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "Proceed",
      fontFamily = FontFamily(
        Font(resource = Res.font.Sora_SemiBold)
      ),
      color = anop_light_primary
    )
  }

  /**
   * Regular weight and gray give Cancel less emphasis than the semi-bold, primary-colored Proceed.
   */
  internal val `lambda$1428872956`: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "Cancel",
      fontFamily = FontFamily(
        Font(resource = Res.font.sora_regular)
      ),
      color = Color.Gray
    )
  }

  internal val `lambda$889762625`: @Composable () -> Unit = @Composable {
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
   * With no receiver, this and the title fit any plain composable slot.
   */
  internal val `lambda$-915740670`: @Composable () -> Unit = @Composable {
    Text(
      text = "You will be logged out immediately and redirected to reset your password. You will need to log in again.",
      fontSize = MaterialTheme.typography.bodyMedium.fontSize,
      fontFamily = FontFamily(
        Font(resource = Res.font.sora_regular)
      ),
      color = Color.DarkGray
    )
  }
}
