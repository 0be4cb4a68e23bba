/*
 * Backend replacement: direct messages. The chat WebSocket (/chat?userId=N) stores chat frames and relays
 * chat, typing and status frames between connected users; getMessagesSince returns the stored messages;
 * uploadChatMedia keeps a file and answers the URL it is served at.
 */
package com.lanvetix.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Message(val id: Int, val fromUserId: Int, val toUserId: Int, val messageType: String, val content: String,
              val mediaPath: String?, val timeStamp: String = now()) {
    @Volatile var status = "SENT"
}

object Chat {
    val messages = CopyOnWriteArrayList<Message>()
    private val sessions = ConcurrentHashMap<Int, MutableSet<DefaultWebSocketServerSession>>()

    /** True while the user has an open chat session. */
    fun online(userId: Int) = sessions[userId].orEmpty().isNotEmpty()

    private fun frame(type: String, data: JsonObject) = Frame.Text(buildJsonObject { put("type", type); put("data", data) }.toString())

    /** Sends to every open session of the user; true when at least one took it. */
    private suspend fun sendTo(userId: Int, type: String, data: JsonObject) =
        sessions[userId].orEmpty().count { runCatching { it.send(frame(type, data)) }.isSuccess } > 0

    private fun payload(m: Message) = buildJsonObject {
        put("id", m.id); put("fromUserId", m.fromUserId); put("toUserId", m.toUserId)
        put("messageType", m.messageType); put("content", m.content); put("mediaPath", m.mediaPath)
    }

    fun response(m: Message) = JsonObject(payload(m) + buildJsonObject { put("status", m.status); put("timeStamp", m.timeStamp) })

    suspend fun session(userId: Int, s: DefaultWebSocketServerSession) {
        val set = sessions.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
        set += s
        try {
            for (f in s.incoming) if (f is Frame.Text) runCatching { handle(userId, Backend.json.parseToJsonElement(f.readText()).jsonObject) }
        } finally {
            set -= s
        }
    }

    private suspend fun handle(me: Int, frame: JsonObject) {
        val data = frame["data"]!!.jsonObject
        when (frame.str("type")) {
            "chat" -> {
                val to = Store.user(data.int("toUserId")) ?: return
                if ((to.id to me) in Store.blocks) return
                val m = Message(Store.nextId(), me, to.id, data.str("messageType") ?: "TEXT", data.str("content").orEmpty(), data.str("mediaPath"))
                messages += m
                if (sendTo(to.id, "chat", payload(m))) m.status = "DELIVERED"
            }
            "typing" -> data.int("toUserId")?.let { sendTo(it, "typing", buildJsonObject { put("toUserId", it) }) }
            "status" -> {
                val m = messages.firstOrNull { it.id == data.int("messageId") && it.toUserId == me } ?: return
                m.status = data.str("status")?.takeIf { it in setOf("SENT", "DELIVERED", "READ") } ?: return
                sendTo(m.fromUserId, "status", data)
            }
        }
    }
}

fun Route.chatRoutes() {
    webSocket("/chat") {
        call.request.queryParameters["userId"]?.toIntOrNull()?.takeIf { Store.user(it) != null }?.let { Chat.session(it, this) }
    }

    // Messages to or from the user after lastMessageId, oldest first; the user's received ones become DELIVERED.
    get("/getMessagesSince") {
        val me = call.request.queryParameters["userId"]?.toIntOrNull()
        val after = call.request.queryParameters["lastMessageId"]?.toIntOrNull() ?: 0
        val list = Chat.messages.filter { it.id > after && (it.fromUserId == me || it.toUserId == me) }
        list.filter { it.toUserId == me && it.status == "SENT" }.forEach { it.status = "DELIVERED" }
        call.respondJson(JsonArray(list.map(Chat::response)))
    }

    post("/uploadChatMedia") {
        val up = call.receiveUpload()
        val file = up.files["file"]
        if (Store.user(up.fields["fromUserId"]?.toIntOrNull()) == null || file == null)
            return@post call.respondJson(buildJsonObject {
                put("status", "error"); put("fileName", ""); put("relativePath", ""); put("message", "Invalid upload")
            }, HttpStatusCode.BadRequest)
        val url = Store.saveFile(file.first, file.second, file.third)
        call.respondJson(buildJsonObject {
            put("status", "success"); put("fileName", url.substringAfterLast('/')); put("relativePath", url); put("message", "Uploaded")
        })
    }
}
