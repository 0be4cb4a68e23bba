/*
 * Shared Json setup that decodes an IncomingWebSocketMessage into one of three registered
 * subclasses: Chat, Status or Typing.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

val polymorphicJson = Json {
    serializersModule = SerializersModule {
        polymorphic(IncomingWebSocketMessage::class) {
            subclass(IncomingWebSocketMessage.Chat::class, IncomingWebSocketMessage.Chat.serializer())
            subclass(IncomingWebSocketMessage.Status::class, IncomingWebSocketMessage.Status.serializer())
            subclass(IncomingWebSocketMessage.Typing::class, IncomingWebSocketMessage.Typing.serializer())
        }
    }
    // The "type" field selects the subclass; a value matching no registered subclass makes
    // decoding fail.
    classDiscriminator = "type"
    encodeDefaults = true
    // JSON fields the classes do not declare are skipped rather than rejected.
    ignoreUnknownKeys = true
}
