/*
 * Immutable snapshot of messages, connection flag and optional error, which starts empty,
 * disconnected and with no error.
 */
package com.lanvetix.app.presentation.viewmodel

import com.lanvetix.app.data.classes.MessageEntity

data class MessagingUiState(
    val messages: List<MessageEntity> = emptyList(),
    val isConnected: Boolean = false,
    val error: String? = null
)
