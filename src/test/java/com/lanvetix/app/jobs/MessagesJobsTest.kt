/*
 * Drives the app's messaging and projects screens end to end under Robolectric, against a backend
 * started fresh for each test. The device rule (order 0) runs first: it starts the backend and
 * creates alice and bob through its HTTP routes. It also connects bob's WebSocket Peer, sends a
 * first message for most tests, and writes alice's login session and any per-test rows into the
 * app database, all before the compose rule (order 1) launches MainActivity. Each test then taps
 * through the UI. It checks the result on screen and through the frames Peer received, the
 * server's Chat state, or project_list rows read from the app's own database. After each test,
 * stop() tears this down: Koin first, the backend last.
 */
package com.lanvetix.app.jobs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.room.useReaderConnection
import androidx.room.useWriterConnection
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.MainActivity
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.classes.ChatMessagePayload
import com.lanvetix.app.data.classes.ConversationsUserProfileEntity
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.getAppDatabase
import com.lanvetix.app.deviceStart
import com.lanvetix.app.domain.repository.MessagingRepository
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.app.getAppDatabaseBuilder
import com.lanvetix.app.passSplash
import com.lanvetix.app.waitWithMainLooper
import com.lanvetix.server.Backend
import com.lanvetix.server.Chat
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue

/** M1–M3 (conversations, chat, media in chat) and J1 (projects), run from MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest {
    /**
     * Server-assigned user ids, set by the device rule before every test; they stay 0 until then.
     */
    private var alice = 0
    private var bob = 0
    /**
     * Created for bob by the device rule; stop() closes it after each test.
     */
    private lateinit var peer: Peer

    /** Bob's end of the chat: a second WebSocket client speaking the app's frames; what it receives is kept. */
    private class Peer(userId: Int) {
        /**
         * Filled by the reader coroutine on an IO thread while tests read it from the test thread,
         * hence a concurrent queue; nothing is removed, so got() always sees every text frame
         * since connecting.
         */
        val frames = ConcurrentLinkedQueue<JsonObject>()
        private val session: WebSocketSession = runBlocking {
            HttpClientProvider.client.webSocketSession(Backend.baseUrl.replace("http", "ws") + "/chat?userId=$userId")
        }

        init {
            // The reader runs outside any test scope; runCatching swallows the exception thrown
            // when stop() closes the session, which ends the loop, and non-text frames are
            // skipped.
            CoroutineScope(Dispatchers.IO).launch {
                runCatching { for (f in session.incoming) if (f is Frame.Text) frames += Json.parseToJsonElement(f.readText()).jsonObject }
            }
        }

        /**
         * data is spliced in unquoted, so it must already be JSON; send("typing",
         * "{\"toUserId\":1}") sends {"type":"typing","data":{"toUserId":1}}.
         */
        fun send(type: String, data: String) = runBlocking { session.send(Frame.Text("""{"type":"$type","data":$data}""")) }

        /**
         * The predicate only runs on frames whose type matches, and receives their data object;
         * the default accepts any frame of that type.
         */
        fun got(type: String, test: (JsonObject) -> Boolean = { true }) =
            frames.any { it["type"]?.jsonPrimitive?.content == type && test(it["data"]!!.jsonObject) }

        fun close() = runBlocking { session.close() }
    }

    /**
     * A plain JDK client, separate from the app's, used for the server's routes and to download
     * uploaded media.
     */
    private val web = HttpClient.newHttpClient()

    /**
     * Returns the response body whatever the status code, so callers must parse what they need
     * from it.
     */
    private fun post(path: String, body: String): String = web.send(
        HttpRequest.newBuilder(URI(Backend.baseUrl + path)).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()
    ).body()

    /** Signs up, verifies and names an account through the server's routes; returns its id. */
    private fun account(username: String): Int {
        val email = "$username@mail.test"
        // The id is parsed from "userId":N in the signup reply; if it is absent, the !! fails the
        // whole setup.
        val id = Regex("\"userId\":(\\d+)").find(post("/auth/signup", """{"email":"$email","password":"secret12"}"""))!!.groupValues[1].toInt()
        // The code sent is the last six characters of the newest mail the backend logged for this
        // address.
        post("/auth/verify-email", """{"userId":$id,"code":"${Backend.mailLog.last { it.first == email }.second.takeLast(6)}"}""")
        // The username set here is the name the conversation list and chat bar show, such as
        // "bob".
        post("/set_basic_profile", """{"userId":$id,"firstName":"$username","lastName":"T","username":"$username","gender":"FEMALE"}""")
        return id
    }

    /** Per test: a fresh backend with alice (the app's user) and bob, alice's stored session, and what the test stores more. */
    @get:Rule(order = 0)
    val device = deviceStart { test ->
        HttpClientProvider.backendUrl = Backend.start()
        // Accounts are made before the app starts, so the conversation list has a partner to show.
        alice = account("alice")
        bob = account("bob")
        peer = Peer(bob)
        // Every test except the offline test and the projects tests gets bob's "Hello from B" on
        // the server first; the loop polls every 20 ms for up to 5 s and does not fail if the
        // message never lands.
        if (test.methodName != "listOfflineShowsStoredConversationsAndTheSyncError" && !test.methodName.startsWith("projects")) {
            peer.send("chat", """{"id":0,"fromUserId":$bob,"toUserId":$alice,"messageType":"TEXT","content":"Hello from B"}""")
            val until = System.currentTimeMillis() + 5_000
            while (Chat.messages.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextProvider.initialize(context)
        // Opens the database through the app's own builder, so rows land where the app will read
        // them once launched.
        val db = getAppDatabase(getAppDatabaseBuilder(context))
        runBlocking {
            saveLoginSession(db.loginSessionDao(), alice, "refresh-$alice", 0)
            // stored is declared below but is set once construction ends, and this lambda only
            // runs when the rule applies, so the lookup always works; tests without an entry store
            // nothing more.
            stored[test.methodName]?.invoke(db)
        }
        // Closed so that the app opens its own connection when MainActivity starts.
        db.close()
    }

    /** What a test finds stored on the device: a conversation the app received before, or a project. */
    private val stored = mapOf<String, suspend (AppDatabase) -> Unit>(
        "listOfflineShowsStoredConversationsAndTheSyncError" to {
            // Message id 5 from bob to alice, plus bob's profile row, so the list can show the
            // conversation without reaching the server.
            it.messageDao().insertMessage(MessageEntity.fromPayload(ChatMessagePayload(5, bob, alice, "TEXT", "Stored hello"), false))
            it.conversationsUsersProfileDao().insertProfile(ConversationsUserProfileEntity(bob, "bob", ""))
            // This runs after the rule's own assignment, so it replaces the fresh backend's URL
            // for the app's requests only; the Peer and account routes still reach the backend.
            HttpClientProvider.backendUrl = "http://127.0.0.1:9" // nothing listens there
        },
        "projectsStoredOpenTheListSettings" to { db ->
            db.useWriterConnection { c -> c.usePrepared("INSERT INTO project_list VALUES ('p1', '', 'Bridge', 'Art')") { it.step() } }
        },
    )

    /**
     * Effects run on a test dispatcher that the compose clock drives from the main thread, as a
     * device runs them on its main thread: with the default one, the picker's coroutine went on
     * after readBytes on an IO worker and wrote the picked file's bytes, name and type there while
     * the screen showed Send.
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * Runs in this order: Koin is stopped, the app's socket is disconnected, bob's socket is
     * closed, and the backend stops last, so both sockets close while it is still up.
     */
    @After
    fun stop() {
        stopKoin()
        runBlocking { MessagingRepository.disconnect() }
        peer.close()
        Backend.stop()
    }

    /**
     * Polls the semantics tree until at least one node matches, and throws once ms runs out.
     */
    private fun waitFor(matcher: SemanticsMatcher, ms: Long = 15_000) {
        compose.waitUntil(ms) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * hasText matches whole text by default, so count("1") does not count "12".
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().size

    private fun openMessages() {
        compose.passSplash()
        compose.onNodeWithContentDescription("Click to go to messages").performClick()
        // Waits until the synced list shows bob's row.
        waitFor(hasText("bob"))
    }

    private fun openChatWithBob() {
        openMessages()
        compose.onNodeWithText("bob").performClick()
        waitFor(hasText("Type a message"))
        // Waits until the server's Chat.online reports alice, so frames bob sends next have a
        // connected receiver.
        compose.waitUntil(15_000) { Chat.online(alice) }
    }

    /** Bob types: alice sees the indicator for a moment. */
    private fun bobTypes() {
        // The app shows "typing..." for alice when bob sends this frame.
        peer.send("typing", """{"toUserId":$alice}""")
        waitFor(hasText("typing..."))
        // Advances the main looper two seconds so the indicator's timer can expire, then waits for
        // it to disappear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.waitUntil(5_000) { count("typing...") == 0 }
    }

    @Test
    fun twoUsersChatAndTheListShowsLastMessageAndUnreadCount() {
        // M1: bob's message, synced since the last one, with its unread count
        openMessages()
        // Bob's seeded message appears as the conversation's last message.
        compose.onNodeWithText("Hello from B").assertExists()
        // Unread badge: one message from bob that alice hasn't opened.
        compose.onNodeWithText("1").assertExists()

        // M2: the chat, typing both ways, a message each way, read status on the server's id
        compose.onNodeWithText("bob").performClick()
        waitFor(hasText("Type a message"))
        compose.waitUntil(15_000) { Chat.online(alice) }
        bobTypes()
        peer.send("chat", """{"id":0,"fromUserId":$bob,"toUserId":$alice,"messageType":"TEXT","content":"Second from B"}""")
        waitFor(hasText("Second from B"))
        // The server gives the message an id; the READ status alice's app reports back must carry
        // that same id.
        val secondId = Chat.messages.first { it.content == "Second from B" }.id
        compose.waitUntil(10_000) { peer.got("status") { it["messageId"]!!.jsonPrimitive.int == secondId && it["status"]!!.jsonPrimitive.content == "READ" } }
        compose.onNode(hasSetTextAction()).performTextInput("Hi Bob")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitUntil(10_000) {
            peer.got("chat") { it["content"]!!.jsonPrimitive.content == "Hi Bob" && it["fromUserId"]!!.jsonPrimitive.int == alice && it["id"]!!.jsonPrimitive.int > 0 }
        }
        // Alice typing "Hi Bob" must have sent bob a typing frame addressed to him.
        assert(peer.got("typing") { it["toUserId"]!!.jsonPrimitive.int == bob })
        // the app stores its own copy after sending it, so the chat may show it a moment after bob has it
        compose.waitUntil(10_000) { count("Hi Bob") == 1 }

        // Back in the list: alice's message synced as the last one, nothing unread; the chat holds it once
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // the chat's top bar names bob too: tap only once the list has replaced it
        compose.waitUntil(15_000) { count("Type a message") == 0 }
        // The list row now shows alice's own message as the last one.
        waitFor(hasText("Hi Bob"))
        compose.waitForIdle()
        // Neither a "1" nor a "2" badge is left, so opening the chat cleared both of bob's unread
        // messages.
        assertEquals(0, count("1") + count("2"))
        compose.onNodeWithText("bob").performClick()
        waitFor(hasText("Hi Bob"))
        // Exactly one copy: the stored copy and the server's echo must not both show.
        assertEquals(1, count("Hi Bob"))
    }

    /** Taps the picker's button and gives the document picker's answer: the file at uri, holding bytes. */
    private fun pick(button: String, uri: Uri, bytes: ByteArray) {
        // Robolectric's resolver hands these bytes to whoever opens the uri, as the app does after
        // the pick.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        compose.onNodeWithContentDescription(button).performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // Takes the intent the app launched for a result and checks that it is a document picker
        // before answering it.
        val started = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
        // The result goes through the activity's result path on the UI thread, as a real picker's
        // reply would.
        compose.runOnUiThread { activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri)) }
    }

    @Test
    fun pickedImageIsSentAsMediaMessage() {
        openChatWithBob()
        val bytes = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)
        pick("Select File", Uri.parse("content://picker.test/images/photo.png"), bytes)
        waitFor(hasContentDescription("Send"))
        compose.onNodeWithContentDescription("Send").performClick()
        // Waits up to 30 s for bob to receive a chat frame of type MEDIA.
        compose.waitWithMainLooper(30_000) { peer.got("chat") { it["messageType"]!!.jsonPrimitive.content == "MEDIA" } }
        // Takes the first chat frame bob received and reads its mediaPath.
        val data = peer.frames.first { it["type"]!!.jsonPrimitive.content == "chat" }["data"]!!.jsonObject
        val url = data["mediaPath"]!!.jsonPrimitive.content
        // Downloads the URL the server handed out and checks that it holds exactly the picked
        // bytes.
        assertArrayEquals(bytes, web.send(HttpRequest.newBuilder(URI(url)).build(), HttpResponse.BodyHandlers.ofByteArray()).body())
        waitFor(hasContentDescription("Media"))
    }

    @Test
    fun nothingIsSentWithoutTextOrFile() {
        openChatWithBob()
        // No text and no file: no send button
        compose.onNodeWithContentDescription("Send").assertDoesNotExist()
        // A cancelled pick selects nothing
        compose.onNodeWithContentDescription("Select File").performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // The cancelled pick is answered as RESULT_CANCELED with no data intent.
        val started = activity.nextStartedActivityForResult
        compose.runOnUiThread { activity.receiveResult(started.intent, Activity.RESULT_CANCELED, null) }
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Send").assertDoesNotExist()
        // The server still holds only the seeded message.
        assertEquals(1, Chat.messages.size)
    }

    @Test
    fun aMessageArrivingWhileTheUserReadsOlderOnesLeavesTheChatWhereItIs() {
        // Thirty messages "Old 0" to "Old 29", which with the seeded one makes the 31 awaited
        // next.
        repeat(30) { peer.send("chat", """{"id":0,"fromUserId":$bob,"toUserId":$alice,"messageType":"TEXT","content":"Old $it"}""") }
        compose.waitWithMainLooper(15_000) { Chat.messages.size == 31 }
        openChatWithBob()
        waitFor(hasText("Old 29"))
        // Scrolls the first scrollable node to index 0, where the oldest message, "Hello from B",
        // sits.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(0)
        peer.send("chat", """{"id":0,"fromUserId":$bob,"toUserId":$alice,"messageType":"TEXT","content":"New from B"}""")
        val messages = KoinPlatform.getKoin().get<AppDatabase>().messageDao()
        // Waits until the app has stored the new message as its last one, using the Koin database
        // MainActivity uses.
        compose.waitWithMainLooper(15_000) { runBlocking { messages.getLastMessage()?.content } == "New from B" }
        // Gives the compose clock a second so that any scroll the arrival triggered would have
        // finished.
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
        // The oldest message still being visible shows the list stayed where the user left it.
        compose.onNodeWithText("Hello from B").assertIsDisplayed()
    }

    @Test
    fun listOfflineShowsStoredConversationsAndTheSyncError() {
        openMessages()
        compose.onNodeWithText("Stored hello").assertExists()
        // The stored row shows even though the sync against the dead address fails.
        waitFor(hasText("Can't sync messages now. Make sure internet is on."))
    }

    private fun openProjects() {
        compose.passSplash()
        // The path to Projects: side bar, then Settings, then the first node reading "Projects".
        compose.onNodeWithContentDescription("Open side bar navigation").performClick()
        waitFor(hasText("Settings"))
        compose.onNodeWithText("Settings").performClick()
        waitFor(hasText("Projects"))
        compose.onAllNodes(hasText("Projects")).onFirst().performClick()
    }

    /** One horizontal drag on the slide, in five moves: ProjectSwipeHandler steps one slide. */
    private fun drag(on: SemanticsMatcher, dx: Float) =
        compose.onNode(on).performTouchInput { down(center); repeat(5) { moveBy(Offset(dx / 5, 0f)) }; up() }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the upload form's button lies below the default screen
    fun projectsLandingSlidesLeadToUpload() {
        openProjects()
        waitFor(hasText("Showcase your \n Projects"))
        // A leftward drag of 100 px, five moves of -20 px each, moves forward one slide; the
        // rightward drag below moves back one.
        drag(hasText("Showcase your \n Projects"), -100f)
        waitFor(hasText("Add a cover \n photo"))
        compose.onNodeWithText("Next").performClick()
        waitFor(hasText("Give it a title \n and a category"))
        drag(hasText("Give it a title \n and a category"), 100f)
        waitFor(hasText("Add a cover \n photo"))
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Next").performClick()
        waitFor(hasText("Upload your \n first Project"))
        compose.onNodeWithText("Get Started").performClick()
        waitFor(hasText("Upload Project"))

        // Upload stores the project on the device and opens the list settings in the upload's place
        val uri = Uri.parse("content://picker.test/images/cover.png")
        // A one-byte cover is enough, because the test only checks that the uri is stored.
        pick("Add Cover Photo", uri, byteArrayOf(1))
        waitFor(hasContentDescription("Project Cover Photo"))
        // Each field is found by its label, which is exposed as text on the editable node.
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Bridge")
        compose.onNode(hasSetTextAction() and hasText("Category")).performTextInput("Art")
        compose.onNodeWithText("Upload").performClick()
        waitFor(hasText("Clear Project List"))
        // A single row whose cover is the picked uri's string, with the typed title and category.
        assertEquals(listOf(listOf(uri.toString(), "Bridge", "Art")), projects())
        compose.onNodeWithText("Upload Project").assertDoesNotExist()
    }

    /** The rows of project_list, as cover, title and category. */
    private fun projects() = runBlocking {
        // Reads through the database Koin holds for the running app, rather than the one the rule
        // closed.
        KoinPlatform.getKoin().get<AppDatabase>().useReaderConnection { c ->
            c.usePrepared("SELECT coverPhotoUrl, title, category FROM project_list") {
                // Each row becomes a list of three strings, in the SELECT's column order.
                buildList { while (it.step()) add(List(3) { i -> it.getText(i) }) }
            }
        }
    }

    @Test
    fun projectsStoredOpenTheListSettings() {
        openProjects()
        waitFor(hasText("Clear Project List"))
        compose.onNodeWithText("Add Project").assertExists()
        compose.onNodeWithText("Clear Project List").performClick()
        waitFor(hasText("Showcase your \n Projects"))
        // Clearing removes every project row and returns to the landing slides.
        assertEquals(emptyList<List<String>>(), projects())
    }
}
