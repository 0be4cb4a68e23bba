/*
 * Pages through one user's posts, appending each page to a list kept in a single UI state stream.
 * loadMorePosts asks for the page after the last one merged and will not start while a load runs
 * or after the end is seen. refreshPosts reloads page 1 with 20 posts and replaces the list. Both
 * share the loading flag, error message and page counter, and a page that arrives after a refresh
 * is discarded.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvetix.app.data.classes.UserPostsUiState
import com.lanvetix.app.domain.repository.FypFeedRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserPostsViewModel(
    private val repository: FypFeedRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(UserPostsUiState())
    val uiState: StateFlow<UserPostsUiState> = _uiState

    fun loadMorePosts(userId: Int, limit: Int = 20) {
        // This check runs only when a load starts; refreshPosts has no such check and can start
        // while a page is loading.
        if (_uiState.value.isLoading || _uiState.value.endReached) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                // page holds the number of the last page merged, so after two loaded pages this
                // asks for page 3.
                val nextPage = _uiState.value.page + 1
                val newPosts = repository.fetchUserPosts(
                    userId = userId,
                    page = nextPage,
                    limit = limit
                )
                // A short page marks the end: with limit 20, a page of 13 posts sets endReached. A
                // page of exactly 20 leaves it false, so the next call may return an empty page,
                // which then sets it.
                _uiState.update { state ->
                    // A refresh that ended meanwhile has restarted the pages; this page no longer
                    // follows the list, so it is dropped.
                    if (state.page != nextPage - 1) state
                    else state.copy(
                        posts = state.posts + newPosts,
                        isLoading = false,
                        page = nextPage,
                        endReached = newPosts.size < limit
                    )
                }
            } catch (e: Exception) {
                // The page counter is untouched on failure, so the next call retries the same
                // page.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }

    fun refreshPosts(userId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val newPosts = repository.fetchUserPosts(
                    userId = userId,
                    page = 1,
                    limit = 20
                )
                // endReached is recomputed from the first page's size, so a refresh reopens paging
                // that had reached its end.
                _uiState.update { state ->
                    state.copy(
                        posts = newPosts, // Replace the list with the first page
                        isLoading = false,
                        page = 1,
                        endReached = newPosts.size < 20
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }
}
