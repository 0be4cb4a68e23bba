/*
 * Drives the sign-in journeys through MainActivity's real screens under Robolectric, against a
 * backend replacement shared by the class. Before each activity start, the deviceStart rule finds
 * the test's entry in setups by method name. It brings a per-test account to the listed stage
 * through the repositories and writes the listed device state into the app database. The compose
 * rule then launches MainActivity on that state. The helpers find nodes by text, content
 * description or text-field index, scroll them into view, and click or type. Results are read back
 * from the screen, Backend.mailLog, Backend's Store and the database the app holds in Koin.
 */
package com.lanvetix.app.jobs

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.MainActivity
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.classes.FollowCountEntity
import com.lanvetix.app.data.classes.UserInterestInput
import com.lanvetix.app.data.getAppDatabase
import com.lanvetix.app.data.models.Gender
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.data.models.UserProfileRequest
import com.lanvetix.app.decrypt
import com.lanvetix.app.deviceStart
import com.lanvetix.app.domain.repository.AuthRepository
import com.lanvetix.app.domain.repository.InterestRepository
import com.lanvetix.app.domain.repository.ProfileSettings
import com.lanvetix.app.domain.repository.initializeOnboardingStatusIfNeeded
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.app.getAppDatabaseBuilder
import com.lanvetix.app.getDeviceInfo
import com.lanvetix.app.passSplash
import com.lanvetix.server.Backend
import com.lanvetix.server.Store
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.logout_confirm
import org.jetbrains.compose.resources.getString
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A1–A8 (onboarding, sign-up, verification, log-in, password reset and change, log-out) run from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp")
class AuthJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { HttpClientProvider.backendUrl = Backend.start() }

        @JvmStatic @AfterClass
        fun stop() { Backend.stop(); HttpClientProvider.backendUrl = null }

        /**
         * The password of every seeded account and of each sign-up typed into the form.
         */
        const val PASSWORD = "secret1"
    }

    /** Each test's own address, so the accounts of the tests sharing the server stay apart. */
    private lateinit var email: String
    /**
     * Set by seedAccount once the account exists; it stays 0 for Account.NONE.
     */
    private var userId = 0

    /** What the device holds before MainActivity starts: nothing (fresh install), onboarding seen, or a session. */
    private enum class Device { FRESH, SEEN, SESSION }

    /** How far the test's account has come on the server before the app starts. */
    private enum class Account { NONE, UNVERIFIED, VERIFIED, ONBOARDED }

    /**
     * Keyed by test method name. getValue in the rule fails any test missing from this map before
     * the activity starts.
     */
    private val setups = mapOf(
        "a1GetStartedAfterThreeSlidesOpensSignup" to (Device.FRESH to Account.NONE),
        "a1SkipOpensSignup" to (Device.FRESH to Account.NONE),
        "a2SignUpOpensEmailVerification" to (Device.SEEN to Account.NONE),
        "a3VerifyEmailWithTheMailedCodeOpensLogin" to (Device.SEEN to Account.UNVERIFIED),
        "signUpAndLogInShowTheServersRefusals" to (Device.SEEN to Account.VERIFIED),
        "a4LogInOfAnOnboardedAccountOpensHomeAndStoresTheSession" to (Device.SEEN to Account.ONBOARDED),
        "a5VerifyNewDeviceWithTheResentCodeOpensBasicProfile" to (Device.SEEN to Account.VERIFIED),
        "wrongEmailAndDeviceCodesAreRefused" to (Device.SEEN to Account.UNVERIFIED),
        "a6PasswordResetRefusesTheOldPassword" to (Device.SEEN to Account.VERIFIED),
        "passwordResetRefusesAnUnknownAccountAndAWrongCode" to (Device.SEEN to Account.VERIFIED),
        "a7ChangePasswordSignsOutToPasswordReset" to (Device.SESSION to Account.ONBOARDED),
        "a8LogOutClearsTheSessionAndOpensLogin" to (Device.SESSION to Account.ONBOARDED),
    )

    /**
     * Order 0 runs this before createAndroidComposeRule launches MainActivity, so the account and
     * the stored rows are in place when the start screen is chosen.
     */
    @get:Rule(order = 0)
    val device = deviceStart { test ->
        email = "${test.methodName}@mail.test"
        val (stored, account) = setups.getValue(test.methodName)
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextProvider.initialize(context) // the token key's store, as MainActivity sets it
        runBlocking {
            // The account is seeded even for a FRESH device, so the server side always matches the
            // table whatever the device holds.
            val token = seedAccount(account)
            // A fresh install writes nothing, so MainActivity finds neither an onboarding row nor
            // a session.
            if (stored == Device.FRESH) return@runBlocking
            val db = getAppDatabase(getAppDatabaseBuilder(context))
            // For both SEEN and SESSION: the row is created first and then marked seen.
            initializeOnboardingStatusIfNeeded(db.onboardingDao())
            db.onboardingDao().setViewedOnboarding()
            if (stored == Device.SESSION) {
                // token is non-null here because the only SESSION entries pair with
                // Account.ONBOARDED. loginRequired 0 lets the start go straight to home.
                saveLoginSession(db.loginSessionDao(), userId, token!!, 0)
                db.followCountDao().insertFollowCount(FollowCountEntity(userId, 0, 0)) // as the profile screen caches it
            }
            // Closing the setup's instance before the activity starts leaves the app to open its
            // own.
            db.close()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Stops the Koin context MainActivity started, so the next test's activity can start it again.
     */
    @After
    fun stopApp() = stopKoin()

    /** Brings the account to [account] through the server's auth routes; the refresh token of this device when onboarded. */
    private suspend fun seedAccount(account: Account): String? {
        // Each stage returns early, so setup goes only as far as [account] asks. NONE stops before
        // signup, UNVERIFIED right after it, and VERIFIED after the email code. ONBOARDED
        // continues through device verification, the basic profile and one interest.
        if (account == Account.NONE) return null
        userId = Json.parseToJsonElement(AuthRepository.submitSignup(SignupState(email = email, password = PASSWORD))
            .getOrThrow()).jsonObject["userId"]!!.jsonPrimitive.int
        if (account == Account.UNVERIFIED) return null
        AuthRepository.verifyEmail(userId, lastCode()).getOrThrow()
        if (account == Account.VERIFIED) return null
        // The same device info the app reports, so the refresh token belongs to this device and
        // the server already knows it when the app logs in.
        val phone = getDeviceInfo()
        AuthRepository.login(email, PASSWORD, phone).getOrThrow()
        val token = AuthRepository.verifyNewDevice(userId, lastCode(), phone).getOrThrow().refreshToken!!
        // The username includes userId, so each test's account gets its own.
        ProfileSettings.submitBasicProfile(UserProfileRequest(userId, "Ada", "Obi", "ada${userId}", "Hi", null, Gender.FEMALE))
            .getOrThrow()
        // first() throws when the server lists no category, which fails the setup.
        val interest = InterestRepository.getAllInterestCategories().first()
        // check fails the setup if the server refuses the interest.
        check(InterestRepository.addUserInterests(UserInterestInput(userId, listOf(interest.id))))
        return token
    }

    /** The code in the last mail to this test's address. */
    private fun lastCode(): String =
        Regex("\\b\\d{6}\\b").find(Backend.mailLog.last { it.first == email }.second)!!.value

    /**
     * Both values are six digits, so the wrong code differs from the mailed one only in value.
     */
    private fun otherCode(code: String) = if (code == "000000") "111111" else "000000"

    /**
     * The database instance the running app got from Koin, so reads see what the app wrote. It is
     * only reachable while MainActivity's Koin context is up.
     */
    private fun db(): AppDatabase = org.koin.mp.KoinPlatform.getKoin().get()

    /** Waits until the screen shows [matcher] (the main looper runs meanwhile). */
    private fun waitFor(matcher: SemanticsMatcher, seconds: Long = 10) {
        // On timeout the whole semantics tree is printed before the failure is rethrown, showing
        // what the screen held instead.
        try {
            compose.waitUntil(seconds * 1000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            println("DUMP " + compose.onAllNodes(androidx.compose.ui.test.isRoot()).onFirst().printToString())
            throw e
        }
        // Lets recomposition settle, so the next lookup sees the screen as it ends up.
        compose.waitForIdle()
    }

    /**
     * Substring matching finds the text inside longer labels and sentences.
     */
    private fun waitForText(text: String) = waitFor(hasText(text, substring = true))

    private fun tap(text: String) {
        waitForText(text)
        // When several nodes contain the text, the first one is used. It is scrolled into view
        // before the click.
        compose.onAllNodes(hasText(text, substring = true)).onFirst().scrolledTo().performClick()
        compose.waitForIdle()
    }

    /** Types into the screen's text field number [index] (the labels are texts of their own). */
    private fun type(index: Int, text: String) {
        // Waits until at least index + 1 editable fields exist, since fields may appear after the
        // rest of the screen.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        compose.onAllNodes(hasSetTextAction())[index].scrolledTo().performTextInput(text)
        compose.waitForIdle()
    }

    /** Taps the button [text] (not the tab of that name). */
    private fun press(text: String) {
        // Tabs carry the Selected property and buttons do not, so excluding it separates the Sign
        // In button from the Sign In tab.
        val button = hasText(text) and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected)
        waitFor(button)
        compose.onAllNodes(button).onFirst().scrolledTo().performClick()
        compose.waitForIdle()
    }

    /** Scrolls the node into view where it sits in a scrolled column. */
    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    /**
     * The home screen's content description, which marks that home has opened.
     */
    private val home = hasContentDescription("click to go to home screen")

    /**
     * Reads row 1, where the session is kept. It is null once log-out or a password change has
     * cleared it.
     */
    private fun session() = runBlocking { db().loginSessionDao().getSession(1) }

    /** Opens the home screen's drawer. */
    private fun openDrawer() {
        // Home gets 20 s, because reaching it follows the splash and the server calls at start.
        waitFor(home, 20)
        compose.onAllNodes(hasContentDescription("Open side bar navigation")).onFirst().performClick()
        compose.waitForIdle()
    }

    private fun back() {
        // The back press goes through the dispatcher on the UI thread, the way a system back
        // reaches navigation.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** Back from the code screen shows the screen that asked for the code, which stays. */
    private fun backStaysOn(screen: SemanticsMatcher) {
        back()
        waitFor(screen)
        // Finding no node with the code screen's text shows that the code screen is gone, not
        // merely covered.
        compose.onAllNodes(hasText("sent you an email with your code", substring = true)).assertCountEquals(0)
    }

    /** Back from the screen signing in led to closes the app: no sign-in screen is left under it. */
    private fun assertBackLeavesTheApp() {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // isFinishing is true only when the back press had no screen left to return to.
        assertTrue(compose.activity.isFinishing)
    }

    /**
     * The selected tab tells which form is open; the same text on a button does not match.
     */
    private val signupTab = hasText("Sign Up") and isSelected()
    private val loginTab = hasText("Sign In") and isSelected()

    /**
     * On the sign-in form, field 0 takes the address and field 1 the password.
     */
    private fun logIn(user: String, password: String) {
        type(0, user)
        type(1, password)
        press("Sign In")
    }

    private fun signUp() {
        // The sign-up form opens with the Sign Up tab selected; typing waits until that is so.
        waitFor(signupTab)
        type(0, email)
        type(1, PASSWORD)
        press("Sign Up")
    }

    @Test
    fun a1GetStartedAfterThreeSlidesOpensSignup() {
        // Two Next taps pass the first two slides and Get Started ends the third. The flag is then
        // read from the app's own database.
        compose.passSplash()
        tap("Next")
        tap("Next")
        tap("Get Started")
        waitFor(signupTab)
        assertEquals(true, runBlocking { db().onboardingDao().hasViewedOnboarding() })
    }

    @Test
    fun a1SkipOpensSignup() {
        // Skip ends onboarding at once and must set the same flag as finishing the slides.
        compose.passSplash()
        tap("Skip")
        waitFor(signupTab)
        assertEquals(true, runBlocking { db().onboardingDao().hasViewedOnboarding() })
    }

    @Test
    fun a2SignUpOpensEmailVerification() {
        compose.passSplash()
        signUp()
        waitForText("sent you an email with your code")
        // the account exists: the server mailed its verification code
        assertTrue(Backend.mailLog.any { it.first == email })
        // Back from the code screen shows the sign-up form again.
        backStaysOn(signupTab)
    }

    @Test
    fun a3VerifyEmailWithTheMailedCodeOpensLogin() {
        compose.passSplash()
        // Switches to the sign-in tab; the VERIFIED-less account exists but its email is
        // unverified.
        tap("Sign In")
        waitFor(loginTab)
        // an unverified account's log-in opens email verification and mails a fresh code
        logIn(email, PASSWORD)
        waitForText("sent you an email with your code")
        val first = lastCode()
        // the resend link shows once the countdown has run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        tap("Resend")
        // The resent code may equal the earlier one, so the wait also ends at the third mail to
        // this address: the signup's, the login's and the resent one.
        compose.waitUntil(10_000) { lastCode() != first || Backend.mailLog.count { it.first == email } >= 3 }
        type(0, lastCode())
        tap("Verify")
        waitFor(loginTab)
        // A fresh login with userStatus 0 confirms the server now holds the email as verified.
        assertEquals(0, runBlocking { AuthRepository.login(email, PASSWORD, getDeviceInfo()).getOrThrow().userStatus })
    }

    @Test
    fun signUpAndLogInShowTheServersRefusals() {
        compose.passSplash()
        // the form's own check comes first
        waitFor(signupTab)
        // A partial address trips the form's own format check before anything is sent. The field
        // is then emptied, so signUp types into a clear field.
        type(0, "ada")
        waitForText("Invalid email format")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("")
        signUp()
        // The VERIFIED account already uses this address, so the server refuses it.
        waitForText("Email is already registered")

        tap("Sign In")
        waitFor(loginTab)
        // The right address with a wrong password shows the server's refusal.
        logIn(email, "wrong12")
        waitForText("Invalid username or password")
    }

    @Test
    fun a4LogInOfAnOnboardedAccountOpensHomeAndStoresTheSession() {
        compose.passSplash()
        tap("Sign In")
        logIn(email, PASSWORD)
        waitFor(home, 20)
        val stored = session()!!
        // loginRequired 0 is what lets a later start go straight to home.
        assertEquals(userId, stored.userid)
        assertEquals(0, stored.loginRequired)
        // the token the server issued to this device, kept encrypted
        val token = Store.users.getValue(userId).refreshTokens.getValue(getDeviceInfo().deviceId)
        assertNotEquals(token, stored.refreshToken)
        assertEquals(token, decrypt(stored.refreshToken))
        // Signing in left no login screen beneath home.
        assertBackLeavesTheApp()
    }

    @Test
    fun a5VerifyNewDeviceWithTheResentCodeOpensBasicProfile() {
        compose.passSplash()
        tap("Sign In")
        logIn(email, PASSWORD)
        waitForText("Verify New Device")
        // The mail count before the resend; the wait below ends as soon as any new mail is logged.
        val mails = Backend.mailLog.size
        // 61 s of main-looper time outlasts the resend countdown, so the Resend link shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        tap("Resend")
        compose.waitUntil(10_000) { Backend.mailLog.size > mails }
        type(0, lastCode())
        press("Verify")
        // a new account goes on to its basic profile; the session is stored
        waitForText("Set basic profile")
        // Device verification stores the session before the basic profile is filled in.
        assertEquals(userId, session()!!.userid)
        assertBackLeavesTheApp()
    }

    @Test
    fun wrongEmailAndDeviceCodesAreRefused() {
        compose.passSplash()
        tap("Sign In")
        logIn(email, PASSWORD)
        waitForText("sent you an email with your code")
        // back to the form, which stays; signing in again brings the verification back
        backStaysOn(loginTab)
        press("Sign In")
        waitForText("sent you an email with your code")
        // A code that always differs from the mailed one is refused and the screen stays. The
        // right code then replaces it in the same field.
        type(0, otherCode(lastCode()))
        press("Verify")
        waitForText("Invalid or expired code")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(lastCode())
        press("Verify")
        waitFor(loginTab)

        // The email is verified now, so the same login moves on to the unknown-device check.
        logIn(email, PASSWORD)
        waitForText("Verify New Device")
        type(0, otherCode(lastCode()))
        press("Verify")
        waitForText("Invalid or expired code")
        // No session row is written while the device is still unverified.
        assertNull(session())
    }

    @Test
    fun a6PasswordResetRefusesTheOldPassword() {
        compose.passSplash()
        tap("Sign In")
        tap("Forgotten password?")
        type(0, email)
        press("Continue")
        waitForText("sent you an email with your code")
        // The reset code is the newest mail to the address.
        type(0, lastCode())
        press("Verify")
        waitForText("New Password")
        type(0, "newpass1")
        press("Create new password")
        waitFor(loginTab)
        logIn(email, PASSWORD)
        waitForText("Invalid username or password")
        // Field 1 is the password; replacing it keeps the typed address.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("newpass1")
        press("Sign In")
        // The new password passes, and this device's first login then asks for the device code.
        waitForText("Verify New Device")
    }

    @Test
    fun passwordResetRefusesAnUnknownAccountAndAWrongCode() {
        compose.passSplash()
        tap("Sign In")
        tap("Forgotten password?")
        type(0, "nobody@mail.test")
        press("Continue")
        // The unknown address gets the server's refusal. The same field is then reused for the
        // test's own address.
        waitForText("No account found")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(email)
        press("Continue")
        waitForText("sent you an email with your code")
        // A code that always differs from the mailed one must be refused.
        type(0, otherCode(lastCode()))
        press("Verify")
        waitForText("Invalid or expired code")
        // back to the request, which stays; asking again brings the code screen back
        backStaysOn(hasText("Continue"))
        press("Continue")
        waitForText("sent you an email with your code")
    }

    @Test
    fun a7ChangePasswordSignsOutToPasswordReset() {
        compose.passSplash()
        // The seeded session opens home directly, so the drawer is reachable after the splash.
        openDrawer()
        tap("Settings")
        tap("Security")
        press("Proceed to Change Password")
        press("Proceed")
        waitForText("Forgotten Password")
        // Changing the password clears the stored session before the Forgotten Password screen
        // shows.
        assertNull(session())
    }

    @Test
    fun a8LogOutClearsTheSessionAndOpensLogin() {
        compose.passSplash()
        openDrawer()
        // The Menu node inside the drawer is clicked before Logout can be tapped.
        compose.onAllNodes(hasContentDescription("Menu")).onFirst().scrolledTo().performClick()
        tap("Logout")
        // The confirm button's label comes from the app's string resource, uppercased to match the
        // text the dialog shows.
        press(runBlocking { getString(Res.string.logout_confirm) }.uppercase())
        waitFor(loginTab)
        assertNull(session())
        // Log-out also removes the follow-count row the setup stored for this user.
        assertNull(runBlocking { db().followCountDao().getFollowCount(userId) })
    }
}
