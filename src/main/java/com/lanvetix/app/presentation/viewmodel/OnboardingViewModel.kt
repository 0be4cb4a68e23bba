/*
 * Keeps onboarding UI state in a StateFlow, synced with a stored status read through
 * OnboardingDao. Construction starts a load that seeds a default unviewed row when none exists,
 * then reads the flag; markOnboardingAsViewed writes the flag. Each operation sets isLoading at
 * once, then on success or exception replaces the state with a copy of the snapshot taken before
 * launching.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.OnboardingStatus
import com.lanvetix.app.data.models.OnboardingUiState
import com.lanvetix.app.data.objects.OnboardingDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OnboardingViewModel(private val onboardingDao: OnboardingDao) : ViewModel() {

    private val _onboardingState = MutableStateFlow(OnboardingUiState())
    val onboardingState: StateFlow<OnboardingUiState> = _onboardingState

    init {
        loadOnboardingStatus()
    }

    private fun loadOnboardingStatus() {
        val currentState = _onboardingState.value
        _onboardingState.value = currentState.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            try {
                val rowCount = onboardingDao.getStatusRowCount()
                // An empty table gets a default unviewed row first, so the following read has a
                // row to return.
                if (rowCount == 0) {
                    onboardingDao.insertDefaultStatus(OnboardingStatus(viewedOnboarding = false))
                }
                // Comparing with true makes a null result count as not viewed.
                val hasViewed = onboardingDao.hasViewedOnboarding() == true
                _onboardingState.value = currentState.copy(viewedOnboarding = hasViewed, isLoading = false)
            } catch (e: Exception) {
                _onboardingState.value = currentState.copy(
                    errorMessage = e.message ?: "Failed to load onboarding status",
                    isLoading = false
                )
            }
        }
    }

    fun markOnboardingAsViewed() {
        val currentState = _onboardingState.value
        _onboardingState.value = currentState.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            try {
                onboardingDao.setViewedOnboarding()
                // The state is set only after the write returns without throwing.
                _onboardingState.value = currentState.copy(viewedOnboarding = true, isLoading = false)
            } catch (e: Exception) {
                _onboardingState.value = currentState.copy(
                    errorMessage = e.message ?: "Failed to update onboarding status",
                    isLoading = false
                )
            }
        }
    }
}
