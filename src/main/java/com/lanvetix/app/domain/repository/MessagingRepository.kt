/*
 * Keeps one shared chat WebSocket session and pairs it with HTTP calls for media upload and
 * message sync, writing every message into the local store through MessageDao. connectWebSocket
 * stores the session in a shared field. startReceivingMessages then reads frames from it, saves
 * chat messages and pushes them to incomingMessages, and signals typingEvents for typing frames.
 * Outgoing chat, typing and status frames all encode the same polymorphic IncomingWebSocketMessage
 * type and are skipped when no session is open. Sync fetches messages newer than the highest
 * stored server id and merges the user's own locally stored copies. A connection must exist before
 * sending or receiving, and disconnect clears it.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.ChatMediaUploadResponse
import com.lanvetix.app.data.classes.ChatMessagePayload
import com.lanvetix.app.data.classes.ChatMessageResponse
import com.lanvetix.app.data.classes.ConversationItem
import com.lanvetix.app.data.classes.ConversationsUserProfileEntity
import com.lanvetix.app.data.classes.IncomingWebSocketMessage
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.MessageStatus
import com.lanvetix.app.data.classes.StatusPayload
import com.lanvetix.app.data.classes.TypingPayload
import com.lanvetix.app.data.classes.polymorphicJson
import com.lanvetix.app.data.objects.ConversationsUserProfileDao
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.downloadAndCacheFile
import com.lanvetix.app.fileExists
import com.lanvetix.app.getPlatformCacheDir
import io.ktor.client.call.body
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

object MessagingRepository {

    /**
     * Null until a connect succeeds and again after disconnectIo; every send method reads it at
     * call time.
     */
    private var webSocketSession: WebSocketSession? = null
    /**
     * With no replay or buffer, an emit made while nothing is collecting is dropped, and otherwise
     * it suspends until every collector has taken it.
     */
    private val _incomingMessages = MutableSharedFlow<MessageEntity>()
    val incomingMessages = _incomingMessages.asSharedFlow()

    /**
     * Carries no sender id, only the fact that a Typing frame arrived; it is public and mutable,
     * so callers can emit into it as well.
     */
    val typingEvents = MutableSharedFlow<Unit>()

    // Connect to WebSocket
    suspend fun connectWebSocket(userId: Int) {
        withContext(Dispatchers.IO) { connectWebSocketIo(userId) }
    }

    /**
     * Each attempt connects and then runs the receive loop; the loop catches its own errors, so
     * retried failures come from connecting. With retries = 3 there are at most three attempts and
     * a 2 s wait after each failure, including the last. After the final failure it returns
     * without throwing, and retries = 0 does nothing.
     */
    suspend fun connectWebSocketWithRetry(userId: Int, retries: Int = 3, messageDao: MessageDao) {
        repeat(retries) { attempt ->
            try {
                connectWebSocket(userId)
                startReceivingMessages(messageDao)
                // Reached only after the receive loop ends, so a socket that later closes is not
                // reconnected here.
                return
            } catch (e: Exception) {
                println("WebSocket failed: ${e.message}, retrying...")
                delay(2000)
            }
        }
    }

    /**
     * Sends the sender id, media type and file as a multipart form and returns the server's
     * relativePath, which becomes the message's mediaPath.
     */
    suspend fun uploadChatMedia(fromUserId: Int, mediaType: String, fileBytes: ByteArray, fileName: String): String {
        val formData = formData {
            append("fromUserId", fromUserId.toString())
            append("mediaType", mediaType)
            val headers = Headers.build {
                append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                // Any mediaType other than "IMAGE" is labelled "video".
                append(
                    HttpHeaders.ContentType,
                    if (mediaType == "IMAGE") "image" else "video"
                )
            }
            append("file", fileBytes, headers)
        }
        val response = HttpClientProvider.client.submitFormWithBinaryData(
            url = "https://media-host.example/uploadChatMedia",
            formData = formData
        )
        val responseBody = response.bodyAsText()
        // Uses the default Json, so a response with keys unknown to ChatMediaUploadResponse fails
        // to decode and throws.
        val result = Json.decodeFromString<ChatMediaUploadResponse>(responseBody)
        // Any status other than "success" throws, carrying the server's message.
        if (result.status == "success") {
            return result.relativePath
        } else {
            throw Exception("Upload failed: ${result.message}")
        }
    }

    suspend fun sendMessageWithOptionalMedia(
        fromUserId: Int,
        toUserId: Int,
        messageType: String,
        content: String,
        fileBytes: ByteArray? = null,
        fileName: String? = null,
        mediaType: String? = null,
        dao: MessageDao
    ) {
        // Uploads only when the type is MEDIA and all three media arguments are given; otherwise
        // mediaPath is null, even for a MEDIA message. An upload failure throws before anything is
        // sent or stored.
        val messageMediaUrl = if (messageType == "MEDIA" && fileBytes != null && fileName != null && mediaType != null) {
            uploadChatMedia(fromUserId, mediaType, fileBytes, fileName)
        } else null

        // id 0 here; the server's id arrives later through syncMessagesForUserIo.
        val messagePayload = ChatMessagePayload(
            id = 0,
            fromUserId = fromUserId,
            toUserId = toUserId,
            messageType = messageType,
            content = content,
            mediaPath = messageMediaUrl
        )

        // Send the full payload via sendMessage
        sendMessage(messagePayload, dao)
    }

    // Send message using ChatMessagePayload directly
    suspend fun sendMessage(messagePayload: ChatMessagePayload, dao: MessageDao) {
        val messageToSerialize = IncomingWebSocketMessage.Chat(messagePayload)
        val payloadJson = polymorphicJson.encodeToString(IncomingWebSocketMessage.serializer(), messageToSerialize)
        // Without a session the frame is skipped, yet the local copy below is still inserted.
        webSocketSession?.send(Frame.Text(payloadJson))

        // The second argument is true for messages sent here and false for those received in
        // startReceivingMessages.
        val localMessage = MessageEntity.fromPayload(messagePayload, true)
        // This copy keeps messageId 0 until sync finds it by matching content and mediaPath and
        // overwrites it with the server version.
        dao.insertMessage(localMessage)
    }

    // Send typing indicator
    suspend fun sendTyping(toUserId: Int) {
        val typingMessage = TypingPayload(toUserId)
        val typingJson = polymorphicJson.encodeToString(IncomingWebSocketMessage.serializer(), IncomingWebSocketMessage.Typing(typingMessage))
        webSocketSession?.send(Frame.Text(typingJson))
    }

    suspend fun insertIncomingMessageToDb(message: MessageEntity, dao: MessageDao) {
        // Insert the full entity
        dao.insertMessage(message)
    }

    suspend fun getAllMessagesBetween(userId: Int, otherUserId: Int, dao: MessageDao): List<MessageEntity> {
        return dao.getMessagesWithUser(userId, otherUserId)
    }

    // Disconnect WebSocket
    suspend fun disconnect() { withContext(Dispatchers.IO) { disconnectIo() } }

    /**
     * Same work as syncMessagesForUser, since the Io variant only delegates to it.
     */
    suspend fun initializeMessagesFromServer(userId: Int, dao: MessageDao): Boolean = withContext(Dispatchers.IO) { initializeMessagesFromServerIo(userId, dao) }

    suspend fun getConversationsList(userId: Int, messageDao: MessageDao, profileDao: ConversationsUserProfileDao): List<ConversationItem> = withContext(Dispatchers.IO) { getConversationsListIo(messageDao, userId, profileDao) }

    suspend fun syncMessagesForUser(userId: Int, dao: MessageDao): Boolean = withContext(Dispatchers.IO) { syncMessagesForUserIo(dao, userId) }

    suspend fun startReceivingMessages(dao: MessageDao) {
        // Built on each call; unknown keys are ignored and the variant is read from the "type"
        // field, while outgoing frames are encoded with polymorphicJson.
        val wsJson = Json {
            ignoreUnknownKeys = true
            isLenient = true
            classDiscriminator = "type"
        }

        // Read once; if disconnectIo clears the field later, this loop keeps the old session until
        // its channel ends.
        val session = webSocketSession
        if (session == null) {
            println("❌ startReceivingMessages(): No active WebSocket session.")
            return
        }
        println("📡 startReceivingMessages(): WebSocket session is active.")

        try {
            // Suspends until the incoming channel closes, so this call does not return while the
            // socket stays open.
            session.incoming.consumeEach { frame ->
                println("🧩 Received frame: ${frame.frameType.name}")

                if (frame is Frame.Text) {
                    val text = frame.readText()
                    println("📝 Frame text: $text")

                    // A frame that fails to decode is logged and skipped; the loop goes on with
                    // the next frame.
                    try {
                        val message = wsJson.decodeFromString<IncomingWebSocketMessage>(text)
                        println("✅ Successfully parsed message of type: ${message::class.simpleName}")

                        when (message) {
                            is IncomingWebSocketMessage.Chat -> {
                                println("💬 Chat from ${message.data.fromUserId}: ${message.data.content}")
                                val localMessage = MessageEntity.fromPayload(message.data, false)

                                // Stored before emitting so observers that reload from the
                                // database already see it.
                                dao.insertMessage(localMessage)
                                println("💾 Inserted incoming message into Room DB: ${localMessage.content}")

                                // May suspend while collectors handle it, which pauses reading
                                // further frames.
                                _incomingMessages.emit(localMessage)
                                println("📲 Emitted message to UI observers.")
                            }
                            is IncomingWebSocketMessage.Typing -> {
                                println("✍️ Typing indicator from: ${message.data.toUserId}")
                                typingEvents.emit(Unit)
                            }
                            is IncomingWebSocketMessage.Status -> {
                                println("🔁 Status update: ${message.data}")
                            }
                        }
                    } catch (e: Exception) {
                        println("❌ Failed to decode WebSocket message: ${e.message}")
                        println("🚨 Raw message was: $text")
                    }
                } else {
                    println("⚠️ Frame was not text.")
                }
            }
        } catch (e: Exception) {
            println("💥 WebSocket consumeEach error: ${e.message}")
        }
    }

    // Send an update for a message's status (delivered/read)
    suspend fun sendMessageStatusUpdate(messageId: Int, status: MessageStatus) {
        val statusPayload = StatusPayload(messageId, status)
        val statusJson = polymorphicJson.encodeToString(IncomingWebSocketMessage.serializer(), IncomingWebSocketMessage.Status(statusPayload))
        webSocketSession?.send(Frame.Text(statusJson))
    }

    suspend fun getUnreadMessageCounts(messageDao: MessageDao): Map<Int, Int> = withContext(Dispatchers.IO) { getUnreadMessageCountsIo(messageDao) }



    /**
     * Builds one item per conversation from its last message. The profile comes from local storage
     * or, failing that, from BasicProfileRepository, and is then stored locally.
     */
    private suspend fun getConversationsListIo(
        messageDao: MessageDao,
        userId: Int,
        profileDao: ConversationsUserProfileDao
    ): List<ConversationItem> = withContext(Dispatchers.IO) {
        val lastMessages = messageDao.getLastMessagesForEachConversation(userId)
        val cacheDir = getPlatformCacheDir()
        // The size count starts at zero on every call, so the cap covers only downloads made
        // during this call.
        val maxTotalSize = 10 * 1024 * 1024 // 10 MB
        var totalSize = 0L

        lastMessages.mapNotNull { message ->
            val otherUserId = if (message.fromUserId == userId) message.toUserId else message.fromUserId
            // Any exception drops just this conversation from the result instead of failing the
            // whole list.
            try {
                // Fall back to the remote profile when none is stored locally
                val userProfile = profileDao.getProfile(otherUserId) ?: run {
                    val basicProfile = BasicProfileRepository.getBasicProfile(otherUserId)
                    if (basicProfile != null) {
                        // A profile without a picture gets an empty path and triggers no download.
                        val imageUrl = basicProfile.profilePicturePath ?: ""
                        // The last path segment is the cache file name; a picture already cached
                        // under that name is not downloaded again.
                        val fileName = imageUrl.substringAfterLast("/")
                        // Downloads stop once the pictures cached here reach 10,485,760 bytes (10
                        // * 1024 * 1024); the last one may pass it.
                        if (imageUrl.isNotEmpty() && !fileExists(fileName, cacheDir) && totalSize < maxTotalSize) {
                            // A null size adds nothing to the running total.
                            val fileSize = downloadAndCacheFile(imageUrl, cacheDir)
                            if (fileSize != null) {
                                totalSize += fileSize
                            }
                        }

                        // Store the fetched profile locally
                        val profileEntity = ConversationsUserProfileEntity(
                            userId = otherUserId,
                            username = basicProfile.username,
                            profilePicturePath = basicProfile.profilePicturePath ?: ""
                        )
                        profileDao.insertProfile(profileEntity)
                        profileEntity
                    } else null
                }

                // A conversation whose profile is neither stored nor fetched is left out.
                userProfile?.let {
                    ConversationItem(
                        otherUserId = otherUserId,
                        username = it.username,
                        profilePicturePath = it.profilePicturePath.toString(),
                        lastText = message.content,
                        latestTimestamp = message.timestamp
                    )
                }
            } catch (e: Exception) {
                null
            }
        }
    }



    private suspend fun syncMessagesForUserIo(
        dao: MessageDao,
        userId: Int
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // With nothing stored the request starts from 0 and fetches all messages.
            val lastServerId = dao.getLastServerMessageId() ?: 0

            val messages: List<ChatMessageResponse> =
                HttpClientProvider.client.get("https://app-server.example/getMessagesSince") {
                    url {
                        parameters.append("userId", userId.toString())
                        parameters.append("lastMessageId", lastServerId.toString())
                    }
                }.body()

            // No new messages counts as success with no writes.
            if (messages.isEmpty()) return@withContext true

            // Every entity keeps the server id in messageId and gets local id 0, or for the user's own message the
            // local id of its copy stored at sending (messageId 0), which it replaces; type is MEDIA
            // whenever mediaPath is set, even if content is present.
            val entities = messages.map {
                MessageEntity(
                    id = if (it.fromUserId != userId) 0 else dao.getMessagesWithUser(userId, it.toUserId)
                        .firstOrNull { m -> m.messageId == 0 && m.content == it.content && m.mediaPath == it.mediaPath }?.id ?: 0,
                    messageId = it.id,
                    fromUserId = it.fromUserId,
                    toUserId = it.toUserId,
                    messageType = if (it.mediaPath != null) "MEDIA" else "TEXT",
                    content = it.content,
                    mediaPath = it.mediaPath,
                    status = it.status,
                    timestamp = toInstant(it.timeStamp)
                )
            }

            // All entities are written in one batch after mapping, so an error in the request or
            // in mapping returns false with nothing inserted.
            dao.insertMessages(entities)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // The chat WebSocket of this user; frames are IncomingWebSocketMessage JSON both ways.
    private suspend fun connectWebSocketIo(userId: Int) {
        // Overwrites any earlier session reference with the new one.
        webSocketSession = HttpClientProvider.client.webSocketSession("wss://app-server.example/chat?userId=$userId")
    }

    private suspend fun disconnectIo() {
        // Closed first, then cleared, so sends after this become no-ops.
        webSocketSession?.close()
        webSocketSession = null
    }

    // First load with nothing stored: every message since id 0.
    private suspend fun initializeMessagesFromServerIo(userId: Int, dao: MessageDao): Boolean =
        syncMessagesForUserIo(dao, userId)

    // Unread messages per sender id.
    private suspend fun getUnreadMessageCountsIo(messageDao: MessageDao): Map<Int, Int> =
        messageDao.getUnreadCounts().associate { it.userId to it.unreadCount }
}
