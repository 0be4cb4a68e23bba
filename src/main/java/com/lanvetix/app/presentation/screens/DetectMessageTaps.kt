/*
 * A long press stores this message's id in the shared selection state, and a tap clears that state
 * only if this message is the selected one.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lanvetix.app.data.classes.MessageEntity

suspend fun PointerInputScope.detectMessageTaps( message: MessageEntity, selectedMessageId: MutableState<Int?>) {
    detectTapGestures(
        onLongPress = { selectedMessageId.value = message.id },
        onTap = {
            if (selectedMessageId.value == message.id) {
                selectedMessageId.value = null
            }
        }
    )
}
