/*
 * Backend replacement: a stand-in for the app's own server, which can't be had here.
 * A small Ktor server (CIO, WebSockets, JSON) that serves the calls the app makes, doing the work
 * with state kept in memory. Mail is a host too: a code the server would mail is written to its
 * log (Backend.mailLog and standard output), where a run or a test reads it.
 * Each area adds its routes in a file of its own; backendModule() installs them.
 */
package com.lanvetix.server

import io.ktor.serialization.kotlinx.json.json
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.path
import io.ktor.server.response.respond
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.util.concurrent.CopyOnWriteArrayList

object Backend {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** Mails the server would send: (address, text). */
    val mailLog = CopyOnWriteArrayList<Pair<String, String>>()

    /** http://127.0.0.1:port of the running server; media URLs are built on it. */
    var baseUrl = ""
        private set

    private var server: io.ktor.server.engine.EmbeddedServer<*, *>? = null

    fun mail(to: String, text: String) {
        mailLog += to to text
        println("[backend mail] to=$to: $text")
    }

    /** Starts a fresh server (empty state) on 127.0.0.1 (port 0 picks a free one) and returns its base URL. */
    fun start(port: Int = 0): String {
        Store.reset()
        val s = embeddedServer(CIO, port = port, host = "127.0.0.1") { backendModule() }
        s.start(wait = false)
        val p = runBlocking { s.engine.resolvedConnectors().first().port }
        server = s
        baseUrl = "http://127.0.0.1:$p"
        return baseUrl
    }

    fun stop() {
        server?.stop(100, 1000)
        server = null
    }
}

fun Application.backendModule() {
    install(ContentNegotiation) { json(Backend.json) }
    install(WebSockets)
    // Paths are matched as sent: one with an empty segment ("//search") is not routed.
    intercept(ApplicationCallPipeline.Plugins) {
        if ("//" in call.request.path()) {
            call.respond(HttpStatusCode.NotFound)
            finish()
        }
    }
    routing {
        with(Store) { mediaRoutes() }
        authRoutes()
        profileRoutes()
        followRoutes()
        interestRoutes()
        postRoutes()
        communityRoutes()
        chatRoutes()
    }
}

fun main(args: Array<String>) {
    println("backend listening at " + Backend.start(args.firstOrNull()?.toInt() ?: 8080))
    Thread.currentThread().join()
}
