package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.InterestCategory
import com.lanvetix.app.data.classes.InterestSearchUiState
import com.lanvetix.app.data.classes.InterestUiState
import com.lanvetix.app.data.classes.UserInterestInput
import com.lanvetix.app.data.objects.OnboardingDao
import com.lanvetix.app.domain.repository.InterestRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for managing user interests and interest categories.
 * Handles operations like fetching categories, searching, adding user interests,
 * and fetching suggestions or recommended users.
 *
 * Extends [ViewModel] and exposes [InterestUiState] and [InterestSearchUiState]
 * for the UI to observe and react to.
 *
 * Dependencies are injected via [InterestRepository] and [OnboardingDao].
 */
class InterestViewModel(
    private val interestRepository: InterestRepository,
    private val onboardingDao: OnboardingDao
) : ViewModel() {

    /**
     * Several loaders share this single isLoading flag, so whichever finishes first clears it
     * while others may still be running.
     */
    private val _uiState = MutableStateFlow(InterestUiState())

    /**
     * Holds the overall UI state related to interest management.
     */
    val uiState: StateFlow<InterestUiState> = _uiState

    private val _searchUiState = MutableStateFlow(InterestSearchUiState())

    /**
     * Holds the UI state related to interest search functionality.
     */
    val searchUiState: StateFlow<InterestSearchUiState> = _searchUiState

    private val _navigateToHome = MutableStateFlow(false)

    /**
     * State flag indicating whether navigation to the Home screen should occur.
     */
    val navigateToHome: StateFlow<Boolean> = _navigateToHome

    /**
     * Fetches all available interest categories from the repository.
     */
    fun fetchAllCategories() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val categories = interestRepository.getAllInterestCategories()
            _uiState.update { it.copy(allCategories = categories, isLoading = false) }
        }
    }

    /**
     * Updates the list of selected interest category IDs.
     *
     * @param interests List of selected category IDs.
     */
    fun updateSelectedInterests(interests: List<Int>) {
        _uiState.update { it.copy(selectedInterests = interests) }
    }

    /**
     * Adds the selected interests for the given user and updates local onboarding state.
     * Navigates to Home screen after successful interest submission.
     *
     * @param userId ID of the user.
     */
    fun addUserInterests(userId: Int) {
        viewModelScope.launch {
            println("\uD83D\uDD04 Starting to add user interests for userId: $userId")
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // Read after launch, so this is whatever selection is current when the coroutine
            // starts, not when the method was called.
            val selected = _uiState.value.selectedInterests
            println("\uD83D\uDCE6 Selected interests to submit: $selected")

            try {
                val input = UserInterestInput(userId, selected)
                val added = interestRepository.addUserInterests(input)

                println("\u2705 addUserInterests() repository call result: $added")

                if (added) {
                    println("\uD83D\uDCE5 Fetching updated user interests...")
                    // This starts its own coroutine and returns at once, so the flag and
                    // navigation below do not wait for the fetch. On success that fetch is what
                    // clears isLoading, since this branch never resets it.
                    fetchUserInterests(userId)

                    println("\uD83D\uDCBE Setting local flag that interests are set...")
                    // Set before the navigation flag so the local onboarding state already records
                    // interests when Home is reached.
                    onboardingDao.setHasSetInterests(true)

                    println("\uD83D\uDE80 Triggering navigation to Home screen")
                    // Nothing here sets this back to false, so a new collector of navigateToHome
                    // still sees true.
                    _navigateToHome.value = true
                } else {
                    println("\u274C Failed to save interests on the server")
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = "Failed to save interests")
                    }
                }
            } catch (e: Exception) {
                println("\u274C Exception occurred while adding interests: ${e.message}")
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = e.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Searches for interest categories matching the given query.
     *
     * @param query Text to search for.
     */
    fun searchInterestCategories(query: String) {
        // A blank query clears results locally without calling the repository and leaves
        // isLoading and errorMessage unchanged.
        if (query.isBlank()) {
            _searchUiState.update { it.copy(searchResults = emptyList()) }
            return
        }

        viewModelScope.launch {
            _searchUiState.update { it.copy(isLoading = true, errorMessage = null) }
            val results = interestRepository.searchInterestCategories(query)
            _searchUiState.update { it.copy(isLoading = false, searchResults = results) }
        }
    }

    /**
     * Toggles selection of an interest category in the search UI state.
     *
     * @param category The category to select or deselect.
     */
    fun toggleCategorySelection(category: InterestCategory) {
        // The update lambda can run more than once under contention, so it only derives the new
        // list from the given state.
        _searchUiState.update { state ->
            val updated = if (state.selectedCategories.any { it.id == category.id }) {
                state.selectedCategories.filterNot { it.id == category.id }
            } else {
                // New selections go at the end, keeping earlier ones in order.
                state.selectedCategories + category
            }
            state.copy(selectedCategories = updated)
        }
    }

    /**
     * Fetches all interest categories currently followed by the given user.
     *
     * @param userId ID of the user whose interests are to be fetched.
     */
    fun fetchUserInterests(userId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val interests = interestRepository.getUserInterests(userId)
            _uiState.update { it.copy(userInterests = interests, isLoading = false) }
        }
    }

    /**
     * Fetches category suggestions based on selected categories, leaving out excluded ones.
     *
     * @param selected IDs of currently selected categories.
     * @param excluded IDs of categories to exclude from the suggestions.
     */
    fun fetchSuggestions(selected: List<Int>, excluded: List<Int>) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val suggestions = interestRepository.suggestCategories(selected, excluded)
            _uiState.update { it.copy(suggestions = suggestions, isLoading = false) }
        }
    }

    /**
     * Removes the user with the given ID from the recommended users list.
     *
     * @param userId ID of the user to remove.
     */
    fun removeRecommendedUser(userId: Int) {
        // Only the in-memory list changes, and every entry with this userId is removed.
        _uiState.update { it.copy(recommendedUsers = it.recommendedUsers.filterNot { it.userId == userId }) }
    }


    /**
     * Fetches recommended users for the given user.
     *
     * @param userId ID of the currently logged-in user.
     */
    fun fetchRecommendedUsers(userId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val recommendations = interestRepository.recommendUsers(userId)
                _uiState.update { it.copy(isLoading = false, recommendedUsers = recommendations) }
            } catch (e: Exception) {
                // Falls back to a fixed text when the exception has no message, so errorMessage is
                // never null after a failure.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Something went wrong") }
            }
        }
    }
}
