/*
 * Runs MainActivity's feed, post, interaction, bookmark, search and notification flows under
 * Robolectric against the test backend. Rule order 0 resets the server's Store and creates the
 * signed-in user "me" through the server's HTTP routes, then gives that user a profile picture. It
 * then runs the test's entry in stored, which may add people, posts, follows or cached rows, or
 * point the client at a dead address. Last it writes the login session to the app's Room database,
 * and rule order 1 launches the activity. After each test Koin is stopped and the client's backend
 * URL is restored, because some entries and tests change it.
 */
package com.lanvetix.app.jobs

import android.content.Context
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.lanvetix.app.data.classes.NotificationEntity
import com.lanvetix.app.domain.repository.ProfileSettings
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.util.Base64
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.hasScrollAction
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.MainActivity
import com.lanvetix.app.data.getAppDatabase
import com.lanvetix.app.data.models.FullPostResponse
import com.lanvetix.app.data.models.PostMetricsResponse
import com.lanvetix.app.deviceStart
import com.lanvetix.app.domain.repository.PostRepository
import com.lanvetix.app.domain.repository.roomdb_functions.cacheRecommendedPosts
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.app.getAppDatabaseBuilder
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.getPlatformCacheDir
import com.lanvetix.app.domain.repository.cacheImagesWithLimit
import java.io.File
import com.lanvetix.app.passSplash
import com.lanvetix.app.seeBriefShown
import com.lanvetix.app.waitWithMainLooper
import com.lanvetix.server.Backend
import com.lanvetix.server.Posts
import com.lanvetix.server.Store
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.assertIsDisplayed

