/*
 * Immutable map from Int keys to InteractionStatus values, starting empty.
 */
package com.lanvetix.app.data.classes

data class PostInteractionState(
    val interactions: Map<Int, InteractionStatus> = emptyMap()
)
