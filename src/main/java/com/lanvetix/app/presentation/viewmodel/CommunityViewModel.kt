/*
 * Holds the state behind community screens: a creation form, a Room-backed local list, invite
 * progress, and lists fetched from the server. Form setters fill uiState. validate checks it.
 * createCommunity sends it through CommunityRepository and then caches the new community in Room
 * through insertCommunityLocally, which refreshes localUiState. createCommunity does not call
 * validate itself. loadUserCommunities replaces the Room table with the server's list, which
 * loadUserCommunitiesFromDb and getAllCommunities later read back. Each operation runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvetix.app.data.classes.CommunityEntity
import com.lanvetix.app.data.classes.CreatedCommunityInfo
import com.lanvetix.app.data.classes.CommunityLocalUiState
import com.lanvetix.app.data.classes.CommunityUiState
import com.lanvetix.app.data.classes.CreateCommunityRequest
import com.lanvetix.app.data.classes.CreateCommunityResponse
import com.lanvetix.app.data.classes.CreateCommunityUiState
import com.lanvetix.app.data.classes.InviteToCommunityUiState
import com.lanvetix.app.data.classes.UserCommunitiesStateLDb
import com.lanvetix.app.data.objects.CommunityDao
import com.lanvetix.app.domain.repository.CommunityRepository
import com.lanvetix.app.domain.repository.roomdb_functions.deleteCommunityById
import com.lanvetix.app.domain.repository.roomdb_functions.getAllUserCommunities
import com.lanvetix.app.domain.repository.roomdb_functions.hasUserCreatedCommunity
import com.lanvetix.app.domain.repository.roomdb_functions.insertCommunity

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * communityRepository handles the network calls, and dao is passed to the Room helper functions or
 * used directly.
 */
