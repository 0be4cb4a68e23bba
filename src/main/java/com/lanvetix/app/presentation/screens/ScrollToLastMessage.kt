/*
 * Jumps a lazy list, without animation, to its last item.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.lazy.LazyListState

import com.lanvetix.app.data.classes.MessageEntity

suspend fun scrollToLastMessage(listState: LazyListState, groupedList: List<Pair<String?, MessageEntity?>>) {
    listState.scrollToItem(
        index = groupedList.lastIndex.coerceAtLeast(0),
        scrollOffset = 0
    )
}
