package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

/**
 * viewedOnboarding has no default, so it must be present; id and hasSetInterests may be omitted.
 */
@Serializable
data class OnboardingStatus(
    val id: Int = 0,
    val viewedOnboarding: Boolean,
    val hasSetInterests: Boolean = false
)
