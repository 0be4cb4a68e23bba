/*
 * Ensures the onboarding status table has a row, inserting one with viewedOnboarding set to false
 * only when the DAO reports zero rows.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.data.classes.OnboardingStatus
import com.lanvetix.app.data.objects.OnboardingDao

suspend fun initializeOnboardingStatusIfNeeded(onboardingDao: OnboardingDao) {
    val count = onboardingDao.getStatusRowCount()
    println("📊 Onboarding status row count: $count")

    // Any count above zero, even more than one, leaves the existing rows unchanged.
    if (count == 0) {
        println("🟢 No row found. Inserting default onboarding status...")
        val default = OnboardingStatus(
            viewedOnboarding = false
        )
        onboardingDao.insertDefaultStatus(default)
    } else {
        println("✅ Onboarding status row already exists.")
    }
}
