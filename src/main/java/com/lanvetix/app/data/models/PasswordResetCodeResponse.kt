package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

/**
 * Answer of a verified password-reset code: the code and the user it belongs to.
 */
@Serializable
data class PasswordResetCodeResponse(
    val userId: Int? = null,
    val verificationCode: String? = null
)
