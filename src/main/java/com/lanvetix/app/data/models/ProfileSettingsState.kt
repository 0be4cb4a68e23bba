/*
 * Holds the state of a profile edit form: the field values, a message per field for validation,
 * word counts checked against the bio and about limits, the picked image as bytes, and flags for
 * loading, submission and the username availability check. equals and hashCode are overridden as a
 * pair over the same fields, so states that hold the same image bytes compare equal and also hash
 * the same. The class has no methods beyond these two.
 */
package com.lanvetix.app.data.models

/**
 * Every field has a default, so a call with no arguments gives an empty form with no errors and
 * word limits of 30 for the bio and 110 for about.
 */
data class ProfileSettingsState(
    val firstName: String = "",
    val lastName: String = "",
    val username: String = "",
    val gender: String = "",
    val bio: String = "",
    val about: String = "",
    val firstNameError: String? = null,
    val lastNameError: String? = null,
    val usernameError: String? = null,
    val genderError: String? = null,
    val wordCount: Int = 0,
    val aboutWordCount: Int = 0,
    val bioWordLimit: Int = 30,
    val aboutWordLimit: Int = 110,
    val aboutError: String? = null,
    val bioError: String? = null,
    var refreshToken : String? = null,
    val profilePicture: String = "",
    var selectedImageBitmap: ByteArray? = null,
    val isLoading : Boolean = false,
    val isSubmitted : Boolean = false,
    val error : String? = null,
    val isCheckingUsername: Boolean = false,
    val usernameAvailable: Boolean? = null,
    val usernameCheckMessage: String? = null,
    val usernameCheckError: String? = null,
) {
    // The image bytes are compared by content, not by array reference.
    override fun equals(other: Any?): Boolean {
        // Same instance is equal at once, which skips the field checks below.
        if (this === other) return true
        // A null other gives a null javaClass, so it returns false here, and an instance of any
        // other runtime class is never equal.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above has passed; it lets the code below
        // read other's fields.
        other as ProfileSettingsState

        if (wordCount != other.wordCount) return false
        if (aboutWordCount != other.aboutWordCount) return false
        if (bioWordLimit != other.bioWordLimit) return false
        if (aboutWordLimit != other.aboutWordLimit) return false
        if (isLoading != other.isLoading) return false
        if (isSubmitted != other.isSubmitted) return false
        if (isCheckingUsername != other.isCheckingUsername) return false
        if (usernameAvailable != other.usernameAvailable) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (username != other.username) return false
        if (gender != other.gender) return false
        if (bio != other.bio) return false
        if (about != other.about) return false
        if (firstNameError != other.firstNameError) return false
        if (lastNameError != other.lastNameError) return false
        if (usernameError != other.usernameError) return false
        if (genderError != other.genderError) return false
        if (aboutError != other.aboutError) return false
        if (bioError != other.bioError) return false
        if (refreshToken != other.refreshToken) return false
        if (profilePicture != other.profilePicture) return false
        // contentEquals on nullable arrays treats two nulls as equal, and one null with one array
        // as not equal.
        if (!selectedImageBitmap.contentEquals(other.selectedImageBitmap)) return false
        if (error != other.error) return false
        if (usernameCheckMessage != other.usernameCheckMessage) return false
        if (usernameCheckError != other.usernameCheckError) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, with Int overflow wrapping silently;
        // with wordCount 2 and aboutWordCount 3 the value is 31 * 2 + 3 = 65 after the next line.
        var result = wordCount
        result = 31 * result + aboutWordCount
        result = 31 * result + bioWordLimit
        result = 31 * result + aboutWordLimit
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + isSubmitted.hashCode()
        result = 31 * result + isCheckingUsername.hashCode()
        // A null value adds 0, so null and a missing check hash alike, just as equals sees them.
        result = 31 * result + (usernameAvailable?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + bio.hashCode()
        result = 31 * result + about.hashCode()
        result = 31 * result + (firstNameError?.hashCode() ?: 0)
        result = 31 * result + (lastNameError?.hashCode() ?: 0)
        result = 31 * result + (usernameError?.hashCode() ?: 0)
        result = 31 * result + (genderError?.hashCode() ?: 0)
        result = 31 * result + (aboutError?.hashCode() ?: 0)
        result = 31 * result + (bioError?.hashCode() ?: 0)
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + profilePicture.hashCode()
        // contentHashCode pairs with contentEquals in equals, so two separate arrays with the same
        // bytes give the same hash.
        result = 31 * result + (selectedImageBitmap?.contentHashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (usernameCheckMessage?.hashCode() ?: 0)
        result = 31 * result + (usernameCheckError?.hashCode() ?: 0)
        return result
    }
}
