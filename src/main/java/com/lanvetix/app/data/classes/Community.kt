package com.lanvetix.app.data.classes

/**
 * Community item with profile and activity info.
 *
 * - `profileImages` contains optional profile image references.
 */
data class Community(
    val id: Int,
    val name: String,
    val category: String,
    val logo: String?,
    val profileImages: List<String> = emptyList(),
    val unreadCount : Int,
    val activeText : String
)
