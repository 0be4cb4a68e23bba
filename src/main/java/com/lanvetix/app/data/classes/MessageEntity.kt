/*
 * Room row for one chat message in the "messages" table. The companion builders fill each row from
 * either a chat payload or plain incoming text, and stamp it with the current time. The local `id`
 * is generated by Room and is separate from `messageId`.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    // Data from ChatMessagePayload
    val messageId: Int, // The ID from the original payload
    val fromUserId: Int,
    val toUserId: Int,
    val messageType: String,
    val content: String,
    val mediaPath: String? = null,

    val status: String, // "SENT", "DELIVERED", "READ"

    val timestamp: Instant?
) {
    /**
     * Both builders leave `id` at 0, so that Room assigns a new key when the row is inserted.
     */
    companion object {
        // Builds the entity from a chat payload
        fun fromPayload(payload: ChatMessagePayload, isSentByUser: Boolean): MessageEntity {
            // `status` becomes "SENT" when the user sent the payload, otherwise "DELIVERED".
            return MessageEntity(
                messageId = payload.id,
                fromUserId = payload.fromUserId,
                toUserId = payload.toUserId,
                messageType = payload.messageType,
                content = payload.content,
                mediaPath = payload.mediaPath,
                timestamp = Clock.System.now(), // Use current time
                status = if (isSentByUser) "SENT" else "DELIVERED"
            )
        }
        /**
         * Plain incoming text always becomes a "TEXT" row with no media and status "DELIVERED".
         */
        fun fromIncomingText(text: String, messageId: Int, fromUserId: Int, toUserId: Int): MessageEntity {
            return MessageEntity(
                messageId = messageId,
                fromUserId = fromUserId,
                toUserId = toUserId,
                messageType = "TEXT",
                content = text,
                mediaPath = null,
                timestamp = Clock.System.now(),
                status = "DELIVERED"
            )
        }
    }
}
