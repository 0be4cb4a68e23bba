/*
 * Backend replacement: posts with media files, the feed, user posts, replies, likes, reposts, bookmarks,
 * live post metrics over WebSocket (watchPost), search and notifications.
 * Likes and comments raise notifications for the post's author.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class Post(val id: Int, val authorId: Int, val text: String, val media: List<Pair<String, String>>,
           val parentId: Int?, val communityId: Int?, val visibility: Int, val createdAt: String = now()) {
    val likes: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    val reposts: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    val views = AtomicInteger()
}

object Posts {
    val all = CopyOnWriteArrayList<Post>()
    /** (userId, postId), oldest first */
    val bookmarks = CopyOnWriteArrayList<Pair<Int, Int>>()
    private val watchers = ConcurrentHashMap<Int, MutableSet<DefaultWebSocketServerSession>>()

    fun byId(id: Int?) = all.firstOrNull { it.id == id }
    /** How many watchPost sockets of the post are open. */
    fun watching(postId: Int) = watchers[postId]?.size ?: 0
    fun replies(p: Post) = all.filter { it.parentId == p.id }

    /** Whether the viewer may see the post: public, own, or "connections only" to a follower; never across a block. */
    fun visible(p: Post, viewer: Int?) = viewer == p.authorId || (
        (viewer to p.authorId) !in Store.blocks && (p.authorId to viewer) !in Store.blocks &&
            (p.visibility != 2 || (viewer != null && Store.follows(viewer, p.authorId))))

    fun metrics(p: Post) = buildJsonObject {
        put("likes", p.likes.size); put("comments", replies(p).size); put("reposts", p.reposts.size); put("views", p.views.get())
    }

    fun json(p: Post, viewer: Int?): JsonObject {
        val a = Store.user(p.authorId)
        val c = Communities.byId(p.authorId)
        return buildJsonObject {
            put("postId", p.id); put("postWriteup", p.text); put("authorId", p.authorId)
            put("authorUsername", a?.username ?: c?.name ?: ""); put("authorFullName", a?.fullName ?: c?.name ?: "")
            put("authorProfilePictureUrl", a?.profilePicturePath ?: c?.profilePicturePath); put("createdAt", p.createdAt)
            put("isLiked", p.likes.contains(viewer ?: 0)); put("isReposted", p.reposts.contains(viewer ?: 0))
            put("isBookmarked", (viewer to p.id) in bookmarks)
            put("media", buildJsonArray { p.media.forEach { (type, url) -> add(buildJsonObject { put("mediaType", type); put("mediaUrl", url) }) } })
            put("metrics", metrics(p))
        }
    }

    fun list(posts: List<Post>, viewer: Int?) = JsonArray(posts.map { json(it, viewer) })

    /** Sends the post's current counts to every open watchPost socket of it. */
    suspend fun changed(p: Post) {
        val text = metrics(p).toString()
        watchers[p.id]?.forEach { runCatching { it.send(Frame.Text(text)) } }
    }

    suspend fun watch(postId: Int, s: DefaultWebSocketServerSession) {
        val p = byId(postId) ?: return
        val set = watchers.getOrPut(postId) { ConcurrentHashMap.newKeySet() }
        set += s
        try {
            p.views.incrementAndGet()
            changed(p)
            for (frame in s.incoming) { /* the app only listens */ }
        } finally {
            set -= s
        }
    }
}

