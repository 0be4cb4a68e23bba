/*
 * Serializable response body whose only field is a required message string.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class SimpleResponse(val message: String)
