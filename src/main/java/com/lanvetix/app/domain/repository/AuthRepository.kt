/*
 * Sends each authentication request as a JSON POST under one base address and returns the outcome
 * as a Kotlin Result. Every public call goes through postJson and throws the exception built by
 * failure when the status is not a success. Otherwise it returns a decoded response type, the raw
 * body, a "success" flag or the "message" text. runCatching turns both those throws and any
 * decoding errors into failures.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.HttpClientProvider
import com.lanvetix.app.data.models.DeviceInfo
import com.lanvetix.app.data.models.DeviceVerificationRequest
import com.lanvetix.app.data.models.LoginRequest
import com.lanvetix.app.data.models.LoginResponse
import com.lanvetix.app.data.models.PasswordResetCodeResponse
import com.lanvetix.app.data.models.PasswordResetRequest
import com.lanvetix.app.data.models.PasswordResetResponse
import com.lanvetix.app.data.models.ResendDeviceVerificationRequest
import com.lanvetix.app.data.models.ResendEmailVerificationRequest
import com.lanvetix.app.data.models.SignupState
import com.lanvetix.app.data.models.VerifyEmailRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * Sign-up, log-in, device and password-reset calls. Every call answers a Result: a non-success
 * status becomes a failure carrying the server's "message", which the screens show as is.
 */
object AuthRepository {

    private const val AUTH_URL = "https://api.example/auth"

    // Inline, so setBody sees the body's own type (a JsonObject sent as Any finds no serializer).
    private suspend inline fun <reified T> postJson(path: String, body: T): HttpResponse =
        HttpClientProvider.client.post("$AUTH_URL/$path") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }

    /**
     * If the body is a JSON object holding "message", that text becomes the exception message.
     * Otherwise the message is "Request failed: " plus the status code, for example "Request
     * failed: 500" for an HTML error page.
     */
    private suspend fun failure(response: HttpResponse): Exception {
        val message = try {
            Json.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.contentOrNull
        } catch (e: Exception) {
            null
        }
        return Exception(message ?: "Request failed: ${response.status.value}")
    }

    /**
     * Unlike failure, this does not catch parse errors. A success answer whose body is not a JSON
     * object throws, and the caller's runCatching reports the call as failed. A missing or null
     * "message" gives null.
     */
    private suspend fun message(response: HttpResponse): String? =
        Json.parseToJsonElement(response.bodyAsText()).jsonObject["message"]?.jsonPrimitive?.contentOrNull

    /** The answer's raw body, from which SignupViewModel reads "userId". */
    suspend fun submitSignup(state: SignupState): Result<String> = runCatching {
        // Built as a JsonObject, so only email and password are sent, not SignupState's error,
        // loading or userId fields.
        val response = postJson("signup", buildJsonObject {
            put("email", state.email)
            put("password", state.password)
        })
        if (!response.status.isSuccess()) throw failure(response)
        response.bodyAsText()
    }

    suspend fun verifyEmail(userId: Int, code: String): Result<String?> = runCatching {
        val response = postJson("verify-email", VerifyEmailRequest(userId, code))
        if (!response.status.isSuccess()) throw failure(response)
        message(response)
    }

    /** Type 1 is the email-verification code. */
    suspend fun resendEmailVerificationCode(userId: Int): Result<String?> = runCatching {
        val response = postJson("resend-email-code", ResendEmailVerificationRequest(userId, 1))
        if (!response.status.isSuccess()) throw failure(response)
        message(response)
    }

    suspend fun login(usernameOrEmail: String, password: String, deviceInfo: DeviceInfo): Result<LoginResponse> =
        runCatching {
            val response = postJson("login", LoginRequest(usernameOrEmail, password, deviceInfo))
            if (!response.status.isSuccess()) throw failure(response)
            // Fields the server leaves out take the null defaults declared in LoginResponse.
            response.body<LoginResponse>()
        }

    suspend fun verifyNewDevice(userId: Int, code: String, deviceInfo: DeviceInfo): Result<LoginResponse> =
        runCatching {
            val response = postJson("verify-device", DeviceVerificationRequest(userId, code, deviceInfo))
            if (!response.status.isSuccess()) throw failure(response)
            response.body<LoginResponse>()
        }

    suspend fun resendDeviceVerificationCode(userId: Int, deviceInfo: DeviceInfo): Result<Boolean> = runCatching {
        val response = postJson("resend-device-code", ResendDeviceVerificationRequest(userId, deviceInfo))
        if (!response.status.isSuccess()) throw failure(response)
        // A missing or null "success", or one whose text is neither true nor false, counts as
        // false. A success status can therefore still yield Result.success(false).
        Json.parseToJsonElement(response.bodyAsText()).jsonObject["success"]?.jsonPrimitive?.booleanOrNull ?: false
    }

    suspend fun requestPasswordReset(emailOrUsername: String): Result<PasswordResetResponse> = runCatching {
        val response = postJson("password-reset/request", PasswordResetRequest(emailOrUsername))
        if (!response.status.isSuccess()) throw failure(response)
        response.body<PasswordResetResponse>()
    }

    suspend fun verifyPasswordResetCode(userId: Int, code: String): Result<PasswordResetCodeResponse> = runCatching {
        // Reuses VerifyEmailRequest as the body carrying userId and code.
        val response = postJson("password-reset/verify", VerifyEmailRequest(userId, code))
        if (!response.status.isSuccess()) throw failure(response)
        response.body<PasswordResetCodeResponse>()
    }

    suspend fun resetPassword(userId: Int, code: String, newPassword: String): Result<String?> = runCatching {
        // userId is sent as a JSON number, and code and newPassword as strings.
        val response = postJson("password-reset/complete", buildJsonObject {
            put("userId", userId)
            put("code", code)
            put("newPassword", newPassword)
        })
        if (!response.status.isSuccess()) throw failure(response)
        // Returns the server's "message" text, or null when the answer has none.
        message(response)
    }
}
