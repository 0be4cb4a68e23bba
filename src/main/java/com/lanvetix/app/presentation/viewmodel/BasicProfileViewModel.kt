/*
 * Keeps two separate streams of profile data for the UI: `state` carries the session fields and a
 * profile fetched through `BasicProfileRepository`, and `profileUiState` carries a profile kept
 * locally through `LocalProfileRepository` and `dao`. The session must be set before
 * `getUserBasicProfile` runs, because it builds its request only from the fields already in
 * `state`; `setSessionAndFetchProfile` does both steps in that order. Each loading method launches
 * in `viewModelScope`, sets the loading flag and clears the old error, then writes either the
 * profile or an error message.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.ProfileUiState
import com.lanvetix.app.data.models.BasicProfileRequest
import com.lanvetix.app.data.models.BasicProfileState
import com.lanvetix.app.data.objects.BasicProfileDao
import com.lanvetix.app.domain.repository.BasicProfileRepository
import com.lanvetix.app.domain.repository.LocalProfileRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BasicProfileViewModel(
    private val profileRepository: BasicProfileRepository,
    private val localProfileRepository: LocalProfileRepository,
    private val dao: BasicProfileDao
)  : ViewModel() {

    /**
     * Written only by `setSessionAndFetchProfile`, `getUserBasicProfile` and `getUserProfile`; the
     * local-profile methods never touch it.
     */
    private val _state = MutableStateFlow(BasicProfileState())
    val state: StateFlow<BasicProfileState> = _state

    /**
     * Written only by `fetchOrInitializeProfile`, `initializeProfile` and `resetProfileError`, so
     * its loading flag and error are independent of those in `state`.
     */
    private val _profileUiState = MutableStateFlow(ProfileUiState())
    val profileUiState: StateFlow<ProfileUiState> = _profileUiState

    /**
     * The session is written before the fetch starts, so the fetch's snapshot of `state` already
     * holds it; for example userId 42 is stored as "42".
     */
    fun setSessionAndFetchProfile(userId: Int, deviceId: String, refreshToken: String) {
        _state.update {
            it.copy(
                userId = userId.toString(),
                refreshToken = refreshToken,
                deviceId = deviceId
            )
        }
        getUserBasicProfile()
    }

    fun getUserBasicProfile() {
        // This snapshot is taken before the coroutine starts, so the request uses the session
        // values present at call time, even if `state` changes before it runs.
        val currentState = state.value

        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null);

            // `userId` must hold a numeric string such as "42", as `setSessionAndFetchProfile`
            // stores it; the value is parsed back to 42 here.
            val userIdInt = currentState.userId.toInt()

            val profileRequest = BasicProfileRequest(userId = userIdInt, deviceId = currentState.deviceId, refreshToken = currentState.refreshToken)

            val result = profileRepository.fetchUserProfile(profileRequest)

                if (result.status == "success" && result.data != null) {
                    // Copied, so userId, deviceId and refreshToken stay for the next fetch.
                    _state.value = _state.value.copy(
                        isLoading = false,
                        profile = result.data
                    )
                }
                else {
                    // On failure the session fields stay, and any previous data is dropped.
                    _state.value = _state.value.copy(
                        isLoading = false,
                        profile = null,
                        error = result.message ?: "Unknown error"
                    )
                }
        }
    }



    /**
     * Sends only the user id, with no session fields. Unlike `getUserBasicProfile`, a failed
     * response keeps the previous profile, and thrown exceptions are turned into an error message.
     */
    fun getUserProfile(userId: Int) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }

            try {
                val response = profileRepository.fetchUserProfile(userId)

                if (response.status == "success" && response.data != null) {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            profile = response.data
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = response.message ?: "Unknown error",
                            profile = it.profile
                        )
                    }
                }

            } catch (e: Exception) {
                // The exception path leaves `profile` unchanged, so the last loaded profile stays
                // visible next to the error.
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: "Error loading profile"
                    )
                }
            }
        }
    }


    /**
     * The given session values are used only when nothing is stored locally yet. A failed
     * initialization is thrown into the catch below, which publishes "Failed to initialize
     * profile" as `errorMessage`.
     */
    fun fetchOrInitializeProfile(userId: Int, deviceId: String, refreshToken: String) {
        viewModelScope.launch {
            _profileUiState.update {
                it.copy(isLoading = true, errorMessage = null)
            }

            try {
                val localProfile = localProfileRepository.loadUserProfile(dao)

                // When a local profile already exists, initialization is skipped and the passed
                // userId, deviceId and refreshToken are ignored.
                if (localProfile == null) {
                    _profileUiState.update {
                        it.copy(isLoading = true)
                    }

                    val initialized = localProfileRepository.initializeUserProfile(
                        userId, deviceId, refreshToken, dao
                    )

                    if (!initialized) {
                        throw Exception("Failed to initialize profile")
                    }
                }

                // The profile is always reloaded from local storage before publishing it
                val profile = localProfileRepository.loadUserProfile(dao)

                _profileUiState.update {
                    it.copy(
                        isLoading = false,
                        profile = profile,
                        errorMessage = null
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _profileUiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Unknown error"
                    )
                }
            }
        }
    }

    /**
     * Unlike `fetchOrInitializeProfile`, this initializes without first checking for a stored
     * profile.
     */
    fun initializeProfile(userId: Int, deviceId: String, refreshToken: String) {
        viewModelScope.launch {
            _profileUiState.update { it.copy(isLoading = true, errorMessage = null) }

            try {
                _profileUiState.update { it.copy(isLoading = true) }

                val initialized = localProfileRepository.initializeUserProfile(
                    userId, deviceId, refreshToken, dao
                )

                if (initialized) {
                    // `loadUserProfile` can return null, as the check in
                    // `fetchOrInitializeProfile` shows; that result is published as it is.
                    val profile = localProfileRepository.loadUserProfile(dao)
                    _profileUiState.update {
                        it.copy(
                            isLoading = false,
                            profile = profile,
                            errorMessage = null
                        )
                    }
                } else {
                    throw Exception("Failed to initialize profile")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _profileUiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Unknown error"
                    )
                }
            }
        }
    }

    /**
     * Clears only `errorMessage`; the profile, the loading flag and the `error` in `state` stay as
     * they are.
     */
    fun resetProfileError() {
            _profileUiState.update { it.copy(errorMessage = null) }
    }
}
