/*
 * Downloads a URL's body with the app's shared HTTP client and writes it into a cache directory,
 * returning the byte count, or null if the request, the body read or the write fails. fileExists
 * checks the same directory for a name.
 */
package com.lanvetix.app

import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo
import java.io.File
import kotlin.reflect.typeOf

fun getPlatformCacheDir(): String {
    return AppContextProvider.appContext.cacheDir.absolutePath
}

fun fileExists(fileName: String, cacheDir: String) = File(cacheDir, fileName).exists()
suspend fun downloadAndCacheFile(url: String, cacheDir: String): Long? {
    // The app's one shared client, so no engine is left open per download.
    val client = HttpClientProvider.client
    val response: HttpResponse = try {
        client.prepareGet(url).execute()
    } catch (e: Exception) {
        return null
    }
    val byteArray: ByteArray? = try {
        response.call.bodyNullable(TypeInfo(ByteArray::class, typeOf<ByteArray>())) as ByteArray?
    } catch (e: Exception) {
        return null
    }
    if (byteArray == null) return null

    return try {
        // The file is named after everything past the last slash, so .../img/b.png is stored as
        // b.png and replaces any earlier file of that name.
        File(cacheDir, url.substringAfterLast("/")).writeBytes(byteArray)
        byteArray.size.toLong()
    } catch (e: Exception) {
        null
    }
}
