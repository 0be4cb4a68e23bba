package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.State
import com.lanvetix.app.data.models.ProfileSettingsState
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsViewModel
import io.github.vinceglb.filekit.core.PlatformFile

private suspend fun loadSelectedImage(
    selectedFile: PlatformFile,
    imageExtensions: List<String>,
    viewModel: ProfileSettingsViewModel,
    stateDelegate: State<ProfileSettingsState>
) {
    val name = selectedFile.name
    // Without a dot the whole name becomes the extension; it is lowercased, so imageExtensions
    // must hold lowercase entries.
    val extension = name.substringAfterLast('.').lowercase()
    val bytes = selectedFile.readBytes()

    // Files with other extensions are still read, then ignored.
    if (extension in imageExtensions) {
        stateDelegate.value.setSelectedImageBitmap(bytes)
        viewModel.updateProfileInput(
            selectedImageBitmap = stateDelegate.value.selectedImageBitmap,
        )
    }
}
