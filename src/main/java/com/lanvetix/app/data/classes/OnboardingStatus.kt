/*
 * Room table row of onboarding flags, also serializable through kotlinx.serialization.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The id defaults to 0, so rows built without one share a key.
 */
@Entity(tableName = "onboarding_status")
@Serializable
data class OnboardingStatus(
    @PrimaryKey val id: Int = 0,
    val viewedOnboarding: Boolean,
    val hasSetInterests: Boolean = false
)
