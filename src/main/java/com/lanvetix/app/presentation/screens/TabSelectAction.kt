package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.MutableState

/**
 * Captures one tab's index; invoking it selects that tab.
 */
private class TabSelectAction(
    private val selectedTabIndex: MutableState<Int>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        selectTab(selectedTabIndex, index)
    }
}
