/*
 * Serializable profile-update result: message is required; status defaults to "success" and data
 * to null.
 */
package com.lanvetix.app.data.models

import kotlinx.serialization.Serializable

@Serializable
data class SetBasicProfileResponseResult(
    val message: String,
    val status: String = "success",
    val data: String? = null
)
