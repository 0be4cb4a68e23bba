/*
 * Thin suspend wrappers that pass each call straight to MessageDao or OnlineStatusDao and return
 * its result unchanged. The message functions and the online-status functions each use only their
 * own DAO.
 */
package com.lanvetix.app.domain.repository.roomdb_functions

import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.OnlineStatusEntity
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.data.objects.OnlineStatusDao

// ============================ MESSAGES ============================

suspend fun insertMessage(messageDao: MessageDao, message: MessageEntity): Long {
    // Returns the Long from the DAO's insert unchanged.
    return messageDao.insertMessage(message)
}

suspend fun updateMessageStatus(messageDao: MessageDao, messageId: Int, status: String) {
    messageDao.updateMessageStatus(messageId, status)
}

/**
 * Both user ids are passed to the DAO in the order they were given.
 */
suspend fun getMessagesWithUser(messageDao: MessageDao, userId: Int, otherUserId: Int): List<MessageEntity> {
    return messageDao.getMessagesWithUser(userId, otherUserId)
}

/**
 * May return null, passed straight back from the DAO.
 */
suspend fun getLastMessage(messageDao: MessageDao): MessageEntity? {
    return messageDao.getLastMessage()
}

suspend fun deleteMessageById(messageDao: MessageDao, messageId: Int) {
    messageDao.deleteMessageById(messageId)
}

// ========================= ONLINE STATUS ==========================

suspend fun insertOrUpdateOnlineStatus(onlineStatusDao: OnlineStatusDao, status: OnlineStatusEntity) {
    onlineStatusDao.insertOrUpdateStatus(status)
}

/**
 * Null comes back when the DAO has no status for userId.
 */
suspend fun getUserOnlineStatus(onlineStatusDao: OnlineStatusDao, userId: Int): OnlineStatusEntity? {
    return onlineStatusDao.getUserStatus(userId)
}

suspend fun deleteUserOnlineStatus(onlineStatusDao: OnlineStatusDao, userId: Int) {
    onlineStatusDao.deleteUserStatus(userId)
}
