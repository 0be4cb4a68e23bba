/*
 * A serializable pair that ties a message id to a MessageStatus value.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class StatusPayload(
    val messageId: Int,
    val status: MessageStatus
)
