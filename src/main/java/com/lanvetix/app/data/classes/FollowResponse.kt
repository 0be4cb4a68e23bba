/*
 * Serializable wrapper holding one required text message; decoding fails without it.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class FollowResponse(val message : String)
