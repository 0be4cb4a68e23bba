/*
 * Wraps a java.io.File built from a path to report whether it exists and its absolute path.
 */
package com.lanvetix.app

import java.io.File

class PlatformFile(path: String) {
    private val file = File(path)
    fun exists(): Boolean = file.exists()
    fun getAbsolutePath(): String = file.absolutePath
}
