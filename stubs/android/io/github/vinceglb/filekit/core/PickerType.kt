// Stand-in for FileKit 0.8's io.github.vinceglb.filekit.core.PickerType (Android build not served):
// which kinds of file the picker offers, as MIME types.
package io.github.vinceglb.filekit.core

sealed class PickerType(internal val mimeTypes: Array<String>) {
    data object Image : PickerType(arrayOf("image/*"))
    data object ImageAndVideo : PickerType(arrayOf("image/*", "video/*"))
}
