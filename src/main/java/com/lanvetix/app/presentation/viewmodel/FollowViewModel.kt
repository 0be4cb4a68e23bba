/*
 * Runs follow-related server calls in viewModelScope and folds every result into one FollowUiState
 * flow that screens collect. The three follow actions share runAction. It sets isLoading, turns
 * any exception into a fixed failure text, and calls exactly one of the caller's two callbacks.
 * The check and mutuals calls write only their own field, or errorMessage. Counts go through
 * fetchFollowCount, which publishes the server's count and then stores it through FollowCountDao.
 * startFollowCountPolling first shows the stored row and then repeats that fetch on a timer,
 * keeping one poll at a time in pollingJob.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.FollowCheckRequest
import com.lanvetix.app.data.classes.FollowCountResponse
import com.lanvetix.app.data.classes.FollowUiState
import com.lanvetix.app.data.objects.FollowCountDao
import com.lanvetix.app.domain.repository.FollowRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Follow actions, follow checks, follower lists and follow counts, all through FollowRepository.
 * Counts are cached in FollowCountDao, so a screen shows the stored count before the server answers.
 */
class FollowViewModel(
    private val followRepository: FollowRepository,
    private val followCountDao: FollowCountDao
) : ViewModel() {

    /**
     * The single state holder. Every method changes it only through update, which applies each
     * copy atomically, so concurrent coroutines change just the fields they name.
     */
    private val _uiState = MutableStateFlow(FollowUiState())
    val uiState: StateFlow<FollowUiState> = _uiState.asStateFlow()

    /**
     * The running poll, if any. Only startFollowCountPolling sets it, and as a child of
     * viewModelScope it is cancelled when the view model is cleared.
     */
    private var pollingJob: Job? = null

    /**
     * followUser, unfollowUser and followBack differ only in the repository call and the failure
     * text they hand to runAction.
     */
    fun followUser(request: FollowAction, onSuccess: () -> Unit, onError: (String) -> Unit) =
        runAction(request, followRepository::followUser, "Failed to follow user", onSuccess, onError)

    fun unfollowUser(request: FollowAction, onSuccess: () -> Unit, onError: (String) -> Unit) =
        runAction(request, followRepository::unfollowUser, "Failed to unfollow user", onSuccess, onError)

    fun followBack(request: FollowAction, onSuccess: () -> Unit, onError: (String) -> Unit) =
        runAction(request, followRepository::followBack, "Failed to follow back", onSuccess, onError)

    /**
     * A false return and a thrown exception end the same way: errorMessage becomes [failure] and
     * onError receives that same text, so the exception's own message is not shown. On true,
     * errorMessage is cleared and onSuccess runs.
     */
    private fun runAction(
        request: FollowAction,
        action: suspend (FollowAction) -> Boolean,
        failure: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // Clears the previous error before the call, so an old message does not stay on screen
            // during a retry.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val ok = try {
                action(request)
            } catch (e: Exception) {
                false
            }
            // The state is written before the callback runs, so a callback that reads uiState
            // already sees isLoading false and the matching errorMessage.
            _uiState.update { it.copy(isLoading = false, errorMessage = if (ok) null else failure) }
            if (ok) onSuccess() else onError(failure)
        }
    }

    /**
     * Changes only areYouFollowing and does not touch isLoading, so it can run next to runAction
     * without ending its loading state.
     */
    fun checkAreYouFollowing(request: FollowCheckRequest) {
        viewModelScope.launch {
            try {
                val following = followRepository.areYouFollowing(request)
                _uiState.update { it.copy(areYouFollowing = following) }
            } catch (e: Exception) {
                // Falls back to a fixed text when the exception has no message; areYouFollowing
                // keeps its previous value.
                _uiState.update { it.copy(errorMessage = e.message ?: "Failed to check follow status") }
            }
        }
    }

    fun checkIsFollowingYou(request: FollowCheckRequest) {
        viewModelScope.launch {
            try {
                val followingYou = followRepository.isFollowingYou(request)
                _uiState.update { it.copy(isFollowingYou = followingYou) }
            } catch (e: Exception) {
                // Same fallback as the check above; isFollowingYou keeps its previous value on
                // failure.
                _uiState.update { it.copy(errorMessage = e.message ?: "Failed to check follow status") }
            }
        }
    }

    /**
     * On failure mutualsList keeps its previous list; only isLoading and errorMessage change.
     */
    fun getMutuals(userId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val mutuals = followRepository.getMutualsBasicInfo(userId)
                _uiState.update { it.copy(isLoading = false, mutualsList = mutuals) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Failed to load mutuals") }
            }
        }
    }

    /** Fetches the user's counts from the server and caches them. */
    fun getFollowCounts(userId: Int) {
        // A single fetch that leaves pollingJob alone, so it can be called while a poll runs.
        viewModelScope.launch { fetchFollowCount(userId) }
    }

    /**
     * Shows the cached counts at once, then refreshes them from the server every
     * [FOLLOW_COUNT_POLL_MILLIS] while the view model lives. A new call replaces the running poll.
     */
    fun startFollowCountPolling(userId: Int) {
        // Cancelling first keeps at most one poll, even when a screen calls this again, for
        // example with another userId.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // The stored row, when present, is shown before any network call. With no row,
            // followCount stays as it was until the first fetch returns.
            followRepository.getLocalFollowCount(userId, followCountDao)?.let { cached ->
                _uiState.update {
                    it.copy(followCount = FollowCountResponse(cached.followersCount, cached.followingCount))
                }
            }
            // The fetch comes before the wait, so the server is asked at once and then at 30 s, 60
            // s and so on. Cancelling pollingJob makes delay throw, which ends the loop within one
            // wait.
            while (isActive) {
                fetchFollowCount(userId)
                delay(FOLLOW_COUNT_POLL_MILLIS)
            }
        }
    }

    /**
     * The count is shown before it is saved, and a failure in either the fetch or the save lands
     * in the same catch. When the fetch fails, nothing is saved and followCount keeps its last
     * value.
     */
    private suspend fun fetchFollowCount(userId: Int) {
        try {
            val count = followRepository.getFollowCount(userId)
            _uiState.update { it.copy(followCount = count) }
            followRepository.saveFollowCount(userId, count, followCountDao)
        } catch (e: Exception) {
            _uiState.update { it.copy(errorMessage = e.message ?: "Failed to load follow counts") }
        }
    }

    private companion object {
        /**
         * 30 000 ms, which is one server fetch every 30 seconds after the one that starts each
         * poll.
         */
        const val FOLLOW_COUNT_POLL_MILLIS = 30_000L
    }
}