/** F1–F8: feed, posts, interactions, bookmarks, search and notifications, run from MainActivity against the replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp") // a tall phone: a post card (its picture is square) and what follows it fit
class FeedJobsTest {
    /**
     * The backend is started once and shared by every test; the device rule clears its Store
     * before each one.
     */
    companion object {
        /** A 1x1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="

        @JvmStatic @BeforeClass
        fun backend() { HttpClientProvider.backendUrl = Backend.start() }

        @JvmStatic @AfterClass
        fun stop() = Backend.stop()
    }

    /** The signed-in user and the other people of a test, made through the server's own routes. */
    private var me = 0
    /**
     * Filled by person(); tests look ids up here by name with !!, which fails if that name was
     * never seeded.
     */
    private val people = mutableMapOf<String, Int>()

    /** What each test stores on the server (and in the app's cache) before MainActivity starts. */
    private val stored = mapOf<String, suspend (Context) -> Unit>(
        "homeFeedShowsCacheThenServerAndRefreshes" to { ctx ->
            post(person("ann"), "Fresh post from Ann")
            // A cached feed row the test expects to disappear once the fetch from the server
            // arrives.
            cache(ctx, cached(999, "Cached post"))
        },
        "offlineShowsCachedFeedAndNotifications" to { ctx ->
            cache(ctx, cached(999, "Cached post"))
            notices(ctx, NotificationEntity(1, me, "Cached notice", 3, 2, "2024-01-01T00:00:00Z", true))
            HttpClientProvider.backendUrl = "http://127.0.0.1:9" // nothing listens there
        },
        "suggestedConnectionFollowedFromFeed" to {
            val ann = person("ann")
            // The signed-in user already follows the author, while "bob" is followed by no one
            // here; he is the one the test expects among the suggestions.
            call("/follow", """{"userId":$me,"targetUserId":$ann}""")
            repeat(3) { post(ann, "Ann post $it") }
            person("bob")
        },
        "refusedFollowLeavesTheSuggestion" to {
            // Seeded the same way as the previous test; this test adds the block on the server
            // only after the suggestion is on screen.
            val ann = person("ann")
            call("/follow", """{"userId":$me,"targetUserId":$ann}""")
            repeat(3) { post(ann, "Ann post $it") }
            person("bob")
        },
        "createPostWithPickedImagesOpensProfilePosts" to { post(person("ann"), "Feed post") },
        "postDetailShowsLiveCountsAndAddsReply" to { annPostWithBobsReply() },
        "replyViewsCountOpensTheReplyStats" to {
            val ann = annPostWithBobsReply()
            // The comment was added after the post, so Posts.all.last() is the reply here. It gets
            // one like and 7 views, the numbers the Reply Stats screen is checked for.
            call("/likePost", """{"postId":${Posts.all.last().id},"userId":$ann}""")
            Posts.all.last().views.set(7)
        },
        "interactionsFollowTheServer" to { post(person("ann"), "Like me") },
        "failedInteractionLeavesTheStateAsItWas" to { post(person("ann"), "Like me") },
        "bookmarksShowSavedPostsAndRefresh" to {
            val ann = person("ann")
            post(ann, "Saved one"); post(ann, "Saved two")
            // Only "Saved one" is bookmarked at start; the test bookmarks "Saved two" later and
            // expects it after a refresh.
            call("/addBookmark", """{"postId":${Posts.all.first().id},"userId":$me}""")
        },
        "searchFindsUsersPostsAndCommunities" to {
            val ann = person("ann")
            person("kotlinfan")
            // Six more users whose names contain "kotlin", so the Users results run past the 640
            // dp screen that test uses.
            repeat(6) { person("kotlinist$it") }
            post(ann, "Kotlin tips")
            // Creates the community with a multipart form whose "data" part carries the community
            // as JSON, created by the seeded author.
            HttpClientProvider.client.submitFormWithBinaryData("https://community-api.example/createCommunity", formData {
                append("data", """{"name":"Kotlin club","description":"d","rules":[],"categoryTags":[],"membershipType":1,"creatorUserId":$ann}""")
            })
        },
        "notificationsCachedThenFetchedNewestFirst" to { ctx ->
            notices(ctx, NotificationEntity(1, me, "Cached notice", 3, 2, "2024-01-01T00:00:00Z", true))
            post(me, "My post")
            val bob = person("bob")
            val id = Posts.all.last().id
            call("/likePost", """{"postId":$id,"userId":$bob}""")
            // The short pause gives the reply a later time than the like, so newest-first order
            // puts "replied" above "liked".
            Thread.sleep(20)
            call("/addPostComment", """{"postId":$id,"userId":$bob,"commentText":"hi"}""")
        },
    )

    @get:Rule(order = 0)
    val device = deviceStart { test ->
        Store.reset()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        AppContextProvider.initialize(ctx)
        runBlocking {
            // The signed-in user is created through the same routes as everyone else, plus a
            // device login that yields a refresh token.
            val (id, token) = signIn("me")
            me = id
            ProfileSettings.uploadProfilePicture(id, Base64.getDecoder().decode(PNG))
            stored[test.methodName]?.invoke(ctx)
            val db = getAppDatabase(getAppDatabaseBuilder(ctx))
            // The session is stored after the seed runs, so an entry that changes the backend URL
            // does so before the app starts.
            saveLoginSession(db.loginSessionDao(), id, token, 0)
            db.close()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stopApp() {
        stopKoin()
        // Undoes the dead address that offlineShowsCachedFeedAndNotifications sets, for the tests
        // after it.
        HttpClientProvider.backendUrl = Backend.baseUrl
    }

    // ---- seeding through the server's routes and the app's repositories ----

    private suspend fun call(path: String, body: String): String =
        HttpClientProvider.client.post("https://api.example$path") {
            contentType(ContentType.Application.Json); setBody(body)
        }.bodyAsText()

    /**
     * Takes the last six characters of the newest mail to this address, which works only if the
     * mail's text ends with the code.
     */
    private fun code(email: String) = Backend.mailLog.last { it.first == email }.second.takeLast(6)

    /** Signs up, verifies the mail and sets a profile; returns the user id. */
    private suspend fun person(name: String): Int {
        val email = "$name@mail.example"
        val id = Json.parseToJsonElement(call("/auth/signup", """{"email":"$email","password":"secret12"}"""))
            .jsonObject["userId"]!!.jsonPrimitive.int
        call("/auth/verify-email", """{"userId":$id,"code":"${code(email)}"}""")
        call("/set_basic_profile", """{"userId":$id,"firstName":"${name.replaceFirstChar { it.uppercase() }}","lastName":"Test","username":"$name","gender":"FEMALE"}""")
        people[name] = id
        return id
    }

    /** A person logged in on this device: (userId, refresh token). */
    private suspend fun signIn(name: String): Pair<Int, String> {
        val id = person(name)
        val device = Json.encodeToString(getDeviceInfo())
        call("/auth/login", """{"usernameOrEmail":"$name","password":"secret12","deviceInfo":$device}""")
        // The login itself mails a second code; passing it with the same device info returns the
        // session's refresh token.
        val answer = call("/auth/verify-device", """{"userId":$id,"code":"${code("$name@mail.example")}","deviceInfo":$device}""")
        return id to Json.parseToJsonElement(answer).jsonObject["refreshToken"]!!.jsonPrimitive.content
    }

    /**
     * Creates a post outside any community (the null) and asserts the server answered "success",
     * so a failed seed stops the test early.
     */
    private suspend fun post(author: Int, text: String) =
        assertEquals("success", PostRepository.createPost(text, emptyList(), emptyList(), 1, author, null, 1).status)

    /**
     * A minimal cached post with zeroed metrics; only the id and text are chosen by the caller.
     */
    private fun cached(id: Int, text: String) =
        FullPostResponse(id, text, 1, "old", "Old Author", null, "2024-01-01T00:00:00Z", metrics = PostMetricsResponse(0, 0, 0, 0))

    private suspend fun cache(ctx: Context, vararg posts: FullPostResponse) {
        // Opens the app's Room database as the app would, writes and closes it before MainActivity
        // opens it.
        val db = getAppDatabase(getAppDatabaseBuilder(ctx))
        cacheRecommendedPosts(db.handleFypPosts(), posts.toList())
        db.close()
    }

    private suspend fun notices(ctx: Context, vararg n: NotificationEntity) {
        val db = getAppDatabase(getAppDatabaseBuilder(ctx))
        db.notificationDao().insertNotifications(n.toList())
        db.close()
    }

    /** Ann's post "Ann's thoughts" with Bob's reply "Bob agrees" under it; returns Ann's id. */
    private suspend fun annPostWithBobsReply(): Int {
        val ann = person("ann")
        post(ann, "Ann's thoughts")
        call("/addPostComment", """{"postId":${Posts.all.last().id},"userId":${person("bob")},"commentText":"Bob agrees"}""")
        return ann
    }

    /**
     * An overload by parameter type: finds the server's post with this exact text, and first
     * throws if there is none.
     */
    private fun post(text: String) = Posts.all.first { it.text == text }

    /**
     * Waits up to 15 s using waitWithMainLooper. On a timeout it prints the unmerged semantics
     * tree before rethrowing, so the failure shows what was on screen.
     */
    private fun until(condition: () -> Boolean) = runCatching { compose.waitWithMainLooper(15_000, condition) }
        .onFailure { println(compose.onRoot(useUnmergedTree = true).printToString()); throw it }.getOrThrow()

    /**
     * The first node, in tree order, that has a vertical scroll range; on these screens that is
     * taken to be the main list.
     */
    private fun list() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()

    /** Scrolls the screen's list to the node, then taps it. */
    private fun tap(matcher: SemanticsMatcher) {
        list().performScrollToNode(matcher)
        val node = compose.onNode(matcher).fetchSemanticsNode().boundsInRoot
        val box = list().fetchSemanticsNode().boundsInRoot
        // performScrollToNode can leave the target cut off at the list's lower edge. If its bottom
        // is 1450 px and the list ends at 1400 px, the list is scrolled by 50 px so the click
        // lands inside it.
        if (node.bottom > box.bottom) list().performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, node.bottom - box.bottom) }
        compose.onNode(matcher).performClick()
    }

    /**
     * The top edge of the single node with this text, used to compare vertical order on screen.
     */
    private fun top(text: String) = compose.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top

    private fun waitFor(matcher: SemanticsMatcher, timeout: Long = 15_000) {
        runCatching { compose.waitUntil(timeout) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() } }
            .onFailure { println(compose.onRoot(useUnmergedTree = true).printToString()); throw it }
    }

    private fun home() {
        compose.passSplash()
        // Waits for the home screen's content description, which marks that the app is past the
        // splash screen.
        waitFor(hasContentDescription("click to go to home screen"))
    }

    /** Opens Ann's post from the home feed and scrolls its replies to Bob's. */
    private fun openBobsReply() {
        home()
        waitFor(hasText("Ann's thoughts"))
        tap(hasText("Ann's thoughts"))
        waitFor(hasText("Most relevant"))
        // The replies can load after the post itself, so the scroll is retried until the reply
        // node exists.
        until { runCatching { list().performScrollToNode(hasText("Bob agrees", substring = true)) }.isSuccess }
    }

    // ---- F1 home feed ----

    @Test
    fun homeFeedShowsCacheThenServerAndRefreshes() {
        home()
        waitFor(hasText("Fresh post from Ann"))
        // the fetch replaced the cache
        compose.onAllNodes(hasText("Cached post")).assertCountEquals(0)
        compose.onAllNodes(hasText("Communities")).onFirst().performClick()
        waitFor(hasText("Community Feed"))
        compose.onNode(hasText("For You")).performClick()
        waitFor(hasText("Fresh post from Ann"))
        // Added on the server after the feed has loaded; only the swipe-down refresh can bring it
        // into the list.
        runBlocking { post(people["ann"]!!, "Second post from Ann") }
        list().performTouchInput { swipeDown() }
        until { runCatching { list().performScrollToNode(hasText("Second post from Ann")) }.isSuccess }
    }

    @Test
    fun offlineShowsCachedFeedAndNotifications() {
        home()
        waitFor(hasText("Cached post"))
        compose.onNode(hasContentDescription("Click to go to notifications")).performClick()
        waitFor(hasText("Cached notice"))
    }

    // ---- F2 suggested connections ----

    @Test
    fun suggestedConnectionFollowedFromFeed() {
        home()
        waitFor(hasText("Ann post 0"))
        list().performScrollToNode(hasText("People you may know"))
        waitFor(hasText("Bob Test"))
        // hasText("Follow") needs a single exact match, so only one suggestion may be showing its
        // Follow button at this point.
        tap(hasText("Follow"))
        // Waits for the server's Store to record the follow before checking the screen.
        until { Store.follows(me, people["bob"]!!) }
        // a followed user leaves the suggestions
        until { compose.onAllNodes(hasText("Bob Test")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun refusedFollowLeavesTheSuggestion() {
        home()
        waitFor(hasText("Ann post 0"))
        list().performScrollToNode(hasText("People you may know"))
        waitFor(hasText("Bob Test"))
        // A block from the target to the user makes the server refuse the follow.
        Store.blocks += people["bob"]!! to me // the server refuses the follow
        tap(hasText("Follow"))
        // A refusal changes nothing to wait for, so a fixed 2 s pause gives the request time to
        // fail before the checks.
        Thread.sleep(2000); compose.waitForIdle()
        assertTrue(!Store.follows(me, people["bob"]!!))
        compose.onNode(hasText("Follow")).assertExists()
        compose.onAllNodes(hasText("Followed")).assertCountEquals(0)
    }

    // ---- F3 create post ----

    @Test
    fun createPostWithPickedImagesOpensProfilePosts() {
        home()
        waitFor(hasText("Feed post"))
        compose.onNode(hasContentDescription("Create Post")).performClick()
        waitFor(hasText("Post"))
        compose.onNode(hasSetTextAction()).performTextInput("Look at these")
        // the picker is the system document picker: answer it with two content:// images
        val resolver = shadowOf(compose.activity.application.contentResolver)
        val uris = listOf("a.png", "b.jpg").map { Uri.parse("content://media.test/docs/$it") }
        uris.forEach { resolver.registerInputStreamSupplier(it) { ByteArrayInputStream(Base64.getDecoder().decode(PNG)) } }
        compose.onNode(hasContentDescription("Camera")).performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Several picked files come back in the result's ClipData, one item per Uri.
        val answer = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, answer) }
        waitFor(hasContentDescription("Remove"))
        // The "Post" button leads on to a Submit step, and submitting shows the confirmation.
        compose.onNode(hasText("Post") and hasClickAction()).performClick()
        // the toast shows for 4 s of the compose clock
        val submit = compose.onNode(hasText("Submit")).assertExists()
        compose.seeBriefShown("Post shared successfully!") { submit.performClick() }
        waitFor(hasText("Look at these"))
        val made = post("Look at these")
        assertEquals(me, made.authorId)
        // Both picked files are stored as media of type "IMAGE".
        assertEquals(listOf("IMAGE", "IMAGE"), made.media.map { it.first })
    }

    // ---- F4 post detail ----

    @Test
    fun postDetailShowsLiveCountsAndAddsReply() {
        openBobsReply()
        compose.onNode(hasSetTextAction()).performTextInput("My reply")
        compose.onNode(hasContentDescription("Send")).performClick()
        waitFor(hasText("Reply sent"))
        until { runCatching { list().performScrollToNode(hasText("My reply", substring = true)) }.isSuccess }
        // the comment count comes over the watchPost socket
        list().performScrollToIndex(0)
        waitFor(hasText("2"))
        // that socket is the post's own: it closes once the post has left the screen
        val watched = post("Ann's thoughts").id
        // Posts.watching counts the server's open watchPost sockets for this post; one is open
        // while the screen shows it.
        assertEquals(1, Posts.watching(watched))
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        until { Posts.watching(watched) == 0 }
    }

    @Test
    fun replyViewsCountOpensTheReplyStats() {
        openBobsReply()
        // "7" is the reply's views count set by the seed, and tapping it opens the stats.
        compose.onNode(hasText("7") and hasClickAction()).performClick()
        waitFor(hasText("Reply Stats"))
        // "1" is the single like the seed gave the reply, and "7" its views.
        listOf("Likes", "1", "Reposts", "Comments", "Views", "7").forEach { compose.onNode(hasText(it)).assertExists() }
        compose.onNode(hasContentDescription("Back")).performClick()
        waitFor(hasText("Most relevant"))
        compose.onAllNodes(hasText("Reply Stats")).assertCountEquals(0)
    }

    // ---- F5 interactions ----

    @Test
    fun interactionsFollowTheServer() {
        home()
        waitFor(hasText("Like me"))
        val p = post("Like me")
        tap(hasContentDescription("Like"))
        // Each tap is followed by a wait for the server's own record, so the screen and the server
        // are checked to agree.
        until { me in p.likes }
        tap(hasContentDescription("Reposts"))
        until { me in p.reposts }
        tap(hasContentDescription("Save"))
        until { (me to p.id) in Posts.bookmarks }
        tap(hasContentDescription("Like"))
        until { me !in p.likes }
    }

    /** The feed's pictures are kept on the device up to 10 MB: three of 6 MB each stop after the second. */
    @Test
    fun feedImageCacheStopsAtItsLimit() {
        // Three 6 MB files saved on the test server; their URLs become picture URLs on copies of
        // one cached post.
        val urls = List(3) { Store.saveFile(ByteArray(6 * 1024 * 1024), "big$it.png", ContentType.Image.PNG) }
        runBlocking { cacheImagesWithLimit(urls.map { cached(1, "Pictured").copy(authorProfilePictureUrl = it) }) }
        // Counts which files landed in the platform cache directory, each named by the last path
        // segment of its URL.
        assertEquals(2, urls.count { File(getPlatformCacheDir(), it.substringAfterLast("/")).exists() })
    }

    @Test
    fun failedInteractionLeavesTheStateAsItWas() {
        home()
        waitFor(hasText("Like me"))
        val p = post("Like me")
        tap(hasContentDescription("Like"))
        until { me in p.likes }
        // the author blocks the user: the unlike is refused and the post stays liked on both sides
        Store.blocks += p.authorId to me
        tap(hasContentDescription("Like"))
        Thread.sleep(2000); compose.waitForIdle()
        // The block is lifted, so the final tap's unlike can go through.
        Store.blocks.clear()
        assertTrue(me in p.likes)
        // so the next tap still unlikes
        tap(hasContentDescription("Like"))
        until { me !in p.likes }
    }

    // ---- F6 bookmarks ----

    @Test
    fun bookmarksShowSavedPostsAndRefresh() {
        home()
        compose.onNode(hasContentDescription("Open side bar navigation")).performClick()
        compose.onNode(hasText("Bookmarks")).performClick()
        waitFor(hasText("Saved one"))
        compose.onAllNodes(hasText("Saved two")).assertCountEquals(0)
        // Bookmarked on the server after the screen loaded, so only the swipe-down refresh can
        // show it.
        runBlocking { call("/addBookmark", """{"postId":${post("Saved two").id},"userId":$me}""") }
        list().performTouchInput { swipeDown() }
        waitFor(hasText("Saved two"))
    }

    // ---- F7 search ----

    @Test
    @Config(qualifiers = "w360dp-h640dp") // more users than the screen holds
    fun searchFindsUsersPostsAndCommunities() {
        home()
        // Taps near the bar's left edge, at its vertical centre, to open search.
        compose.onNode(hasText("Search posts, events, communities")).performTouchInput { click(Offset(4f, centerY)) }
        waitFor(hasText("Search Posts"))
        compose.onNode(hasSetTextAction()).performTextInput("kotlin")
        // The keyboard action submits the query typed into the field.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor(hasText("Kotlin tips"))
        compose.onNode(hasText("Users")).performClick()
        waitFor(hasText("@kotlinfan"))
        // the last cards lie below the screen: the results scroll to them
        compose.onNode(hasText("@kotlinist5")).performScrollTo().assertIsDisplayed()
        compose.onNode(hasText("Communities")).performClick()
        waitFor(hasText("Kotlin club"))
    }

    // ---- F8 notifications ----

    @Test
    fun notificationsCachedThenFetchedNewestFirst() {
        home()
        compose.onNode(hasContentDescription("Click to go to notifications")).performClick()
        waitFor(hasText("Cached notice"))
        waitFor(hasText("bob replied to your post"))
        waitFor(hasText("bob liked your post"))
        // Newest first: the reply is later than the like, and both are later than the cached
        // notice, so they stack in that order from the top.
        assertTrue(top("bob replied to your post") < top("bob liked your post"))
        assertTrue(top("bob liked your post") < top("Cached notice"))
    }
}
