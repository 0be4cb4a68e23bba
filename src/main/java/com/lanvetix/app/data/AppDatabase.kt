/*
 * Declares the app's single Room database, with the sixteen listed entity classes as its tables
 * and one abstract accessor per DAO, each implemented by Room. Instant fields are stored through
 * InstantConverters. Callers get an instance by passing a platform builder to getAppDatabase.
 * Build then goes through AppDatabaseConstructor, which creates the generated AppDatabase_Impl.
 * The schema is version 1, and getAppDatabase enables destructive fallback, so a version change
 * with no migration drops and recreates the tables instead of keeping local rows.
 */
package com.lanvetix.app.data

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.RoomDatabaseConstructor
import androidx.room.TypeConverters
import com.lanvetix.app.data.classes.BasicProfileEntity
import com.lanvetix.app.data.classes.CommunityEntity
import com.lanvetix.app.data.classes.CommunityPostEntity
import com.lanvetix.app.data.classes.CommunityPostMediaEntity
import com.lanvetix.app.data.classes.CommunityPostMetricsEntity
import com.lanvetix.app.data.classes.ConversationsUserProfileEntity
import com.lanvetix.app.data.classes.FollowCountEntity
import com.lanvetix.app.data.classes.FullPostEntity
import com.lanvetix.app.data.classes.LoginSession
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.NotificationEntity
import com.lanvetix.app.data.classes.OnboardingStatus
import com.lanvetix.app.data.classes.OnlineStatusEntity
import com.lanvetix.app.data.classes.PostMediaEntity
import com.lanvetix.app.data.classes.PostMetricsEntity
import com.lanvetix.app.data.classes.ProjectList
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
 * Every class listed must be a Room entity. Changing this list or any entity's fields changes the
 * schema, so the version must rise or Room fails its integrity check on open. Under destructive
 * fallback, that upgrade wipes cached data.
 */
@Database(
    entities = [
        ProjectList::class,
        LoginSession::class,
        OnboardingStatus::class,
        BasicProfileEntity::class,
        FullPostEntity::class,
        PostMetricsEntity::class,
        PostMediaEntity::class,
        NotificationEntity::class,
        MessageEntity::class,
        ConversationsUserProfileEntity::class,
        FollowCountEntity::class,
        OnlineStatusEntity::class,
        CommunityPostEntity::class,
        CommunityPostMetricsEntity::class,
        CommunityPostMediaEntity::class,
        CommunityEntity::class
       ],
    version = 1
)
/**
 * Lets Room create the database without reflection, which non-Android targets need; the object
 * below builds the generated implementation.
 */
@ConstructedBy(AppDatabaseConstructor::class)
@TypeConverters(InstantConverters::class)
abstract class AppDatabase: RoomDatabase() {
    /**
     * Room generates each body, returning a DAO bound to this database instance. Some names do not
     * follow the DAO type, such as handleFypPosts returning RecommendedPostDao, so callers must
     * use the names exactly as declared.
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

// What the Room compiler would generate for @ConstructedBy.
object AppDatabaseConstructor : RoomDatabaseConstructor<AppDatabase> {
    /**
     * Room calls this during build(), so the generated class name must match AppDatabase_Impl.
     */
    override fun initialize(): AppDatabase = AppDatabase_Impl()
}
