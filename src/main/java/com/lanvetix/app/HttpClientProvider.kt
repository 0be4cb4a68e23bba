package com.lanvetix.app

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * The one HTTP client every repository shares: JSON bodies, WebSockets and multipart forms, on
 * OkHttp (the Android engine has no WebSockets).
 */
object HttpClientProvider {

    /**
     * Where the placeholder hosts (every `*.example` host the code names) are sent, e.g.
     * "http://127.0.0.1:8080". Scheme, host and port of each such request are replaced; https and
     * wss follow this scheme (http gives ws, https gives wss). Null sends the URLs as written.
     * Read from the system property `backend.url` at start.
     */
    @Volatile
    var backendUrl: String? = System.getProperty("backend.url")

    private val placeholderHosts = createClientPlugin("PlaceholderHosts") {
        onRequest { request, _ ->
            val target = backendUrl?.let { Url(it) } ?: return@onRequest
            if (!request.url.host.endsWith(".example")) return@onRequest
            val secure = target.protocol == URLProtocol.HTTPS
            request.url.protocol = when (request.url.protocol) {
                URLProtocol.WS, URLProtocol.WSS -> if (secure) URLProtocol.WSS else URLProtocol.WS
                else -> target.protocol
            }
            request.url.host = target.host
            request.url.port = target.port
        }
    }

    val client = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                // Fields left at their defaults (offset, limit, ...) are sent too.
                encodeDefaults = true
            })
        }
        install(WebSockets)
        install(placeholderHosts)
    }
}
