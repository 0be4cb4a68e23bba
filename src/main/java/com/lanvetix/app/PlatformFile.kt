package com.lanvetix.app

import java.io.File

/**
 * The path is not checked here; exists() queries the file system on each call.
 */
actual class PlatformFile actual constructor(path: String) {
    private val file = File(path)
    actual fun exists(): Boolean = file.exists()
    actual fun getAbsolutePath(): String = file.absolutePath
}
