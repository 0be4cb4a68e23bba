/*
 * Backs the app's local SQLite store through Room: it creates sixteen tables, checks an existing
 * file against the same schema when it is opened, and hands out one lazily built DAO per data
 * area. Room calls createOpenDelegate to get the hooks that build, drop, open and validate the
 * schema, and createInvalidationTracker to learn which tables observers can watch. Callers reach
 * data only through the DAO accessors at the end. The table list appears five times, in
 * createAllTables, dropAllTables, onValidateSchema, the tracker and clearAllTables, and these
 * copies must agree, with each column spelled, typed and nullable the same in the SQL and in the
 * validation maps.
 */
package com.lanvetix.app.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.lanvetix.app.data.objects.BasicProfileDao
import com.lanvetix.app.data.objects.BasicProfileDao_Impl
import com.lanvetix.app.data.objects.CommunityDao
import com.lanvetix.app.data.objects.CommunityDao_Impl
import com.lanvetix.app.data.objects.CommunityPostDao
import com.lanvetix.app.data.objects.CommunityPostDao_Impl
import com.lanvetix.app.data.objects.ConversationsUserProfileDao
import com.lanvetix.app.data.objects.ConversationsUserProfileDao_Impl
import com.lanvetix.app.data.objects.FollowCountDao
import com.lanvetix.app.data.objects.FollowCountDao_Impl
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.data.objects.LoginSessionDao_Impl
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.data.objects.MessageDao_Impl
import com.lanvetix.app.data.objects.NotificationDao
import com.lanvetix.app.data.objects.NotificationDao_Impl
import com.lanvetix.app.data.objects.OnboardingDao
import com.lanvetix.app.data.objects.OnboardingDao_Impl
import com.lanvetix.app.data.objects.OnlineStatusDao
import com.lanvetix.app.data.objects.OnlineStatusDao_Impl
import com.lanvetix.app.data.objects.ProjectListDao
import com.lanvetix.app.data.objects.ProjectListDao_Impl
import com.lanvetix.app.data.objects.RecommendedPostDao
import com.lanvetix.app.data.objects.RecommendedPostDao_Impl

import kotlin.reflect.KClass

/**
 * Silences two IDE inspection warnings for the class body and changes nothing at runtime.
 */
