package com.lanvetix.app.data.classes

// UI state for the messaging screen
data class MessagingUiState(
    val messages: List<MessageEntity> = emptyList(),
    val isConnected: Boolean = false,
    val error: String? = null
)
