/*
 * Runs one search across posts, users and communities and publishes the combined outcome as a
 * single read-only state stream. searchAll stores the query and sets the loading flag at once,
 * then fills the three result lists, or an error message, once the repository calls return.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvetix.app.data.classes.SearchState
import com.lanvetix.app.domain.repository.SearchRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repo: SearchRepository
) : ViewModel() {

    private val _state = MutableStateFlow(SearchState())
    val state: StateFlow<SearchState> = _state.asStateFlow()

    fun searchAll(query: String, userId: Int) {
        _state.value = _state.value.copy(query = query, isLoading = true)
        viewModelScope.launch {
            try {
                // The three lookups run one after another. If any of them throws, the later ones
                // are skipped, and the catch block leaves the previous result lists in place.
                val posts = repo.searchPosts(query, userId)
                val users = repo.searchUsers(query)
                val communities = repo.searchCommunities(query)
                // A newer search has started meanwhile: its results are the ones to show.
                if (_state.value.query != query) return@launch
                _state.value = _state.value.copy(
                    isLoading = false,
                    posts = posts,
                    users = users,
                    communities = communities,
                    errorMessage = null
                )
            } catch (e: Exception) {
                // Likewise, a failed outdated search leaves the newer search's loading flag alone.
                if (_state.value.query != query) return@launch
                _state.value = _state.value.copy(isLoading = false, errorMessage = e.message)
            }
        }
    }
}
