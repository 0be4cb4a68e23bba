package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.classes.NotificationEntity
import com.lanvetix.app.data.objects.NotificationDao
import com.lanvetix.app.domain.repository.NotificationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps at most 30 stored notifications and fetches only those newer than the highest stored id.
 */
class NotificationViewModel(
    private val dao: NotificationDao,
    private val repository: NotificationRepository
) : ViewModel() {

    private val _notifications = MutableStateFlow<List<NotificationEntity>>(emptyList())
    val notifications: StateFlow<List<NotificationEntity>> = _notifications.asStateFlow()

    // Load local notifications from Room; the returned job ends once the list is set.
    fun loadLocalNotifications(): Job {
        return viewModelScope.launch {
            _notifications.value = dao.getAllNotifications()
        }
    }

    // Refresh from server
    fun refreshNotifications(userId: Int) {
        viewModelScope.launch {
            // Get last notification ID to fetch newer ones
            val lastId = dao.getLastNotificationId() ?: 0

            // Fetch from server
            val serverNotifications = repository.fetchNotificationsFromServer(userId, lastId)

            // With nothing new, the trim and UI reload are both skipped.
            if (serverNotifications.isEmpty()) return@launch

            // Clear old notifications if there are too many (keep last 30)
            val currentCount = dao.getAllNotifications().size
            val totalAfterInsert = currentCount + serverNotifications.size
            val maxNotifications = 30

            // Insert new notifications
            println("\ud83d\udcdd Inserting notifications into Room...")
            dao.insertNotifications(serverNotifications)
            println("\u2705 Done inserting notifications")

            // For example, 25 stored plus 10 fetched gives 35, so 5 are deleted and 30 remain
            // after the insert.
            val toDelete = totalAfterInsert - maxNotifications
            if (toDelete > 0) {
                // Trimming runs after the insert, so fetched rows past the cap go too.
                dao.deleteOldestNotifications(toDelete)
            }

            // Refresh the UI
            loadLocalNotifications()
        }
    }
}
