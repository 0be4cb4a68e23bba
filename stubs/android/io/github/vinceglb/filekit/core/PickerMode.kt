// Stand-in for FileKit 0.8's io.github.vinceglb.filekit.core.PickerMode (Android build not served):
// one file (the result is a PlatformFile) or several (a List<PlatformFile>).
package io.github.vinceglb.filekit.core

sealed class PickerMode<Out> {
    internal abstract fun result(files: List<PlatformFile>): Out?

    data object Single : PickerMode<PlatformFile>() {
        override fun result(files: List<PlatformFile>): PlatformFile? = files.firstOrNull()
    }

    /** At most maxItems files are handed on; a pick with none gives null. */
    data class Multiple(val maxItems: Int? = null) : PickerMode<List<PlatformFile>>() {
        override fun result(files: List<PlatformFile>): List<PlatformFile>? =
            files.takeIf { it.isNotEmpty() }?.let { if (maxItems != null) it.take(maxItems) else it }
    }
}
