/*
 * Serializable holder of one nullable Int type; null is allowed and encoded.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class SearchRoute(val type: Int?)
