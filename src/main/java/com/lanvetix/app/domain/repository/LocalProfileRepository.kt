/*
 * Rebuilds the locally stored basic profile from the server and reads it back.
 * initializeUserProfile clears the DAO first, fetches the profile, downloads the picture into the
 * platform cache when that file is missing, and then inserts one entity. loadUserProfile only
 * returns what the DAO holds. Any exception or unsuccessful response returns false, and the clear
 * has already run by then.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.data.classes.BasicProfileEntity
import com.lanvetix.app.data.models.BasicProfileRequest
import com.lanvetix.app.data.objects.BasicProfileDao
import com.lanvetix.app.downloadAndCacheFile
import com.lanvetix.app.fileExists
import com.lanvetix.app.getPlatformCacheDir

object LocalProfileRepository {
    suspend fun initializeUserProfile(
        userId: Int,
        deviceId: String,
        refreshToken: String,
        dao: BasicProfileDao
    ): Boolean {
        return try {
            dao.clearProfile()

            val response = BasicProfileRepository.fetchUserProfile(
                BasicProfileRequest(userId, deviceId, refreshToken)
            )

            // Any status other than success, or missing data, stops here before anything is
            // inserted.
            if (response.status != "success" || response.data == null) {
                return false
            }

            var totalSize = 0L
            val maxSize = 10L * 1024 * 1024 // 10 MB

            val cacheDir = getPlatformCacheDir()
            val profileData = response.data
            // A user without a picture is stored with a null path.
            val url = profileData.profilePicturePath
            // The last path segment is used as the cache file name, so a URL ending in
            // avatars/u7.png is looked up as u7.png in cacheDir.
            val fileName = url.orEmpty().substringAfterLast("/")

            // Download the profile picture only if it is not cached yet
            if (url != null && !fileExists(fileName, cacheDir)) {
                val size = downloadAndCacheFile(url, cacheDir)
                if (size != null && totalSize + size <= maxSize) {
                    totalSize += size
                }
            }

            // The stored picture path is the remote URL, not the cached file's location.
            dao.insertProfile(
                BasicProfileEntity(
                    userId,
                    profileData.firstName,
                    profileData.lastName,
                    profileData.username,
                    profileData.email,
                    profileData.about,
                    profileData.shortBio,
                    url
                )
            )
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun loadUserProfile(dao: BasicProfileDao) = dao.getProfile()
}
