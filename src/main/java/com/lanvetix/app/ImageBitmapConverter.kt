/*
 * Encodes a Compose ImageBitmap as PNG bytes through its Android Bitmap.
 */
package com.lanvetix.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import java.io.ByteArrayOutputStream

// Extension function from ImageBitmap (Compose) to a PNG ByteArray
fun ImageBitmap.encodeToPngBytes(quality: Int = 100): ByteArray {
    return ByteArrayOutputStream().use { outputStream ->
        val bitmap = this.asAndroidBitmap()
        // PNG is lossless, so Bitmap.compress ignores quality for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
        outputStream.toByteArray()
    }
}
