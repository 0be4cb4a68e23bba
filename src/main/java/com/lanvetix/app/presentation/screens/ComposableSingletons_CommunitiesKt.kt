package com.lanvetix.app.presentation.screens

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.PlusSolid
import compose.icons.lineawesomeicons.TrashSolid

/**
 * Stateless composable lambdas for the communities screen, each created once and reused.
 */
object `ComposableSingletons$CommunitiesKt` {
  // Empty content slot
  internal val `lambda$2085385294`: @Composable () -> Unit = @Composable {
  }

  // Empty content slot
  internal val `lambda$823143777`: @Composable () -> Unit = @Composable {
  }

  internal val `lambda$472349574`: @Composable () -> Unit = @Composable {
    Text(text = "Enter rule...")
  }

  /**
   * Screen readers announce the content description for this icon, since it has no visible label.
   */
  internal val `lambda$-726412824`: @Composable () -> Unit = @Composable {
    Icon(imageVector = LineAwesomeIcons.TrashSolid, contentDescription = "Delete Rule")
  }

  internal val `lambda$1474694082`: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = LineAwesomeIcons.PlusSolid,
      contentDescription = "Add Rule",
      tint = Color(0xFFB1B1B5).copy(alpha = 1.2f)
    )
  }
}
