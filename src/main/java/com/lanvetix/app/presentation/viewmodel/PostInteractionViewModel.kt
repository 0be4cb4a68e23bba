/*
 * Keeps a per-post map of like, repost and bookmark flags in Compose state, and hands metric flows
 * and comment posting through to the repository. Each toggle reads the post's current flag, calls
 * the matching repository undo or do method in viewModelScope, and on success stores a flipped
 * copy through updateInteraction. A post with no entry starts from a default InteractionStatus.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.InteractionStatus
import com.lanvetix.app.data.classes.PostInteractionState
import com.lanvetix.app.data.models.PostMetricsResponse
import com.lanvetix.app.domain.repository.PostInteractionRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PostInteractionViewModel(
    private val repo: PostInteractionRepository
) : ViewModel() {
    /** Flow métricas para la UI (no-suspend). */
    fun getMetricsFlow(postId: Int): StateFlow<PostMetricsResponse> = repo.getMetricsFlow(postId)

    /** Estado combinado UI (interacciones). */
    var state by mutableStateOf(PostInteractionState())
            private set
    fun toggleLike(postId: Int, userId: Int) {
        viewModelScope.launch {
            // A post never seeded by initializeInteractionIfAbsent falls back to a default status,
            // so which repository call runs depends on that default's flags.
            val current = state.interactions[postId] ?: InteractionStatus()
            val result = if (current.isLiked) repo.unlikePost(postId, userId)
            else repo.likePost(postId, userId)
            // The flag flips only when the repository reports success. On false the stored status
            // stays as it was. The flip goes onto the status as it is by then, so another toggle
            // of the post that ended meanwhile is kept.
            if (result) updateInteraction(postId, (state.interactions[postId] ?: current).copy(isLiked = !current.isLiked))
        }
    }

    fun toggleRepost(postId: Int, userId: Int) {
        viewModelScope.launch {
            val current = state.interactions[postId] ?: InteractionStatus()
            val result = if (current.isReposted) repo.removeRepost(postId, userId)
            else repo.repostPost(postId, userId)
            // Same success-only flip as toggleLike, applied to isReposted.
            if (result) updateInteraction(postId, (state.interactions[postId] ?: current).copy(isReposted = !current.isReposted))
        }
    }

    fun toggleBookmark(postId: Int, userId: Int) {
        viewModelScope.launch {
            val current = state.interactions[postId] ?: InteractionStatus()
            val result = if (current.isBookmarked) repo.removeBookmark(postId, userId)
            else repo.bookmarkPost(postId, userId)
            // Same success-only flip, applied to isBookmarked.
            if (result) updateInteraction(postId, (state.interactions[postId] ?: current).copy(isBookmarked = !current.isBookmarked))
        }
    }

    /**
     * Builds a new map and assigns a new state object, because Compose only sees a change when the
     * state value is reassigned.
     */
    private fun updateInteraction(postId: Int, updated: InteractionStatus) {
        val newState = state.interactions.toMutableMap()
        newState[postId] = updated
        state = state.copy(interactions = newState)
    }
    /**
     * Existing entries win, so seeding a post again does not overwrite a flag a toggle has already
     * flipped.
     */
    fun initializeInteractionIfAbsent(postId: Int, status: InteractionStatus) {
        if (!state.interactions.containsKey(postId)) {
            val newMap = state.interactions.toMutableMap()
            newMap[postId] = status
            state = state.copy(interactions = newMap)
        }
    }
    /**
     * Leaves the interaction state unchanged and passes the repository's boolean to onResult,
     * which runs inside the viewModelScope coroutine.
     */
    fun addComment(postId: Int, userId: Int, text: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val success = repo.addPostComment(postId, userId, text)
            onResult(success)
        }
    }



}
