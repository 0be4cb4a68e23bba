/*
 * Backend replacement: follows, blocks, follower / following / mutual lists and counts.
 * A follow raises a "follow" notification for the followed user.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun followInfo(u: User) = buildJsonObject {
    put("userId", u.id); put("username", u.username ?: ""); put("firstName", u.firstName)
    put("lastName", u.lastName); put("profilePicturePath", u.profilePicturePath)
}

/** The two users of a FollowAction / FollowCheckRequest body; null after answering when either is unknown. */
private suspend fun ApplicationCall.pair(): Pair<User, User>? {
    val b = jsonBody()
    val u = Store.user(b?.int("userId"))
    val t = Store.user(b?.int("targetUserId"))
    if (u == null || t == null) { message(HttpStatusCode.NotFound, "User not found"); return null }
    return u to t
}

private suspend fun RoutingContext.follow() {
    val (u, t) = call.pair() ?: return
    if (u.id == t.id) return call.message(HttpStatusCode.BadRequest, "You cannot follow yourself")
    if ((u.id to t.id) in Store.blocks || (t.id to u.id) in Store.blocks) return call.message(HttpStatusCode.Forbidden, "User is blocked")
    if (Store.follows.add(u.id to t.id)) Notices.raise(t.id, u.id, "follow", "${u.username} started following you")
    call.message(HttpStatusCode.OK, "Followed")
}

private suspend fun RoutingContext.unfollow() {
    val (u, t) = call.pair() ?: return
    Store.follows.remove(u.id to t.id)
    call.message(HttpStatusCode.OK, "Unfollowed")
}

private suspend fun RoutingContext.list(select: (Int) -> List<Int>) {
    val id = call.parameters["id"]?.toIntOrNull()
    if (id == null || !Store.users.containsKey(id)) return call.message(HttpStatusCode.NotFound, "User not found")
    call.respondJson(JsonArray(select(id).mapNotNull { Store.user(it) }.map(::followInfo)))
}

fun followers(id: Int) = Store.follows.filter { it.second == id }.map { it.first }
fun following(id: Int) = Store.follows.filter { it.first == id }.map { it.second }

fun Route.followRoutes() {
    post("/follow") { follow() }
    post("/followBack") { follow() }
    post("/follow/unfollow") { unfollow() }
    post("/unfollow_user") { unfollow() }
    post("/follow/isFollowingYou") {
        val (u, t) = call.pair() ?: return@post
        call.respondJson(buildJsonObject { put("isFollowingYou", Store.follows(t.id, u.id)) })
    }
    post("/follow/areYouFollowing") {
        val (u, t) = call.pair() ?: return@post
        call.respondJson(buildJsonObject { put("areYouFollowing", Store.follows(u.id, t.id)) })
    }
    post("/block") {
        val (u, t) = call.pair() ?: return@post
        Store.blocks.add(u.id to t.id)
        Store.follows.remove(u.id to t.id); Store.follows.remove(t.id to u.id)
        call.message(HttpStatusCode.OK, "User blocked")
    }
    post("/unblock") {
        val (u, t) = call.pair() ?: return@post
        Store.blocks.remove(u.id to t.id)
        call.message(HttpStatusCode.OK, "User unblocked")
    }
    get("/followers/{id}") { list(::followers) }
    get("/following/{id}") { list(::following) }
    get("/mutuals/{id}") { list { id -> followers(id).filter { Store.follows(id, it) } } }
    get("/followCount/{id}") {
        val id = call.parameters["id"]?.toIntOrNull() ?: return@get call.message(HttpStatusCode.BadRequest, "Invalid request")
        call.respondJson(buildJsonObject { put("followersCount", followers(id).size); put("followingCount", following(id).size) })
    }
}
