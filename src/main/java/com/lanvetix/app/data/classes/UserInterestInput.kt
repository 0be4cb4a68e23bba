/*
 * Serializable input that pairs one user id with a list of interest ids.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class UserInterestInput(
    val userId: Int,
    val interestIds: List<Int>
)
