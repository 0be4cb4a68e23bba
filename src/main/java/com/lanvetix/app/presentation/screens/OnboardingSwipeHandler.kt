/*
 * Moves the shared slide index in response to horizontal pointer movement. A left move goes
 * forward and a right move goes back, kept within the slides list.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

internal class OnboardingSwipeHandler(
    private val slides: List<OnboardingSlide>,
    private val currentSlide: MutableState<Int>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            // Runs for as long as the pointer-input coroutine lives, and judges each event on its
            // own delta.
            while (true) {
                val pointerInput = awaitPointerEvent()
                // Only the first pointer's x delta counts. With no pointer the delta is 0, which
                // changes nothing.
                val dragAmount = pointerInput.changes.firstOrNull()?.positionChange()?.x ?: 0f

                // For example, a -45 delta on slide 0 of 3 moves to slide 1, while -20 does
                // nothing.
                if (dragAmount < -30 && currentSlide.value < slides.lastIndex) {
                    currentSlide.value++
                } else if (dragAmount > 30 && currentSlide.value > 0) {
                    currentSlide.value--
                }
            }
        }
    }
}