private fun ApplicationCall.page(list: List<Post>): List<Post> {
    val limit = request.queryParameters["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
    val page = request.queryParameters["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    return list.drop((page - 1) * limit).take(limit)
}

private suspend fun ApplicationCall.status(ok: Boolean, error: String = "Not found") =
    if (ok) respondJson(buildJsonObject { put("status", "success") })
    else respondJson(buildJsonObject { put("status", "error"); put("message", error) }, HttpStatusCode.NotFound)

/** Reads {postId, userId} and runs the change on the post when both exist and the user may see it. */
private suspend fun ApplicationCall.interact(body: JsonObject? = null, change: (Post, User) -> Boolean) {
    val b = body ?: jsonBody()
    val p = Posts.byId(b?.int("postId"))
    val u = Store.user(b?.int("userId"))
    if (p == null || u == null || !Posts.visible(p, u.id)) return status(false)
    if (change(p, u)) Posts.changed(p)
    status(true)
}

fun Route.postRoutes() {
    post("/createPost") {
        val up = call.receiveUpload()
        val d = runCatching { Backend.json.parseToJsonElement(up.fields["data"]!!) as JsonObject }.getOrNull()
        // The post is shared as the user, or as a community to its own feed.
        val asId = d?.int("shareAsId")
        val author = Store.user(asId)
        val community = if (d?.int("type") == 2) Communities.byId(d.int("shareTo")) else null
        val files = up.files.filterKeys { it.startsWith("image") || it.startsWith("video") }.toList()
            .sortedWith(compareBy({ it.first.take(5) }, { it.first.drop(5).toIntOrNull() ?: 0 }))
        val text = d?.str("textContent").orEmpty()
        val error = when {
            author == null && Communities.byId(asId) == null -> "Unknown author"
            text.isBlank() && files.isEmpty() -> "A post needs text or media"
            d!!.int("type") == 2 && community == null -> "Community not found"
            community != null && (if (author != null) author.id !in community.members else asId != community.id) -> "Not a member of this community"
            else -> null
        }
        if (error != null) return@post call.respondJson(buildJsonObject { put("status", "error"); put("message", error) }, HttpStatusCode.BadRequest)
        val media = files.map { (key, f) -> (if (key.startsWith("video")) "VIDEO" else "IMAGE") to Store.saveFile(f.first, f.second, f.third) }
        Posts.all += Post(Store.nextId(), asId!!, text, media, null, community?.id, d.int("visiblity") ?: 1)
        call.respondJson(buildJsonObject { put("status", "success"); put("message", "Post created") }, HttpStatusCode.Created)
    }

    // Top-level posts the user may see outside communities: people the user follows and the user first, newest first.
    get("/recommendPostsFypFeed/{userId}") {
        val me = call.parameters["userId"]?.toIntOrNull()
        val posts = Posts.all.filter { it.parentId == null && it.communityId == null && Posts.visible(it, me) }
            .sortedWith(compareByDescending<Post> { it.authorId == me || (me != null && Store.follows(me, it.authorId)) }.thenByDescending { it.id })
        call.respondJson(Posts.list(posts.take(100), me))
    }

    get("/user_posts/{userId}") {
        val id = call.parameters["userId"]?.toIntOrNull()
        val posts = Posts.all.filter { it.authorId == id && it.parentId == null && it.communityId == null }.sortedByDescending { it.id }
        call.respondJson(Posts.list(call.page(posts), id))
    }

    get("/getReplies/{postId}") {
        val p = Posts.byId(call.parameters["postId"]?.toIntOrNull())
        val me = call.request.queryParameters["userId"]?.toIntOrNull()
        val replies = p?.let(Posts::replies).orEmpty().filter { Posts.visible(it, me) }
        call.respondJson(Posts.list(call.page(replies), me))
    }

    post("/addPostComment") {
        val b = call.jsonBody()
        val text = b?.str("commentText").orEmpty()
        call.interact(b) { p, u ->
            if (text.isBlank()) return@interact false
            val reply = Post(Store.nextId(), u.id, text, emptyList(), p.id, p.communityId, p.visibility)
            Posts.all += reply
            Notices.raise(p.authorId, u.id, "comment", "${u.username} replied to your post", p.id, reply.id)
            true
        }
    }
    post("/likePost") {
        call.interact { p, u -> p.likes.add(u.id).also { if (it) Notices.raise(p.authorId, u.id, "post_like", "${u.username} liked your post", p.id) } }
    }
    post("/unlikePost") { call.interact { p, u -> p.likes.remove(u.id) } }
    post("/repostPost") { call.interact { p, u -> p.reposts.add(u.id) } }
    post("/removeRepost") { call.interact { p, u -> p.reposts.remove(u.id) } }
    post("/addBookmark") { call.interact { p, u -> if ((u.id to p.id) !in Posts.bookmarks) Posts.bookmarks += u.id to p.id; false } }
    post("/removeBookmark") { call.interact { p, u -> Posts.bookmarks.remove(u.id to p.id); false } }

    webSocket("/watchPost") {
        call.request.queryParameters["postId"]?.toIntOrNull()?.let { Posts.watch(it, this) }
    }

    post("/bookmarks") {
        val me = call.jsonBody()?.int("userId")
        val posts = Posts.bookmarks.filter { it.first == me }.reversed().mapNotNull { Posts.byId(it.second) }.filter { Posts.visible(it, me) }
        call.respondJson(buildJsonObject { put("bookmarks", Posts.list(posts, me)) })
    }

    get("/search") {
        val q = call.request.queryParameters["q"].orEmpty().trim()
        val me = call.request.queryParameters["userId"]?.toIntOrNull()
        val limit = call.request.queryParameters["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        fun hit(vararg s: String?) = q.isNotEmpty() && s.any { it?.contains(q, ignoreCase = true) == true }
        val results = when (call.request.queryParameters["type"]) {
            "1" -> Posts.list(Posts.all.filter { it.communityId == null && hit(it.text) && Posts.visible(it, me) }.sortedByDescending { it.id }.take(limit), me)
            "2" -> JsonArray(Store.users.values.filter { it.username != null && it.id != me && hit(it.username, it.fullName) }.sortedBy { it.id }.take(limit).map {
                buildJsonObject {
                    put("id", it.id); put("name", it.fullName); put("username", it.username); put("imageUrl", it.profilePicturePath ?: "")
                    put("isFollowing", me != null && Store.follows(me, it.id)); put("bio", it.bio ?: ""); put("followers", followers(it.id).size)
                }
            })
            "3" -> JsonArray(Communities.all.filter { hit(it.name, it.description) }.take(limit).map {
                buildJsonObject {
                    put("id", it.id); put("name", it.name); put("category", it.category); put("userCount", it.members.size)
                    put("coverPhotoUrl", it.coverPhotoPath)
                }
            })
            else -> return@get call.message(HttpStatusCode.BadRequest, "Unknown search type")
        }
        call.respondJson(buildJsonObject { put("results", results) })
    }

    get("/notifications") {
        val me = call.request.queryParameters["userId"]?.toIntOrNull()
        val after = call.request.queryParameters["afterId"]?.toIntOrNull() ?: 0
        val list = Notices.all.filter { it.userId == me && it.id > after }
        call.respondJson(buildJsonObject {
            put("notifications", JsonArray(list.map { n ->
                buildJsonObject {
                    put("id", n.id); put("type", n.type)
                    put("payload", buildJsonObject {
                        put("postId", n.postId); put("commentId", n.commentId); put("profileId", n.profileId); put("customMessage", n.message)
                    })
                    put("createdAt", n.createdAt); put("isViewed", n.viewed)
                }
            }))
        })
        list.forEach { it.viewed = true }
    }
}
