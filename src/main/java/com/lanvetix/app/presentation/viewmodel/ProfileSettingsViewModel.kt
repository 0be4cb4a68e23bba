/*
 * Holds the profile form in one StateFlow, cleans and checks each edit, and sends the profile
 * through the ProfileSettings repository. updateProfileInput merges partial edits into the current
 * state and recomputes all six field errors. submitProfile and editProfile act on the state
 * snapshot read at call time; on success they rewrite the login session or initialise the local
 * profile, and hand any selected picture to uploadProfileImage. Username lookups go through a
 * debounced job that replaces the previous pending one. Each coroutine writes isLoading, error and
 * isSubmitted back into the shared state when it finishes.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvetix.app.data.models.Gender
import com.lanvetix.app.data.models.ProfileSettingsState
import com.lanvetix.app.data.models.SetBasicProfileResponseResult
import com.lanvetix.app.data.models.UpdateProfileRequest
import com.lanvetix.app.data.models.UserProfileRequest
import com.lanvetix.app.data.objects.BasicProfileDao
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.domain.repository.LocalProfileRepository
import com.lanvetix.app.domain.repository.ProfileSettings
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * userRepository makes the network calls, loginSessionDao stores the session after submitProfile,
 * and localProfileRepository with dao initialise the local profile in editProfile.
 */
