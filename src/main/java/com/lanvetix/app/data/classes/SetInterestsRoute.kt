/*
 * Serializable holder of one required, non-null Int userId for this route.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class SetInterestsRoute(val userId: Int)
