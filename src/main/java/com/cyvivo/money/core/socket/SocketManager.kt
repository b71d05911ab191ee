/*
 * Keeps one Socket.IO connection to the configured server, authenticated with the access token
 * from TokenProvider. Incoming server events are republished as SocketEvent values on a shared
 * flow, and the connection state and a ping-based quality rating are exposed as state flows.
 * connect() replaces any previous socket and wires the listeners. Connect errors, and disconnects
 * not started by the client, go through reconnect(), which calls connect() again after a delay
 * that grows with each try. Outgoing actions go through emit(), which silently drops them while
 * not connected; connectAndWait() and ensureConnected() let suspend callers wait for the outcome.
 */
package com.cyvivo.money.core.socket

import android.content.Context
import com.cyvivo.money.R
import com.cyvivo.money.core.network.TokenProvider
import com.cyvivo.money.core.socket.model.SocketEvent
import dagger.hilt.android.qualifiers.ApplicationContext
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import timber.log.Timber

@Singleton
class SocketManager @Inject constructor(
    private val tokenProvider: TokenProvider,
    @ApplicationContext context: Context,
) {
    /** The server address, the `server_url` setting (res/values/config.xml), without the trailing slash. */
    val serverUrl: String = context.getString(R.string.server_url).trimEnd('/')

    /**
     * Replaced on every connect() and set to null by disconnect(); the listeners, ping loop and
     * emit() all read whichever socket is current.
     */
    private var socket: Socket? = null
    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the others or the ping loop.
     * One coroutine runs at a time, so events are emitted in the order they arrived.
     */
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * With 64 extra slots, emit() does not suspend while collectors fall up to 64 events behind;
     * with no subscriber at all, an event is not kept for later collectors.
     */
    private val _events = MutableSharedFlow<SocketEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<SocketEvent> = _events.asSharedFlow()

    /**
     * Counts connect errors since the last successful connect; onConnect resets it, and a plain
     * disconnect does not raise it.
     */
    private var reconnectAttempts = 0
    private val maxReconnectAttempts = 5
    private var reconnectJob: Job? = null
    private var pingJob: Job? = null
    /**
     * Set just before each ping, so a pong's latency is measured from the most recent ping sent.
     */
    private var lastPingTime = 0L
    private val _connectionQuality = MutableStateFlow(ConnectionQuality.UNKNOWN)
    val connectionQuality: StateFlow<ConnectionQuality> = _connectionQuality.asStateFlow()

    fun connect() {
        if (socket?.connected() == true) {
            Timber.d("Socket already connected")
            return
        }

        // Without a token, nothing is created and the state is left as it was, so no event tells
        // listeners that the connect was skipped.
        val token = tokenProvider.getAccessToken()
        if (token == null) {
            Timber.w("Cannot connect: no auth token")
            return
        }

        try {
            val options = IO.Options().apply {
                // Try multiple auth methods
                auth = mapOf(
                    "token" to token,
                    "authorization" to token,
                    "Authorization" to "Bearer $token",
                )
                // Also send as query parameter
                query = "token=$token&platform=android&native=true"
                // Send token in extra headers
                extraHeaders = mapOf("Authorization" to listOf("Bearer $token"))
                // Only the websocket transport is used. With reconnection off, retries come only
                // from reconnect(), and forceNew gives each socket its own manager.
                transports = arrayOf("websocket")
                timeout = 10000 // 10s timeout
                reconnection = false
                forceNew = true
            }

            // Listeners are removed before the old socket is closed, so its disconnect callback
            // cannot change the state or schedule a reconnect for the replaced socket.
            socket?.off()
            socket?.disconnect()
            socket = IO.socket(serverUrl, options).apply {
                setupEventListeners()
                connect()
            }
            _connectionState.value = ConnectionState.CONNECTING
            Timber.d("Socket connecting to $serverUrl with token")

        } catch (e: Exception) {
            Timber.e(e, "Failed to create socket")
            // Reached if the socket cannot be built, for example from a malformed server address;
            // no retry is scheduled from here.
            _connectionState.value = ConnectionState.ERROR
        }
    }

    /**
     * Each server event name maps to a GameEvent under that same name or to a RoomEvent under a
     * lobby name. "room:updated" and "room_update" both arrive as RoomEvent("room_update").
     */
    private fun Socket.setupEventListeners() {
        // Connection events
        on(Socket.EVENT_CONNECT, onConnect)
        on(Socket.EVENT_DISCONNECT, onDisconnect)
        on(Socket.EVENT_CONNECT_ERROR, onConnectError)

        // Game events
        on("room:joined", onEvent("room:joined"))
        on("room:left", onEvent("room:left"))
        on("room:updated", onRoomEvent("room_update"))
        on("game:started", onEvent("game:started"))
        on("game:turn", onEvent("game:turn"))
        on("game:action", onEvent("game:action"))
        on("game:ended", onEvent("game:ended"))
        on("player:joined", onRoomEvent("player_joined"))
        on("player:left", onRoomEvent("player_left"))
        on("player:ready", onRoomEvent("player_ready"))
        on("player:disconnected", onEvent("player:disconnected"))
        on("player:reconnected", onEvent("player:reconnected"))
        on("game/event", onEvent("game/event"))

        // Alternative event names
        on("dice_rolled", onEvent("dice_rolled"))
        on("pawn_moved", onEvent("pawn_moved"))
        on("turn_started", onEvent("turn_started"))
        on("game_ended", onEvent("game_ended"))
        on("room_update", onRoomEvent("room_update"))
        on("error", onEvent("error"))

        // Matchmaking
        on("matchmaking:status", onEvent("matchmaking:status"))
        on("matchmaking:found", onEvent("matchmaking:found"))
        on("matchmaking:cancelled", onEvent("matchmaking:cancelled"))

        // Social
        on("chat:message", onEvent("chat:message"))
        on("invite:received", onEvent("invite:received"))
        on("invite:accepted", onEvent("invite:accepted"))
        on("invite:rejected", onEvent("invite:rejected"))

        // Ping/pong with latency measurement
        on("pong") {
            // Example: a ping sent at 1000 ms and its pong at 1120 ms gives 120 ms, which rates
            // FAIR.
            val latency = System.currentTimeMillis() - lastPingTime
            updateConnectionQuality(latency)
        }
    }

    private val onConnect = Emitter.Listener {
        Timber.d("Socket connected")
        _connectionState.value = ConnectionState.CONNECTED
        // A successful connect resets the count, so a later failure restarts the backoff from 1 s.
        reconnectAttempts = 0
        startPingLoop()
        scope.launch {
            _events.emit(SocketEvent.Connected)
        }
    }

    /**
     * The first argument is the reason string the library reports, or "unknown" if there is none.
     */
    private val onDisconnect = Emitter.Listener { args ->
        val reason = args.firstOrNull()?.toString() ?: "unknown"
        Timber.d("Socket disconnected: $reason")
        _connectionState.value = ConnectionState.DISCONNECTED
        scope.launch {
            _events.emit(SocketEvent.Disconnected(reason))
        }
        // Only a disconnect() of the app's own is final.
        if (reason != "io client disconnect") reconnect()
    }

    private val onConnectError = Emitter.Listener { args ->
        val error = args.firstOrNull()?.toString() ?: "unknown error"
        Timber.e("Socket connection error: $error")
        _connectionState.value = ConnectionState.ERROR
        // The count is raised before reconnect() reads it. After the third error, the next try is
        // attempt 4 and waits 4 s.
        reconnectAttempts++
        scope.launch {
            _events.emit(SocketEvent.Error(error))
        }
        reconnect()
    }

    /**
     * The library's own reconnection is off, so a lost or refused connection is tried again here:
     * 1 s, 2 s, ... after each failure, until maxReconnectAttempts have failed.
     */
    private fun reconnect() {
        // Example: after the fifth error, the count is 5, so the attempt is 6, which exceeds 5;
        // Failed is emitted and no further connect follows. A disconnect with no prior errors
        // waits 1 s.
        val attempt = reconnectAttempts + 1
        // Cancelling the pending job leaves at most one scheduled retry, even when an error and a
        // disconnect arrive back to back.
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            if (attempt > maxReconnectAttempts) {
                _events.emit(SocketEvent.Failed)
                return@launch
            }
            _events.emit(SocketEvent.Reconnecting(attempt))
            delay(1000L * attempt)
            connect()
        }
    }

    /**
     * The first argument is forwarded as is, so data may be a JSONObject, a JSONArray, a primitive
     * or null.
     */
    private fun onEvent(eventName: String) = Emitter.Listener { args ->
        val data = args.firstOrNull()
        Timber.d("Socket event: $eventName, data: $data")
        scope.launch {
            _events.emit(SocketEvent.GameEvent(eventName, data))
        }
    }

    /** A room channel push, under the name the lobby knows it by. */
    private fun onRoomEvent(eventName: String) = Emitter.Listener { args ->
        scope.launch {
            // A payload that is not a JSONObject arrives as null.
            _events.emit(SocketEvent.RoomEvent(eventName, args.firstOrNull() as? JSONObject))
        }
    }

    private fun startPingLoop() {
        pingJob?.cancel()
        pingJob = scope.launch {
            // The loop stops at the next check once the socket is disconnected or cleared. A new
            // onConnect cancels it and starts a fresh one.
            while (socket?.connected() == true) {
                lastPingTime = System.currentTimeMillis()
                socket?.emit("ping")
                delay(5000)
            }
        }
    }

    /**
     * Each bound is exclusive. For example, 499 ms rates POOR and 500 ms rates VERY_POOR.
     */
    private fun updateConnectionQuality(latency: Long) {
        _connectionQuality.value = when {
            latency < 50 -> ConnectionQuality.EXCELLENT
            latency < 100 -> ConnectionQuality.GOOD
            latency < 200 -> ConnectionQuality.FAIR
            latency < 500 -> ConnectionQuality.POOR
            else -> ConnectionQuality.VERY_POOR
        }
    }

    fun emit(event: String, data: JSONObject? = null, ack: ((Array<Any>) -> Unit)? = null) {
        // While disconnected, the event is dropped and ack is never called, so a caller waiting on
        // ack gets no reply.
        if (socket?.connected() != true) {
            Timber.w("Cannot emit: socket not connected")
            return
        }

        if (ack != null) {
            // With an ack, data travels as the single argument of the array, and the server's
            // reply arguments are passed to ack.
            socket?.emit(event, arrayOf(data)) { args ->
                ack(args)
            }
        } else {
            socket?.emit(event, data)
        }
        Timber.d("Emitted event: $event")
    }

    // Room actions
    fun joinRoom(roomId: String) {
        emit("room:join", JSONObject().put("roomId", roomId))
    }

    fun leaveRoom(roomId: String) {
        emit("room:leave", JSONObject().put("roomId", roomId))
    }

    fun setReady(roomId: String) {
        emit("player:ready", JSONObject().put("roomId", roomId))
    }

    fun sendGameAction(roomId: String, action: String, data: JSONObject) {
        // The action and its data are nested under "data" on "game:action". The calls below
        // instead send a flat payload with "type" on "game/action".
        emit("game:action", JSONObject().apply {
            put("roomId", roomId)
            put("action", action)
            put("data", data)
        })
    }

    // Matchmaking
    fun startMatchmaking(entryFee: Double, mode: String) {
        emit("matchmaking:start", JSONObject().apply {
            put("entryFee", entryFee)
            put("mode", mode)
        })
    }

    fun cancelMatchmaking() {
        // Sent with no payload.
        emit("matchmaking:cancel")
    }

    // Game actions - using game/action event
    fun rollDice(roomId: String) {
        // Each "game/action" payload carries the roomId and a "type" naming the move, plus any
        // pawn fields at the top level.
        emit("game/action", JSONObject().apply {
            put("roomId", roomId)
            put("type", "roll_dice")
        })
    }

    fun movePawn(roomId: String, pawnId: Int, position: Int) {
        emit("game/action", JSONObject().apply {
            put("roomId", roomId)
            put("type", "move_pawn")
            put("pawnId", pawnId)
            put("position", position)
        })
    }

    fun selectPawn(roomId: String, pawnId: Int) {
        emit("game/action", JSONObject().apply {
            put("roomId", roomId)
            put("type", "select_pawn")
            put("pawnId", pawnId)
        })
    }

    fun disconnect() {
        // The pending retry is cancelled first, so a scheduled connect() cannot reopen the socket
        // after this call.
        reconnectJob?.cancel()
        socket?.disconnect()
        // Once listeners are removed, this socket can no longer push events or state changes into
        // the flows.
        socket?.off()
        socket = null
        // The state is set even when no socket existed.
        _connectionState.value = ConnectionState.DISCONNECTED
        Timber.d("Socket disconnected manually")
    }

    fun isConnected(): Boolean = socket?.connected() == true

    /**
     * Connect and wait for the connection to be established.
     * Returns true if connected successfully, false otherwise.
     */
    suspend fun connectAndWait(timeoutMs: Long = 10000): Boolean {
        if (socket?.connected() == true) {
            Timber.d("Socket already connected")
            return true
        }

        connect()

        // Wait for connection state to change
        val result = withTimeoutOrNull(timeoutMs) {
            connectionState.first { state ->
                state == ConnectionState.CONNECTED || state == ConnectionState.ERROR
            }
            // The state is read again after the match, so ERROR gives false here instead of ending
            // the block with a null.
            _connectionState.value == ConnectionState.CONNECTED
        }

        // A timeout makes withTimeoutOrNull return null, which becomes false.
        return result ?: false
    }

    /**
     * Ensures connection is established. Call this before operations that require WebSocket.
     */
    suspend fun ensureConnected(): Boolean {
        // When already connected, this returns true without suspending; otherwise it waits with
        // the default 10 s timeout.
        return if (isConnected()) {
            true
        } else {
            connectAndWait()
        }
    }
}
