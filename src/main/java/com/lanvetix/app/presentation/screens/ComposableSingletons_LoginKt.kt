package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.Composable

/**
 * Holds only an empty slot, for content parameters that must be supplied.
 */
object `ComposableSingletons$LoginKt` {
  // Empty content slot
  internal val `lambda$210844224`: @Composable () -> Unit = @Composable {
  }
}
