/*
 * Decodes the server's answer on whether a username is still free.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class UsernameCheckResponse(
    val available: Boolean
)
