package com.lanvetix.app.data.classes

/**
 * Equality compares all three fields, so a changed lastSeen gives an unequal value.
 */
data class OnlineStatusEntity(
    val userId: Int,
    val isOnline: Boolean,
    val lastSeen: Long
)
