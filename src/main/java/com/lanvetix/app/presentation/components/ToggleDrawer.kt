/*
 * Opens a closed drawer, otherwise closes it, suspending while it animates.
 */
package com.lanvetix.app.presentation.components

import androidx.compose.material3.DrawerState

suspend fun DrawerState.toggleDrawer() {
    if (isClosed) {
        open()
    } else {
        close()
    }
}
