package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.ChatMessageResponse
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.objects.MessageDao

import io.ktor.client.call.body
import io.ktor.client.request.get

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MessagingRepository {

    suspend fun syncMessagesForUser(
        dao: MessageDao,
        userId: Int
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // With no stored server message, 0 is sent as lastMessageId, so the server is asked
            // for everything since its start.
            val lastServerId = dao.getLastServerMessageId() ?: 0

            val messages: List<ChatMessageResponse> =
                HttpClientProvider.client.get("https://app-server.example/getMessagesSince") {
                    url {
                        parameters.append("userId", userId.toString())
                        parameters.append("lastMessageId", lastServerId.toString())
                    }
                }.body()

            // An empty reply still counts as success, and the DAO is not touched.
            if (messages.isEmpty()) return@withContext true

            // Every entity gets local id 0 and keeps the server id in serverId; type is MEDIA
            // whenever mediaPath is set, even if content is present.
            val entities = messages.map {
                MessageEntity(
                    id = 0,
                    serverId = it.id,
                    fromId = it.fromUserId,
                    toId = it.toUserId,
                    messageType = if (it.mediaPath != null) "MEDIA" else "TEXT",
                    text = it.content,
                    mediaPath = it.mediaPath,
                    status = it.status,
                    timestamp = it.timeStamp.toInstant()
                )
            }

            dao.insertMessages(entities)
            true
        } catch (e: Exception) {
            // Network, parse and insert failures all end here and return false instead of
            // throwing.
            e.printStackTrace()
            false
        }
    }
}
