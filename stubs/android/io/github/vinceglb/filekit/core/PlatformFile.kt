// Stand-in for FileKit 0.8's io.github.vinceglb.filekit.core.PlatformFile (only its desktop build is
// served): a file the user picked, held as its content Uri and read through the ContentResolver.
package io.github.vinceglb.filekit.core

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException

class PlatformFile(val uri: Uri, private val context: Context) {

    /** The display name the document provider gives, else the last segment of the Uri. */
    val name: String by lazy {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment.orEmpty()
    }

    val path: String get() = uri.toString()

    suspend fun readBytes(): ByteArray = withContext(Dispatchers.IO) {
        (context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(path)).use { it.readBytes() }
    }

    override fun equals(other: Any?): Boolean = other is PlatformFile && other.uri == uri

    override fun hashCode(): Int = uri.hashCode()

    override fun toString(): String = path
}
