/*
 * Holds two unrelated feed helpers. One pre-downloads post images into the platform cache under a
 * byte budget for each call. The other turns a UTC timestamp string into a short relative label.
 * Caching gathers author avatars and each post's first media URL, removes duplicates, and skips
 * files already cached under the same name. The label falls back to a month, day and year date
 * after a week, and to an empty string if parsing fails.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.fileExists
import com.lanvetix.app.downloadAndCacheFile
import com.lanvetix.app.getPlatformCacheDir
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

suspend fun cacheImagesWithLimit(posts: List<FullPostResponse>) {
    val cacheDir = getPlatformCacheDir()
    var currentSize = 0L
    // This 10 MiB budget counts only bytes downloaded during this call; files that were already
    // cached add nothing to it.
    val maxSize = 10L * 1024 * 1024

    // A set, so a URL shared by several posts is downloaded at most once.
    val filesToCache = mutableSetOf<String>()
    for (post in posts) {
        post.authorProfilePictureUrl?.let { filesToCache.add(it) }
        post.media.firstOrNull()?.mediaUrl?.let { filesToCache.add(it) }
    }

    for (fileUrl in filesToCache) {
        // Cached files are matched only by the last path segment of the URL.
        val fileName = fileUrl.substringAfterLast("/")

        // Downloads stop once the files cached here reach maxSize; the last one may pass it.
        if (!fileExists(fileName, cacheDir) && currentSize < maxSize) {
            val size = downloadAndCacheFile(fileUrl, cacheDir)
            // A null size adds nothing to the running total.
            if (size != null) {
                currentSize += size
            }
        }
    }
}

fun getTimeAgoFromString(dateString: String): String {
    return try {
        // Fixed offsets expect a layout like 2024-01-05T13:45:30.123.
        val year = dateString.substring(0, 4).toInt()
        val month = dateString.substring(5, 7).toInt()
        val day = dateString.substring(8, 10).toInt()

        val hour = dateString.substring(11, 13).toInt()
        val minute = dateString.substring(14, 16).toInt()
        val second = dateString.substring(17, 19).toInt()

        // Everything after offset 20 must parse as an integer. A missing fraction or a trailing
        // zone letter throws, and the function returns "".
        val millisecondSegment = dateString.substring(20)
        val milliseconds = millisecondSegment.toInt()

        val postDateTime = LocalDateTime(
            year     = year,
            monthNumber = month,
            dayOfMonth  = day,
            hour        = hour,
            minute      = minute,
            second      = second,
            // the fractional part is read as milliseconds
            nanosecond  = 1000000 * milliseconds
        )

        val postInstant = postDateTime.toInstant(TimeZone.UTC)
        val currentInstant = Clock.System.now()

        val diffMillis = currentInstant.toEpochMilliseconds() - postInstant.toEpochMilliseconds()
        val diffSeconds = diffMillis / 1000
        val diffMinutes = diffSeconds / 60
        val diffHours   = diffMinutes / 60
        val diffDays    = diffHours / 24

        // A post 90 minutes old has diffMinutes 90 and diffHours 1, so it shows "1h". A future
        // timestamp gives a negative difference and shows "Just now".
        when {
            diffSeconds < 60 -> "Just now"
            diffMinutes < 60 -> "${diffMinutes}m"
            diffHours   < 24 -> "${diffHours}h"
            diffDays    < 7  -> "${diffDays}d"
            else -> {
                val postLocal = postInstant.toLocalDateTime(TimeZone.UTC)
                val postDate  = postLocal.date

                // MARCH becomes March, then Mar.
                val monthName = postDate.month.name.lowercase()
                    .replaceFirstChar { it.uppercase() }
                    .take(3)

                "$monthName ${postDate.dayOfMonth}, ${postDate.year}"
            }
        }
    } catch (e: Exception) {
        ""
    }
}