class ProfileSettingsViewModel(private val userRepository: ProfileSettings, private val loginSessionDao: LoginSessionDao, private val localProfileRepository: LocalProfileRepository, private val dao: BasicProfileDao
) : ViewModel() {

    // Private mutable StateFlow
    private val _profileSettingsState = MutableStateFlow(ProfileSettingsState())

    // Public StateFlow for UI observation
    val profileSettingsState: StateFlow<ProfileSettingsState> = _profileSettingsState

    /**
     * Returns null when valid and a message otherwise, so callers can OR the results together to
     * detect any error. Input from updateProfileInput is already capped at 30 characters, so here
     * only a too-short name such as "A" fails.
     */
    private fun validateFirstName(input: String): String? {
        return when {
            input.length !in 2..30 -> "First name must be between 2 and 30 characters"
            else -> null
        }
    }

    private fun validateLastName(input: String): String? {
        return when {
            input.length !in 2..30 -> "Last name must be between 2 and 30 characters"
            else -> null
        }
    }


    /**
     * The anchored regex accepts only 3 to 20 ASCII letters, digits or underscores. An empty
     * string never matches, so it reaches the second branch, while "ab" or "bob!" get the third
     * message.
     */
    private fun validateUsername(input: String): String? {
        val regex = "^[a-zA-Z0-9_]{3,20}$".toRegex()
        return when {
            regex matches input -> null
            input == "" -> "Username cannot be empty, you can always change it later"
            else -> "Username must be 3-20 characters and contain no special characters"
        }
    }

    /**
     * The check ignores case, so "female" passes just as "FEMALE" does.
     */
    private fun validateGender(input: String): String? {
        val validGenders = listOf("MALE", "FEMALE")
        return if (input.uppercase() in validGenders) {
            null
        } else {
            "Gender must be MALE or FEMALE"
        }
    }


    /**
     * Worked example: "Hi\nthere" splits into 2 words, and its one newline adds 4, giving 6. The
     * empty check comes first because splitting an empty string still yields one token.
     */
    private fun validateBio(input: String): String? {
        val trimmed = input.trim()

        // Each line break weighs as four words
        val wordCount = trimmed.split("\\s+".toRegex()).size + "\n".toRegex().findAll(trimmed).count() * 4

        return when {
            trimmed.isEmpty() -> "Bio is required"
            wordCount > 30 -> "Bio must be 30 words or fewer"
            else -> null
        }
    }

    /**
     * Unlike the bio, an empty About is allowed. Its single empty token counts as 1 word, which
     * stays under the limit.
     */
    private fun validateAbout(input: String): String? {
        val trimmed = input.trim()

        // Each line break weighs as four words
        val wordCount = trimmed.split("\\s+".toRegex()).size + "\n".toRegex().findAll(trimmed).count() * 4

        return when {
            wordCount > 110 -> "About must be 110 words or fewer"
            else -> null
        }
    }

    /**
     * A null argument keeps the current value, so callers pass only the field that changed.
     */
    fun updateProfileInput(
        firstName: String? = null,
        lastName: String? = null,
        username: String? = null,
        gender: String? = null,
        bio: String? = null,
        about: String? = null,
        bitmap: ByteArray? = null,
        filePath: String? = null,
        refreshToken: String? = null
    ) {
        val current = _profileSettingsState.value

        // Example: "  mary ann " is trimmed, loses its inner space and is capitalised to
        // "MaryAnn". Only space characters are removed.
        val sanitizedFirstName = firstName?.trim()
            ?.replace(" ", "") // Remove all spaces
            ?.take(30) // Limit character count
            ?.replaceFirstChar { it.uppercaseChar() }
            ?: current.firstName

        val sanitizedLastName = lastName?.trim()
            ?.replace(" ", "") // Remove all spaces
            ?.take(30) // Limit character count
            ?.replaceFirstChar { it.uppercaseChar() }
            ?: current.lastName

        // Lowercasing applies even when username is null and the stored value is reused, so
        // "Bob_1" is kept as "bob_1".
        val sanitizedUsername = (username ?: current.username).lowercase()


        val sanitizedGender = gender ?: current.gender

        val bioText = bio ?: current.bio
        val aboutText = about ?: current.about


        // This count skips empty tokens and does not trim, so it can differ from validateBio. For
        // example, "a b\n" gives 2 words plus 4 for the newline, 6 in all. This number is what
        // goes into wordCount.
        val bioNewlineCount = bioText.count { it == '\n' }
        val bioWordCount = bioText.split("\\s+".toRegex()).filter { it.isNotEmpty() }.size + (bioNewlineCount * 4)


        val aboutNewlineCount = aboutText.count { it == '\n' }
        val aboutWordCount = aboutText.split("\\s+".toRegex()).filter { it.isNotEmpty() }.size + (aboutNewlineCount * 4)


        // The limits come from the state itself rather than from the constants in the validators.
        val bioLimit = current.bioWordLimit
        val aboutLimit = current.aboutWordLimit

        // A shorter text is always accepted, so deleting works even when the text is over the
        // limit. A longer text is accepted only within the limit; otherwise the edit is dropped
        // and the old text stays. wordCount is still set from the dropped text.
        val canUpdateBio = bioText.length < current.bio.length || bioWordCount <= bioLimit
        val canUpdateAbout = aboutText.length < current.about.length || aboutWordCount <= aboutLimit

        println("📸 Updating bitmap: ${bitmap != null}")

        // Errors are computed from the values actually stored, so the UI shows messages that match
        // the visible text.
        _profileSettingsState.value = current.copy(
            firstName = sanitizedFirstName,
            lastName = sanitizedLastName,
            username = sanitizedUsername,
            gender = sanitizedGender,
            bio = if (canUpdateBio) bioText else current.bio,
            about = if (canUpdateAbout) aboutText else current.about,
            firstNameError = validateFirstName(sanitizedFirstName),
            lastNameError = validateLastName(sanitizedLastName),
            usernameError = validateUsername(sanitizedUsername),
            genderError = validateGender(sanitizedGender),
            bioError = validateBio(if (canUpdateBio) bioText else current.bio),
            aboutError = validateAbout(if (canUpdateAbout) aboutText else current.about),
            refreshToken = refreshToken ?: current.refreshToken,
            selectedImageBitmap = bitmap ?: current.selectedImageBitmap,
            profilePicture = filePath ?: current.profilePicture,
            wordCount = bioWordCount,
            aboutWordCount = aboutWordCount
        )
    }



    /**
     * Re-validates the stored snapshot rather than trusting the error fields, since those may be
     * stale.
     */
    fun submitProfile(userId: Int) {
        val current = _profileSettingsState.value

        println("🎯 Starting profile submission...")

        val firstNameError = validateFirstName(current.firstName)
        val lastNameError = validateLastName(current.lastName)
        val usernameError = validateUsername(current.username)
        val genderError = validateGender(current.gender)
        val bioError = validateBio(current.bio)
        val aboutError = validateAbout(current.about)

        println("🧪 Validation complete, let's check if it's neat.")

        val hasErrors = firstNameError != null || lastNameError != null || usernameError != null ||
                genderError != null || bioError != null || aboutError != null

        if (!hasErrors) {
            println("✅ All validations passed, time to blast.")

            // isLoading is set before the coroutine starts, so the UI can show progress at once.
            _profileSettingsState.value = current.copy(
                isLoading = true,
                error = null
            )

            viewModelScope.launch {
                // The failure branch copies the pre-launch snapshot with isLoading false, so the
                // spinner stops and the request is never sent.
                val genderEnum = try {
                    Gender.valueOf(current.gender.uppercase())
                } catch (e: IllegalArgumentException) {
                    println("🚫 Gender parsing failed, the ship has sailed.")
                    _profileSettingsState.value = current.copy(
                        isLoading = false,
                        error = "Invalid gender format"
                    )
                    return@launch
                }

                println("🚀 Sending profile request, let's hope for the best.")

                val request = UserProfileRequest(
                    userId = userId,
                    firstName = current.firstName,
                    lastName = current.lastName,
                    username = current.username,
                    bio = current.bio.takeIf { it.isNotBlank() },
                    about = current.about.takeIf { it.isNotBlank() },
                    gender = genderEnum
                )

                // 👇 Call the repository function
                val response: Result<SetBasicProfileResponseResult> = userRepository.submitBasicProfile(request)

                // On this path the latest state is copied rather than the snapshot, so edits made
                // during the request are kept.
                if (response.isFailure) {
                    val errorMsg = response.exceptionOrNull()?.message ?: "Something went wrong, please try again."
                    println("💥 Profile submission failed: $errorMsg")
                    _profileSettingsState.value = _profileSettingsState.value.copy(
                        isLoading = false,
                        error = errorMsg
                    )
                } else {
                    val body = response.getOrNull()
                    // Only the exact status "success" counts. A null body or any other status
                    // falls to the else branch.
                    if (body?.status == "success") {
                        println("🎉 Profile saved, user is brave.")
                        val bitmap = current.selectedImageBitmap
                        println("🧩 Bitmap going for upload: ${bitmap != null}")
                        // In both branches the stored session is cleared and then saved again for
                        // this userId with the state's refresh token. With an image present, the
                        // final flags come from uploadProfileImage.
                        if (bitmap != null) {
                            loginSessionDao.clear()
                            saveLoginSession(loginSessionDao, userId, current.refreshToken.toString(), 0)
                            // Here isSubmitted and isLoading are left to uploadProfileImage,
                            // which sets them once the upload finishes.
                            uploadProfileImage(userId, bitmap)
                        } else {
                            println("🚫 No image provided")
                            loginSessionDao.clear()
                            saveLoginSession(loginSessionDao, userId, current.refreshToken.toString(), 0)
                            // Copying the snapshot marks the profile as submitted and discards any
                            // state changes made while the request ran.
                            _profileSettingsState.value = current.copy(
                                isLoading = false,
                                isSubmitted = true
                            )
                        }
                    } else {
                        _profileSettingsState.value = _profileSettingsState.value.copy(
                            isLoading = false,
                            error = body?.message ?: "Something went wrong, please try again."
                        )
                    }
                }
            }

        } else {
            println("⚠️ Some fields aren't fine, not letting this profile shine.")
            // No request is made. The validation messages are written so the UI can show them, and
            // isLoading is left untouched.
            _profileSettingsState.value = current.copy(
                firstNameError = firstNameError,
                lastNameError = lastNameError,
                usernameError = usernameError,
                genderError = genderError,
                bioError = bioError
            )
        }
    }

    /**
     * Runs no local validation and sends no gender. It relies on the server's status to accept or
     * reject the update.
     */
    fun editProfile(userId: Int, deviceId: String, refreshToken: String) {
        val current = _profileSettingsState.value

        _profileSettingsState.value = current.copy(
            isLoading = true,
            error = null
        )

        viewModelScope.launch {
            val request = UpdateProfileRequest(
                userId = userId,
                firstName = current.firstName,
                lastName = current.lastName,
                username = current.username,
                bio = current.bio.takeIf { it.isNotBlank() },
                about = current.about.takeIf { it.isNotBlank() }
            )

            val response = userRepository.editBasicProfile(request)

            if (response.isFailure) {
                val errorMsg = response.exceptionOrNull()?.message ?: "Something went wrong"
                _profileSettingsState.value = current.copy(
                    isLoading = false,
                    error = errorMsg
                )
                return@launch
            }

            val body = response.getOrNull()

            // Copying the pre-call snapshot restores its isLoading value, which was read before
            // the loading flag was set above.
            if (body?.status != "success") {
                val message = body?.message ?: "Update failed"
                _profileSettingsState.value = current.copy(
                    error = message
                )
                return@launch
            }

            // Upload the selected profile picture, if any
            val bitmap = current.selectedImageBitmap
            // uploadProfileImage starts its own coroutine and returns at once, so the upload runs
            // alongside local initialisation. Whichever state write happens last decides the final
            // flags.
            if (bitmap != null) {
                uploadProfileImage(userId, bitmap)
            }

            // isSubmitted is set here only when local profile initialisation reports
            // success.
            val success = localProfileRepository.initializeUserProfile(userId, deviceId, refreshToken, dao)
            // ✅ Final success state
            if(success) {
                _profileSettingsState.value = current.copy(
                    isLoading = false,
                    isSubmitted = true
                )
            } else {
                _profileSettingsState.value = current.copy(
                    isLoading = false,
                    error = "Something went wrong"
                )
            }
        }
    }


    /**
     * The result pair carries a success flag first and a message second. isSubmitted becomes true
     * whether or not the upload worked; on failure the message goes into error.
     */
    fun uploadProfileImage(userId: Int, image: ByteArray?) {
        if (image == null) {
            println("🚫 No image provided")
            return
        }

        println("🚀 Starting image upload for userId: $userId")

        // Mark loading
        _profileSettingsState.value = _profileSettingsState.value.copy(
            isLoading = true
        )

        viewModelScope.launch {

            // Call the function from ProfileSettings repository
            val result = userRepository.uploadProfilePicture(userId, image)
            println("✅ Upload result: ${result.first}, Message: ${result.second}")

            // Update final state
            _profileSettingsState.value = _profileSettingsState.value.copy(
                isLoading = false,
                isSubmitted = true,
                error = if (result.first) null else result.second
            )
        }
    }


    /**
     * Holds the pending debounced check so the next keystroke can cancel it.
     */
    private var usernameCheckJob: Job? = null

    /**
     * A malformed name is rejected locally, and the network is only asked about names that pass
     * validateUsername.
     */
    fun checkUsernameAvailability(username: String) {
        val usernameValidationError = validateUsername(username)
        if (usernameValidationError != null) {
            _profileSettingsState.value = _profileSettingsState.value.copy(
                usernameError = usernameValidationError,
                isCheckingUsername = false,
                usernameAvailable = null,
                usernameCheckError = usernameValidationError
            )
            return
        }

        // Clears the previous result before the lookup, so a stale "available" answer is not shown
        // while the check runs.
        _profileSettingsState.value = _profileSettingsState.value.copy(
            usernameError = null,
            isCheckingUsername = true,
            usernameAvailable = null,
            usernameCheckMessage = null,
            usernameCheckError = null // ✅ Clear old error
        )


        viewModelScope.launch {
            val isAvailable = userRepository.checkUsernameAvailability(username)

            // Copies the latest state so field edits made during the lookup survive.
            _profileSettingsState.value = _profileSettingsState.value.copy(
                isCheckingUsername = false,
                usernameAvailable = isAvailable,
                usernameCheckError = if (isAvailable) null else "Username is not available"
            )
        }
    }


    /**
     * Example: typing "a", "ab" and "abc" less than 400 ms apart cancels the first two jobs during
     * their delay, so only "abc" is checked. A lookup already started by checkUsernameAvailability
     * runs in its own viewModelScope coroutine, so cancelling this job does not stop it.
     */
    fun checkUsernameAvailabilityDebounced(username: String) {
        usernameCheckJob?.cancel()
        usernameCheckJob = viewModelScope.launch {
            delay(400) // Wait 400ms after user stops typing
            checkUsernameAvailability(username)
        }
    }




}
