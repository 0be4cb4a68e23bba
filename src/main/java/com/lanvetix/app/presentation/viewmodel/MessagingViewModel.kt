/*
 * Drives one chat between a user and one other user. It starts the repository's socket connection,
 * reacts to incoming messages and typing events, sends messages and read receipts, and reports
 * errors through uiState. Messages reach the screen in two ways. One is a list reloaded from the
 * repository into messagesWithUser after each incoming or sent message. The other is a DAO-backed
 * flow cached on first request. All work runs in viewModelScope, so it stops when the view model
 * is cleared.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.MessageStatus
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.domain.repository.MessagingRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessagingViewModel(
    private val messageDao: MessageDao,
    private val messagingRepository: MessagingRepository,
    private val loginSessionDao: LoginSessionDao
) : ViewModel() {

    private val _uiState = MutableStateFlow(MessagingUiState())
    val uiState: StateFlow<MessagingUiState> = _uiState.asStateFlow()

    private val _userId = MutableStateFlow(0)
    val userId: StateFlow<Int> = _userId

    private val _isInitializing = MutableStateFlow(false)
    val isInitializing: StateFlow<Boolean> = _isInitializing.asStateFlow()

    // WebSocket connection state
    private val _connectionStatus = MutableStateFlow(false)
    val connectionStatus: StateFlow<Boolean> = _connectionStatus.asStateFlow()

    // Messages state
    private val _messagesWithUser = MutableStateFlow<List<MessageEntity>>(emptyList())
    val messagesWithUser: StateFlow<List<MessageEntity>> = _messagesWithUser.asStateFlow()

    // Typing indicator state
    private val _typingState = MutableStateFlow(false)
    val typingState: StateFlow<Boolean> = _typingState.asStateFlow()

    // Connect to WebSocket
    fun connectToWebSocket(userId: Int, otherUserId: Int) {
        viewModelScope.launch {
            try {
                println("Connecting WebSocket as user $userId to chat with $otherUserId")

                // Connect to WebSocket in a child coroutine: the call suspends while the socket
                // is open, so the listeners below are attached without waiting for it.
                launch { messagingRepository.connectWebSocketWithRetry(
                    userId,
                    3,
                    messageDao = messageDao
                ) }
                // This is set as soon as the child coroutine is started, not when the socket
                // opens, so true only means a connection attempt has begun.
                _connectionStatus.value = true

                // Set up incoming message listener for this specific chat
                messagingRepository.incomingMessages
                    .onEach { message ->
                        if (message.fromUserId == otherUserId) {
                            // A message from the open chat's partner is marked READ at once, both
                            // on the server and in the local table.
                            markMessagesAsSeen(listOf(message.messageId))
                        }
                        // Runs for every incoming message, whoever sent it. Each call to
                        // connectToWebSocket attaches another pair of listeners, so repeated calls
                        // repeat this work per message.
                        refreshMessages(userId, otherUserId)
                    }
                    .launchIn(viewModelScope)

                // Set up typing indicator listener
                messagingRepository.typingEvents
                    .onEach {
                        // Events are handled one at a time, so three quick events keep the
                        // indicator up for about 4.5 seconds.
                        _typingState.value = true
                        delay(1500) // Show typing indicator for 1.5 seconds
                        _typingState.value = false
                    }
                    .launchIn(viewModelScope)

            } catch (e: Exception) {
                // Only failures thrown directly in this block land here. An exception from
                // connectWebSocketWithRetry is raised in the child coroutine and does not reach
                // this catch.
                _connectionStatus.value = false
                _uiState.update { it.copy(error = "Connection error: ${e.message}") }
            }
        }
    }

    // Load messages between two users
    fun loadMessagesWithUser(userId: Int, otherUserId: Int) {
        viewModelScope.launch {
            _messagesWithUser.value =
                messagingRepository.getAllMessagesBetween(userId, otherUserId, messageDao)
        }
    }

    /**
     * Built from the ids of the first call only. Later calls return the same flow, even with
     * different user ids.
     */
    private var _messagesWithUserFlow: StateFlow<List<MessageEntity>>? = null

    fun getMessagesWithUserFlow(userId: Int, otherUserId: Int): StateFlow<List<MessageEntity>> {
        if (_messagesWithUserFlow == null) {
            _messagesWithUserFlow =
                messageDao.getMessagesBetweenAsFlow(userId, otherUserId)
                    .stateIn(
                        scope = viewModelScope,
                        started = SharingStarted.WhileSubscribed(5000L),
                        initialValue = emptyList()
                    )
        }
        return _messagesWithUserFlow!!
    }


    // Refresh messages (called when new message comes in)
    private fun refreshMessages(userId: Int, otherUserId: Int) {
        viewModelScope.launch {
            // Reloads the messages state
            _messagesWithUser.value =
                messagingRepository.getAllMessagesBetween(userId, otherUserId, messageDao)
        }
    }

    // Send a new message
    fun sendMessage(
        fromUserId: Int,
        toUserId: Int,
        messageType: String,
        content: String,
        fileBytes: ByteArray? = null,
        fileName: String? = null,
        mediaType: String? = null
    ) {
        viewModelScope.launch {
            try {
                // Send message via repository
                messagingRepository.sendMessageWithOptionalMedia(
                    fromUserId,
                    toUserId,
                    messageType,
                    content,
                    fileBytes,
                    fileName,
                    mediaType,
                    messageDao
                )

                // Runs only after the repository call returns without throwing, so a failed send
                // leaves the list unchanged.
                refreshMessages(fromUserId, toUserId)

            } catch (e: Exception) {
                // The error stays in uiState until something else replaces it.
                _uiState.update { it.copy(error = "Failed to send message: ${e.message}") }
            }
        }
    }

    // Send typing indicator
    fun setTypingIndicator(toUserId: Int) {
        viewModelScope.launch {
            messagingRepository.sendTyping(toUserId)
        }
    }

    // Mark messages as seen
    fun markMessagesAsSeen(messageIds: List<Int>) {
        viewModelScope.launch {
            // Ids are handled in order, with the server update before the local write for each
            // one. An empty list does nothing, and a failure stops the remaining ids.
            messageIds.forEach { messageId ->
                messagingRepository.sendMessageStatusUpdate(messageId, MessageStatus.READ)
                // The status is stored by its enum name, here "READ".
                messageDao.updateMessageStatus(messageId, MessageStatus.READ.name)
            }
        }
    }

}
