/*
 * Serializable payload that carries exactly one required username string.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class CheckUsernameRequest(
    val username: String
)
