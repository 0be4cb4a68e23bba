/*
 * Empties the app's cached tables by calling clear on ten DAOs one after another on the IO
 * dispatcher; if one call throws, the tables after it keep their rows.
 */
package com.lanvetix.app.data.objects

import com.lanvetix.app.data.AppDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearAllAppData(db: AppDatabase) {
    withContext(Dispatchers.IO) {
        db.loginSessionDao().clear()
        db.ProjectListDao().clear()
        db.handleFypPosts().clear()
        db.handleCommunities().clear()
        db.messageDao().clear()
        db.onlineStatusDao().clear()
        db.communityPostDao().clear()
        db.userProfileDao().clear()
        db.followCountDao().clear()
        db.notificationDao().clear()
    }
}
