package com.lanvetix.app.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.domain.repository.BookmarksRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BookmarksViewModel(
    private val repository: BookmarksRepository
) : ViewModel() {

    private val _bookmarks = MutableStateFlow<List<FullPostResponse>>(emptyList())
    val bookmarks: StateFlow<List<FullPostResponse>> = _bookmarks.asStateFlow()
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)

    fun refreshBookmarks(userId: Int) {
        viewModelScope.launch {
            isRefreshing.value = true
            val posts = repository.fetchBookmarks(userId)
            _bookmarks.value = posts
            isRefreshing.value = false
        }
    }
}
