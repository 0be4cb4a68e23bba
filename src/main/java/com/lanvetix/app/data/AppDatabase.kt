package com.lanvetix.app.data

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.RoomDatabaseConstructor
import com.lanvetix.app.data.classes.BasicProfileEntity
import com.lanvetix.app.data.objects.BasicProfileDao
import com.lanvetix.app.data.objects.CommunityDao
import com.lanvetix.app.data.objects.CommunityPostDao
import com.lanvetix.app.data.objects.ConversationsUserProfileDao
import com.lanvetix.app.data.objects.FollowCountDao
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.data.objects.NotificationDao
import com.lanvetix.app.data.objects.OnboardingDao
import com.lanvetix.app.data.objects.OnlineStatusDao
import com.lanvetix.app.data.objects.ProjectListDao
import com.lanvetix.app.data.objects.RecommendedPostDao

/**
 * Each class listed here becomes a table. Changing any of them needs a higher version, and with no
 * migrations the builder then drops all stored data.
 */
@Database(
    entities = [
        ProjectList::class,
        LoginSession::class,
        BasicProfileEntity::class,
        Post::class,
        Notification::class,
        Message::class,
        Conversation::class,
        FollowCount::class,
        OnlineStatus::class,
        CommunityPost::class,
        Community::class
       ],
    version = 1
)
/**
 * Lets Room create the database without reflection, which non-Android targets need; the generated
 * constructor fills the expect object below.
 */
@ConstructedBy(AppDatabaseConstructor::class)
abstract class AppDatabase: RoomDatabase() {
    /**
     * Room generates these accessors. Their DAO queries are checked at build time against the
     * tables listed above.
     */
    abstract fun ProjectListDao(): ProjectListDao
    abstract fun loginSessionDao() : LoginSessionDao
    abstract fun onboardingDao(): OnboardingDao
    abstract fun userProfileDao(): BasicProfileDao
    abstract fun handleFypPosts(): RecommendedPostDao
    abstract fun notificationDao(): NotificationDao
    abstract fun messageDao() : MessageDao
    abstract fun conversationsUsersProfileDao(): ConversationsUserProfileDao
    abstract fun communityPostDao(): CommunityPostDao
    abstract fun followCountDao(): FollowCountDao
    abstract fun onlineStatusDao(): OnlineStatusDao
    abstract fun handleCommunities(): CommunityDao
}

// The Room compiler generates the `actual` implementations.
@Suppress("NO_ACTUAL_FOR_EXPECT")
expect object AppDatabaseConstructor : RoomDatabaseConstructor<AppDatabase> {
    override fun initialize(): AppDatabase
}
