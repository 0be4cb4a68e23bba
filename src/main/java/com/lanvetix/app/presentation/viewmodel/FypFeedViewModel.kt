/*
 * Holds the recommended-post feed in one StateFlow. On creation it shows whatever the DAO has
 * cached. A fetch through FypFeedRepository refreshes that cache, and the cache is then read
 * again. setUserIdAndFetch starts one first refresh, and refreshFeed can be called again later.
 */
@file:OptIn(ExperimentalTime::class)

package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.models.FypFeedUiState
import com.lanvetix.app.data.objects.RecommendedPostDao
import com.lanvetix.app.domain.repository.FypFeedRepository
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FypFeedViewModel(
    private val dao: RecommendedPostDao
) : ViewModel() {

    private val _uiState = MutableStateFlow(FypFeedUiState())
    val uiState: StateFlow<FypFeedUiState> = _uiState.asStateFlow()

    /**
     * Set only after a successful fetch, so a failed fetch does not start the cooldown.
     */
    private var lastFetchTime: Long = 0
    private var fetchCooldownMillis: Long = 0

    /**
     * Makes setUserIdAndFetch act on its first call only; later calls return at once, even with
     * another userId.
     */
    private var hasTriedInitialFetch = false
    init {
        loadCachedPosts()
    }

    private fun loadCachedPosts() {
        viewModelScope.launch {
            try {
                val cachedPosts = withContext(Dispatchers.IO) {
                    dao.getAllRecommendedPosts()
                }

                // An empty cache sets isLoading, so the screen shows progress until a fetch fills
                // it.
                if (cachedPosts.isEmpty()) {
                    // ✅ No cache yet — ready for first fetch
                    _uiState.value = _uiState.value.copy(
                        isLoading = true
                    )
                } else {
                    // ✅ Load from cache
                    _uiState.value = _uiState.value.copy(
                        posts = cachedPosts
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    errorMessage = "Failed to load cached posts"
                )
            }
        }
    }

    fun setUserIdAndFetch(userId: Int) {
        if (hasTriedInitialFetch) return
        hasTriedInitialFetch = true

        viewModelScope.launch { refreshFeed(userId) }
    }

    // Suspends until the fetch ends, so a caller's refresh indicator stays up for the whole refresh.
    suspend fun refreshFeed(userId: Int) {
        val now = Clock.System.now().toEpochMilliseconds()
        // With a 30000 ms cooldown and the last success at 100000, a call at 120000 gives 20000 <
        // 30000 and returns with the state unchanged.
        if (now - lastFetchTime < fetchCooldownMillis) return

        // Clears any message from an earlier failure while this fetch runs.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

        viewModelScope.launch {
            // A thrown exception counts as a false result, so both failure paths show the same
            // message.
            val success = try {
                FypFeedRepository.fetchAndCacheFypFeed(userId, dao)
            } catch (e: Exception) {
                false
            }

            if (!success) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = "Failed to fetch latest posts"
                )
            } else {
                lastFetchTime = Clock.System.now().toEpochMilliseconds()

                // Posts are read from the DAO, so the screen shows exactly what was cached.
                val posts = withContext(Dispatchers.IO) {
                    dao.getAllRecommendedPosts()
                }

                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    posts = posts
                )
            }
        }.join()
    }
}
