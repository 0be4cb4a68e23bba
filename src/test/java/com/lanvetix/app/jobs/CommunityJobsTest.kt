/*
 * Drives the app's community screens end to end under Robolectric against a test backend that the
 * companion starts once for the class. Before each launch, rule order 0 looks up the running
 * test's method name in seeds and runs the matching lambda. That lambda creates accounts, follows,
 * communities or posts through the app's repositories, then stores a login session. Rule order 1
 * then starts MainActivity already signed in. Tests move through the UI with small helpers (see,
 * tap, openCommunities, openCreateForm, pick, field) and check what the server kept through
 * Communities and Posts.
 */
package com.lanvetix.app.jobs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.MainActivity
import com.lanvetix.app.data.classes.CreateCommunityRequest
import com.lanvetix.app.data.classes.FollowAction
import com.lanvetix.app.data.getAppDatabase
import com.lanvetix.app.data.models.Gender
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.data.models.UserProfileRequest
import com.lanvetix.app.deviceStart
import com.lanvetix.app.domain.repository.AuthRepository
import com.lanvetix.app.domain.repository.CommunityRepository
import com.lanvetix.app.domain.repository.FollowRepository
import com.lanvetix.app.domain.repository.PostRepository
import com.lanvetix.app.domain.repository.ProfileSettings
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.app.getAppDatabaseBuilder
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.passSplash
import com.lanvetix.app.seeBriefShown
import com.lanvetix.app.waitWithMainLooper
import com.lanvetix.server.Backend
import com.lanvetix.server.Communities
import com.lanvetix.server.Posts
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import androidx.compose.ui.test.onRoot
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
import java.io.File

