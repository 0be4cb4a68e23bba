package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.OnboardingStatus

@Dao
interface OnboardingDao {
    /**
     * Null while no status row exists.
     */
    @Query("SELECT viewedOnboarding FROM onboarding_status LIMIT 1")
    suspend fun hasViewedOnboarding(): Boolean?

    @Query("SELECT COUNT(*) FROM onboarding_status")
    suspend fun getStatusRowCount(): Int

    /**
     * A row with the same id is kept as it is.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDefaultStatus(status: OnboardingStatus)

    @Query("UPDATE onboarding_status SET viewedOnboarding = 1")
    suspend fun setViewedOnboarding()

    @Query("UPDATE onboarding_status SET hasSetInterests = :hasSetInterests")
    suspend fun setHasSetInterests(hasSetInterests: Boolean)
}
