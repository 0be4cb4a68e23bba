/*
 * Models incoming socket messages as a sealed hierarchy; kotlinx.serialization picks the subclass
 * from the class discriminator value and decodes its payload from the "data" field.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class IncomingWebSocketMessage {
    /**
     * Changing a serial name breaks matching with incoming messages.
     */
    @SerialName("chat")
    @Serializable
    data class Chat(val data: ChatMessagePayload) : IncomingWebSocketMessage()

    @SerialName("typing")
    @Serializable
    data class Typing(val data: TypingPayload) : IncomingWebSocketMessage()

    @SerialName("status")
    @Serializable
    data class Status(val data: StatusPayload) : IncomingWebSocketMessage()
}
