/*
 * Drives the real MainActivity under Robolectric against a local backend through profile set-up,
 * interests, own and public profiles, profile editing and every drawer and bottom bar item. Before
 * each test, the device rule looks up the test's method name in seeds. The matching seed creates
 * the accounts it needs on the server through the app's repositories and returns a login session,
 * which the rule stores in the app database; the compose rule then launches the activity. Test
 * bodies act through helpers that wait for semantics nodes, type into fields by position and
 * answer the document picker, and they end with checks on the backend's Store. Seeds hand user ids
 * to the test bodies through me and other.
 */
package com.lanvetix.app.jobs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.MainActivity
import com.lanvetix.app.data.classes.CreateCommunityRequest
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.classes.UserInterestInput
import com.lanvetix.app.data.getAppDatabase
import com.lanvetix.app.data.models.Gender
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.data.models.UserProfileRequest
import com.lanvetix.app.deviceStart
import com.lanvetix.app.domain.repository.AuthRepository
import com.lanvetix.app.domain.repository.CommunityRepository
import com.lanvetix.app.domain.repository.FollowRepository
import com.lanvetix.app.domain.repository.InterestRepository
import com.lanvetix.app.domain.repository.PostRepository
import com.lanvetix.app.domain.repository.ProfileSettings
import com.lanvetix.app.domain.repository.initializeOnboardingStatusIfNeeded
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.app.getAppDatabaseBuilder
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.passSplash
import com.lanvetix.app.waitWithMainLooper
import com.lanvetix.server.Backend
import com.lanvetix.server.Interests
import com.lanvetix.server.Store
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import java.io.ByteArrayOutputStream

