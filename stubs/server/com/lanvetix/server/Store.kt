/*
 * Backend replacement: the state every area of the stand-in server reads (accounts with their profiles,
 * follows, uploaded files), kept in memory, plus the small helpers the route files share.
 */
package com.lanvetix.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.fromFileExtension
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.utils.io.toByteArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class User(val id: Int, val email: String) {
    var passwordHash = ""
    var salt = ""
    var emailVerified = false
    /** deviceId -> verified */
    val devices = ConcurrentHashMap<String, Boolean>()
    /** deviceId -> refresh token */
    val refreshTokens = ConcurrentHashMap<String, String>()
    var username: String? = null
    var firstName = ""
    var lastName = ""
    var bio: String? = null
    var about: String? = null
    var gender: String? = null
    var profilePicturePath: String? = null
    val interests: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    val fullName get() = "$firstName $lastName".trim()
}

object Store {
    private val ids = AtomicInteger(1)
    fun nextId() = ids.getAndIncrement()

    val users = ConcurrentHashMap<Int, User>()
    /** (follower, followed) */
    val follows: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()
    /** (blocker, blocked) */
    val blocks: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()
    /** uploaded files: name -> (bytes, content type) */
    private val files = ConcurrentHashMap<String, Pair<ByteArray, ContentType>>()

    fun user(id: Int?) = id?.let { users[it] }

    /** Forgets everything, so each started server is a fresh backend (ids keep counting up). */
    fun reset() {
        listOf(users, files).forEach { it.clear() }
        listOf(follows, blocks, Notices.all, Posts.all, Posts.bookmarks, Communities.all, Chat.messages).forEach { it.clear() }
        Backend.mailLog.clear()
    }

    fun byLogin(s: String) = users.values.firstOrNull {
        it.email.equals(s.trim(), ignoreCase = true) || it.username.equals(s.trim(), ignoreCase = true)
    }

    fun follows(follower: Int, followed: Int) = (follower to followed) in follows

    /** Keeps an uploaded file and returns the absolute URL the server serves it at. */
    fun saveFile(bytes: ByteArray, fileName: String?, type: ContentType): String {
        val ext = fileName?.substringAfterLast('.', "") ?: ""
        val name = "${nextId()}" + if (ext.isEmpty()) "" else ".$ext"
        files[name] = bytes to (ContentType.fromFileExtension(ext).firstOrNull() ?: type)
        return "${Backend.baseUrl}/media/$name"
    }

    fun Route.mediaRoutes() {
        get("/media/{name}") {
            val f = files[call.parameters["name"]] ?: return@get call.respondText("", status = HttpStatusCode.NotFound)
            call.respondBytes(f.first, f.second)
        }
    }
}

fun now(): String = Instant.now().toString()

/** Reads the body as a JSON object; null when it is not one. */
suspend fun ApplicationCall.jsonBody(): JsonObject? =
    runCatching { Backend.json.parseToJsonElement(receiveText()).jsonObject }.getOrNull()

fun JsonObject.int(key: String): Int? = runCatching { this[key]?.jsonPrimitive?.int }.getOrNull()
fun JsonObject.str(key: String): String? = (this[key] as? kotlinx.serialization.json.JsonPrimitive)?.takeIf { it.isString }?.content

suspend fun ApplicationCall.respondJson(body: JsonElement, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(body.toString(), ContentType.Application.Json, status)

suspend fun ApplicationCall.message(status: HttpStatusCode, text: String) =
    respondJson(buildJsonObject { put("message", text) }, status)

/** A multipart upload: its text fields and its files (name -> (bytes, file name, content type)). */
class Upload(val fields: Map<String, String>, val files: Map<String, Triple<ByteArray, String?, ContentType>>)

suspend fun ApplicationCall.receiveUpload(): Upload {
    val fields = mutableMapOf<String, String>()
    val files = mutableMapOf<String, Triple<ByteArray, String?, ContentType>>()
    receiveMultipart(formFieldLimit = 64L * 1024 * 1024).forEachPart { part ->
        val name = part.name ?: ""
        when (part) {
            is PartData.FormItem -> fields[name] = part.value
            is PartData.FileItem -> {
                val type = runCatching { part.contentType }.getOrNull() ?: ContentType.Application.OctetStream
                files[name] = Triple(part.provider().toByteArray(), part.originalFileName, type)
            }
            else -> {}
        }
        part.dispose()
    }
    return Upload(fields, files)
}

/** A notification raised by a follow, like or comment. */
class Notice(val id: Int, val userId: Int, val type: String, val postId: Int?, val commentId: Int?, val profileId: Int?,
             val message: String, val createdAt: String = now()) {
    var viewed = false
}

object Notices {
    val all = java.util.concurrent.CopyOnWriteArrayList<Notice>()

    fun raise(to: Int, from: Int, type: String, message: String, postId: Int? = null, commentId: Int? = null) {
        if (to != from) all += Notice(Store.nextId(), to, type, postId, commentId, from, message)
    }
}
