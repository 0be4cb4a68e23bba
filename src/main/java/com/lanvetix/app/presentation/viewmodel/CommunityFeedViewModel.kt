/*
 * Holds the UI state of one community's feed: posts cached in Room are shown first, then a network
 * fetch writes fresh posts into Room and the list is re-read from there. Each new params value
 * reaches the collector in init, which cancels any running fetch, loads the cache and starts a
 * refresh. Refresh and load-more share one isFetching guard and one running offset. After a
 * successful fetch the shown list is the whole cached list for the community, not just the page
 * that came back.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvetix.app.data.classes.CommunityFeedParams
import com.lanvetix.app.data.classes.CommunityFeedUiState
import com.lanvetix.app.data.classes.CommunityPostEntity
import com.lanvetix.app.data.objects.CommunityPostDao
import com.lanvetix.app.domain.repository.CommunityRepository
import com.lanvetix.app.domain.repository.roomdb_functions.cacheCommunityPosts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CommunityFeedViewModel(private val dao: CommunityPostDao, private val repository: CommunityRepository
) : ViewModel() {
    /**
     * Blocks refreshFeed and loadMore while a fetch job runs; the collector in init also clears it
     * when it cancels a job.
     */
    private var isFetching = false
    private var isInitialFetchDone = false
    private val _uiState = MutableStateFlow(CommunityFeedUiState())
    val uiState: StateFlow<CommunityFeedUiState> = _uiState.asStateFlow()
    private val _params = MutableStateFlow<CommunityFeedParams?>(null)
    /**
     * Count of posts fetched since the last refresh, and the offset sent on the next request; with
     * limit 30, a refresh returning 30 sets it to 30, then a loadMore returning 12 sets it to 42.
     */
    private var offset = 0L
    private var fetchJob: Job? = null
    init {
        viewModelScope.launch {
            _params.collect { params ->
                params?.let {
                    // A fetch still running for the previous community is cancelled, so it
                    // neither shows its posts nor moves the offset, and this one is not dropped.
                    fetchJob?.cancel()
                    // Needed because a cancelled job's finally block skips clearing the flag, so
                    // without this the refreshFeed call below would return at once.
                    isFetching = false
                    // Load cached posts instantly
                    loadCachedPosts(it.communityId)

                    // Then fetch from the network and cache in Room
                    refreshFeed(it)
                }
            }
        }
    }
    /**
     * Each call starts from offset zero; since StateFlow drops a value equal to the current one,
     * repeating the same communityId and limit does not reload the feed.
     */
    fun setParams(communityId: Int, limit: Int = 30) {
        _params.value = CommunityFeedParams(
            communityId = communityId,
            offset = 0L,
            limit = limit
        )
    }

    // Load cached posts from Room
    private fun loadCachedPosts(communityId: Int) {
        viewModelScope.launch {
            try {
                // Only posts is replaced, so isLoading and any error message from a fetch stay as
                // they were.
                val cachedPosts = withContext(Dispatchers.IO) {
                    dao.getAllCommunityPosts(communityId)
                }
                _uiState.value = _uiState.value.copy(
                    posts = cachedPosts
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    errorMessage = "Failed to load cached posts"
                )
            }
        }
    }

    // Refresh the feed with network + cache
    fun refreshFeed(params: CommunityFeedParams? = _params.value) {
        // The default reads the current params, so a call before setParams does nothing.
        val actualParams = params ?: return
        if (isFetching) return
        // Resetting here makes a refresh request the first page again.
        offset = 0L
        fetchPosts(actualParams, isRefresh = true)
    }

    // Load more posts
    fun loadMore() {
        val params = _params.value ?: return
        if (isFetching) return
        val newParams = params.copy(offset = offset)
        fetchPosts(newParams, isRefresh = false)
    }

    // Internal: fetch from network and update Room
    private fun fetchPosts(params: CommunityFeedParams, isRefresh: Boolean) {
        isFetching = true
        // Clears any earlier error so it is not shown while the new fetch runs.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

        fetchJob = viewModelScope.launch {
            try {
                // Takes the offset from the field, not from params.offset, so both paths use the
                // running count.
                val resp = repository.getCommunityPosts(communityId = params.communityId, offset = offset, limit = params.limit)

                if (resp.isNotEmpty()) {
                    // An empty page leaves the offset unchanged, so the next loadMore asks for the
                    // same range again.
                    offset += resp.size
                    withContext(Dispatchers.IO) {
                        if (isRefresh) {
                            // A refresh saves through cacheCommunityPosts, while load-more builds
                            // entities itself and tags each with the requested communityId.
                            cacheCommunityPosts(dao, resp, params.communityId)
                        } else {
                            val entities = resp.map {
                                CommunityPostEntity(
                                    postId = it.postId,
                                    postWriteup = it.postWriteup,
                                    authorId = it.authorId,
                                    authorUsername = it.authorUsername,
                                    authorFullName = it.authorFullName,
                                    authorProfilePictureUrl = it.authorProfilePictureUrl,
                                    createdAt = it.createdAt,
                                    communityId = params.communityId,
                                    isLiked = it.isLiked,
                                    isReposted = it.isReposted,
                                    isBookmarked = it.isBookmarked
                                )
                            }
                            dao.insertCommunityPosts(entities)
                        }
                    }
                }

                // Emit updated posts from Room
                val updatedPosts = withContext(Dispatchers.IO) {
                    // Re-reading the whole community from Room keeps pages from earlier fetches in
                    // the list.
                    dao.getAllCommunityPosts(params.communityId)
                }

                _uiState.value = _uiState.value.copy(
                    posts = updatedPosts,
                    isLoading = false
                )

            } catch (e: Exception) {
                // A cancelled fetch leaves the state to the one that replaced it.
                if (isActive) _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = "Failed to fetch posts"
                )
            } finally {
                // A cancelled job leaves the flag alone, because by then the collector in init has
                // reset it for the fetch that replaced this one.
                if (isActive) isFetching = false
            }
        }
    }
}