/** P1–P8: profile setup, interests, own and public profiles, profile posts, FAQ / privacy, drawer and bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ProfileJobsTest {
    companion object {
        /**
         * Runs once before any test and points the app's HTTP client at the backend, so every
         * repository call and screen in this class reaches the same server for the whole class.
         */
        @JvmStatic @BeforeClass
        fun backend() { HttpClientProvider.backendUrl = Backend.start() }

        @JvmStatic @AfterClass
        fun stop() = Backend.stop()

        /**
         * Numbers the picked photos so that each content Uri is new across the whole class; it is
         * static because JUnit builds a new test instance for every test.
         */
        private var n = 0
    }

    /** A signed-up, verified account on this device: (userId, refreshToken), as the app's AuthRepository makes it. */
    private fun account(email: String): Pair<Int, String> = runBlocking {
        val body = AuthRepository.submitSignup(SignupState(email = email, password = "secret1")).getOrThrow()
        // The signup reply is JSON whose userId field must be present and an integer, or the seed
        // fails here.
        val id = Json.parseToJsonElement(body).jsonObject["userId"]!!.jsonPrimitive.int
        // lastCode reads the newest mail sent to this address, so it must follow the signup that
        // mailed the code.
        AuthRepository.verifyEmail(id, lastCode(email)).getOrThrow()
        AuthRepository.login(email, "secret1", getDeviceInfo()).getOrThrow()
        // lastCode now has to find the mail sent by the login just before it; the device
        // verification then answers with the refresh token, which must be non-null.
        id to AuthRepository.verifyNewDevice(id, lastCode(email), getDeviceInfo()).getOrThrow().refreshToken!!
    }

    /**
     * Takes the first standalone six-digit number in the latest mail to email; last throws when no
     * mail went to that address, and !! throws when the mail holds no such number.
     */
    private fun lastCode(email: String) = Regex("\\b\\d{6}\\b").find(Backend.mailLog.last { it.first == email }.second)!!.value

    /** An account with a basic profile and interests, as the set-up screens leave it. */
    private fun member(first: String, last: String, username: String): Pair<Int, String> {
        // The address is built from the username, and one backend serves every test of the class,
        // so the seeds use distinct usernames.
        val (id, token) = account("$username@mail.test")
        runBlocking {
            // The bio and about texts are built from the first name; the own-profile test reads
            // them back on screen.
            ProfileSettings.submitBasicProfile(UserProfileRequest(id, first, last, username, "Bio of $first", "About $first", Gender.FEMALE)).getOrThrow()
            // With a basic profile and one interest the account has finished the set-up screens,
            // so the app can open home for it.
            InterestRepository.addUserInterests(UserInterestInput(id, listOf(Interests.catalogue.first().id)))
        }
        return id to token
    }

    /**
     * A false answer from the follow call fails the seed before the activity starts.
     */
    private fun follow(who: Int, whom: Int) = runBlocking { assertTrue(FollowRepository.followUser(FollowAction(who, whom))) }

    private fun post(author: Int, text: String) = runBlocking {
        // Checking the status here makes a failed post fail the seed, instead of showing up later
        // as a text that never appears.
        assertEquals("success", PostRepository.createPost(text, emptyList(), emptyList(), 1, author, null, 1).status)
    }

    /** What each test stores through the app's DAOs before MainActivity starts. */
    private var stored: (suspend (com.lanvetix.app.data.AppDatabase) -> Unit)? = null

    /**
     * Order 0 makes this the outer rule, so its block, which seeds the server and the local
     * database, runs before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val device = deviceStart {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextProvider.initialize(context)
        // Opens the same Room database the app uses and closes it before the activity starts, so
        // the app reads what is written here.
        val db = getAppDatabase(getAppDatabaseBuilder(context))
        runBlocking {
            initializeOnboardingStatusIfNeeded(db.onboardingDao())
            // Marking onboarding as viewed keeps the intro screens away, so every test starts at
            // the splash screen, followed by login or home.
            db.onboardingDao().setViewedOnboarding()
            // The seed for the running test creates its accounts and returns (userId, token,
            // loginRequired), which becomes the stored session; a test with no entry in seeds
            // starts with no session.
            seeds[it.methodName]?.invoke()?.let { (id, token, loginRequired) -> saveLoginSession(db.loginSessionDao(), id, token, loginRequired) }
        }
        db.close()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Koin's context is global, and stopping it after each test keeps one test's graph out of the
     * next activity.
     */
    @After
    fun stopApp() = stopKoin()

    // Users the tests share their ids through.
    private var me = 0
    /**
     * Both are set inside the seeds while the device rule runs, before the test body reads them.
     */
    private var other = 0

    /** Per test: the accounts it needs on the server and the stored session (userId, token, loginRequired). */
    private val seeds: Map<String, () -> Triple<Int, String, Int>> = mapOf(
        "basicProfileThenInterestsThenHome" to {
            // Takes taken_name, which the test later types as Taken_Name and expects to be
            // refused.
            member("Taken", "User", "taken_name")
            // A bare account with no profile; loginRequired 1 sends the app to the login screen,
            // and the set-up screens follow sign-in.
            val (id, token) = account("newbie@mail.test"); me = id
            Triple(id, token, 1)
        },
        "myProfileAndItsPosts" to {
            val (id, token) = member("Ada", "Lovelace", "ada"); me = id
            val b = member("Bea", "Bee", "bea").first
            val c = member("Cy", "See", "cy").first
            // Two followers and one followed account give the counts the test waits for: 2
            // Followers and 1 following.
            follow(b, id); follow(c, id); follow(id, c)
            runBlocking {
                assertEquals("success", CommunityRepository.createCommunity(
                    CreateCommunityRequest("Analytical Engines", "Gears and cards", emptyList(), emptyList(), 1, id),
                    null, null, null, null).status)
            }
            (1..25).forEach { post(id, "Ada post $it") }
            // loginRequired 0 here and in the seeds below, so after the splash screen the app
            // opens home with the stored session.
            Triple(id, token, 0)
        },
        "editProfileFieldsAndPhoto" to {
            val (id, token) = member("Eve", "Editor", "eve"); me = id
            Triple(id, token, 0)
        },
        "publicProfileFollowUnfollowFollowBackAndMessage" to {
            val (id, token) = member("Pat", "Public", "pat"); me = id
            other = member("Quinn", "Other", "quinn").first
            // The other user follows this one first, so its profile offers Follow back; its post
            // puts its handle in this user's feed for the test to tap.
            follow(other, id)
            post(other, "Hello from Quinn")
            Triple(id, token, 0)
        },
        "drawerBottomBarFaqAndPrivacy" to {
            val (id, token) = member("Dora", "Drawer", "dora"); me = id
            Triple(id, token, 0)
        },
    )

    // --- reading and acting on the screen

    private fun waitFor(matcher: SemanticsMatcher, timeout: Long = 15_000): SemanticsNodeInteraction {
        // On a timeout, or on any other failure during the wait, the semantics tree is printed
        // down to depth 40 before the error is rethrown, so the log shows what was on screen.
        try {
            compose.waitUntil(timeout) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            println("SCREEN while waiting for ${matcher.description}:\n" + compose.onRoot().printToString(maxDepth = 40))
            throw e
        }
        // Several nodes may match; the first in tree order is used.
        return compose.onAllNodes(matcher).onFirst()
    }

    private fun waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring = substring))

    /**
     * Waiting for idle after the click lets recomposition and navigation settle before the next
     * lookup.
     */
    private fun tap(text: String) = waitForText(text).performClick().also { compose.waitForIdle() }

    private fun tapIcon(description: String) = waitFor(hasContentDescription(description)).performClick().also { compose.waitForIdle() }

    /** The index-th text field on the screen, in layout order. */
    private fun field(index: Int): SemanticsNodeInteraction {
        // index counts from 0 over every node with a set-text action, so the wait needs more nodes
        // than index; adding or removing a field on a screen shifts the indices the tests use.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        return compose.onAllNodes(hasSetTextAction())[index]
    }

    private fun type(index: Int, text: String) {
        // Clearing first makes the typed text replace the field's content rather than append to
        // it.
        field(index).performTextClearance()
        field(index).performTextInput(text)
        compose.waitForIdle()
    }

    private fun scrollTo(matcher: SemanticsMatcher) {
        // Scrolls the first scrollable container found, which has to be the one that holds the
        // target.
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(matcher)
        compose.waitForIdle()
    }

    /**
     * Answers the document picker the screen opened with a PNG served at a content:// Uri, as Android
     * would, and waits until the picture described as [shownBefore] gives way to it.
     */
    private fun pickPhoto(shownBefore: String): ByteArray {
        val bytes = ByteArrayOutputStream().also {
            // A 4x4 bitmap compressed to PNG at quality 100 gives the bytes that the server's
            // stored file is later compared with.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val uri = Uri.parse("content://com.android.providers.media.documents/document/photo${++n}.png")
        // Robolectric's content resolver serves these bytes when the app opens the Uri.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, bytes.inputStream())
        val activity = shadowOf(compose.activity)
        var request = activity.nextStartedActivityForResult
        // Permission requests that the screen starts first are skipped; the next request must then
        // be the document picker.
        while (request.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // Answers as a successful picker would, with the Uri as the result's data.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The old picture's content description disappearing shows that the screen now displays
        // the picked image.
        compose.waitUntil(15_000) { compose.onAllNodes(hasContentDescription(shownBefore)).fetchSemanticsNodes().isEmpty() }
        return bytes
    }

    private fun openDrawerItem(label: String) {
        tapIcon("Open side bar navigation")
        tap(label)
    }

    // --- the jobs

    /** P1 + P2: login of a new account → basic profile (taken username refused, photo) → interests by search and suggestion → home. */
    @Test
    fun basicProfileThenInterestsThenHome() {
        compose.passSplash()
        waitForText("Welcome Back")
        type(0, "newbie@mail.test")
        type(1, "secret1")
        // the tab and the button share the text: the button comes last
        compose.onAllNodes(hasText("Sign In")).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitForText("Set basic profile")

        type(0, "Nora")
        type(1, "Newbie")
        // The seeded username, typed with capitals, must still be refused.
        type(2, "Taken_Name")
        waitForText("Username is not available")
        type(2, "n")
        waitForText("Username must be 3-20 characters and contain no special characters")
        type(2, "nora_new")
        waitFor(hasContentDescription("Username available"))
        type(3, "Engineer at the mill")
        type(4, "I build looms")
        scrollTo(hasText("Female"))
        // Picks the second radio button in layout order; the final check expects FEMALE, so this
        // depends on the order of the gender options.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[1].performClick()
        tapIcon("Edit Profile Picture")
        val photo = pickPhoto("Empty Profile Picture, Please Set")
        tap("Save changes")

        waitForText("What are you interested in most?")
        tap("Technology")
        // the search narrows the chips; a pick brings suggestions related to the picks
        type(0, "Fit")
        // The Music chip disappearing shows that the search filter has been applied before Health
        // is picked.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Music")).fetchSemanticsNodes().isEmpty() }
        tap("Health")
        waitForText("Suggested for you")
        tap("Business")
        // each pick asks for new suggestions, and Proceed stays disabled until they come
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasText("Business")).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(hasText("Proceed") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        tap("Proceed")
        waitFor(hasContentDescription("click to go to home screen"))

        // Reads the backend's store directly: each typed value must arrive unchanged.
        val u = Store.user(me)!!
        assertEquals(listOf("nora_new", "Nora", "Newbie", "FEMALE", "Engineer at the mill", "I build looms"),
            listOf(u.username, u.firstName, u.lastName, u.gender, u.bio, u.about))
        // Three interests are picked above; the stored ids, in any order, must equal this set.
        assertEquals(setOf(1, 5, 8), u.interests.toSet())
        // assertNotNull returns nothing, so let only serves to follow the check with the path
        // itself.
        val url = assertNotNull(u.profilePicturePath).let { u.profilePicturePath!! }
        // Downloads the stored URL and compares the result byte for byte with the picked PNG, so
        // the upload must reach the server unchanged.
        assertTrue(photo.contentEquals(java.net.URL(url).readBytes()))
    }

    /** P3 + P4: drawer Profile → details, counts, created community; My Posts → paged list. */
    @Test
    fun myProfileAndItsPosts() {
        compose.passSplash()
        openDrawerItem("Profile")
        waitForText("Ada Lovelace")
        waitForText("@ada")
        waitForText("Bio of Ada")
        waitForText("About Ada")
        waitForText("1 following")
        waitForText("2 Followers")
        // The community the seed created appears on the creator's profile.
        waitForText("Analytical Engines")

        tap("My Posts")
        // The newest post comes first, so post 25 is on screen without scrolling.
        waitForText("Ada post 25")
        val list = compose.onAllNodes(hasScrollAction()).onFirst()
        list.performScrollToIndex(19) // the end of the first page asks for the next one
        // Scrolling to index 24 fails while fewer than 25 items are loaded; runCatching keeps
        // retrying until the second page has arrived.
        compose.waitUntil(15_000) { runCatching { list.performScrollToIndex(24) }.isSuccess }
        // Post 1, the oldest, is only reached once the next page has loaded.
        waitForText("Ada post 1")

    }

    /** P5 + P8 settings: drawer Settings → Edit Profile → new names, bio and photo → my profile shows them. */
    @Test
    fun editProfileFieldsAndPhoto() {
        compose.passSplash()
        openDrawerItem("Settings")
        tap("Edit Profile")
        waitForText("Edit basic profile")
        // Waits for the stored first name to fill the form, so the typing below starts from the
        // loaded values.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Eve")).fetchSemanticsNodes().isNotEmpty() }
        type(0, "Evelyn")
        // Field 3 is the bio, as in the set-up form: first name, last name, username, bio, about.
        type(3, "Editor in chief")
        tapIcon("Edit Profile Picture")
        val photo = pickPhoto("Profile Picture")
        tap("Save changes")

        waitForText("Evelyn Editor")
        waitForText("Editor in chief")
        // the photo goes up in its own request beside the profile reload
        compose.waitWithMainLooper(15_000) { Store.user(me)?.profilePicturePath != null }
        val u = Store.user(me)!!
        assertEquals("Evelyn", u.firstName)
        assertTrue(photo.contentEquals(java.net.URL(u.profilePicturePath!!).readBytes()))
    }

    /** P6: the feed's author → public profile: follow back, unfollow, follow; Message opens the chat. */
    @Test
    fun publicProfileFollowUnfollowFollowBackAndMessage() {
        compose.passSplash()
        // Taps the other user's handle on its post in the home feed.
        tap("@quinn")
        waitForText("Quinn Other")
        waitForText("1 following")
        // Follow back is offered because the other user already follows this one.
        tap("Follow back")
        waitForText("You followed back quinn")
        waitForText("Unfollow")
        // The counts shown are the other user's followers: 1 after following back, 0 after
        // unfollowing.
        waitForText("1 Followers")
        // Store.follows reads the relation on the server, so this checks the request as well as
        // the screen.
        assertTrue(Store.follows(me, other))
        tap("Unfollow")
        waitForText("You unfollowed quinn")
        waitForText("Follow back")
        waitForText("0 Followers")
        assertTrue(!Store.follows(me, other))
        tap("Message")
        waitForText("Type a message")
        waitForText("quinn")
    }

    private fun back() {
        // The back dispatcher has to be called on the main thread, hence runOnUiThread.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** Opens a drawer or bottom bar item from home and reads the screen it opens. */
    private fun opens(open: () -> Unit, shows: String) {
        open()
        // The drawer icon disappearing shows that the new screen has replaced home, so home's own
        // texts cannot satisfy the next wait.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Open side bar navigation")).fetchSemanticsNodes().isEmpty() }
        waitForText(shows, substring = true)
        // Back has to lead to home again before the next item can be opened from it.
        back()
        waitFor(hasContentDescription("Open side bar navigation"))
    }

    /** P7 + P8: every drawer and bottom bar item opens its screen; FAQ and privacy policy show their text. */
    @Test
    fun drawerBottomBarFaqAndPrivacy() {
        compose.passSplash()
        opens({ tapIcon("Click to go to communities") }, "Search communities")
        opens({ tapIcon("Click to go to meet") }, "Search")
        opens({ tapIcon("Click to go to notifications") }, "Notifications")
        opens({ tapIcon("Click to go to messages") }, "Messages")
        opens({ openDrawerItem("FAQ") }, "FAQs")
        opens({ openDrawerItem("Privacy Policy") }, "1. Information We Collect")
        opens({ openDrawerItem("Profile") }, "My Posts")
        opens({ openDrawerItem("Communities") }, "Search communities")
        opens({ openDrawerItem("Bookmarks") }, "Bookmarks")
        opens({ openDrawerItem("Support") }, "Type a message")
        // Projects and Security are reached through Settings, yet a single back press must bring
        // home back for opens to pass.
        opens({ openDrawerItem("Settings"); tap("Projects") }, "Showcase your")
        opens({ openDrawerItem("Settings"); tap("Security") }, "Change Password Policy")
    }
}
