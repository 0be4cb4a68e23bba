package com.lanvetix.app.presentation.screens

import com.lanvetix.app.presentation.viewmodel.CommunityViewModel

import io.github.vinceglb.filekit.core.PlatformFile

// Reads the picked file and hands it to the view model, but only for known image extensions; the
// community's profile picture is set unless another setter (the cover's) is given
suspend fun uploadProfilePhoto(
    file: PlatformFile,
    communityVM: CommunityViewModel,
    setPhoto: (Pair<ByteArray, String>) -> Unit = communityVM::updateProfilePicture,
) {
    // With no dot the whole name is kept; lowercasing accepts PHOTO.JPG.
    val ext = file.name.substringAfterLast('.').lowercase()
    val allowedImageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    // Other extensions are silently ignored.
    if (allowedImageExtensions.contains(ext)) {
        val fileBytes = file.readBytes()
        setPhoto(fileBytes to file.name)
    }
}
