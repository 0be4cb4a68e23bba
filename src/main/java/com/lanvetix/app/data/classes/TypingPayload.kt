package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * Body of a "typing" frame: the user the typing is shown to.
 */
@Serializable
data class TypingPayload(
    val toUserId: Int
)
