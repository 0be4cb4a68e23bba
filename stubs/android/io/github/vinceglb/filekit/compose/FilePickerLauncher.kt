// Stand-in for FileKit 0.8's io.github.vinceglb.filekit.compose.rememberFilePickerLauncher and
// PickerResultLauncher (only the desktop build is served). On Android it opens the system document
// picker (ActivityResultContracts.OpenDocument / OpenMultipleDocuments) for the type's MIME types;
// a cancelled pick gives null. title and initialDirectory have no counterpart there and are unused.
package io.github.vinceglb.filekit.compose

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile

class PickerResultLauncher(private val onLaunch: () -> Unit) {
    fun launch() = onLaunch()
}

@Composable
fun <Out> rememberFilePickerLauncher(
    type: PickerType,
    mode: PickerMode<Out>,
    title: String? = null,
    initialDirectory: String? = null,
    onResult: (Out?) -> Unit,
): PickerResultLauncher {
    val context = LocalContext.current.applicationContext
    val currentMode by rememberUpdatedState(mode)
    val currentOnResult by rememberUpdatedState(onResult)
    val single = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        currentOnResult(currentMode.result(listOfNotNull(uri).map { PlatformFile(it, context) }))
    }
    val multiple = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        currentOnResult(currentMode.result(uris.map { PlatformFile(it, context) }))
    }
    val currentType by rememberUpdatedState(type)
    return remember(single, multiple) {
        PickerResultLauncher {
            when (currentMode) {
                is PickerMode.Multiple -> multiple.launch(currentType.mimeTypes)
                else -> single.launch(currentType.mimeTypes)
            }
        }
    }
}
