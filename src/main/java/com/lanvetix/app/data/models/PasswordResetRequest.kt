/*
 * Serializable single-field payload holding the email or username for a password reset.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class PasswordResetRequest(val emailOrUsername: String)
