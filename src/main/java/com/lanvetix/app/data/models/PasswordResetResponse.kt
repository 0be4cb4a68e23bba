/*
 * Serializable reset result with an integer success value and a nullable user id and message, none
 * of which have defaults.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class PasswordResetResponse(val success: Int, val userId: Int?, val message: String?)
