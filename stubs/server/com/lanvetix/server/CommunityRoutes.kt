/*
 * Backend replacement: communities (created with their pictures), invitations, a user's communities and
 * community posts.
 * membershipStatus: 2 member, 3 admin (the creator); the app stores 1 for the communities the user created
 * (its "has created a community" check reads status 1), so a member is never sent 1.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Community(val id: Int, val name: String, val description: String, val rules: List<String>, val categoryTags: List<Int>,
                val membershipType: Int, val creatorUserId: Int, val profilePicturePath: String?, val coverPhotoPath: String?,
                val createdAt: String = now()) {
    val members: MutableSet<Int> = ConcurrentHashMap.newKeySet<Int>().also { it += creatorUserId }
    val category get() = categoryTags.mapNotNull { Interests.byId(it)?.name }.joinToString(", ")
}

object Communities {
    val all = CopyOnWriteArrayList<Community>()
    fun byId(id: Int?) = all.firstOrNull { it.id == id }
}

private fun JsonObject.ints(key: String) = runCatching { this[key]!!.jsonArray.map { it.jsonPrimitive.int } }.getOrNull()

fun Route.communityRoutes() {
    post("/createCommunity") {
        val up = call.receiveUpload()
        val d = runCatching { Backend.json.parseToJsonElement(up.fields["data"]!!) as JsonObject }.getOrNull()
        val creator = Store.user(d?.int("creatorUserId"))
        val name = d?.str("name")?.trim().orEmpty()
        fun fail(status: HttpStatusCode, text: String) = buildJsonObject { put("status", "error"); put("message", text) } to status
        val (answer, code) = synchronized(Communities.all) {
            when {
                creator == null -> fail(HttpStatusCode.NotFound, "User not found")
                name.isEmpty() -> fail(HttpStatusCode.BadRequest, "Invalid request")
                Communities.all.any { it.name.equals(name, ignoreCase = true) } -> fail(HttpStatusCode.Conflict, "Community name is taken")
                else -> {
                    val pic = up.files["profilePicture"]?.let { Store.saveFile(it.first, it.second, it.third) }
                    val cover = up.files["coverPhoto"]?.let { Store.saveFile(it.first, it.second, it.third) }
                    val c = Community(Store.nextId(), name, d!!.str("description").orEmpty(),
                        runCatching { d["rules"]!!.jsonArray.map { it.jsonPrimitive.content } }.getOrDefault(emptyList()),
                        d.ints("categoryTags").orEmpty(), d.int("membershipType") ?: 1, creator.id, pic, cover)
                    Communities.all += c
                    buildJsonObject {
                        put("status", "success"); put("profilePicturePath", c.profilePicturePath)
                        put("communityId", c.id); put("communityName", c.name)
                    } to HttpStatusCode.Created
                }
            }
        }
        call.respondJson(answer, code)
    }

    post("/community/invite") {
        val b = call.jsonBody()
        val c = Communities.byId(b?.int("communityId"))
        val by = Store.user(b?.int("invitedBy"))
        val invited = b?.ints("invitedUserIds")?.mapNotNull { Store.user(it) }
        fun result(ok: Boolean, text: String) = buildJsonObject { put("status", if (ok) "success" else "error"); put("success", ok); put("message", text) }
        when {
            c == null || by == null || invited == null -> call.respondJson(result(false, "Community or user not found"), HttpStatusCode.NotFound)
            !Auth.validToken(by, b.str("deviceId"), b.str("refreshToken")) -> call.respondJson(result(false, "Invalid session"), HttpStatusCode.Unauthorized)
            by.id !in c.members -> call.respondJson(result(false, "Only members can invite"), HttpStatusCode.Forbidden)
            else -> {
                invited.forEach { c.members += it.id }
                call.respondJson(result(true, "${invited.size} member(s) added"))
            }
        }
    }

    post("/getUserAllCommunities") {
        val me = call.jsonBody()?.int("userId")
        call.respondJson(JsonArray(Communities.all.filter { it.members.contains(me ?: 0) }.map { c ->
            buildJsonObject {
                put("id", c.id); put("name", c.name); put("description", c.description); put("membershipType", c.membershipType)
                put("membershipStatus", if (c.creatorUserId == me) 3 else 2); put("categoryTag", c.category)
                put("profilePicturePath", c.profilePicturePath); put("coverPhotoPath", c.coverPhotoPath)
                put("createdAt", c.createdAt); put("creatorUserId", c.creatorUserId)
            }
        }))
    }

    post("/getUserCreatedCommunities") {
        val me = call.jsonBody()?.int("userId")
        call.respondJson(JsonArray(Communities.all.filter { it.creatorUserId == me }.map { c ->
            buildJsonObject { put("id", c.id); put("name", c.name); put("description", c.description); put("profilePicturePath", c.profilePicturePath) }
        }))
    }

    post("/community/posts") {
        val b = call.jsonBody()
        val id = b?.int("communityId")
        val offset = runCatching { b!!["offset"]!!.jsonPrimitive.long }.getOrDefault(0L).toInt().coerceAtLeast(0)
        val limit = (b?.int("limit") ?: 30).coerceIn(1, 100)
        val posts = Posts.all.filter { it.communityId == id && it.parentId == null }.sortedByDescending { it.id }
        call.respondJson(Posts.list(posts.drop(offset).take(limit), null))
    }
}