/**
 * C1-C5: the user's communities, creating one, inviting members, its feed and its admin profile.
 * On a phone-sized screen: on Robolectric's default 320x470 dp the suggestion cards leave the
 * communities list no height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CommunityJobsTest {
    companion object {
        /**
         * Points the app's HTTP client at the URL the backend returns, so the repository calls in
         * seeds and the app's own requests reach it for every test in the class.
         */
        @JvmStatic @BeforeClass
        fun backend() { HttpClientProvider.backendUrl = Backend.start() }

        /**
         * Clears backendUrl after stopping, so nothing later in the run keeps the address of a
         * server that is gone.
         */
        @JvmStatic @AfterClass
        fun stop() { Backend.stop(); HttpClientProvider.backendUrl = null }
    }

    /**
     * A seeded user's id and refresh token; the token is what signIn stores as the session.
     */
    private class Account(val id: Int, val token: String)

    /** Signs up, verifies and logs in from this device, sets a profile: as the app's own screens do. */
    private fun account(name: String): Account = runBlocking {
        /**
         * The address is built from the name, so code() can pick this user's mails out of the
         * backend's shared mail log.
         */
        val email = "$name@mail.test"
        /**
         * Reads the newest mail logged for this address and takes the first standalone six-digit
         * run in its body; it is called after signup and again after login, each time getting the
         * latest code. The !! fails the seed if no such number is there.
         */
        fun code() = Regex("\\b\\d{6}\\b").find(Backend.mailLog.last { it.first == email }.second)!!.value
        val body = AuthRepository.submitSignup(SignupState(email = email, password = "secret1")).getOrThrow()
        /**
         * submitSignup returns the raw body, so the new user's id is read from its JSON userId
         * field.
         */
        val id = Json.parseToJsonElement(body).jsonObject["userId"]!!.jsonPrimitive.int
        AuthRepository.verifyEmail(id, code()).getOrThrow()
        AuthRepository.login(email, "secret1", getDeviceInfo()).getOrThrow()
        /**
         * Logging in from a device the account has not used starts a device check; the refresh
         * token comes back only from verifyNewDevice, after the second mailed code.
         */
        val token = AuthRepository.verifyNewDevice(id, code(), getDeviceInfo()).getOrThrow().refreshToken!!
        /**
         * The first name is the capitalised name and the last name is "Test": "bob" shows as "Bob
         * Test", the text the invite step waits for.
         */
        ProfileSettings.submitBasicProfile(UserProfileRequest(id, name.replaceFirstChar { it.uppercase() }, "Test", name, null, null, Gender.FEMALE)).getOrThrow()
        Account(id, token)
    }

    /**
     * Follows in both directions make the two users mutual followers; the results of the two calls
     * are not checked.
     */
    private fun mutuals(a: Account, b: Account) = runBlocking {
        FollowRepository.followUser(FollowAction(a.id, b.id)); FollowRepository.followUser(FollowAction(b.id, a.id))
    }

    /**
     * Creates a community with a fixed description, one rule and category tag 1, and no pictures
     * (the four nulls). It returns the server's id, and the !! fails the seed if none came back.
     */
    private fun community(by: Account, name: String): Int = runBlocking {
        CommunityRepository.createCommunity(CreateCommunityRequest(name, "About $name", listOf("Be kind"), listOf(1), 1, by.id),
            null, null, null, null).communityId!!
    }

    /** Stores the session as login does; MainActivity then starts signed in. */
    private fun signIn(a: Account) {
        // AppContextProvider is initialised first, so the app's database helpers can run before
        // any activity exists.
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextProvider.initialize(context)
        // Opens the app's Room database through the same builder the app uses and closes it once
        // the session is written, before MainActivity opens it.
        val db = getAppDatabase(getAppDatabaseBuilder(context))
        runBlocking { saveLoginSession(db.loginSessionDao(), a.id, a.token, 0) }
        db.close()
    }

    /**
     * Keyed by test method name; a test with no entry starts with nothing seeded, since the rule
     * calls invoke only through ?. on the lookup. Each lambda ends with signIn, so the activity
     * starts as the user the test acts for.
     */
    private val seeds = mapOf<String, () -> Unit>(
        "createCommunityInviteMembersShowsAdminProfile" to { val ann = account("ann"); mutuals(ann, account("bob")); signIn(ann) },
        "createFormStopsAtWhatIsMissing" to { community(account("cyd"), "Taken Name"); signIn(account("dee")) },
        "myCommunitiesFromServerCachedForOffline" to {
            val eve = account("eve"); val fay = account("fay")
            val id = community(fay, "Rust Guild")
            // The first user joins the second user's community by invite, making them a member but
            // not its creator. The call uses the creator's id, device id and token.
            runBlocking { CommunityRepository.inviteMembersToCommunity(id, listOf(eve.id), fay.id, getDeviceInfo().deviceId, fay.token) }
            signIn(eve)
        },
        "communityFeedPagesAndOpensNewPost" to {
            val gus = account("gus")
            val id = community(gus, "Kotlin Circle")
            // Thirty-two posts, "Post 1" to "Post 32". The test expects "Post 32" on the opening
            // screen and reaches "Post 1" only by scrolling and waiting for more to load.
            runBlocking { (1..32).forEach { PostRepository.createPost("Post $it", emptyList(), emptyList(), 2, gus.id, id, 1) } }
            signIn(gus)
        },
    )

    /**
     * Order 0 runs before the compose rule launches the activity, so the seeded data and stored
     * session are in place when MainActivity starts.
     */
    @get:Rule(order = 0)
    val device = deviceStart { test -> seeds[test.methodName]?.invoke() }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Clears the global Koin context between tests, so each launch starts without one still
     * running.
     */
    @After
    fun stopApp() = stopKoin()

    /**
     * Waits up to 20 s for any node whose text contains the given text; a substring match lets a
     * card be found by part of its label.
     */
    private fun see(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * onNodeWithText needs exactly one node with this full text, so the tap fails if the text is
     * missing or appears twice.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Scrolls first because the create form is taller than the screen, and a click lands only on a
     * node in view.
     */
    private fun scrollTap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun openCommunities() {
        compose.passSplash()
        compose.onNodeWithContentDescription("Click to go to communities").performClick()
        see("Community Suggestions")
    }

    private fun openCreateForm() {
        compose.onNodeWithContentDescription("Create community").performClick()
        see("Introducing Community")
        // the landing page asks its button for 80% of its column, which lies within the page's margins
        val page = compose.onRoot().fetchSemanticsNode().boundsInRoot.width
        assertTrue(compose.onNodeWithText("Create Community").fetchSemanticsNode().boundsInRoot.width < 0.8f * page)
        scrollTap("Create Community")
        see("Name of Community")
    }

    /** The system document picker's answer: the Uri of the chosen file, as its activity result. */
    private fun pick(tapped: String, name: String) {
        // waitForIdle lets the tap's picker launch be recorded before the queue of started
        // activities is read.
        compose.onNodeWithContentDescription(tapped).performScrollTo().performClick()
        compose.waitForIdle()
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, name)
        // Writes an 8x8 PNG into the cache directory, so the returned Uri points at a real,
        // decodable image.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = shadowOf(compose.activity)
        // Pulls started activities until one has ACTION_OPEN_DOCUMENT. generateSequence ends at
        // the first null, so first throws if no picker was launched.
        val request = generateSequence { activity.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        // The result is delivered on the UI thread, where the activity's result callbacks run.
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        compose.waitForIdle()
    }

    /**
     * The index counts the text-input nodes currently on screen in tree order, so one index can
     * name different fields at different steps, as field(2) does in the creation test.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index].performScrollTo()

    /**
     * Typing "Tech" brings up the "Technology" suggestion; choosing it is what the creation test
     * later sees stored as category tag 1.
     */
    private fun chooseCategory() {
        field(2).performTextInput("Tech")
        see("Technology")
        scrollTap("Technology")
    }

    /** C1 (empty), C2, C3, C5: a user with no community creates one with both pictures, invites a mutual follower. */
    @Test
    fun createCommunityInviteMembersShowsAdminProfile() {
        openCommunities()
        // The seeded user belongs to no community yet, so the list shows its empty state before
        // the form is opened.
        see("Sorry, you do not belong to any community yet")
        openCreateForm()
        pick("Pick Cover Photo", "cover.png")
        pick("Center Icon", "logo.png")
        field(0).performTextInput("Compose Makers")
        field(1).performTextInput("People who build screens")
        chooseCategory()
        compose.onNodeWithContentDescription("Add Rule").performScrollTo().performClick()
        field(2).performTextInput("No spam")
        scrollTap("Public")
        scrollTap("Proceed")

        see("Bob Test")
        // Selects the invitee through the clickable node standing beside the "Bob Test" label,
        // since the name itself is not the control.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Bob Test"))).performClick()
        compose.onNodeWithText("Proceed").performClick()
        see("Finish your community settings")

        // single fails on zero or several matches, so this also checks the form created exactly
        // one community.
        val created = Communities.all.single { it.name == "Compose Makers" }
        assertEquals(listOf("No spam"), created.rules)
        assertEquals(listOf(1), created.categoryTags)
        assertNotNull(created.profilePicturePath); assertNotNull(created.coverPhotoPath)
        // Two members: the creator and the one invited follower.
        assertEquals(2, created.members.size)
    }

    /**
     * C2's checks, in the form's order (missing name, description, picture, cover, category), then
     * a name the server refuses: each Proceed tells why in the snackbar, leaves the user on the
     * form and creates nothing.
     */
    @Test
    fun createFormStopsAtWhatIsMissing() {
        openCommunities()
        openCreateForm()
        // Counted once before the loop; each step must leave this number unchanged.
        val communities = Communities.all.size
        // Each pair holds the expected message and the input that moves the form past that check.
        // The final step adds nothing: the form is then complete, and only the seeded name clash
        // remains for the server to refuse.
        listOf<Pair<String, () -> Unit>>(
            "Please enter the name of the community." to { field(0).performTextInput("Taken Name") },
            "Please enter a description for the community." to { field(1).performTextInput("Already there") },
            "Set community profile picture, you can change it later" to { pick("Center Icon", "logo.png") },
            "Set community cover photo, you can change it later" to { pick("Pick Cover Photo", "cover.png") },
            "Please select at least one category for your community." to { chooseCategory(); scrollTap("Private") },
            "Failed to create community" to {},
        ).forEach { (why, mend) ->
            compose.onNodeWithText("Proceed").performScrollTo()
            // seeBriefShown wraps the click, so the short-lived snackbar is checked while it is
            // showing.
            compose.seeBriefShown(why) { compose.onNodeWithText("Proceed").performClick() }
            // the snackbar's 4 s run out, so that it no longer covers Proceed
            compose.mainClock.advanceTimeBy(5_000)
            compose.waitUntil(5_000) { compose.onAllNodesWithText(why).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Name of Community").assertExists()
            // A refused or stopped Proceed must not have reached the server's community list.
            assertEquals(communities, Communities.all.size)
            mend()
        }
    }

    /** C1: the server's list, cached; offline the cache tells so; a member is not taken for a creator. */
    @Test
    fun myCommunitiesFromServerCachedForOffline() {
        openCommunities()
        see("Rust Guild")
        see("Technology")
        see("Frontend Devs")
        compose.onNodeWithContentDescription("Create community").performClick()
        see("Introducing Community")
        compose.waitForIdle()
        // For this member, tapping create shows only the intro page; the form's fields are not on
        // screen yet.
        compose.onNodeWithText("Name of Community").assertDoesNotExist()

        // Points the client at an address the test expects to refuse connections, standing in for
        // being offline.
        HttpClientProvider.backendUrl = "http://127.0.0.1:1"
        try {
            scrollTap("Create Community")
            compose.onNodeWithContentDescription("arrow pointing left").performClick()
            see("Error occurred, you may be offline")
        } finally {
            // Restored in finally, so a failed step does not leave the rest of the class pointing
            // at the unreachable address.
            HttpClientProvider.backendUrl = Backend.baseUrl
        }
    }

    /**
     * C4: the feed's first page, the next one when scrolled, a new post from it, which a pull to
     * refresh then shows; offline, the cached posts.
     */
    @Test
    fun communityFeedPagesAndOpensNewPost() {
        openCommunities()
        see("Kotlin Circle")
        compose.onNodeWithText("Kotlin Circle").performClick()
        see("Post 32")
        // Assumes the feed is the only node that can scroll to a child; onNode fails if several
        // qualify.
        val feed = compose.onNode(hasScrollToNodeAction())
        feed.performScrollToNode(hasText("Post 3"))
        // "Post 1" sits on a later page, so the scroll is retried until that page has loaded and
        // the node exists.
        compose.waitUntil(20_000) { runCatching { feed.performScrollToNode(hasText("Post 1")) }.isSuccess }

        compose.onNodeWithContentDescription("Create Post").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("Fresh from the circle")
        // hasText matches the whole text by default, so this picks the "Post" button and not a
        // card such as "Post 1".
        compose.onNode(hasText("Post") and hasClickAction()).performClick()
        compose.onNode(hasText("Submit")).performClick()
        compose.waitWithMainLooper(20_000) { Posts.all.any { it.text == "Fresh from the circle" } }
        val made = Posts.all.single { it.text == "Fresh from the circle" }
        assertEquals(Communities.all.single { it.name == "Kotlin Circle" }.id, made.communityId)
        // The post's author is the community's creator, the signed-in user who made "Kotlin
        // Circle".
        assertEquals(Communities.all.single { it.name == "Kotlin Circle" }.creatorUserId, made.authorId)

        // back on the feed, a pull from its top brings the new post
        see("No posts found") // the user's own posts, where posting leads
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        see("Post 1")
        // Scrolls the feed back to its first item, so the downward swipe lands at the top and acts
        // as a pull to refresh.
        compose.onNode(hasScrollToNodeAction()).performScrollToIndex(0).performTouchInput { swipeDown() }
        see("Fresh from the circle")

        // offline, the feed opened again shows what it cached and says the fetch failed
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        see("Community Suggestions")
        // The unreachable address makes the reopened feed's fetch fail, leaving only what the feed
        // cached earlier to show.
        HttpClientProvider.backendUrl = "http://127.0.0.1:1"
        try {
            // the list reloads on return; the tap waits until its card stands again
            compose.waitUntil(20_000) { runCatching { tap("Kotlin Circle") }.isSuccess }
            see("Failed to fetch posts")
            see("Fresh from the circle")
        } finally {
            HttpClientProvider.backendUrl = Backend.baseUrl
        }
    }
}
