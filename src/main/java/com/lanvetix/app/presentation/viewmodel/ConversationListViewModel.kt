package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.ConversationItem
import com.lanvetix.app.data.objects.ConversationsUserProfileDao
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.domain.repository.MessagingRepository
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ConversationListViewModel(
    private val messageDao: MessageDao,
    private val messagingRepository: MessagingRepository,
    private val loginSessionDao : LoginSessionDao,
    private val otherUsersProfileDao: ConversationsUserProfileDao
) : ViewModel() {

    private val _conversationList = MutableStateFlow<List<ConversationItem>>(emptyList())
    val conversationList: StateFlow<List<ConversationItem>> = _conversationList.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _snackError = MutableStateFlow<String?>(null)
    val snackError : StateFlow<String?> = _snackError.asStateFlow()

    private val _userId = MutableStateFlow(0)
    val userId : StateFlow<Int> = _userId.asStateFlow()

    fun refresh() {
        loadMessages()
    }

    fun loadMessages() = viewModelScope.launch {
        _isLoading.value = true

        val (id) = getLoginData(loginSessionDao)

        _userId.value = id
        try{
            // Incremental sync when messages are already stored locally, otherwise a full initial load
            val latestMessageId = messageDao.getLastServerMessageId()
            val success = if (latestMessageId != null) {
                messagingRepository.syncMessagesForUser(id, messageDao)
            } else{
                messagingRepository.initializeMessagesFromServer(id, messageDao)
            }
            if (!success) _snackError.value = "Can't sync messages now. Make sure internet is on."
        } catch (e: Exception) {
            _snackError.value = "Can't sync messages now. Make sure internet is on."
        }

        try {
            val conversations = messagingRepository.getConversationsList(id, messageDao, otherUsersProfileDao)
            val unreadCounts = messagingRepository.getUnreadMessageCounts(messageDao)

            _conversationList.value = conversations.map {
                it.copy(unreadCount = unreadCounts[it.otherUserId] ?: 0)
            }
        } catch (e: Exception) {
            _snackError.value = "Failed to load messages, reload page"
        }

        _isLoading.value = false
    }

    fun loadLocalMessages() = viewModelScope.launch{
        val (id) = getLoginData(loginSessionDao)
        _userId.value = id
        launch {
            try {
                val conversations = messagingRepository.getConversationsList(id, messageDao, otherUsersProfileDao)
                val unreadCounts = messagingRepository.getUnreadMessageCounts(messageDao)

                _conversationList.value = conversations.map {
                    it.copy(unreadCount = unreadCounts[it.otherUserId] ?: 0)
                }
            } catch (e: Exception){
                _snackError.value = "Failed to load messages, reload page"
            }
        }
    }

    fun clearSnackError(){
        _snackError.value = null
    }
}
