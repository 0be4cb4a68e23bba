/*
 * Pages through a post's replies into one StateFlow-backed UI state that the screen observes.
 * loadPostReplies asks FypFeedRepository for the page after the stored one, appends what comes
 * back and marks the end when a page is shorter than the limit. reloadPostReplies clears the list
 * and the page counter and then calls it again. addReplyToTop only prepends locally.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.models.ViewPostsUiState
import com.lanvetix.app.domain.repository.FypFeedRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ViewPostsViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(ViewPostsUiState())
    val uiState: StateFlow<ViewPostsUiState> = _uiState.asStateFlow()
    fun loadPostReplies(postId: Int, userId: Int, limit: Int = 20) {
        // A call is ignored while a fetch runs or after the last page.
        if (_uiState.value.isLoading || _uiState.value.endReached) return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                // After a reload the page is 0, so this requests page 1.
                val nextPage = _uiState.value.page + 1

                val newPosts = FypFeedRepository.fetchPostReplies(
                    postId = postId,
                    userId = userId,
                    page = nextPage,
                    limit = limit
                )
                // With limit 20, a page of 13 replies sets endReached, so later loads return early
                // until a reload.
                _uiState.update {
                    it.copy(
                        postReplies = it.postReplies + newPosts,
                        isLoading = false,
                        page = nextPage,
                        endReached = newPosts.size < limit
                    )
                }
            } catch (e: Exception) {
                // The page and the list stay unchanged, so the next call retries the same page.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }
    /** Loads the replies again from the first page, e.g. after a reply was added. */
    fun reloadPostReplies(postId: Int, userId: Int) {
        if (_uiState.value.isLoading) return
        // Clearing endReached here lets the guard in loadPostReplies pass again.
        _uiState.update { it.copy(postReplies = emptyList(), page = 0, endReached = false) }
        loadPostReplies(postId, userId)
    }

    fun addReplyToTop(reply: FullPostResponse) {
        _uiState.update {
            it.copy(postReplies = listOf(reply) + it.postReplies)
        }
    }
}