@Suppress("KotlinUnreachableCode", "RedundantSuppression")
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field is a Kotlin lazy in its default synchronized mode, so the implementation is
   * constructed on first request, at most once even if two threads ask at the same moment, and the
   * same object is returned on every later access. Each implementation is handed this database
   * instance when it is built. The eleven fields below follow the same pattern.
   */
  private val _loginSessionDao: Lazy<LoginSessionDao> = lazy {
    LoginSessionDao_Impl(this)
  }

  private val _onboardingDao: Lazy<OnboardingDao> = lazy {
    OnboardingDao_Impl(this)
  }

  private val _projectListDao: Lazy<ProjectListDao> = lazy {
    ProjectListDao_Impl(this)
  }

  private val _recommendedPostDao: Lazy<RecommendedPostDao> = lazy {
    RecommendedPostDao_Impl(this)
  }

  private val _communityDao: Lazy<CommunityDao> = lazy {
    CommunityDao_Impl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _onlineStatusDao: Lazy<OnlineStatusDao> = lazy {
    OnlineStatusDao_Impl(this)
  }

  private val _communityPostDao: Lazy<CommunityPostDao> = lazy {
    CommunityPostDao_Impl(this)
  }

  private val _basicProfileDao: Lazy<BasicProfileDao> = lazy {
    BasicProfileDao_Impl(this)
  }

  private val _followCountDao: Lazy<FollowCountDao> = lazy {
    FollowCountDao_Impl(this)
  }

  private val _notificationDao: Lazy<NotificationDao> = lazy {
    NotificationDao_Impl(this)
  }

  private val _conversationsUserProfileDao: Lazy<ConversationsUserProfileDao> = lazy {
    ConversationsUserProfileDao_Impl(this)
  }

  /**
   * Builds the object Room consults while opening the file: it creates tables for a fresh
   * database, drops them when Room recreates the file destructively, turns on foreign keys on
   * every open and validates an existing schema. A new delegate is built on each call and keeps no
   * state of its own, so all it knows lives in its constructor arguments and method bodies.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 is the schema version this delegate describes. The first string is the same
    // identity value that createAllTables writes into room_master_table, and Room compares what
    // the file holds against these strings on open to notice a schema that no longer matches.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "95459244c33e15937be6578f3b4d040d", "818d86477aac03671a80af1d475c56fd") {
      // Runs against a fresh file. IF NOT EXISTS makes each statement a no-op for a table already
      // present, so running it again neither fails nor wipes rows. The parent tables
      // recommended_posts and community_posts are created before the metrics and media tables that
      // reference them.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The user column is spelled userid here and in the validation map below, and the two must
        // stay identical; refreshToken is the only nullable column in this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `login_session` (`id` INTEGER NOT NULL, `userid` INTEGER NOT NULL, `loginRequired` INTEGER NOT NULL, `refreshToken` TEXT, PRIMARY KEY(`id`))")
        // Boolean flags are kept as INTEGER columns, the form Room uses to store Kotlin Booleans
        // as 0 or 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `onboarding_status` (`id` INTEGER NOT NULL, `viewedOnboarding` INTEGER NOT NULL, `hasSetInterests` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is a TEXT projectId, so rows are matched by string value rather than by number,
        // and all four columns are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `project_list` (`projectId` TEXT NOT NULL, `coverPhotoUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `category` TEXT NOT NULL, PRIMARY KEY(`projectId`))")
        // Keyed by postId with no AUTOINCREMENT, so a second insert with an existing postId meets
        // the primary key; authorProfilePictureUrl is the only nullable column, createdAt is TEXT,
        // and the three per-user flags are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recommended_posts` (`postId` INTEGER NOT NULL, `postWriteup` TEXT NOT NULL, `authorId` INTEGER NOT NULL, `authorUsername` TEXT NOT NULL, `authorFullName` TEXT NOT NULL, `authorProfilePictureUrl` TEXT, `createdAt` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `isReposted` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, PRIMARY KEY(`postId`))")
        // postId is both the key and the foreign key, so a post has at most one metrics row, and
        // ON DELETE CASCADE removes it when its recommended_posts row is deleted, but only on
        // connections where onOpen has switched foreign keys on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `post_metrics` (`postId` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `comments` INTEGER NOT NULL, `reposts` INTEGER NOT NULL, `views` INTEGER NOT NULL, PRIMARY KEY(`postId`), FOREIGN KEY(`postId`) REFERENCES `recommended_posts`(`postId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Many media rows per post: id is an AUTOINCREMENT surrogate key, so nothing here stops
        // the same mediaUrl being stored twice for one post, and the rows cascade away with their
        // post exactly as post_metrics rows do.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `post_media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, FOREIGN KEY(`postId`) REFERENCES `recommended_posts`(`postId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // status is a required INTEGER and profilePicturePath may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `communities` (`communityId` INTEGER NOT NULL, `communityName` TEXT NOT NULL, `profilePicturePath` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`communityId`))")
        // id is a local AUTOINCREMENT key while messageId is a plain required column with no
        // unique constraint, so the table alone allows two rows with the same messageId; timestamp
        // is nullable TEXT, and status and messageType are required TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` INTEGER NOT NULL, `fromUserId` INTEGER NOT NULL, `toUserId` INTEGER NOT NULL, `messageType` TEXT NOT NULL, `content` TEXT NOT NULL, `mediaPath` TEXT, `status` TEXT NOT NULL, `timestamp` TEXT)")
        // One row per userId; lastSeen is an INTEGER, unlike the TEXT timestamps in messages and
        // notifications.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `online_status` (`userId` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // Same columns as recommended_posts plus a required communityId, which carries no foreign
        // key to communities, so a post can name a community that has no row there.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `community_posts` (`postId` INTEGER NOT NULL, `postWriteup` TEXT NOT NULL, `authorId` INTEGER NOT NULL, `authorUsername` TEXT NOT NULL, `authorFullName` TEXT NOT NULL, `authorProfilePictureUrl` TEXT, `createdAt` TEXT NOT NULL, `communityId` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `isReposted` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, PRIMARY KEY(`postId`))")
        // Mirrors post_metrics, one row per post, but cascades from community_posts instead of
        // recommended_posts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `community_post_metrics` (`postId` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `comments` INTEGER NOT NULL, `reposts` INTEGER NOT NULL, `views` INTEGER NOT NULL, PRIMARY KEY(`postId`), FOREIGN KEY(`postId`) REFERENCES `community_posts`(`postId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Mirrors post_media with its own AUTOINCREMENT id, cascading from community_posts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `community_post_media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, FOREIGN KEY(`postId`) REFERENCES `community_posts`(`postId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // firstName, lastName, username and email are required; about, shortBio and
        // profilePictureLocalPath may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `basic_profile` (`userId` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `about` TEXT, `shortBio` TEXT, `profilePictureLocalPath` TEXT, PRIMARY KEY(`userId`))")
        // One row of follower and following counts per userId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `follow_counts` (`userId` INTEGER NOT NULL, `followersCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // type is a required INTEGER, targetId may be null, timestamp is required TEXT and viewed
        // is an INTEGER flag.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `message` TEXT NOT NULL, `type` INTEGER NOT NULL, `targetId` INTEGER, `timestamp` TEXT NOT NULL, `viewed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // One row per userId holding a username and an optional profilePicturePath.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversations_user_profiles` (`userId` INTEGER NOT NULL, `username` TEXT NOT NULL, `profilePicturePath` TEXT, PRIMARY KEY(`userId`))")
        // Room's own bookkeeping table; it is created here but is absent from dropAllTables, the
        // invalidation tracker and clearAllTables, so it survives both a drop and a clear.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the identity string given to the delegate constructor; INSERT OR REPLACE under a
        // fixed id keeps exactly one row, so repeated runs overwrite it rather than add rows.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '95459244c33e15937be6578f3b4d040d')")
      }

      // Drops the sixteen app tables but leaves room_master_table in place, and IF EXISTS lets it
      // run on a file that was only partly built. If foreign keys are enforced on the connection,
      // dropping recommended_posts first deletes its rows, which cascades to post_metrics and
      // post_media before those tables are themselves dropped; community_posts does the same for
      // its two child tables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `login_session`")
        connection.execSQL("DROP TABLE IF EXISTS `onboarding_status`")
        connection.execSQL("DROP TABLE IF EXISTS `project_list`")
        connection.execSQL("DROP TABLE IF EXISTS `recommended_posts`")
        connection.execSQL("DROP TABLE IF EXISTS `post_metrics`")
        connection.execSQL("DROP TABLE IF EXISTS `post_media`")
        connection.execSQL("DROP TABLE IF EXISTS `communities`")
        connection.execSQL("DROP TABLE IF EXISTS `messages`")
        connection.execSQL("DROP TABLE IF EXISTS `online_status`")
        connection.execSQL("DROP TABLE IF EXISTS `community_posts`")
        connection.execSQL("DROP TABLE IF EXISTS `community_post_metrics`")
        connection.execSQL("DROP TABLE IF EXISTS `community_post_media`")
        connection.execSQL("DROP TABLE IF EXISTS `basic_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `follow_counts`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `conversations_user_profiles`")
      }

      // Nothing extra runs after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares change tracking on this connection so the tracker built by
        // createInvalidationTracker can report writes to the tables it lists.
        internalInitInvalidationTracker(connection)
      }

      // Runs before a migration changes the schema and removes the triggers Room keeps for FTS
      // tables; createInvalidationTracker registers no shadow tables, so none of these sixteen
      // tables is an FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing needs restoring after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks an existing file table by table. For each table it builds the expected TableInfo
      // from a column map, a foreign key set and an index set, reads the actual TableInfo through
      // the connection, and compares the two; the first mismatch returns a failed result, so later
      // tables are not checked. Each Column takes name, SQL type, not-null flag, position in the
      // primary key (1 for the first key column, 0 for none) and default value (null for none).
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Worked case for login_session: id is INTEGER, not null, key position 1; userid and
        // loginRequired are INTEGER, not null, position 0; refreshToken is TEXT and nullable.
        // These four match the SQL in createAllTables column for column, and changing either side
        // alone makes this check fail.
        val _columnsLoginSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoginSession.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoginSession.put("userid", TableInfo.Column("userid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoginSession.put("loginRequired", TableInfo.Column("loginRequired", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoginSession.put("refreshToken", TableInfo.Column("refreshToken", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // login_session declares no foreign keys and no indices, so both expected sets stay empty.
        val _foreignKeysLoginSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoginSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoginSession: TableInfo = TableInfo("login_session", _columnsLoginSession,
            _foreignKeysLoginSession, _indicesLoginSession)
        // read inspects the live table through the connection, giving the shape the file actually
        // holds rather than the one expected.
        val _existingLoginSession: TableInfo = read(connection, "login_session")
        // TableInfo equality covers the table name, columns and foreign keys, so a different type,
        // nullability or key position in any column counts as a mismatch.
        if (!_infoLoginSession.equals(_existingLoginSession)) {
          // trimMargin strips the indentation and bars and drops the blank first line, so the
          // message is the table and entity names, a line " Expected:", the expected TableInfo,
          // then a new line " Found:" followed by the found TableInfo.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |login_session(com.lanvetix.app.data.classes.LoginSession).
              | Expected:
              |""".trimMargin() + _infoLoginSession + """
              |
              | Found:
              |""".trimMargin() + _existingLoginSession)
        }
        // Same pattern for onboarding_status; a mismatch here is reported only when login_session
        // has already passed.
        val _columnsOnboardingStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOnboardingStatus.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOnboardingStatus.put("viewedOnboarding", TableInfo.Column("viewedOnboarding",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOnboardingStatus.put("hasSetInterests", TableInfo.Column("hasSetInterests",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOnboardingStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOnboardingStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOnboardingStatus: TableInfo = TableInfo("onboarding_status",
            _columnsOnboardingStatus, _foreignKeysOnboardingStatus, _indicesOnboardingStatus)
        val _existingOnboardingStatus: TableInfo = read(connection, "onboarding_status")
        if (!_infoOnboardingStatus.equals(_existingOnboardingStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |onboarding_status(com.lanvetix.app.data.classes.OnboardingStatus).
              | Expected:
              |""".trimMargin() + _infoOnboardingStatus + """
              |
              | Found:
              |""".trimMargin() + _existingOnboardingStatus)
        }
        // project_list's key column is TEXT, so its primary-key Column is declared with type TEXT
        // at position 1, unlike the INTEGER keys of the other tables.
        val _columnsProjectList: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProjectList.put("projectId", TableInfo.Column("projectId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectList.put("coverPhotoUrl", TableInfo.Column("coverPhotoUrl", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectList.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectList.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProjectList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProjectList: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProjectList: TableInfo = TableInfo("project_list", _columnsProjectList,
            _foreignKeysProjectList, _indicesProjectList)
        val _existingProjectList: TableInfo = read(connection, "project_list")
        if (!_infoProjectList.equals(_existingProjectList)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |project_list(com.lanvetix.app.data.classes.ProjectList).
              | Expected:
              |""".trimMargin() + _infoProjectList + """
              |
              | Found:
              |""".trimMargin() + _existingProjectList)
        }
        // Ten columns; only authorProfilePictureUrl is declared nullable, matching the single
        // nullable column in the recommended_posts SQL.
        val _columnsRecommendedPosts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecommendedPosts.put("postId", TableInfo.Column("postId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("postWriteup", TableInfo.Column("postWriteup", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("authorId", TableInfo.Column("authorId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("authorUsername", TableInfo.Column("authorUsername", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("authorFullName", TableInfo.Column("authorFullName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("authorProfilePictureUrl",
            TableInfo.Column("authorProfilePictureUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("isLiked", TableInfo.Column("isLiked", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("isReposted", TableInfo.Column("isReposted", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecommendedPosts.put("isBookmarked", TableInfo.Column("isBookmarked", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecommendedPosts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecommendedPosts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecommendedPosts: TableInfo = TableInfo("recommended_posts",
            _columnsRecommendedPosts, _foreignKeysRecommendedPosts, _indicesRecommendedPosts)
        val _existingRecommendedPosts: TableInfo = read(connection, "recommended_posts")
        if (!_infoRecommendedPosts.equals(_existingRecommendedPosts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |recommended_posts(com.lanvetix.app.data.classes.FullPostEntity).
              | Expected:
              |""".trimMargin() + _infoRecommendedPosts + """
              |
              | Found:
              |""".trimMargin() + _existingRecommendedPosts)
        }
        val _columnsPostMetrics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPostMetrics.put("postId", TableInfo.Column("postId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMetrics.put("likes", TableInfo.Column("likes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMetrics.put("comments", TableInfo.Column("comments", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMetrics.put("reposts", TableInfo.Column("reposts", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMetrics.put("views", TableInfo.Column("views", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // ForeignKey takes the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns, so this encodes REFERENCES
        // recommended_posts(postId) ON DELETE CASCADE ON UPDATE NO ACTION; swapping the two action
        // strings would no longer match the stored table.
        val _foreignKeysPostMetrics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPostMetrics.add(TableInfo.ForeignKey("recommended_posts", "CASCADE", "NO ACTION",
            listOf("postId"), listOf("postId")))
        val _indicesPostMetrics: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPostMetrics: TableInfo = TableInfo("post_metrics", _columnsPostMetrics,
            _foreignKeysPostMetrics, _indicesPostMetrics)
        val _existingPostMetrics: TableInfo = read(connection, "post_metrics")
        if (!_infoPostMetrics.equals(_existingPostMetrics)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |post_metrics(com.lanvetix.app.data.classes.PostMetricsEntity).
              | Expected:
              |""".trimMargin() + _infoPostMetrics + """
              |
              | Found:
              |""".trimMargin() + _existingPostMetrics)
        }
        // The AUTOINCREMENT id is described only as an INTEGER not-null column at key position 1,
        // since a Column records no AUTOINCREMENT flag.
        val _columnsPostMedia: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPostMedia.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMedia.put("postId", TableInfo.Column("postId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMedia.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostMedia.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPostMedia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Same foreign key as post_metrics, so both child tables of recommended_posts are checked
        // for the cascade.
        _foreignKeysPostMedia.add(TableInfo.ForeignKey("recommended_posts", "CASCADE", "NO ACTION",
            listOf("postId"), listOf("postId")))
        val _indicesPostMedia: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPostMedia: TableInfo = TableInfo("post_media", _columnsPostMedia,
            _foreignKeysPostMedia, _indicesPostMedia)
        val _existingPostMedia: TableInfo = read(connection, "post_media")
        if (!_infoPostMedia.equals(_existingPostMedia)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |post_media(com.lanvetix.app.data.classes.PostMediaEntity).
              | Expected:
              |""".trimMargin() + _infoPostMedia + """
              |
              | Found:
              |""".trimMargin() + _existingPostMedia)
        }
        // status is checked as a required INTEGER and profilePicturePath as nullable TEXT.
        val _columnsCommunities: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCommunities.put("communityId", TableInfo.Column("communityId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunities.put("communityName", TableInfo.Column("communityName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunities.put("profilePicturePath", TableInfo.Column("profilePicturePath", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunities.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommunities: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCommunities: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommunities: TableInfo = TableInfo("communities", _columnsCommunities,
            _foreignKeysCommunities, _indicesCommunities)
        val _existingCommunities: TableInfo = read(connection, "communities")
        if (!_infoCommunities.equals(_existingCommunities)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |communities(com.lanvetix.app.data.classes.CommunityEntity).
              | Expected:
              |""".trimMargin() + _infoCommunities + """
              |
              | Found:
              |""".trimMargin() + _existingCommunities)
        }
        // Nine columns; mediaPath and timestamp are the nullable ones, and the index set is empty,
        // so no index on messageId is expected.
        val _columnsMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("messageId", TableInfo.Column("messageId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("fromUserId", TableInfo.Column("fromUserId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("toUserId", TableInfo.Column("toUserId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("messageType", TableInfo.Column("messageType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("mediaPath", TableInfo.Column("mediaPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("timestamp", TableInfo.Column("timestamp", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages,
            _foreignKeysMessages, _indicesMessages)
        val _existingMessages: TableInfo = read(connection, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |messages(com.lanvetix.app.data.classes.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessages + """
              |
              | Found:
              |""".trimMargin() + _existingMessages)
        }
        // Three required INTEGER columns keyed by userId.
        val _columnsOnlineStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOnlineStatus.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOnlineStatus.put("isOnline", TableInfo.Column("isOnline", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOnlineStatus.put("lastSeen", TableInfo.Column("lastSeen", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOnlineStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOnlineStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOnlineStatus: TableInfo = TableInfo("online_status", _columnsOnlineStatus,
            _foreignKeysOnlineStatus, _indicesOnlineStatus)
        val _existingOnlineStatus: TableInfo = read(connection, "online_status")
        if (!_infoOnlineStatus.equals(_existingOnlineStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |online_status(com.lanvetix.app.data.classes.OnlineStatusEntity).
              | Expected:
              |""".trimMargin() + _infoOnlineStatus + """
              |
              | Found:
              |""".trimMargin() + _existingOnlineStatus)
        }
        // communityId is checked as a plain required INTEGER, and the foreign key set below stays
        // empty, matching the SQL, which links it to nothing.
        val _columnsCommunityPosts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCommunityPosts.put("postId", TableInfo.Column("postId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("postWriteup", TableInfo.Column("postWriteup", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("authorId", TableInfo.Column("authorId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("authorUsername", TableInfo.Column("authorUsername", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("authorFullName", TableInfo.Column("authorFullName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("authorProfilePictureUrl",
            TableInfo.Column("authorProfilePictureUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("communityId", TableInfo.Column("communityId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("isLiked", TableInfo.Column("isLiked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("isReposted", TableInfo.Column("isReposted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPosts.put("isBookmarked", TableInfo.Column("isBookmarked", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommunityPosts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCommunityPosts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommunityPosts: TableInfo = TableInfo("community_posts", _columnsCommunityPosts,
            _foreignKeysCommunityPosts, _indicesCommunityPosts)
        val _existingCommunityPosts: TableInfo = read(connection, "community_posts")
        if (!_infoCommunityPosts.equals(_existingCommunityPosts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |community_posts(com.lanvetix.app.data.classes.CommunityPostEntity).
              | Expected:
              |""".trimMargin() + _infoCommunityPosts + """
              |
              | Found:
              |""".trimMargin() + _existingCommunityPosts)
        }
        val _columnsCommunityPostMetrics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCommunityPostMetrics.put("postId", TableInfo.Column("postId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMetrics.put("likes", TableInfo.Column("likes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMetrics.put("comments", TableInfo.Column("comments", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMetrics.put("reposts", TableInfo.Column("reposts", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMetrics.put("views", TableInfo.Column("views", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommunityPostMetrics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Points at community_posts, not recommended_posts, so the two post families cascade
        // independently of each other.
        _foreignKeysCommunityPostMetrics.add(TableInfo.ForeignKey("community_posts", "CASCADE",
            "NO ACTION", listOf("postId"), listOf("postId")))
        val _indicesCommunityPostMetrics: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommunityPostMetrics: TableInfo = TableInfo("community_post_metrics",
            _columnsCommunityPostMetrics, _foreignKeysCommunityPostMetrics,
            _indicesCommunityPostMetrics)
        val _existingCommunityPostMetrics: TableInfo = read(connection,
            "community_post_metrics")
        if (!_infoCommunityPostMetrics.equals(_existingCommunityPostMetrics)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |community_post_metrics(com.lanvetix.app.data.classes.CommunityPostMetricsEntity).
              | Expected:
              |""".trimMargin() + _infoCommunityPostMetrics + """
              |
              | Found:
              |""".trimMargin() + _existingCommunityPostMetrics)
        }
        val _columnsCommunityPostMedia: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCommunityPostMedia.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMedia.put("postId", TableInfo.Column("postId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMedia.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommunityPostMedia.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommunityPostMedia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Same cascade from community_posts as community_post_metrics.
        _foreignKeysCommunityPostMedia.add(TableInfo.ForeignKey("community_posts", "CASCADE",
            "NO ACTION", listOf("postId"), listOf("postId")))
        val _indicesCommunityPostMedia: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommunityPostMedia: TableInfo = TableInfo("community_post_media",
            _columnsCommunityPostMedia, _foreignKeysCommunityPostMedia,
            _indicesCommunityPostMedia)
        val _existingCommunityPostMedia: TableInfo = read(connection, "community_post_media")
        if (!_infoCommunityPostMedia.equals(_existingCommunityPostMedia)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |community_post_media(com.lanvetix.app.data.classes.CommunityPostMediaEntity).
              | Expected:
              |""".trimMargin() + _infoCommunityPostMedia + """
              |
              | Found:
              |""".trimMargin() + _existingCommunityPostMedia)
        }
        // Eight columns; the last three are the nullable ones.
        val _columnsBasicProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBasicProfile.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("about", TableInfo.Column("about", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("shortBio", TableInfo.Column("shortBio", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBasicProfile.put("profilePictureLocalPath",
            TableInfo.Column("profilePictureLocalPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBasicProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBasicProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBasicProfile: TableInfo = TableInfo("basic_profile", _columnsBasicProfile,
            _foreignKeysBasicProfile, _indicesBasicProfile)
        val _existingBasicProfile: TableInfo = read(connection, "basic_profile")
        if (!_infoBasicProfile.equals(_existingBasicProfile)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |basic_profile(com.lanvetix.app.data.classes.BasicProfileEntity).
              | Expected:
              |""".trimMargin() + _infoBasicProfile + """
              |
              | Found:
              |""".trimMargin() + _existingBasicProfile)
        }
        // Three required INTEGER columns with userId as the key.
        val _columnsFollowCounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFollowCounts.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowCounts.put("followersCount", TableInfo.Column("followersCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowCounts.put("followingCount", TableInfo.Column("followingCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFollowCounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFollowCounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFollowCounts: TableInfo = TableInfo("follow_counts", _columnsFollowCounts,
            _foreignKeysFollowCounts, _indicesFollowCounts)
        val _existingFollowCounts: TableInfo = read(connection, "follow_counts")
        if (!_infoFollowCounts.equals(_existingFollowCounts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |follow_counts(com.lanvetix.app.data.classes.FollowCountEntity).
              | Expected:
              |""".trimMargin() + _infoFollowCounts + """
              |
              | Found:
              |""".trimMargin() + _existingFollowCounts)
        }
        // targetId is the only nullable column; type and viewed are INTEGER.
        val _columnsNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotifications.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("targetId", TableInfo.Column("targetId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("timestamp", TableInfo.Column("timestamp", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("viewed", TableInfo.Column("viewed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotifications: TableInfo = TableInfo("notifications", _columnsNotifications,
            _foreignKeysNotifications, _indicesNotifications)
        val _existingNotifications: TableInfo = read(connection, "notifications")
        if (!_infoNotifications.equals(_existingNotifications)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |notifications(com.lanvetix.app.data.classes.NotificationEntity).
              | Expected:
              |""".trimMargin() + _infoNotifications + """
              |
              | Found:
              |""".trimMargin() + _existingNotifications)
        }
        // Last table checked; profilePicturePath is its only nullable column.
        val _columnsConversationsUserProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConversationsUserProfiles.put("userId", TableInfo.Column("userId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationsUserProfiles.put("username", TableInfo.Column("username", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversationsUserProfiles.put("profilePicturePath",
            TableInfo.Column("profilePicturePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversationsUserProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConversationsUserProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConversationsUserProfiles: TableInfo = TableInfo("conversations_user_profiles",
            _columnsConversationsUserProfiles, _foreignKeysConversationsUserProfiles,
            _indicesConversationsUserProfiles)
        val _existingConversationsUserProfiles: TableInfo = read(connection,
            "conversations_user_profiles")
        if (!_infoConversationsUserProfiles.equals(_existingConversationsUserProfiles)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |conversations_user_profiles(com.lanvetix.app.data.classes.ConversationsUserProfileEntity).
              | Expected:
              |""".trimMargin() + _infoConversationsUserProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingConversationsUserProfiles)
        }
        // Reached only when all sixteen comparisons match; the null message means there is nothing
        // to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // Returned unopened; Room calls its hooks as it opens the file.
    return _openDelegate
  }

  /**
   * Registers the sixteen app tables with the change tracker; observers are told only about tables
   * named here, so a new table must be added to this list as well. The shadow-table and view maps
   * stay empty because the schema has no FTS tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "login_session",
        "onboarding_status", "project_list", "recommended_posts", "post_metrics", "post_media",
        "communities", "messages", "online_status", "community_posts", "community_post_metrics",
        "community_post_media", "basic_profile", "follow_counts", "notifications",
        "conversations_user_profiles")
  }

  /**
   * Deletes every row from the listed tables while keeping the tables and room_master_table. The
   * true flag tells Room the schema has foreign keys, which the four metrics and media tables do,
   * so emptying a parent before its children is not blocked by a constraint check.
   */
  public override fun clearAllTables() {
    super.performClear(true, "login_session", "onboarding_status", "project_list",
        "recommended_posts", "post_metrics", "post_media", "communities", "messages",
        "online_status", "community_posts", "community_post_metrics", "community_post_media",
        "basic_profile", "follow_counts", "notifications", "conversations_user_profiles")
  }

  /**
   * Maps each of the twelve DAO interfaces to the converter classes its implementation reports
   * needing, so Room can check, when the database is built, that every required converter was
   * supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LoginSessionDao::class, LoginSessionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OnboardingDao::class, OnboardingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProjectListDao::class, ProjectListDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecommendedPostDao::class,
        RecommendedPostDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CommunityDao::class, CommunityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OnlineStatusDao::class, OnlineStatusDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CommunityPostDao::class, CommunityPostDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BasicProfileDao::class, BasicProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FollowCountDao::class, FollowCountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NotificationDao::class, NotificationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConversationsUserProfileDao::class,
        ConversationsUserProfileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed: the schema is at version 1, so there is no earlier version
   * to migrate from.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, consistent with the empty spec set above.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor below returns its lazy field's value, building the implementation on the first
   * call and returning that same instance on every later call.
   */
  public override fun loginSessionDao(): LoginSessionDao = _loginSessionDao.value

  public override fun onboardingDao(): OnboardingDao = _onboardingDao.value

  public override fun ProjectListDao(): ProjectListDao = _projectListDao.value

  public override fun handleFypPosts(): RecommendedPostDao = _recommendedPostDao.value

  public override fun handleCommunities(): CommunityDao = _communityDao.value

  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun onlineStatusDao(): OnlineStatusDao = _onlineStatusDao.value

  public override fun communityPostDao(): CommunityPostDao = _communityPostDao.value

  public override fun userProfileDao(): BasicProfileDao = _basicProfileDao.value

  public override fun followCountDao(): FollowCountDao = _followCountDao.value

  public override fun notificationDao(): NotificationDao = _notificationDao.value

  public override
      /**
       * Like the others, reads the lazy field and builds ConversationsUserProfileDao_Impl on first
       * use.
       */
      fun conversationsUsersProfileDao(): ConversationsUserProfileDao = _conversationsUserProfileDao.value
}
