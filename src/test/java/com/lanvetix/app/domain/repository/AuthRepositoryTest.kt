/*
 * Runs the auth flows through AuthRepository against the in-process backend replacement, which
 * records every mail it sends in Backend.mailLog. lastCode pulls the six-digit code from the
 * newest mail to an address, and otherCode gives a code that always differs from it. Each test
 * uses its own address, so both tests can share the server started once for the class. The
 * assertions check the server's messages and statuses as the repository passes them back:
 * exception messages on failure, and fields of the decoded response on success.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.server.Backend
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/** AuthRepository against the backend replacement, reached through HttpClientProvider's backendUrl. */
class AuthRepositoryTest {

    companion object {
        @JvmStatic @BeforeClass
        fun start() { HttpClientProvider.backendUrl = Backend.start() }

        @JvmStatic @AfterClass
        fun stop() { Backend.stop(); HttpClientProvider.backendUrl = null }
    }

    /**
     * Every login uses this same device. After verifyNewDevice the server knows it, and later
     * logins skip the device code.
     */
    private val phone = DeviceInfo("android-test-1", "Pixel", "15")

    /** The code in the last mail sent to [email]. */
    private fun lastCode(email: String): String =
        Regex("\\b\\d{6}\\b").find(Backend.mailLog.last { it.first == email }.second)!!.value

    /**
     * Both values are six digits, so the wrong code differs from the mailed one only in value, not
     * in form.
     */
    private fun otherCode(code: String) = if (code == "000000") "111111" else "000000"

    /**
     * submitSignup yields the raw response body, and the userId is read out of its JSON.
     * getOrThrow makes a failed signup fail the calling test at once.
     */
    private fun signUp(email: String, password: String): Int = runBlocking {
        val body = AuthRepository.submitSignup(SignupState(email = email, password = password)).getOrThrow()
        Json.parseToJsonElement(body).jsonObject["userId"]!!.jsonPrimitive.int
    }

    @Test
    fun signupVerifyEmailThenLoginFromNewDevice() = runBlocking {
        val email = "ada@mail.test"
        val userId = signUp(email, "secret1")
        // A second signup with the same address fails, and the server's message comes back as the
        // Result's exception message.
        val taken = AuthRepository.submitSignup(SignupState(email = email, password = "other12"))
        assertEquals("Email is already registered", taken.exceptionOrNull()?.message)

        // Email not verified yet: login answers userStatus 1 and mails a fresh code.
        val unverified = AuthRepository.login(email, "secret1", phone).getOrThrow()
        // userStatus 1 marks an unverified email, and no refresh token is issued.
        assertEquals(1, unverified.userStatus)
        assertEquals(userId, unverified.userId)
        assertNull(unverified.refreshToken)

        val oldCode = lastCode(email)
        assertEquals("Invalid or expired code",
            AuthRepository.verifyEmail(userId, otherCode(oldCode)).exceptionOrNull()?.message)
        assertTrue(AuthRepository.resendEmailVerificationCode(userId).isSuccess)
        val newCode = lastCode(email)
        // The resent code may equal the old one by chance, so the old code is checked as refused
        // only when the two differ.
        if (newCode != oldCode) assertTrue(AuthRepository.verifyEmail(userId, oldCode).isFailure)
        assertTrue(AuthRepository.verifyEmail(userId, newCode).isSuccess)

        assertEquals("Invalid username or password",
            AuthRepository.login(email, "wrong12", phone).exceptionOrNull()?.message)

        // Unknown device: no token until the mailed device code is given back.
        val newDevice = AuthRepository.login(email, "secret1", phone).getOrThrow()
        // userStatus may be absent once the email is verified, so null counts as 0.
        assertEquals(0, newDevice.userStatus ?: 0)
        assertEquals(1, newDevice.newDeviceStatus)
        assertNull(newDevice.refreshToken)
        val firstDeviceCode = lastCode(email)
        assertTrue(AuthRepository.verifyNewDevice(userId, otherCode(firstDeviceCode), phone).isFailure)
        // The resend result carries true on success.
        assertEquals(true, AuthRepository.resendDeviceVerificationCode(userId, phone).getOrNull())
        // lastCode now reads the resent mail, the newest one to this address.
        val verified = AuthRepository.verifyNewDevice(userId, lastCode(email), phone).getOrThrow()
        assertEquals(userId, verified.userId)
        assertNotNull(verified.refreshToken)
        // newUser is 1 here and again on the next login below.
        assertEquals(1, verified.newUser)

        // The verified device now logs in straight away.
        val known = AuthRepository.login(email, "secret1", phone).getOrThrow()
        assertEquals(0, known.newDeviceStatus ?: 0)
        assertNotNull(known.refreshToken)
        assertEquals(1, known.newUser)
    }

    @Test
    fun passwordReset() = runBlocking {
        val email = "grace@mail.test"
        val userId = signUp(email, "secret1")
        // The newest mail right after signup carries the email verification code.
        assertTrue(AuthRepository.verifyEmail(userId, lastCode(email)).isSuccess)

        // An unknown address makes the reset request fail.
        assertTrue(AuthRepository.requestPasswordReset("nobody@mail.test").isFailure)
        val request = AuthRepository.requestPasswordReset(email).getOrThrow()
        assertEquals(userId, request.userId)
        val code = lastCode(email)
        assertEquals("Invalid or expired code",
            AuthRepository.verifyPasswordResetCode(userId, otherCode(code)).exceptionOrNull()?.message)
        val checked = AuthRepository.verifyPasswordResetCode(userId, code).getOrThrow()
        // The check echoes back both the code and the userId.
        assertEquals(code, checked.verificationCode)
        assertEquals(userId, checked.userId)

        assertTrue(AuthRepository.resetPassword(userId, code, "newpass1").isSuccess)
        // The code is used up by the first reset, so a second reset with it fails.
        assertTrue(AuthRepository.resetPassword(userId, code, "again12").isFailure)
        assertEquals("Invalid username or password",
            AuthRepository.login(email, "secret1", phone).exceptionOrNull()?.message)
        // The new password is accepted. This device was never verified for this account, so the
        // login asks for the device code (newDeviceStatus 1).
        assertEquals(1, AuthRepository.login(email, "newpass1", phone).getOrThrow().newDeviceStatus)
    }
}
