/*
 * Holds the draft of a new post as one immutable state object and sends it to the post repository.
 * Each update method replaces a single field through update, which applies the copy atomically
 * against the current value, while the screen reads uiState. createPost is the only path that
 * talks to the repository: it marks loading, snapshots the current draft, sends it, and then
 * records the server response and any success flag.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.CreatePostResponse
import com.lanvetix.app.data.classes.CreatePostUiState
import com.lanvetix.app.domain.repository.PostRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PostingViewModel(
    private val postRepository: PostRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(CreatePostUiState())
    /**
     * Exposed read-only, so only this class changes the draft.
     */
    val uiState: StateFlow<CreatePostUiState> = _uiState

    fun updateTextContent(newText: String) {
        println("📝 Updating text content: $newText")
        _uiState.update { it.copy(textContent = newText) }
    }

    /**
     * Replaces the whole image list rather than appending to it; each pair holds the file bytes
     * and the filename, and both go to the repository as given.
     */
    fun updateImages(newImages: List<Pair<ByteArray, String>>) {
        println("🖼 Updating ${newImages.size} image(s)")
        newImages.forEach { (byteArray, filename) ->
            println("    ➤ Image filename: $filename, size: ${byteArray.size} bytes")
        }
        _uiState.update { it.copy(images = newImages) }
    }

    fun updateVideo(newVideos: List<Pair<ByteArray, String>>) {
        println("🎞 Updating ${newVideos.size} video(s)")
        newVideos.forEach { (byteArray, filename) ->
            println("    ➤ Video filename: $filename, size: ${byteArray.size} bytes")
        }
        _uiState.update { it.copy(videos = newVideos) }
    }

    fun updatePostType(type: Int) {
        println("Post Type updated to: $type")
        _uiState.update { it.copy(postType = type) }
    }

    fun updateShareAs(id: Int?) {
        println("shareAsId updated to: $id")
        _uiState.update { it.copy(shareAsId = id) }
    }

    fun updateShareTo(id: Int?) {
        println("shareToId updated to: $id")
        _uiState.update { it.copy(shareToId = id) }
    }

    fun updateVisibility(visibility: Int) {
        println("Visibility updated to: $visibility")
        _uiState.update { it.copy(visibility = visibility) }
    }

    fun createPost(userId: Int) {
        println("🚀 Creating post for userId: $userId")
        viewModelScope.launch {
            // Clears any earlier response first, so the screen does not show the previous result
            // while this request runs.
            _uiState.update { it.copy(isLoading = true, response = null) }

            // Read after the loading update, so the request uses the draft as it is at this
            // moment; edits made while the request is in flight are not sent.
            val currentState = _uiState.value
            println("📦 Text Content: ${currentState.textContent}")
            println("📷 Images: ${currentState.images.size}, 🎥 Videos: ${currentState.videos.size}")

            // Posts as the selected identity, or as the user when none is chosen
            val response: CreatePostResponse = postRepository.createPost(
                currentState.textContent,
                currentState.images,
                currentState.videos,
                currentState.postType,
                currentState.shareAsId ?: userId,
                currentState.shareToId,
                currentState.visibility
            )

            println("✅ Server Response: $response")

            // Only the exact status "success" sets postSuccess; any other status leaves it as it
            // was.
            if (response.status == "success") {
                _uiState.update { it.copy(response = response, postSuccess = true) }
            }

            // Runs whatever the status was, so loading ends and the latest response is kept in
            // both cases.
            _uiState.update { it.copy(isLoading = false, response = response) }
        }
    }
}
