package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ProjectSwipeHandler(
    private val selectedSlide: MutableState<Int>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // The first nonzero delta of a drag steps a slide; the rest of that drag is ignored, so
        // one drag moves one slide.
        var stepped = false
        scope.detectHorizontalDragGestures(onDragStart = { stepped = false }) { _, dragAmount ->
            if (stepped) return@detectHorizontalDragGestures
            stepped = dragAmount != 0f
            if (dragAmount > 0) { // Ir a la izquierda
                if (selectedSlide.value > 0) {
                    selectedSlide.value -= 1
                }
            } else if (dragAmount < 0) { // Ir a la derecha
                // The upper bound is fixed and does not follow any list size.
                if (selectedSlide.value < 3) { // 3 es el índice máximo (4 items)
                    selectedSlide.value += 1
                }
            }
        }
    }
}
