package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * refreshToken has no default, so with default settings decoding fails when the field is absent.
 */
@Serializable
data class LoginSession(
    val id: Int,
    val userid: Int,
    val loginRequired: Int,
    val refreshToken: String?
)
