package com.lanvetix.app.data.classes

/**
 * Date and time are separate unparsed strings, and no format is enforced on them.
 */
data class Message(
    val text: String,
    val date: String,
    val time: String,
    val isUser: Boolean // Твоє або чуже повідомлення
)
