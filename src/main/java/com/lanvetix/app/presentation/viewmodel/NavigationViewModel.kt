/*
 * Debounces navigation: canNavigate allows a call only when more than 600 ms of wall-clock time
 * have passed since the last allowed call.
 */
@file:OptIn(ExperimentalTime::class)

package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

class NavigationViewModel: ViewModel() {

    private var lastClickTimestamp = 0L
    private val debounceInterval = 600L // milliseconds

    fun canNavigate(): Boolean {
        val now = Clock.System.now().toEpochMilliseconds()

            // A rejected call leaves the timestamp unchanged: after a call allowed at 1000, a call
            // at 1600 fails because 600 is not greater, and one at 1601 passes.
            if (now - lastClickTimestamp > debounceInterval) {
            lastClickTimestamp = now
            return true
        }

        return false
    }
}