class CommunityViewModel(
    private val communityRepository: CommunityRepository,
    private val dao: CommunityDao
) : ViewModel() {

    /**
     * Draft of the community being created; createCommunity builds its request from a snapshot of
     * this state.
     */
    private val _uiState = MutableStateFlow(CreateCommunityUiState())
    val uiState: StateFlow<CreateCommunityUiState> =
        _uiState

    /**
     * Shared by getAllCommunities, deleteCommunity, checkIfUserCreatedCommunity and
     * insertCommunityLocally; each sets isLoading and clears both messages before its work.
     */
    private val _localUiState = MutableStateFlow(CommunityLocalUiState())
    val localUiState: StateFlow<CommunityLocalUiState> = _localUiState

    private val _inviteToCommunityUiState =
        MutableStateFlow(InviteToCommunityUiState())
    val inviteToCommunityUiState: StateFlow<InviteToCommunityUiState> =
        _inviteToCommunityUiState.asStateFlow()


    /**
     * Filled only by loadUserCommunities with the server's list, not with Room rows.
     */
    private val _loadCommunityUiState =
        MutableStateFlow(CommunityUiState())
    val loadCommunityUiState: StateFlow<CommunityUiState> = _loadCommunityUiState.asStateFlow()

    // RoomDB-based communities state
    private val _userCommunitiesState = MutableStateFlow(UserCommunitiesStateLDb())
    /**
     * Filled by loadUserCommunitiesFromDb from the same Room query that getAllCommunities uses,
     * but kept apart from localUiState.
     */
    val userCommunitiesState: StateFlow<UserCommunitiesStateLDb> =
        _userCommunitiesState.asStateFlow()


    /**
     * Set by loadUserCreatedCommunities; it has no loading or error fields, so a failure shows as
     * an empty list.
     */
    private val _createdCommunities =
        MutableStateFlow<List<CreatedCommunityInfo>>(emptyList())

    val createdCommunities: StateFlow<List<CreatedCommunityInfo>> = _createdCommunities

    // ------------------- Form Field Updates -------------------
    fun updateName(name: String) {
        _uiState.update { it.copy(name = name) }
    }

    fun updateDescription(description: String) {
        // Each newline counts as four words on top of the whitespace-separated words, e.g. "Hello
        // world\nbye" gives 3 words plus 1×4 = 7. Splitting "" or leading spaces yields empty
        // pieces, which the filter drops, so an empty description counts 0.
        fun countDescriptionWords(text: String): Int {
            // Count newlines (each = 4 words)
            val newlineCount = text.count { it == '\n' }

            // Count normal words (non-empty groups separated by whitespace)
            val normalWords = text.split(Regex("\\s+")).filter { it.isNotEmpty() }.size

            return normalWords + (newlineCount * 4)
        }

        val wordCount = countDescriptionWords(description)
        // The count and the text are written in two separate updates, so descWordCount is always
        // computed from the string stored right after it.
        _uiState.update { it.copy(descWordCount = wordCount) }

        _uiState.update { it.copy(description = description) }
    }

    fun updateRules(rules: List<String>) {
        _uiState.update { it.copy(rules = rules) }
    }

    fun updateCategoryTags(tags: List<Int>) {
        _uiState.update { it.copy(categoryTags = tags) }
    }

    fun updateMembershipType(type: Int) {
        _uiState.update { it.copy(membershipType = type) }
    }

    fun updateProfilePicture(image: Pair<ByteArray,String>?) {
        _uiState.update { it.copy(profilePicture = image) }
    }

    fun updateCoverPhoto(image: Pair<ByteArray,String>?) {
        _uiState.update { it.copy(coverPhoto = image) }
    }

    // ------------------- Validation -------------------
    fun validate(): Boolean {
        // The checks run in this order and only the first failing one is reported; with a blank
        // name and no cover photo, only the name message appears. A membershipType of 0 is treated
        // as not selected.
        val error = when {
            _uiState.value.name.isBlank() -> "Please enter the name of the community."
            _uiState.value.description.isBlank() -> "Please enter a description for the community."
            _uiState.value.profilePicture == null -> "Set community profile picture, you can change it later"
            _uiState.value.coverPhoto == null -> "Set community cover photo, you can change it later"
            _uiState.value.categoryTags.isEmpty() -> "Please select at least one category for your community."
            _uiState.value.membershipType == 0 -> "Please select a membership type."
            else -> null
        }

        // A passing check stores null here, which clears a message left by an earlier failed
        // validate.
        _uiState.update { it.copy(validationError = error) }
        return error == null
    }

    fun createCommunity(creatorUserId: Int, onSuccess: (CreateCommunityResponse) -> Unit, onError: (String) -> Unit) {
        println("🚀 Creating community for userId: $creatorUserId")
        viewModelScope.launch {
            // Clearing response first keeps the result of an earlier creation from showing while
            // this request runs.
            _uiState.update { it.copy(isLoading = true, response = null) }

            // The request uses the form as it is at this moment; edits made while the call is
            // running are not sent.
            val currentState = _uiState.value



            // Build request object
            val request = CreateCommunityRequest(
                name = currentState.name,
                description = currentState.description,
                rules = currentState.rules,
                categoryTags = currentState.categoryTags,
                membershipType = currentState.membershipType,
                creatorUserId = creatorUserId
            )

            try {
                // Each image is a pair of bytes and file name; both parts are null when that image
                // was never set.
                val profileBytes: ByteArray? = currentState.profilePicture?.first
                val profileFileName: String? = currentState.profilePicture?.second
                val coverBytes: ByteArray? = currentState.coverPhoto?.first
                val coverFileName: String? = currentState.coverPhoto?.second

                // This suspends until the server replies; any exception it throws goes to the
                // catch below and onSuccess is not called.
                val response = communityRepository.createCommunity(
                    community = request,
                    profilePicture = profileBytes,
                    profileName = profileFileName,
                    coverPhoto = coverBytes,
                    coverName = coverFileName
                )

                // Save locally
                val community = CommunityEntity(
                    communityId = response.communityId!!,
                    communityName = response.communityName.toString(),
                    profilePicturePath = response.profilePicturePath,
                    status = 1
                )
                // A null communityId in the response makes the !! above throw before this point.
                // Status 1 matches the value loadUserCommunities forces for creators. The insert
                // runs in its own coroutine, so onSuccess is called without waiting for it, and a
                // failure there only reaches localUiState.
                insertCommunityLocally(community)

                // isLoading and response are set before onSuccess, so the callback already sees
                // the finished state.
                _uiState.update { it.copy(isLoading = false, response = response) }
                onSuccess(response)

            } catch (e: Exception) {
                // The form shows a fixed message, while onError receives the exception's own
                // message when it has one.
                _uiState.update { it.copy(isLoading = false, validationError = "Failed to create community") }
                onError(e.message ?: "Failed to create community")
            }
        }


    }


    //roomdb funs

    fun getAllCommunities() {
        viewModelScope.launch {
            _localUiState.update { it.copy(isLoading = true, successMessage = null, errorMessage = null) }

            try {
                // Reads every community row stored in Room through the dao helper; the list
                // replaces whatever was shown before.
                val communities = getAllUserCommunities(dao)
                _localUiState.update { it.copy(isLoading = false, communities = communities) }
            } catch (e: Exception) {
                _localUiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * Delete a community by ID
     */
    fun deleteCommunity(communityId: String) {
        viewModelScope.launch {
            _localUiState.update { it.copy(isLoading = true, successMessage = null, errorMessage = null) }

            try {
                deleteCommunityById(dao, communityId)
                // The success message is written before the refresh. getAllCommunities then starts
                // a separate coroutine that this one does not wait for.
                _localUiState.update { it.copy(isLoading = false, successMessage = "Community deleted successfully") }

                // Refresh the list after deletion
                getAllCommunities()

            } catch (e: Exception) {
                _localUiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Failed to delete community") }
            }
        }
    }

    /**
     * Check if current user has a community entry in the DB
     */
    fun checkIfUserCreatedCommunity() {
        viewModelScope.launch {
            _localUiState.update { it.copy(isLoading = true, successMessage = null, errorMessage = null) }

            try {
                // hasUserCreatedCommunity is given only the dao, no user id, and its answer is
                // stored as hasCreatedCommunity.
                val exists = hasUserCreatedCommunity(dao)
                _localUiState.update { it.copy(isLoading = false, hasCreatedCommunity = exists) }
            } catch (e: Exception) {
                _localUiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Error checking community creation") }
            }
        }
    }

    /**
     * Insert a new community into RoomDB
     */
    fun insertCommunityLocally(community: CommunityEntity) {
        viewModelScope.launch {
            _localUiState.update { it.copy(isLoading = true, successMessage = null, errorMessage = null) }

            try {
                // After a successful insert the list is reloaded, so localUiState.communities
                // includes the new row.
                insertCommunity(dao, community)
                _localUiState.update { it.copy(isLoading = false, successMessage = "Community added locally") }

                // Refresh list after insertion
                getAllCommunities()

            } catch (e: Exception) {
                _localUiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Failed to insert community") }
            }
        }
    }

    // ------------------- INVITE MEMBERS -------------------
    fun inviteMembersToCommunity(
        communityId: Int,
        invitedUserIds: List<Int>,
        invitingUserId: Int,
        deviceId: String,
        refreshToken: String
    ) {
        viewModelScope.launch {
            // Clearing success and errorMessage first keeps a result from an earlier invite from
            // showing during this one.
            _inviteToCommunityUiState.update {
                // Clearing success and errorMessage first keeps a result from an earlier invite
                // from showing during this one.
                it.copy(isLoading = true, success = false, errorMessage = null)
            }

            try {
                val result = communityRepository.inviteMembersToCommunity(
                    communityId = communityId,
                    invitedUserIds = invitedUserIds,
                    invitingUserId = invitingUserId,
                    deviceId = deviceId,
                    refreshToken = refreshToken
                )

                // A failed result puts the server's message in errorMessage, and a successful one
                // leaves errorMessage null.
                _inviteToCommunityUiState.update {
                    it.copy(
                        isLoading = false,
                        success = result.success,
                        errorMessage = if (result.success) null else result.message
                    )
                }
            } catch (e: Exception) {
                // success stays false from the reset above, so an exception shows only as
                // errorMessage.
                _inviteToCommunityUiState.update {
                    it.copy(isLoading = false, errorMessage = e.message)
                }
            }
        }
    }

    // Load communities for user
    fun loadUserCommunities(userId: Int) {
        viewModelScope.launch {
            // The earlier communities and error stay in place while loading.
            _loadCommunityUiState.value = _loadCommunityUiState.value.copy(isLoading = true)

            try {
                // The server list is fetched before anything in Room is deleted, so a failed fetch
                // leaves the local table unchanged.
                val remoteCommunities = communityRepository.getUserAllCommunities(userId)

                // Sync local data with remote
                dao.deleteAllCommunities()
                remoteCommunities.forEach { info ->

                    // if current user is the creator, force status = 1
                    val correctedStatus = if (info.creatorUserId == userId) 1 else info.membershipStatus

                    // Each remote community becomes one Room row. When creatorUserId matches
                    // userId (say both are 7), status becomes 1 whatever membershipStatus says;
                    // otherwise membershipStatus is stored as is.
                    dao.insertCommunity(
                        CommunityEntity(
                            communityId = info.id,
                            communityName = info.name,
                            profilePicturePath = info.profilePicturePath,
                            status = correctedStatus
                        )
                    )
                }

                // Update UI state with remote data (which includes creatorUserId)
                _loadCommunityUiState.value = _loadCommunityUiState.value.copy(
                    isLoading = false,
                    communities = remoteCommunities,
                    error = null
                )

            } catch (e: Exception) {
                // Only isLoading and error change here, so the list from the last successful load
                // is still shown.
                _loadCommunityUiState.value = _loadCommunityUiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Something went wrong"
                )
            }
        }
    }


    // Load communities created by user
    fun loadUserCreatedCommunities(userId: Int) {
        viewModelScope.launch {
            try {
                val result = communityRepository.getUserCreatedCommunities(userId)
                _createdCommunities.value = result
            } catch (e: Exception) {
                // The error is printed and not exposed in any state, so callers only see the empty
                // list set next.
                e.printStackTrace()
                _createdCommunities.value = emptyList() // On error, reset to empty
            }
        }
    }

    /** Load both created and joined communities from RoomDB */
    fun loadUserCommunitiesFromDb(userId: Int) {
        viewModelScope.launch {
            _userCommunitiesState.update { it.copy(isLoading = true) }

            try {
                // userId is not passed to the query; the state gets every community currently in
                // the Room table.
                val communities = getAllUserCommunities(dao)
                _userCommunitiesState.update {
                    it.copy(isLoading = false, communities = communities)
                }
            } catch (e: Exception) {
                _userCommunitiesState.update {
                    it.copy(isLoading = false, error = e.message ?: "Error loading communities")
                }
            }
        }
    }

}
