package com.lanvetix.app.domain.repository

import com.lanvetix.app.data.classes.ConversationItem
import com.lanvetix.app.data.classes.ConversationsUserProfileEntity
import com.lanvetix.app.data.objects.ConversationsUserProfileDao
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.downloadAndCacheFile
import com.lanvetix.app.fileExists
import com.lanvetix.app.getPlatformCacheDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MessagingRepository {

    suspend fun getConversationsList(
        messageDao: MessageDao,
        userId: Int,
        profileDao: ConversationsUserProfileDao
    ): List<ConversationItem> = withContext(Dispatchers.IO) {
        val lastMessages = messageDao.getLastMessagesForEachConversation(userId)
        val cacheDir = getPlatformCacheDir()
        val maxTotalSize = 10 * 1024 * 1024 // 10 MB
        var totalSize = 0L

        lastMessages.mapNotNull { message ->
            val otherUserId = if (message.fromUserId == userId) message.toUserId else message.fromUserId
            try {
                // Fall back to the remote profile when none is stored locally
                val userProfile = profileDao.getProfile(otherUserId) ?: run {
                    val basicProfile = BasicProfileRepository.getBasicProfile(otherUserId)
                    if (basicProfile != null) {
                        val imageUrl = basicProfile.profilePicturePath ?: ""
                        // Cached files are keyed by the URL's last path segment, e.g.
                        // "a/b/pic.jpg" gives "pic.jpg".
                        val fileName = imageUrl.substringAfterLast("/")
                        if (imageUrl.isNotEmpty() && !fileExists(fileName, cacheDir)) {
                            val fileSize = downloadAndCacheFile(imageUrl, cacheDir)
                            // totalSize grows only while the sum stays within 10,485,760 bytes (10
                            // * 1024 * 1024); a 3 MB file on top of 8 MB is not counted.
                            if (fileSize != null && (totalSize + fileSize) <= maxTotalSize) {
                                totalSize += fileSize
                            }
                        }

                        // Store the fetched profile locally
                        val profileEntity = ConversationsUserProfileEntity(
                            userId = otherUserId,
                            username = basicProfile.username,
                            profilePicturePath = basicProfile.profilePicturePath ?: ""
                        )
                        // Saving the profile lets later calls find it locally without a remote
                        // fetch.
                        profileDao.insertProfile(profileEntity)
                        profileEntity
                    } else null
                }

                // A null profile makes mapNotNull omit the conversation.
                userProfile?.let {
                    ConversationItem(
                        userId = otherUserId,
                        username = it.username,
                        profilePicturePath = it.profilePicturePath.toString(),
                        lastMessageContent = message.content,
                        lastMessageTimestamp = message.timestamp
                    )
                }
            } catch (e: Exception) {
                // Any failure for one conversation drops only that item, so one bad profile never
                // fails the whole list.
                null
            }
        }
    }
}
