package com.lanvetix.app.presentation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.lanvetix.app.theme.Dimens

class ItemsIndexedItemLambda(
    private val items: List<Any>,
    private val dimens: Dimens,
    private val onMediaClick: (String) -> Unit
) {
  @Composable
  operator fun invoke(
    scope1: LazyItemScope,
    index: Int,
  ) {
      // The cast throws ClassCastException if any entry is not a String.
      val item = items[index] as String
      // Clip is applied before padding, so the end padding lies inside the rounded 260 dp box.
      PostMediaItem(
        mediaUrl = item,
        modifier = Modifier
          .size(260.dp)
          .clip(RoundedCornerShape(dimens.small1))
          .padding(end = dimens.small2),
          onClick = { onMediaClick(item) },
      )
  }
}
