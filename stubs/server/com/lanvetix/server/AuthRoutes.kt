/*
 * Backend replacement: accounts, sign-up, email and device verification, log-in and password reset
 * (the contract the app's AuthRepository follows). Passwords are kept as salted PBKDF2 hashes; codes are
 * mailed through Backend.mail, one live code per purpose, used once, valid 10 minutes.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object Auth {
    private val random = SecureRandom()
    private class Code(val value: String, val at: Long)
    /** "userId:purpose[:deviceId]" -> live code */
    private val codes = ConcurrentHashMap<String, Code>()

    fun hash(password: String, salt: String): String {
        val spec = PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10_000, 256)
        return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded)
    }

    fun setPassword(u: User, password: String) {
        u.salt = Base64.getEncoder().encodeToString(ByteArray(16).also(random::nextBytes))
        u.passwordHash = hash(password, u.salt)
    }

    /** Makes a new code for (user, purpose), voiding the older one, and mails it. */
    fun sendCode(u: User, purpose: String, deviceId: String? = null) {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[key(u, purpose, deviceId)] = Code(code, System.currentTimeMillis())
        // Backend.mail sends nothing here. It only appends the address and text to Backend.mailLog
        // and prints them, so a run or a test reads the six-digit code from that log rather than
        // from a mailbox.
        Backend.mail(u.email, "Your $purpose code is $code")
    }

    /** True when the code is the live one; consume drops it so it works once. */
    fun checkCode(u: User, purpose: String, code: String?, deviceId: String? = null, consume: Boolean = true): Boolean {
        val k = key(u, purpose, deviceId)
        val c = codes[k] ?: return false
        if (c.value != code || System.currentTimeMillis() - c.at > 10 * 60_000) return false
        if (consume) codes.remove(k)
        return true
    }

    private fun key(u: User, purpose: String, deviceId: String?) = "${u.id}:$purpose:${deviceId ?: ""}"

    fun newToken(u: User, deviceId: String): String {
        val t = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also(random::nextBytes))
        u.refreshTokens[deviceId] = t
        return t
    }

    /** True when the token is the one issued to that user on that device. */
    fun validToken(u: User, deviceId: String?, token: String?) = token != null && u.refreshTokens[deviceId ?: ""] == token

    fun newUserStatus(u: User) = when {
        u.username == null -> 1
        u.interests.isEmpty() -> 3
        else -> 0
    }
}

private suspend fun ApplicationCall.badRequest() = message(HttpStatusCode.BadRequest, "Invalid request")
private suspend fun ApplicationCall.badCode() = message(HttpStatusCode.BadRequest, "Invalid or expired code")
private suspend fun ApplicationCall.noUser() = message(HttpStatusCode.NotFound, "User not found")

private fun loginAnswer(u: User, newDeviceStatus: Int, token: String?) = buildJsonObject {
    put("userStatus", if (u.emailVerified) 0 else 1)
    put("newDeviceStatus", newDeviceStatus)
    put("newUser", Auth.newUserStatus(u))
    put("userId", u.id)
    put("refreshToken", token)
}

fun Route.authRoutes() {
    post("/auth/signup") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val email = b.str("email")?.trim().orEmpty()
        val password = b.str("password").orEmpty()
        if (email.isBlank() || password.length < 6) return@post call.badRequest()
        val u = synchronized(Store.users) {
            if (Store.users.values.any { it.email.equals(email, ignoreCase = true) }) null
            else User(Store.nextId(), email).also { Auth.setPassword(it, password); Store.users[it.id] = it }
        } ?: return@post call.message(HttpStatusCode.Conflict, "Email is already registered")
        Auth.sendCode(u, "email verification")
        call.respondJson(buildJsonObject { put("userId", u.id); put("message", "Verification code sent") }, HttpStatusCode.Created)
    }

    post("/auth/verify-email") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.user(b.int("userId")) ?: return@post call.noUser()
        if (!u.emailVerified && !Auth.checkCode(u, "email verification", b.str("code"))) return@post call.badCode()
        u.emailVerified = true
        call.message(HttpStatusCode.OK, "Email verified")
    }

    post("/auth/resend-email-code") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.user(b.int("userId")) ?: return@post call.noUser()
        if (u.emailVerified) return@post call.message(HttpStatusCode.BadRequest, "Email already verified")
        Auth.sendCode(u, "email verification")
        call.message(HttpStatusCode.OK, "Verification code sent")
    }

    post("/auth/login") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val deviceId = (b["deviceInfo"] as? JsonObject)?.str("deviceId") ?: return@post call.badRequest()
        val u = Store.byLogin(b.str("usernameOrEmail").orEmpty())
        if (u == null || Auth.hash(b.str("password").orEmpty(), u.salt) != u.passwordHash)
            return@post call.message(HttpStatusCode.Unauthorized, "Invalid username or password")
        if (!u.emailVerified) {
            Auth.sendCode(u, "email verification")
            return@post call.respondJson(loginAnswer(u, 0, null))
        }
        val status = when (u.devices[deviceId]) {
            true -> 0
            false -> 3
            null -> 1
        }
        if (status != 0) {
            u.devices[deviceId] = false
            Auth.sendCode(u, "device verification", deviceId)
        }
        call.respondJson(loginAnswer(u, status, if (status == 0) Auth.newToken(u, deviceId) else null))
    }

    post("/auth/verify-device") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.user(b.int("userId")) ?: return@post call.noUser()
        val deviceId = (b["deviceInfo"] as? JsonObject)?.str("deviceId") ?: return@post call.badRequest()
        if (!Auth.checkCode(u, "device verification", b.str("code"), deviceId)) return@post call.badCode()
        u.devices[deviceId] = true
        call.respondJson(loginAnswer(u, 0, Auth.newToken(u, deviceId)))
    }

    post("/auth/resend-device-code") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.user(b.int("userId")) ?: return@post call.noUser()
        val deviceId = (b["deviceInfo"] as? JsonObject)?.str("deviceId") ?: return@post call.badRequest()
        if (u.devices[deviceId] != true) u.devices[deviceId] = false
        Auth.sendCode(u, "device verification", deviceId)
        call.respondJson(buildJsonObject { put("success", true); put("message", "Verification code sent") })
    }

    post("/auth/password-reset/request") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.byLogin(b.str("emailOrUsername").orEmpty())
            ?: return@post call.respondJson(buildJsonObject {
                put("success", 0); put("userId", JsonNull); put("message", "No account found")
            }, HttpStatusCode.NotFound)
        Auth.sendCode(u, "password reset")
        call.respondJson(buildJsonObject { put("success", 1); put("userId", u.id); put("message", "Reset code sent") })
    }

    post("/auth/password-reset/verify") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.user(b.int("userId")) ?: return@post call.noUser()
        val code = b.str("code")
        if (!Auth.checkCode(u, "password reset", code, consume = false)) return@post call.badCode()
        call.respondJson(buildJsonObject { put("userId", u.id); put("verificationCode", code); put("message", "Code verified") })
    }

    post("/auth/password-reset/complete") {
        val b = call.jsonBody() ?: return@post call.badRequest()
        val u = Store.user(b.int("userId")) ?: return@post call.noUser()
        val password = b.str("newPassword").orEmpty()
        if (!Auth.checkCode(u, "password reset", b.str("code"), consume = false)) return@post call.badCode()
        if (password.length < 6) return@post call.message(HttpStatusCode.BadRequest, "Password must be at least 6 characters")
        Auth.checkCode(u, "password reset", b.str("code"))
        Auth.setPassword(u, password)
        call.message(HttpStatusCode.OK, "Password updated")
    }
}
