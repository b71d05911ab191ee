package com.cyvivo.money.standin

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/*
 * Part of the stand-in server (see StandInServer.kt): the app's two socket channels, as far as
 * connecting goes. GameRoutes.kt and RoomChannel.kt add what is said on them with `ws.on(event)` and
 * `socketIo.on(event)`.
 * - `/ws?token=`: a plain WebSocket for a signed-in user (GameWebSocket, match search). Messages
 *   both ways are JSON `{event, data, timestamp}`. A token the server did not issue gets 401.
 * - `/socket.io/`: the Socket.IO lobby channel of SocketManager (Engine.IO 4, WebSocket transport
 *   only, default namespace, JSON events with acks; no binary events). The CONNECT packet's
 *   `token` (or the `token` query parameter) must be an access token the server issued.
 */

/** One signed-in `/ws` connection. */
class WsSession(val user: User, val socket: WebSocket) {
    fun send(event: String, data: Any?) =
        socket.send(toJson(mapOf("event" to event, "data" to data, "timestamp" to System.currentTimeMillis())))
}

class WsHub(private val store: Store) {
    private val handlers = HashMap<String, (WsSession, Map<String, Any?>) -> Unit>()
    val sessions = CopyOnWriteArrayList<WsSession>()

    /** Handles the client's messages of [event]; an HttpError thrown is sent back as an `error` event. */
    fun on(event: String, handler: (WsSession, Map<String, Any?>) -> Unit) {
        handlers[event] = handler
    }

    fun sessionsOf(user: User) = sessions.filter { it.user === user }

    fun upgrade(user: User): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        private lateinit var session: WsSession

        override fun onOpen(webSocket: WebSocket, response: Response) {
            session = WsSession(user, webSocket).also { sessions += it }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = runCatching { parseJson(text) }.getOrNull() as? Map<String, Any?> ?: return
            val handler = handlers[message["event"]] ?: return
            try {
                synchronized(store) { handler(session, message["data"] as? Map<String, Any?> ?: emptyMap()) }
            } catch (e: HttpError) {
                session.send("error", mapOf("code" to e.code, "message" to e.message))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            sessions.remove(session)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (::session.isInitialized) sessions.remove(session)
        }
    })
}

/** One Socket.IO client; [user] is set once its CONNECT packet carried a valid token. */
class SocketIoClient(val socket: WebSocket, val sid: String) {
    var user: User? = null

    fun emit(event: String, vararg args: Any?) = socket.send("42" + toJson(listOf(event, *args)))
}

class SocketIo(private val store: Store) {
    /** A handler gets the event's arguments; what it returns is the acknowledgement's arguments. */
    private val handlers = HashMap<String, (SocketIoClient, List<Any?>) -> List<Any?>?>()
    val clients = CopyOnWriteArrayList<SocketIoClient>()
    private val pinger = Executors.newSingleThreadScheduledExecutor { Thread(it, "socket.io-ping").apply { isDaemon = true } }

    fun on(event: String, handler: (SocketIoClient, List<Any?>) -> List<Any?>?) {
        handlers[event] = handler
    }

    fun clientsOf(user: User) = clients.filter { it.user === user }

    fun upgrade(call: Call): MockResponse {
        val queryToken = call.query("token")
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            private lateinit var client: SocketIoClient
            private var ping: ScheduledFuture<*>? = null

            override fun onOpen(webSocket: WebSocket, response: Response) {
                client = SocketIoClient(webSocket, randomHex(10)).also { clients += it }
                // Engine.IO open packet; the server pings, the client answers "3".
                webSocket.send("0" + toJson(mapOf("sid" to client.sid, "upgrades" to emptyList<String>(),
                    "pingInterval" to PING_INTERVAL_MS, "pingTimeout" to PING_TIMEOUT_MS, "maxPayload" to 1_000_000)))
                ping = pinger.scheduleAtFixedRate({ webSocket.send("2") }, PING_INTERVAL_MS, PING_INTERVAL_MS, TimeUnit.MILLISECONDS)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                when (text.firstOrNull()) {
                    '4' -> packet(text.substring(1))
                    '1' -> webSocket.close(1000, null)
                }
            }

            private fun packet(text: String) {
                val type = text.firstOrNull() ?: return
                var rest = text.substring(1)
                if (rest.startsWith("/")) {
                    // Only the default namespace is served.
                    client.socket.send("44" + rest.substringBefore(',') + "," + toJson(mapOf("message" to "Invalid namespace")))
                    return
                }
                val ackId = rest.takeWhile { it.isDigit() }
                rest = rest.substring(ackId.length)
                when (type) {
                    '0' -> {
                        val token = (runCatching { parseJson(rest) }.getOrNull() as? Map<*, *>)?.get("token") as? String ?: queryToken
                        client.user = synchronized(store) { store.userForAccessToken(token) }
                        client.socket.send(if (client.user != null) "40" + toJson(mapOf("sid" to client.sid)) else "44" + toJson(mapOf("message" to "Unauthorized")))
                    }
                    '1' -> client.user = null
                    '2' -> {
                        if (client.user == null) return
                        val args = runCatching { parseJson(rest) }.getOrNull() as? List<*> ?: return
                        val handler = handlers[args.firstOrNull()] ?: return
                        val ack = try {
                            synchronized(store) { handler(client, args.drop(1)) }
                        } catch (e: HttpError) {
                            listOf(mapOf("success" to false, "code" to e.code, "message" to e.message))
                        }
                        if (ackId.isNotEmpty()) client.socket.send("43" + ackId + toJson(ack ?: emptyList<Any?>()))
                    }
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()

            private fun gone() {
                ping?.cancel(false)
                if (::client.isInitialized) clients.remove(client)
            }
        })
    }

    fun close() = pinger.shutdownNow()

    companion object {
        const val PING_INTERVAL_MS = 25_000L
        const val PING_TIMEOUT_MS = 20_000L
    }
}

internal fun StandInServer.registerSockets() {
    routes.get("ws") { call -> ws.upgrade(call.user) }
    routes.get("socket.io") { call -> socketIo.upgrade(call) }
    // SocketManager times its "ping" by the "pong" that answers it.
    socketIo.on("ping") { client, _ -> client.emit("pong"); null }
}
