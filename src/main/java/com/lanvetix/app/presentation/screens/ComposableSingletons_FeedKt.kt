package com.lanvetix.app.presentation.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.TimesSolid

object `ComposableSingletons$FeedKt` {
  /**
   * Wraps each feed screen in a value that can be passed as slot content.
   */
  internal val `lambda$-732658648`: @Composable () -> Unit = @Composable {
    CommunityFeedScreen()
  }

  internal val `lambda$346883399`: @Composable () -> Unit = @Composable {
    EventsFeedScreen()
  }

  internal val `lambda$-1908852045`: @Composable () -> Unit = @Composable {
    Icon(imageVector = LineAwesomeIcons.TimesSolid, contentDescription = "Close")
  }
}
