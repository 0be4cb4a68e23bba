/*
 * Runs the app's LoginViewModel and VerifyNewDeviceViewModel against a backend that is started
 * fresh for each test, with both view models taken from a Koin graph built on the Robolectric
 * application. One account is taken through each stage: unverified email, unknown device, device
 * verification, missing profile, missing interests and finally onboarded. After each login the
 * test checks the state the view model settles on. Between stages the account is advanced directly
 * through the repositories, and the session stored in the local database is read back through the
 * DAO. Results that arrive on the main thread are reached by idling Robolectric's main looper
 * while polling.
 */
package com.lanvetix.app.presentation.viewmodel

import android.os.Looper
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.classes.UserInterestInput
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.models.Gender
import com.lanvetix.app.data.models.LoginState
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.data.models.UserProfileRequest
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.decrypt
import com.lanvetix.app.domain.repository.AuthRepository
import com.lanvetix.app.domain.repository.InterestRepository
import com.lanvetix.app.domain.repository.ProfileSettings
import com.lanvetix.app.domain.repository.initializeKoin
import com.lanvetix.server.Backend
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * LoginViewModel and VerifyNewDeviceViewModel against the backend replacement: the state each
 * leaves for the login screens to route on (verify email / new device / basic profile / interests /
 * home) and the session each stores.
 */
@RunWith(RobolectricTestRunner::class)
class LoginRoutingTest {

    /**
     * Every login uses this one device, so once it is verified, later logins come from a known
     * device.
     */
    private val phone = DeviceInfo("android-vm-test", "Pixel", "15")
    private val email = "lin@mail.test"
    private val password = "secret1"

    @Before
    fun setUp() {
        HttpClientProvider.backendUrl = Backend.start()
        // As MainActivity does: the token encryption reads this context.
        AppContextProvider.initialize(RuntimeEnvironment.getApplication())
        initializeKoin { androidContext(RuntimeEnvironment.getApplication()) }
    }

    @After
    fun tearDown() {
        stopKoin()
        Backend.stop()
        // Clearing the URL leaves later tests no address of the stopped backend.
        HttpClientProvider.backendUrl = null
    }

    private inline fun <reified T : Any> get(): T = KoinPlatform.getKoin().get()

    /** Runs the main looper until [value] gives non-null. */
    private fun <T> eventually(value: () -> T?): T {
        // Polls for at most 10 seconds. Each round idles the main looper so that posted work runs,
        // then reads value. It sleeps 10 ms between rounds, and check throws IllegalStateException
        // with "timed out" once the deadline has passed.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * value.takeIf(done) stays null until the state passes done, which keeps eventually polling;
     * the first passing state is returned.
     */
    private fun <T> StateFlow<T>.await(done: (T) -> Boolean): T = eventually { value.takeIf(done) }

    private fun code(): String = Regex("\\b\\d{6}\\b").find(Backend.mailLog.last { it.first == email }.second)!!.value

    private fun login(pw: String = password): LoginState {
        val vm = get<LoginViewModel>()
        vm.login(email, pw, phone)
        // Loading finished, with either a userId or an error set, marks an applied answer; a state
        // with neither keeps the wait going.
        return vm.loginState.await { !it.isLoading && (it.userId != null || it.loginError != null) }
    }

    private fun session() = runBlocking { get<LoginSessionDao>().getSession(1) }

    @Test
    fun loginRoutesByTheServersAnswer() = runBlocking {
        val userId = Json.parseToJsonElement(AuthRepository.submitSignup(SignupState(email = email, password = password))
            .getOrThrow()).jsonObject["userId"]!!.jsonPrimitive.int

        // Email not verified: verify email.
        login().let { assertEquals(1, it.userStatus); assertEquals(userId, it.userId) }
        AuthRepository.verifyEmail(userId, code()).getOrThrow()
        // A wrong password on the verified account yields an error instead of a route.
        assertNotNull(login("wrong12").loginError)

        // Unknown device: no token, so the screen opens device verification; nothing is stored.
        login().let { assertEquals(userId, it.userId); assertNull(it.refreshToken) }
        assertNull(session())

        val device = get<VerifyNewDeviceViewModel>()
        device.updateVerificationState("12345")
        // A five-digit code is refused at once, with no wait, so this check runs before any
        // verification call.
        assertNotNull(device.verifyNewDeviceState.value.verificationError)
        // Chooses six digits that differ from the mailed code, so the server must reject them: if
        // the mail held 000000 it types 111111, otherwise 000000.
        device.updateVerificationState(if (code() == "000000") "111111" else "000000")
        device.verifyNewDevice(userId, phone)
        assertFalse(device.verifyNewDeviceState.await { !it.isLoading && it.verificationError != null }.isVerified)
        // The resend mails a new code, which code() then reads as the newest mail.
        AuthRepository.resendDeviceVerificationCode(userId, phone).getOrThrow()
        device.updateVerificationState(code())
        device.verifyNewDevice(userId, phone)
        val verified = device.verifyNewDeviceState.await { it.isVerified }
        // A new user goes on to the basic profile; the session is stored with the token encrypted.
        assertEquals(1, verified.newUser)
        // eventually polls because the session write may land after the state turns verified.
        val stored = eventually { session() }
        assertEquals(userId, stored.userid)
        assertEquals(0, stored.loginRequired)
        // The stored token differs from the plain one, and decrypt recovers it; this depends on
        // the AppContextProvider set up in setUp.
        assertNotEquals(verified.refreshToken, stored.refreshToken)
        assertEquals(verified.refreshToken, decrypt(stored.refreshToken))

        // Known device, profile not set: basic profile.
        login().let { assertEquals(1, it.newUser); assertNotNull(it.refreshToken) }

        ProfileSettings.submitBasicProfile(UserProfileRequest(userId = userId, firstName = "Lin", lastName = "Ma",
            username = "linma", bio = "Hi", about = null, gender = Gender.FEMALE)).getOrThrow()
        // Clearing first means the next read proves that this login stored a session.
        runBlocking { get<LoginSessionDao>().clear() }
        // Profile set, interests not: interests; the session is stored from now on.
        login().let { assertEquals(3, it.newUser); assertNotNull(it.refreshToken) }
        assertEquals(userId, eventually { session() }.userid)

        val interest = InterestRepository.getAllInterestCategories().first()
        assertEquals(true, InterestRepository.addUserInterests(UserInterestInput(userId, listOf(interest.id))))
        // Onboarded: home.
        login().let { assertNotEquals(1, it.newUser); assertNotEquals(3, it.newUser); assertNotNull(it.refreshToken) }
    }
}
