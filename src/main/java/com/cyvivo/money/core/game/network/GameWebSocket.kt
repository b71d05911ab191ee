package com.cyvivo.money.core.game.network

import com.cyvivo.money.core.game.GameConstants
import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.game.state.AnimatingPawn
import com.cyvivo.money.core.game.state.ConnectionQuality
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameStateManager
import com.cyvivo.money.core.game.state.GameViewModel
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.state.PlayerState
import com.cyvivo.money.core.model.LudoConstants
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * GameWebSocket - Real-time game communication
 *
 * Features:
 * - Auto-reconnect with configured backoff delays
 * - Latency tracking (ping every 5 seconds)
 * - Connection quality indicator
 * - Event handling for server game events
 */
class GameWebSocket(
    private val stateManager: GameStateManager,
    private val gameViewModel: GameViewModel, // For server-authoritative timer sync
    private val baseUrl: String,
    private val authToken: String
) {

    // OkHttpClient reused for every connection of this socket
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)   // 0 = no read timeout (streaming connection)
        .writeTimeout(10, TimeUnit.SECONDS)
        .pingInterval(5, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    // Coroutine scope for async operations
    private var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Connection state
    private val connectionState = AtomicReference(ConnectionState.DISCONNECTED)
    @Volatile
    private var webSocket: WebSocket? = null
    internal val isManuallyDisconnected = AtomicBoolean(false)
    internal val currentRoomId = AtomicReference<String?>(null)

    // Reconnection attempt counter
    private val reconnectAttempt = AtomicInteger(0)

    // Ping/Pong for latency tracking
    private val latencyMs = AtomicLong(0)
    private val lastPingTime = AtomicLong(0)
    private var pingJob: Job? = null

    // Offline action queue — buffers game actions when disconnected, replays on reconnect
    private val offlineQueue = ConcurrentLinkedQueue<QueuedAction>()
    private val hasLeftRoom = AtomicBoolean(false)

    // Events that represent gameplay actions — only these are queued while offline
    private val gameActionEvents = setOf("game/roll", "game/move", "game/skip-turn")

    // Queued offline action
    private data class QueuedAction(
        val event: String,
        val data: JSONObject,
        val timestamp: Long
    )

    // Event callbacks
    var onConnected: (() -> Unit)? = null
    var onDisconnected: ((String) -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onAnimationStart: ((AnimatingPawn) -> Unit)? = null
    var onKillTriggered: (() -> Unit)? = null
    var onBoardInitReceived: (() -> Unit)? = null

    // Popup cooldowns (prevent duplicate popups)
    private var lastTripleSixPopupTime = 0L
    private var lastTurnSkipPopupTime = 0L

    // Key ("playerIndex-hearts") and time of the last processed turn skip, used to
    // drop a duplicate skip for the same player arriving shortly after the first.
    private var lastSkippedTurnKey: String = ""
    private var lastSkippedTime: Long = 0L
    /**
     * -1 so that a first turn_seq of 0 is accepted.
     */
    private var lastProcessedTurnSeq: Long = -1L

    // Session key used to HMAC-SHA256 sign roll/move actions. Null until the server
    // sends it; cleared on cleanup.
    @Volatile
    private var sessionKey: String? = null

    // Move id from the last move/made event, echoed back in move-complete
    // once the animation has finished.
    @Volatile
    private var pendingMoveId: String? = null

    /**
     * Connect to game room via WebSocket
     */
    fun connect(roomId: String) {
        // Prevent duplicate connections
        if (connectionState.get() == ConnectionState.CONNECTED) {
            return
        }
        if (connectionState.get() == ConnectionState.CONNECTING) {
            return
        }

        // Clean up stale socket
        val oldSocket = webSocket
        if (oldSocket != null) {
            Timber.d("Closing stale WebSocket before new connect")
            // close() starts a graceful close handshake and returns at once; exceptions from a
            // socket already gone are ignored.
            try { oldSocket.close(1000, "New connection") } catch (_: Exception) {}
            webSocket = null
        }

        currentRoomId.set(roomId)
        // The flag must be cleared before doConnect so that the new socket's close or failure
        // callbacks are allowed to reconnect.
        isManuallyDisconnected.set(false)
        doConnect(roomId)
    }

    /**
     * Disconnect from game room
     */
    fun disconnect() {
        Timber.d("Manual disconnect requested")
        isManuallyDisconnected.set(true)
        cleanup()
    }

    /**
     * Check if connected
     */
    fun isConnected(): Boolean = connectionState.get() == ConnectionState.CONNECTED

    /**
     * Get current latency
     */
    fun getLatency(): Long = latencyMs.get()

    // ==================== Action Signing ====================

    /**
     * Mutate `data` adding `action_id` / `signature` / `timestamp` when a session
     * key is present. The signature is the hex-encoded HMAC-SHA256 of
     * "type:0:actionId:timestamp". Without a session key the payload is sent unsigned.
     */
    private fun signAction(actionType: String, data: JSONObject) {
        // The key is read once into a local, so clearing sessionKey during cleanup cannot change
        // it partway through signing.
        val key = sessionKey ?: return
        val timestamp = System.currentTimeMillis()
        val actionId = UUID.randomUUID().toString()
        val turnCount = 0
        // Signed string example: "ROLL:0:<uuid>:<millis>". The turn field is always 0.
        val message = "$actionType:$turnCount:$actionId:$timestamp"
        try {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
            // HMAC-SHA256 yields 32 bytes, rendered as 64 lowercase hex characters.
            val signature = mac.doFinal(message.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
            data.put("action_id", actionId)
            data.put("signature", signature)
            // This overwrites the timestamp the caller already put in, so the payload timestamp
            // equals the one inside the signature.
            data.put("timestamp", timestamp)
        } catch (e: Exception) {
            // If signing throws, the payload goes out without action_id or signature.
            Timber.w(e, "Failed to sign action: $actionType")
        }
    }

    /**
     * Roll dice — signed.
     */
    fun rollDice() {
        val roomId = currentRoomId.get() ?: return
        val data = JSONObject().apply {
            put("roomId", roomId)
            // This value is replaced by signAction whenever a session key is present.
            put("timestamp", System.currentTimeMillis())
        }
        signAction("ROLL", data)
        sendMessage("game/roll", data)
    }

    /**
     * Select pawn to move — signed.
     */
    fun selectPawn(pawnId: Int) {
        val roomId = currentRoomId.get() ?: return
        // Ensure pawnId is local (0-3) not global (0-15)
        val localPawnId = pawnId % 4
        val data = JSONObject().apply {
            put("roomId", roomId)
            put("pieceId", localPawnId)
            put("timestamp", System.currentTimeMillis())
        }
        signAction("MOVE", data)
        sendMessage("game/move", data)
    }

    /**
     * Leave current game room. Idempotent via hasLeftRoom guard so it is only
     * sent once. cleanup() does NOT emit this.
     */
    fun leaveGame() {
        // compareAndSet lets only the first caller through. Nothing here resets hasLeftRoom, so
        // room/leave is attempted at most once per instance.
        if (!hasLeftRoom.compareAndSet(false, true)) {
            return
        }
        // room/leave is not a queueable event, so if the socket is down it is dropped while the
        // flag stays set.
        sendMessage("room/leave", JSONObject())
    }

    /**
     * Send ready status
     */
    fun sendReady() {
        sendMessage("game/ready", JSONObject())
    }

    /**
     * Tell the server board-load is complete.
     */
    fun sendBoardLoaded() {
        sendMessage("game/board_loaded", JSONObject())
    }

    /**
     * Acknowledge a completed move animation.
     */
    fun sendMoveComplete(moveId: String) {
        val data = JSONObject().apply { put("moveId", moveId) }
        sendMessage("game/move-complete", data)
    }

    /**
     * Called once the move animation has finished.
     * Consumes any pending moveId from the last move/made and emits move-complete.
     */
    fun notifyAnimationComplete() {
        // pendingMoveId is consumed once; a second call without a new move/made sends nothing.
        val moveId = pendingMoveId ?: return
        pendingMoveId = null
        sendMoveComplete(moveId)
    }

    /**
     * Request state sync
     */
    fun requestStateSync() {
        val roomId = currentRoomId.get() ?: return
        val data = JSONObject().apply {
            put("roomId", roomId)
        }
        sendMessage("game/sync", data)
    }

    // ==================== Private Methods ====================

    private fun startPing() {
        pingJob?.cancel()
        pingJob = scope.launch {
            // The loop ends on its own once the state leaves CONNECTED. It is an application-level
            // ping, separate from OkHttp's protocol ping.
            while (connectionState.get() == ConnectionState.CONNECTED) {
                sendPing()
                delay(GameConstants.PING_INTERVAL_MS)
            }
        }
    }

    private fun stopPing() {
        pingJob?.cancel()
        pingJob = null
    }

    private fun sendPing() {
        val now = System.currentTimeMillis()
        lastPingTime.set(now)
        val data = JSONObject().apply {
            put("timestamp", now)
        }
        sendMessage("client_ping", data)
    }

    /**
     * Actual connection logic - called by connect() and scheduleReconnect()
     */
    internal fun doConnect(roomId: String) {
        // A non-zero counter means this call came from scheduleReconnect, since only onOpen resets
        // it.
        val currentAttempt = reconnectAttempt.get()
        val isReconnecting = currentAttempt > 0

        // Update connection state
        connectionState.set(ConnectionState.CONNECTING)

        // Only show "reconnecting" overlay when actually reconnecting, not on first connect.
        if (isReconnecting) {
            stateManager.setReconnecting(true)
        }

        // Close any existing webSocket before making a new one.
        webSocket?.let {
            Timber.d("doConnect: closing previous WebSocket before reconnect attempt")
            // Pinging stops before the old socket closes; startPing restarts it from onOpen of the
            // new one.
            stopPing()
            try { it.close(1000, "Reconnecting") } catch (_: Exception) {}
            webSocket = null
        }

        try {
            // OkHttp expects ws:// or wss:// scheme, NOT http:// or https://
            val wsBaseUrl = baseUrl
                .replace("https://", "wss://")
                .replace("http://", "ws://")
                .trimEnd('/')
            // The token is URL-encoded into the query string. The log line below prints only the
            // base URL, so the token does not appear in logs.
            val wsUrl = "$wsBaseUrl/ws?token=${URLEncoder.encode(authToken, "UTF-8")}"

            Timber.d("Connecting to WebSocket: $wsBaseUrl/ws")

            val request = Request.Builder()
                .url(wsUrl)
                .let { OkHttp3Instrumentation.build(it) }

            webSocket = client.newWebSocket(request, createWebSocketListener(roomId))

        } catch (e: Exception) {
            Timber.e(e, "Failed to create WebSocket")
            connectionState.set(ConnectionState.DISCONNECTED)
            stateManager.setConnected(false)
            onError?.invoke("Connection failed: ${e.message}")
        }
    }

    /**
     * Each connection gets its own listener bound to the room id it was created for.
     */
    private fun createWebSocketListener(roomId: String) = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Timber.d("WebSocket connected!")

            // This must be read before the counter is reset two lines down, or every join would
            // report isReconnect = false.
            val wasReconnecting = reconnectAttempt.get() > 0
            connectionState.set(ConnectionState.CONNECTED)
            reconnectAttempt.set(0)
            stateManager.setConnected(true)
            stateManager.setReconnecting(false)
            stateManager.setConnectionQuality(ConnectionQuality.GOOD)

            // Start ping
            startPing()

            // Join room — include `isReconnect` so the server knows this is a reconnect.
            val joinData = JSONObject().apply {
                put("roomId", roomId)
                // isReconnect is true only when this socket was opened by a scheduled reconnect.
                put("isReconnect", wasReconnecting)
            }

            sendMessage("room/join", joinData)

            onConnected?.invoke()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(this@GameWebSocket) { handleServerMessage(text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Timber.w("WebSocket onClosing: code=$code reason='$reason' room=${currentRoomId.get()}")
            // Replying with a close frame completes the close handshake, after which OkHttp calls
            // onClosed.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            val codeLabel = when (code) {
                1000 -> "normal_closure"
                1001 -> "going_away"
                1002 -> "protocol_error"
                1003 -> "unsupported_data"
                1005 -> "no_status_received"
                1006 -> "abnormal_closure_no_close_frame"
                1008 -> "policy_violation"
                1009 -> "message_too_big"
                1011 -> "server_error"
                1012 -> "server_restart"
                1013 -> "server_overload"
                1015 -> "tls_handshake_failed"
                else -> "unknown_code"
            }
            val room = currentRoomId.get()
            val phase = stateManager.state.value.phase
            Timber.w("WS CLOSED: code=$code ($codeLabel) reason='$reason' room=$room gamePhase=$phase")
            // A socket that a newer one has replaced no longer drives the state; a new socket may
            // fail before newWebSocket has returned it, while the field is still null.
            if (this@GameWebSocket.webSocket.let { it != null && it !== webSocket }) return

            connectionState.set(ConnectionState.DISCONNECTED)
            stateManager.setConnected(false)
            stateManager.setConnectionQuality(ConnectionQuality.DISCONNECTED)

            onDisconnected?.invoke(reason)

            // Attempt reconnect if not manual
            if (!isManuallyDisconnected.get()) {
                // OkHttp ends a socket with either onClosed or onFailure, and each of them
                // schedules a reconnect unless the disconnect was manual.
                scheduleReconnect()
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            val httpCode = response?.code
            val httpMsg = response?.message
            val room = currentRoomId.get()
            val phase = stateManager.state.value.phase
            Timber.e(t, "WS FAILURE: response=$httpCode/$httpMsg room=$room gamePhase=$phase exception=${t::class.simpleName}: ${t.message}")
            if (this@GameWebSocket.webSocket.let { it != null && it !== webSocket }) return

            connectionState.set(ConnectionState.DISCONNECTED)
            stateManager.setConnected(false)
            stateManager.setConnectionQuality(ConnectionQuality.DISCONNECTED)

            onError?.invoke(t.message ?: "Connection failed")

            if (!isManuallyDisconnected.get()) {
                scheduleReconnect()
            }
        }
    }

    private fun sendMessage(event: String, data: JSONObject) {
        // Anything except game/roll, game/move and game/skip-turn is dropped while disconnected,
        // as are game actions when no room is set.
        if (webSocket == null || connectionState.get() != ConnectionState.CONNECTED) {
            // Queue game actions for replay on reconnect; other messages are dropped.
            val queueable = gameActionEvents.contains(event)
            if (queueable && currentRoomId.get() != null) {
                // The queue holds at most 50 actions; at the cap the oldest is dropped before the
                // new one is added.
                if (offlineQueue.size >= GameConstants.MAX_QUEUE_SIZE) {
                    offlineQueue.poll() // Drop oldest to stay under cap
                }
                offlineQueue.add(QueuedAction(event, data, System.currentTimeMillis()))
                // Queuing an action raises the reconnecting overlay; replayOfflineQueue lowers it
                // again.
                stateManager.setReconnecting(true)
            } else {
                Timber.w("Cannot send $event: WebSocket not connected")
            }
            return
        }

        val message = JSONObject().apply {
            put("event", event)
            put("data", data)
            put("timestamp", System.currentTimeMillis())
        }

        // OkHttp's send returns false when the socket is closing or closed, or when its outgoing
        // buffer is full. The message is then lost, not queued.
        if (webSocket?.send(JSONObjectInstrumentation.toString(message)) != true) {
            Timber.w("Failed to send: $event")
        }
    }

    /**
     * Replay queued offline actions after reconnection.
     *
     * Actions older than 30 seconds are dropped, only the latest action per event
     * is kept, and each replayed action is re-signed with the current session key.
     */
    private fun replayOfflineQueue() {
        // The count is taken before draining, so the log below compares it with the number of
        // distinct events that survived.
        val actionCount = offlineQueue.size
        if (actionCount == 0) {
            stateManager.setReconnecting(false)
            return
        }

        val lastWriteByEvent = mutableMapOf<String, QueuedAction>()
        val actionStartTime = System.currentTimeMillis()

        // Drain the queue and dedupe by event
        while (offlineQueue.isNotEmpty()) {
            val queuedAction = offlineQueue.poll() ?: break

            // Drop actions older than 30 seconds (stale game state)
            val ageMs = actionStartTime - queuedAction.timestamp
            // Age is measured against a single clock read taken before draining. An action exactly
            // 30 000 ms old is kept; 30 001 ms is dropped.
            if (ageMs > GameConstants.QUEUE_EXPIRY_MS) {
                continue
            }

            // mutableMapOf keeps the order in which each event was first inserted, and overwriting
            // a key does not move it. Queued roll, move, roll therefore replays as the second roll
            // followed by the move.
            lastWriteByEvent[queuedAction.event] = queuedAction
        }

        // Re-sign each queued action with a fresh timestamp via signAction()
        for ((_, queuedAction) in lastWriteByEvent) {
            val actionType = when (queuedAction.event) {
                "game/roll" -> "ROLL"
                "game/move" -> "MOVE"
                "game/skip-turn" -> "SKIP"
                else -> null
            }
            // signAction adds action_id, signature and timestamp to the queued payload, replacing
            // any it already carries. With no session key it returns early, so fields signed
            // before the disconnect stay as they were.
            actionType?.let { signAction(it, queuedAction.data) }
            // If the socket dropped again, sendMessage puts the action back on the queue with a
            // fresh enqueue time.
            sendMessage(queuedAction.event, queuedAction.data)
        }

        if (actionCount > lastWriteByEvent.size) {
            Timber.d("Offline queue: replayed ${lastWriteByEvent.size} of $actionCount (deduped)")
        }

        stateManager.setReconnecting(false)
    }

    private fun scheduleReconnect() {
        // The counter is incremented on each scheduled reconnect and is only reset to 0 in onOpen.
        val attempt = reconnectAttempt.incrementAndGet()
        // Give up after the maximum number of attempts and tell the user.
        val maxAttempts = GameConstants.MAX_RECONNECT_ATTEMPTS
        // Attempt 16 gives up. Since the counter is not reset here, any later failure on this
        // instance also gives up at once until a connection opens.
        if (attempt > maxAttempts) {
            val room = currentRoomId.get()
            val phase = stateManager.state.value.phase
            Timber.w("WS RECONNECT EXHAUSTED: attempts=$attempt room=$room phase=$phase")
            onError?.invoke("Connection lost. Please restart the game.")
            return
        }

        // Attempt 1 uses delay index 0. Every attempt past the end of RECONNECT_DELAYS_MS reuses
        // its last entry.
        val delayIndex = (attempt - 1).coerceAtMost(GameConstants.RECONNECT_DELAYS_MS.size - 1)
        val delay = GameConstants.RECONNECT_DELAYS_MS[delayIndex]
        val room = currentRoomId.get()

        Timber.w("WS RECONNECT: attempt=$attempt/$maxAttempts delay=${delay}ms room=$room")

        // RECONNECTING is not among the states connect() refuses, so a caller may start a
        // connection during the backoff wait.
        connectionState.set(ConnectionState.RECONNECTING)
        stateManager.setReconnecting(true)

        scope.launch {
            reconnectAfter(delay)
        }
    }

    private suspend fun reconnectAfter(delayMs: Long) {
        Timber.d("Reconnecting in ${delayMs}ms, attempt ${reconnectAttempt.get()}")
        delay(delayMs)
        // A disconnect() during the delay also cancels this coroutine through scope.cancel(); the
        // flag check covers the moment after the delay returns.
        if (!isManuallyDisconnected.get()) {
            // Call doConnect directly rather than connect() so the attempt counter is kept.
            currentRoomId.get()?.let { roomId ->
                doConnect(roomId)
            }
        }
    }

    private fun cleanup() {
        stopPing()
        // Cancel and recreate scope directly — can't launch a coroutine to cancel
        // the scope it'll run on
        scope.cancel()
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // Clear signing material — a new connection receives a fresh sessionKey
        sessionKey = null
        // Queued offline actions are discarded on a manual disconnect and never replayed.
        offlineQueue.clear()
        // Close WebSocket
        webSocket?.close(1000, "Manual disconnect")
        webSocket = null
        // Reset state
        connectionState.set(ConnectionState.DISCONNECTED)
        stateManager.setConnected(false)
        stateManager.setConnectionQuality(ConnectionQuality.DISCONNECTED)
        // Clear callbacks
        onConnected = null
        onDisconnected = null
        onError = null
        onAnimationStart = null
        onKillTriggered = null
    }

    // ==================== Message Handling ====================

    // Highest envelope sequence number seen — drops duplicate / out-of-order events
    private var lastSeenSeq: Long = 0

    private fun handleServerMessage(message: String) {
        try {
            val json = JSONObject(message)
            // Envelopes without seq, or with seq 0, always pass. A positive seq must be strictly
            // greater than the last one seen, so a repeated 7 after 7 is dropped.
            val seq = json.optLong("seq", 0L)
            if (seq > 0L) {
                if (seq <= lastSeenSeq) {
                    // Stale event we already processed — drop it.
                    return
                }
                // lastSeenSeq is only raised here; neither cleanup nor a reconnect lowers it.
                lastSeenSeq = seq
            }
            var event = json.optString("event", "")
            val data = json.optJSONObject("data") ?: JSONObject()

            // Handle game/event and game/timer wrapper types.
            if (event == "game/event" || event == "game/timer") {
                // The wrapper's data object carries the real event name in "type" and is passed
                // unchanged to that event's handler. With no type, the wrapper name itself is
                // dispatched.
                event = data.optString("type", event)
            }

            when (event) {
                // Player events
                "player_eliminated", "LT" -> handlePlayerEliminated(data)
                "player_exit" -> handlePlayerExit(data)
                "player_left" -> handlePlayerLeft(data)

                // Turn events
                "turn_timer" -> handleTurnTimer(data)
                "UTS", "turn_started", "turn/started" -> handleTurnStarted(data)
                "extra_turn" -> handleExtraTurn(data)
                "triple_six" -> handleTripleSix(data)
                "no_valid_moves" -> handleNoValidMoves(data)
                "turn_skipped", "turn_timeout", "TUT" -> handleTurnSkipped(data)
                "game_timer" -> handleGameTimer(data)

                // Move/kill events
                "pawn_killed", "KUK", "kill/made" -> handlePawnKilled(data)
                "pawn_moved", "MUK", "move/made", "move_made" -> handleMoveMade(data)

                // Game lifecycle
                "game/ended", "WD", "game_ended" -> handleGameEnded(data)
                "game_tie", "GT" -> handleGameTie(data)

                "game/started", "RTS", "game_started" -> handleGameStarted(data)
                // Board load flow
                "waiting_for_boards", "WFB" -> handleWaitingForBoards(data)
                "board_load_progress", "BLP" -> handleBoardLoadProgress(data)
                "all_boards_loaded" -> handleAllBoardsLoaded(data)

                // Dice events
                "AD", "dice_rolled", "dice/rolled" -> handleDiceRolled(data)

                // Player status
                "player_joined", "player/joined" -> handlePlayerJoined(data)
                "player/disconnected", "player_disconnected" -> handlePlayerDisconnected(data)
                "player_reconnected", "player/reconnected" -> handlePlayerReconnected(data)

                // Room events
                "room/update" -> handleRoomUpdate(data)
                "room/joined", "room_joined" -> handleRoomJoined(data)
                // Per-session signing key used by signAction
                "room/session_key" -> {
                    // Android's optString returns the given fallback, null here, when session_key
                    // is absent. Such a message therefore clears the key, and later actions go
                    // unsigned.
                    sessionKey = data.optString("session_key", null)
                }

                // Game/Sync events
                "reconnected" -> handleReconnected(data)
                "game/sync" -> handleGameSync(data)

                // Board init — server confirms all WS clients connected to board
                "board_init" -> {
                    Timber.d("Board init received from server - all WS clients connected")
                    onBoardInitReceived?.invoke()
                }

                // Game cancelled
                "GC", "game_cancelled" -> handleGameCancelled(data)

                "GTI", "game_table_info" -> handleGameTableInfo(data)
                // Game aborted — show the reason message
                "game_aborted" -> {
                    val reason = data.optString("reason", "unknown")
                    val message = data.optString("message", "Game was cancelled")
                    Timber.w("Game aborted: $reason - $message")
                    stateManager.showGameCancelled(message, false)
                }
                // Room-specific error handling (e.g. room not found → kick user to home)
                "error" -> handleError(data)
                "pong", "server_pong", "client_pong" -> handlePong(data)
                "connected" -> {
                    // No-op
                }

                else -> {
                    // Unknown event - ignore silently
                }
            }
        } catch (e: Exception) {
            val room = currentRoomId.get()
            val phase = stateManager.state.value.phase
            val snippet = message.take(500)
            Timber.w(e, "WS MSG ERROR: room=$room phase=$phase msg=$snippet")
        }
    }

    private fun handleTurnTimer(data: JSONObject) {
        // Server-authoritative timer: Backend controls timing, mobile just displays

        // Block timer updates during triple six popup to prevent popup disappearing
        if (System.currentTimeMillis() < tripleSixBlockUntil) {
            pendingTurnTimerData = data  // Store for later processing
            return
        }

        // Server sends remainingTime in milliseconds
        val remainingTimeMs = data.optLong("remainingTime", 7000)
        val totalTimeMs = data.optLong("totalTime", 7000)
        // Ceiling division ensures we always get at least 1 for any positive remainder
        val remainingTimeSeconds = ((remainingTimeMs + 999) / 1000).toInt()  // ceiling
        val totalTimeSeconds = ((totalTimeMs + 999) / 1000).toInt()  // ceiling
        val playerIndex = data.optInt("playerIndex", 0)

        // Sync timer to server's authoritative state
        gameViewModel.onServerTimerSync(remainingTimeSeconds)

        // Also update game state with precise timer values
        stateManager.updateTurnTimer(remainingTimeSeconds)
        stateManager.setTurnTimerMax(totalTimeSeconds)
        stateManager.syncTimerWithServer(remainingTimeMs, totalTimeMs)

        // Ensure turn is set correctly
        val currentTurn = stateManager.currentState.currentTurn
        if (currentTurn != playerIndex) {
            stateManager.setTurn(playerIndex)
        }

        // Increment timer reset counter AND set timerStarted
        // This ensures UI timer shows regardless of whether turn_started fires first
        stateManager.incrementTimerResetCounter()
        stateManager.setTimerStarted(true)
    }

    private fun handleRoomJoined(data: JSONObject) {
        // Store session key for signing actions if present
        val sk = data.optString("session_key", "")
        // An empty or missing session_key in room/joined leaves any existing key in place.
        if (sk.isNotEmpty()) {
            sessionKey = sk
        }
        data.optJSONObject("room")?.let { room ->
            parseRoomData(room)
        }
        data.optJSONArray("players")?.let { players ->
            parsePlayersArray(players)
        }
    }

    /**
     * GTI / game_table_info — table snapshot. Carries pi[] (players), dv (dice),
     * turnSi, gameTimer and tst (table status).
     */
    private fun handleGameTableInfo(data: JSONObject) {
        // Player list → parse pi[]
        data.optJSONArray("pi")?.let { players -> parsePlayersArray(players) }

        // Turn
        val turnSi = data.optInt("turnSi", -1)
        if (turnSi >= 0) {
            stateManager.setTurn(turnSi)
        }

        // Dice value — restore if present
        val dv = data.optInt("dv", -1)
        // A dice value of 0 or less, including a missing one, leaves the dice untouched.
        if (dv > 0) {
            stateManager.setDiceResult(dv, emptyList())
        }

        // Game timer
        val gameTimer = data.optInt("gameTimer", -1)
        if (gameTimer >= 0) {
            stateManager.updateGameTimer(gameTimer)
        }

        // Table status — flip phase to PLAYING or end the game.
        when (data.optString("tst", "")) {
            "PLAYING" -> {
                // startGame runs only once per phase change; a missing turnSi (-1) starts at seat
                // 0.
                if (stateManager.currentState.phase != GamePhase.PLAYING) {
                    stateManager.startGame(turnSi.coerceAtLeast(0))
                }
            }
            "FINISHED" -> {
                // The snapshot names no winner, so FINISHED ends the game with none (-1) and no rankings.
                stateManager.endGame(-1, emptyList())
            }
            // WAITING + STARTING are pre-game states; no client action needed here.
        }
    }

    /**
     * ROOM_UPDATE — players with pawn positions, current turn, time left and status.
     */
    private fun handleRoomUpdate(data: JSONObject) {
        // players array — ordering defines seat index (0..3).
        data.optJSONArray("players")?.let { parsePlayersArrayWithPawns(it) }

        // Do NOT overwrite currentTurn or the timer while a 3x6 display is active.
        val inTripleSixBlock = System.currentTimeMillis() < tripleSixBlockUntil
        // Players and pawns are still applied during the triple-six block; only turn and timer are
        // held back.
        if (inTripleSixBlock) return

        // currentTurn + timeLeft drive the live turn header + game timer.
        val turnSi = data.optInt("currentTurn", -1)
        if (turnSi >= 0 && turnSi != stateManager.currentState.currentTurn) {
            stateManager.setTurn(turnSi)
        }
        val timeLeft = data.optInt("timeLeft", -1)
        if (timeLeft >= 0) {
            stateManager.updateGameTimer(timeLeft)
        }
        // While playing, an active room also re-applies the current turn if it differs.
        val status = data.optString("status", "")
        if (status == "active") {
            val latest = stateManager.currentState
            if (latest.phase == GamePhase.PLAYING && turnSi >= 0 && turnSi != latest.currentTurn) {
                stateManager.setTurn(turnSi)
            }
        }
    }

    /**
     * Parse a players array where each entry may carry a `pawns` array of
     * backend path indices, and apply both player state and pawn positions.
     */
    private fun parsePlayersArrayWithPawns(playersObj: JSONArray) {
        val len = playersObj.length()
        for (i in 0 until len) {
            val obj = playersObj.optJSONObject(i) ?: continue
            val userId = obj.optString("userId", "")
            if (userId.isBlank()) continue
            val name = obj.optString("displayName", "Player ${i + 1}")
            val isBot = obj.optBoolean("isAI", false)
            // Avatar normalisation: "/user/user2.webp" becomes "user2".
            val rawAvatar = obj.optString("avatar", "user${i + 1}")
                .removePrefix("/")
                .replace("user/", "")
                .replace(".webp", "")
                .replace(".png", "")
            // Bots here always get "user4", whereas parsePlayerInfo gives them "bot".
            val avatar = if (isBot) "user4" else rawAvatar
            val colorStr = obj.optString("color", "")
            val totalPlayers = playersObj.length()
            val playerColor = when (colorStr.lowercase()) {
                "red" -> PlayerColor.RED
                "green" -> PlayerColor.GREEN
                "yellow" -> PlayerColor.YELLOW
                "blue" -> PlayerColor.BLUE
                else -> when {
                    // Without a server color, 2P seats use forPosition2P and larger tables use
                    // forPosition.
                    totalPlayers <= 2 -> PlayerColor.forPosition2P(i)
                    else -> PlayerColor.forPosition(i)
                }
            }
            val dcp = obj.optInt("dcpEarned", 0)
            val skipLivesUsed = obj.optInt("skipLivesUsed", 0)
            // Hearts are 3 - skipLivesUsed and are not clamped: 1 used gives 2, 4 used gives -1.
            val heartsRemaining = 3 - skipLivesUsed
            val wsConnected = obj.optBoolean("wsConnected", true)
            val playerState = obj.optString("state", "ACTIVE")
            val isEliminated = playerState == "ELIMINATED" || playerState == "EXITED" || playerState == "LOSER"

            stateManager.addPlayer(
                PlayerState(
                    id = userId,
                    name = name,
                    avatar = avatar,
                    position = i,
                    color = playerColor,
                    score = dcp,
                    heartsRemaining = heartsRemaining,
                    isConnected = wsConnected,
                    isReady = true,
                    isEliminated = isEliminated,
                    null,
                    isAI = isBot,
                )
            )

            if (!isEliminated) {
                val pawnsJson = obj.optJSONArray("pawns")
                if (pawnsJson != null) {
                    // At most 4 pawns per player are read; global index is seat * 4 + pawn, so
                    // seat 2 pawn 1 is 9.
                    val n = minOf(pawnsJson.length(), 4)
                    for (p in 0 until n) {
                        var pathIdx = pawnsJson.optInt(p, 0)
                        val pawnIdx = i * 4 + p
                        // Skip pawns with a pending kill so they are not overwritten.
                        if (stateManager.isPendingKilledPawn(pawnIdx)) continue
                        if (pathIdx < 0) {
                            // A negative path index is replaced by its color's start square.
                            pathIdx = when (playerColor.name.uppercase()) {
                                "RED" -> LudoConstants.RED_START; "BLUE" -> LudoConstants.BLUE_START
                                "GREEN" -> LudoConstants.GREEN_START; "YELLOW" -> LudoConstants.YELLOW_START
                                else -> LudoConstants.RED_START
                            }
                        }
                        val (gridX, gridY) = BoardConstants.backendPathToGrid(pathIdx, playerColor.name, p)
                        stateManager.completePawnMove(pawnIdx, pathIdx, gridX, gridY)
                    }
                } else {
                    Timber.w("No pawns array found for player $i")
                }
            }
        }
    }

    private fun handlePlayerJoined(data: JSONObject) {
        val player = parsePlayerInfo(data)
        if (player != null) {
            gameViewModel.onPlayerJoined(player)
            stateManager.addPlayer(player) // Add to state manager for UI
        }
    }

    private fun parseRoomData(room: JSONObject) {
        stateManager.updateEntryFee(room.optDouble("entryFee", 0.0))
        room.optDouble("prizePot", room.optDouble("prizePool", 0.0))
        room.optInt("totalPlayers", room.optInt("ms", 2))

        // Update game timer if provided
        val gameTimer = room.optInt("gameDuration", 300)
        stateManager.updateGameTimer(gameTimer)

        // Parse players
        room.optJSONArray("players")?.let { players ->
            parsePlayersArray(players)
        }
    }

    private fun parsePlayersArray(players: JSONArray) {
        val totalPlayers = players.length()
        for (i in 0 until totalPlayers) {
            val playerData = players.optJSONObject(i) ?: continue
            val playerState = parsePlayerInfoWithPosition(playerData, i, totalPlayers)
            if (playerState != null) {
                stateManager.addPlayer(playerState)
            }
        }
    }

    private fun parsePlayerInfoWithPosition(json: JSONObject, index: Int, totalPlayers: Int): PlayerState? {
        val playerId = json.optString("userId", json.optString("playerId", ""))
        if (playerId.isBlank()) return null

        val name = json.optString("displayName", json.optString("name", "Player ${index + 1}"))
        val isBot = json.optBoolean("isAI", false)
        val rawAvatar = json.optString("avatar", "user${index + 1}")
            .removePrefix("/")
            .replace("user/", "")
            .replace(".webp", "")
            .replace(".png", "")
        val avatar = if (isBot) "user4" else rawAvatar

        // Use color from server if available, otherwise fall back to position-based
        val colorStr = json.optString("color", "")
        val playerColor = when (colorStr.lowercase()) {
            "red" -> PlayerColor.RED
            "green" -> PlayerColor.GREEN
            "yellow" -> PlayerColor.YELLOW
            "blue" -> PlayerColor.BLUE
            else -> when {
                totalPlayers <= 2 -> PlayerColor.forPosition2P(index)
                else -> PlayerColor.forPosition(index)
            }
        }

        val score = json.optInt("dcpEarned", json.optInt("score", 0))
        val skipLivesUsed = json.optInt("skipLivesUsed", 0)
        val heartsRemaining = 3 - skipLivesUsed
        val isConnected = json.optBoolean("wsConnected", json.optBoolean("isConnected", true))

        return PlayerState(
            id = playerId,
            name = name,
            avatar = avatar,
            position = index,
            color = playerColor,
            score = score,
            heartsRemaining = heartsRemaining,
            isConnected = isConnected,
            isReady = true,
            isEliminated = false,
            null,
            isAI = isBot
        )
    }

    private fun parsePlayerInfo(json: JSONObject): PlayerState? {
        // Seat fallback chain: si, then position, then seatIndex; when none is present the player
        // is ignored.
        val position = json.optInt("si", json.optInt("position", json.optInt("seatIndex", -1)))
        if (position < 0) return null

        // Player details may come in a 'ui' object containing {name, avatar, odUserId}
        val ui = json.optJSONObject("ui")
        val playerId = json.optString("userId", json.optString("playerId", ui?.optString("odUserId", "") ?: ""))
        if (playerId.isBlank()) return null

        val name = ui?.optString("name", "Player ${position + 1}") ?: json.optString("displayName", json.optString("name", "Player ${position + 1}"))
        val isBot = json.optBoolean("isAI", false)
        val rawAvatar = ui?.optString("avatar", "user${position + 1}") ?: json.optString("avatar", "user${position + 1}")
        // Bot players use the "bot" avatar
        val avatar = if (isBot) "bot" else rawAvatar

        // Use color from server if available
        val colorStr = json.optString("color", "")
        val playerColor = when (colorStr.lowercase()) {
            "red" -> PlayerColor.RED
            "green" -> PlayerColor.GREEN
            "yellow" -> PlayerColor.YELLOW
            "blue" -> PlayerColor.BLUE
            else -> PlayerColor.forPosition2P(position)
        }

        val score = json.optInt("score", 0)
        // heartsRemaining from server, falling back to lives
        val heartsRemaining = json.optInt("heartsRemaining", json.optInt("lives", 3))
        // isConnected from server
        val isConnected = json.optBoolean("isConnected", true)

        // Parse pawn positions if available
        val pawns = json.optJSONArray("dvp")
        if (pawns != null) {
            parsePawnPositions(playerId, position, playerColor.name, pawns)
        }

        return PlayerState(
            id = playerId,
            name = name,
            avatar = avatar,
            position = position,
            color = playerColor,
            score = score,
            heartsRemaining = heartsRemaining,
            isConnected = isConnected,
            isReady = true,
            isEliminated = false,
            null,
            isAI = isBot
        )
    }

    /**
     * Parse pawn positions from backend dvp array of path indices
     * and place each pawn at its grid cell.
     */
    private fun parsePawnPositions(playerId: String, playerPosition: Int, colorName: String, pawns: JSONArray) {
        val totalPawns = minOf(pawns.length(), 4)
        for (i in 0 until totalPawns) {
            val pathIndex = pawns.optInt(i, -1)
            val (gridX, gridY) = BoardConstants.backendPathToGrid(pathIndex, colorName, i)
            val globalPawnIndex = playerPosition * 4 + i
            stateManager.completePawnMove(globalPawnIndex, pathIndex, gridX, gridY)
        }
    }

    private fun handleGameStarted(data: JSONObject) {
        val currentPlayer = data.optJSONObject("currentPlayer")
        val firstTurn = data.optInt("firstTurn", currentPlayer?.optInt("index", 0) ?: 0)
        val gameTimer = data.optInt("gameDuration", 300)
        // Countdown is at least 3 seconds
        val countdown = data.optInt("countdown", 3).coerceAtLeast(3)
        val lateJoin = data.optBoolean("lateJoin", false)
        // The default start is now + countdown * 1000, e.g. now + 3000 ms.
        val startedAt = data.optLong("startedAt", System.currentTimeMillis() + countdown * 1000L)

        Timber.d("game_started received: firstTurn=$firstTurn, duration=${gameTimer}s, lateJoin=$lateJoin")

        // NO countdown for late joiners — direct to playing state
        if (lateJoin) {
            stateManager.startGame(firstTurn, startedAt, gameTimer)
            return
        }

        // If the phase already reads PLAYING (e.g. a duplicate `game_started`), skip
        // scheduling another countdown.
        val currentPhase = stateManager.currentState.phase
        if (currentPhase == GamePhase.PLAYING) {
            Timber.w("game_started received but already PLAYING — ignoring")
            return
        }

        // Normal start: stash the pending start and let the game screen drive the countdown.
        stateManager.updatePendingGameData(firstTurn, startedAt, gameTimer)
    }

    // Popup cooldown for extra move
    private var lastExtraMovePopupTime = 0L
    /**
     * Minimum gap between extra-move popups.
     */
    private val POPUP_COOLDOWN_MS = 2000L // 2 second cooldown for popups

    // Block turn/timer events during triple six popup display to prevent state being overwritten
    private var tripleSixBlockUntil = 0L
    /**
     * Block window matching the triple-six coroutine: 800 ms + 4200 ms.
     */
    private val TRIPLE_SIX_BLOCK_MS = 5000L // 5s: 0.8s delay + 4.2s popup
    // Queued events during triple six popup - replay after popup ends
    private var pendingTurnStartedData: JSONObject? = null
    private var pendingTurnTimerData: JSONObject? = null

    private fun handleTurnStarted(data: JSONObject) {
        // Drop turn_started events during triple six popup - they'd overwrite the correct turn
        // Queue the event so we can replay it after the popup ends (ensures timer bar still shows)
        if (System.currentTimeMillis() < tripleSixBlockUntil) {
            // Only the latest turn_started is kept. A new triple six discards it, but not a
            // pending turn_timer.
            pendingTurnStartedData = data
            return
        }

        // Dedup: drop turn_started events with a turn_seq at or below the last one
        // processed. A missing turn_seq (-1) always passes.
        val turnSeq = data.optLong("turn_seq", -1)
        // A turn_seq at or below the last one processed is dropped: last 5, incoming 5 is dropped,
        // incoming 6 is handled. The -1 initial value lets turn_seq 0 through.
        if (turnSeq >= 0 && turnSeq <= lastProcessedTurnSeq) return
        if (turnSeq >= 0) lastProcessedTurnSeq = turnSeq

        // Backend uses 'playerIndex' and 'timeLeft'/'timeLimit' (in seconds)
        val playerIndex = data.optInt("playerIndex", data.optInt("nextTurn", 0))
        val turnTime = data.optInt("timeLeft", data.optInt("timeLimit", 7))
        val extraTurn = data.optBoolean("extraTurn", false)

        // Set timer BEFORE setTurn to prevent "Time's Up" from stale timer
        stateManager.setTurnTimerMax(turnTime)
        stateManager.setTurn(playerIndex)

        // Update turn timer display and increment reset counter
        stateManager.updateTurnTimer(turnTime)
        stateManager.incrementTimerResetCounter()
        stateManager.setTimerStarted(true)

        // Notify view model of the new turn
        gameViewModel.onTurnStarted(playerIndex, turnTime, extraTurn)
    }

    // Triple six popup cooldown
    private val TRIPLE_SIX_POPUP_COOLDOWN_MS = 3000L // 3 seconds

    // Turn skip popup cooldown
    private val TURN_SKIP_POPUP_COOLDOWN_MS = 3000L // 3 seconds between skip popups

    private fun handleDiceRolled(data: JSONObject) {
        // Backend uses 'value' and 'eligiblePieces'
        val diceValue = data.optInt("value", data.optInt("dv", 1))
        // Missing playerIndex and si fall back to the seat whose turn it currently is.
        val playerIndex = data.optInt("playerIndex", data.optInt("si", stateManager.currentState.currentTurn))
        // Check for triple six (IsTtsix or isTripleSix)
        val isTripleSix = data.optBoolean("IsTtsix", data.optBoolean("isTripleSix", false))

        // Eligible pieces, converted to global indices
        val eligiblePieces = mutableListOf<Int>()

        // For triple six: NO eligible pieces (player doesn't move)
        if (!isTripleSix) {
            val eligiblePiecesArray = data.optJSONArray("eligiblePieces")
            if (eligiblePiecesArray != null) {
                // Local piece ids → global indices
                for (i in 0 until eligiblePiecesArray.length()) {
                    // Local piece ids become global ones: seat 1, piece 2 gives 6. Duplicates
                    // within eligiblePieces are not removed.
                    eligiblePieces.add(playerIndex * 4 + eligiblePiecesArray.optInt(i))
                }
            }

            // Also handle 'ep' key (local piece ids), skipping duplicates
            val epArray = data.optJSONArray("ep")
            if (epArray != null) {
                for (i in 0 until epArray.length()) {
                    // ep entries are added only when not already present from eligiblePieces.
                    val globalIndex = playerIndex * 4 + epArray.optInt(i)
                    if (globalIndex !in eligiblePieces) {
                        eligiblePieces.add(globalIndex)
                    }
                }
            }
        }

        // When opponent rolls, startDiceRoll() triggers the visual dice animation
        if (playerIndex != stateManager.currentState.localPlayerPosition) {
            stateManager.startDiceRoll()
        }

        // Apply dice result to game state
        gameViewModel.onDiceRolled(playerIndex, diceValue, eligiblePieces, isTripleSix)
        stateManager.setDiceResult(diceValue, eligiblePieces)

        // Triple six: show popup after 0.8s for 4.2s, blocking turn/timer events meanwhile.
        if (isTripleSix) {
            // Timeline: the block runs from now to now + 5000 ms, the popup shows at 800 ms and is
            // dismissed at 5000 ms, and only then are the queued events replayed.
            val now = System.currentTimeMillis()
            lastTripleSixPopupTime = now
            // Moving the skip-popup time to now suppresses a turn-skipped popup for the next 3 s.
            lastTurnSkipPopupTime = now  // Also block TURN_SKIPPED popup
            tripleSixBlockUntil = now + TRIPLE_SIX_BLOCK_MS
            pendingTurnStartedData = null  // Discard any queued turn_started
            scope.launch {
                delay(GameConstants.TRIPLE_SIX_DELAY_MS) // Pause before showing popup
                stateManager.showTripleSix()
                stateManager.setTripleSixDisplayActive(true)
                // Auto-dismiss after 4.2s
                delay(4200L)
                stateManager.setTripleSixDisplayActive(false)
                stateManager.clearDiceResult()
                // Clear block and replay any queued events
                synchronized(this@GameWebSocket) {
                    tripleSixBlockUntil = 0L
                    // The queued turn_timer is replayed before the queued turn_started.
                    pendingTurnTimerData?.let {
                        pendingTurnTimerData = null
                        handleTurnTimer(it)
                    }
                    pendingTurnStartedData?.let {
                        pendingTurnStartedData = null
                        handleTurnStarted(it)
                    }
                }
            }
        }
    }

    private fun handleMoveMade(data: JSONObject) {
        // Mark a move animation as in progress while the pawn slides.
        stateManager.setMoveAnimationInProgress(true)
        // Safety net: clear the flag after 5s in case no completion path clears it.
        scope.launch {
            // If the flag is still set after 5 s it is cleared, whatever path should have cleared
            // it.
            delay(5000L)
            if (stateManager.state.value.moveAnimationInProgress) {
                Timber.w("moveAnimationInProgress stuck for 5s — force clearing")
                stateManager.setMoveAnimationInProgress(false)
            }
        }
        // Capture moveId for later move-complete emit.
        data.optString("moveId", "").takeIf { it.isNotEmpty() }?.let { pendingMoveId = it }
        val pieceId = data.optInt("pieceId", data.optInt("pawnId", 0))
        val toPosition = data.optInt("toPos", 0)
        // fromPos may be absent. Fall back to current in-memory position.
        val fromPositionProvided = data.optInt("fromPos", -1)
        // Backend sends playerIndex instead of si
        val si = data.optInt("playerIndex", data.optInt("si", stateManager.currentState.currentTurn))
        // Apply the server-computed DCP for this move when present.
        val contributedDcp = data.optInt("dcpEarned", -1)
        if (contributedDcp >= 0) {
            stateManager.getPlayerAtPosition(si)?.let {
                stateManager.updatePlayerScore(it.id, contributedDcp)
            }
        }

        // Calculate global index: si * 4 + pieceId
        val localPawnId = pieceId % 4
        val pawnIndex = si * 4 + localPawnId

        // Look up player color from state (for color-aware path calculation)
        val movingPlayer = stateManager.getPlayerAtPosition(si)
        val playerColor = movingPlayer?.color?.name ?: "RED"

        // Get current pawn for start position
        val pawn = stateManager.getPawn(pawnIndex)
        // An explicit fromPos takes precedence; otherwise the pawn's stored pathIndex is used, or
        // -1 if the pawn is unknown.
        val fromPosition = if (fromPositionProvided >= 0) fromPositionProvided else pawn?.pathIndex ?: -1

        // Check if this move results in a kill.
        // Server sends `capturedPiece`, with `killed` as a fallback.
        val capturedPieceData = data.optJSONObject("capturedPiece") ?: data.optJSONObject("killed")
        if (capturedPieceData != null && capturedPieceData.length() > 0) {
            val killedSi = capturedPieceData.optInt("si", -1)
            val killedPieceId = capturedPieceData.optInt("kid", capturedPieceData.optInt("pieceId", 0))
            // With no from field, the victim is taken to have stood on the mover's landing square.
            val killFromPos = capturedPieceData.optInt("fromPosition", capturedPieceData.optInt("from", toPosition))
            val killToPosition = capturedPieceData.optInt("toPosition", capturedPieceData.optInt("to", -1))

            // Resolve victim from (si, kid)
            if (killedSi >= 0) {
                val killedPawnIndex = killedSi * 4 + killedPieceId
                val killedPawn = stateManager.getPawn(killedPawnIndex)
                if (killedPawn != null) {
                    val killedPlayer = stateManager.getPlayerAtPosition(killedPawn.playerPosition)
                    val is2Player = stateManager.currentState.players.size == 2
                    // Seat-based color fallback when the victim's player is not in state: 2P seats
                    // 0 and 1 map to RED and BLUE, 4P seats map to RED, GREEN, BLUE, YELLOW.
                    val fallbackKilledColor = if (is2Player) {
                        when (killedSi) { 0 -> "RED"; 1 -> "BLUE"; else -> "RED" }
                    } else {
                        when (killedSi) { 0 -> "RED"; 1 -> "GREEN"; 2 -> "BLUE"; 3 -> "YELLOW"; else -> "RED" }
                    }
                    val killedPlayerColor = killedPlayer?.color?.name ?: fallbackKilledColor

                    // The kill point is the mover's landing cell, computed with the mover's color
                    // and piece.
                    val (killX, killY) = BoardConstants.backendPathToGrid(toPosition, playerColor, localPawnId)
                    stateManager.setPendingKill(
                        killedPawnIndex = killedPawnIndex,
                        killerPlayerId = movingPlayer?.id ?: "",
                        killPositionX = killX,
                        killPositionY = killY,
                        killedPieceFrom = killFromPos,
                        killedPieceTo = killToPosition,
                        killedPlayerColor = killedPlayerColor
                    )
                }
            }
        }

        // Calculate animation path
        val pathPositions = BoardConstants.calculateAnimationPathBackend(
            playerColor = playerColor,
            fromPath = fromPosition,
            toPath = toPosition,
            pawnIndex = localPawnId
        )

        if (pathPositions.isNotEmpty()) {
            val framePositions = mutableListOf<Pair<Float, Float>>()
            pathPositions.forEach { framePositions.add(Pair(it.first.toFloat(), it.second.toFloat())) }
            // With fewer than two frames, prepend the start cell so the pawn visibly departs.
            if (framePositions.size < 2 && pawn != null) {
                val (startGx, startGy) = BoardConstants.backendPathToGrid(fromPosition, playerColor, localPawnId)
                framePositions.add(0, Pair(startGx.toFloat(), startGy.toFloat()))
            }

            // Trigger Canvas animation with full path
            val startPos = framePositions.first()
            val endPos = framePositions.last()
            val animatingPawn = AnimatingPawn(
                pawnId = pawnIndex,
                fromX = startPos.first,
                fromY = startPos.second,
                toX = endPos.first,
                toY = endPos.second,
                progress = 0f,
                path = framePositions
            )

            // Notify Canvas to start animating this pawn
            onAnimationStart?.invoke(animatingPawn)

            // Also update state manager with animation data
            stateManager.startPawnAnimation(pawnIndex, framePositions)

            // Mark pawn for store after animation
            stateManager.setPendingMove(pawnIndex, toPosition, pathPositions.last().first, pathPositions.last().second)
        } else {
            // Fallback: no path calculated, use direct position
            val (gridX, gridY) = BoardConstants.backendPathToGrid(toPosition, playerColor, localPawnId)
            stateManager.completePawnMove(pawnIndex, toPosition, gridX, gridY)
        }

        // Reset dice after move
        if (data.optBoolean("extraTurn", false)) {
            stateManager.clearDiceResult()
            stateManager.incrementTimerResetCounter()
        }
    }

    /**
     * Winner may be sent as winnerIndex, a numeric winner, a color string or a player id.
     */
    private fun handleGameEnded(data: JSONObject) {
        // Resolve colors to seat index via stateManager.players' color field.
        val winnerRaw = data.opt("winner")
        var winnerPlayerIndex = data.optInt("winnerIndex", -1)
        when {
            // Winner resolution order: winnerIndex, then a numeric winner, then a color, then a
            // player id, and 0 otherwise. For example, "blue" in a 2P game with no BLUE player
            // resolves to seat 1.
            winnerPlayerIndex >= 0 -> { /* explicit index field wins */ }
            winnerRaw is Int -> winnerPlayerIndex = winnerRaw
            // This catches Long or Double winners; the fractional part is truncated.
            winnerRaw is Number -> winnerPlayerIndex = winnerRaw.toInt()
            winnerRaw is String -> {
                val colorLower = winnerRaw.lowercase()
                val players = stateManager.currentState.players
                val is2P = players.size == 2
                // Try color match first, with seat fallbacks when no player has that color.
                val colorMatchIdx = when (colorLower) {
                    "red" -> players.firstOrNull { it.color == PlayerColor.RED }?.position
                        ?: 0
                    "blue" -> players.firstOrNull { it.color == PlayerColor.BLUE }?.position
                        ?: if (is2P) 1 else 2
                    "green" -> players.firstOrNull { it.color == PlayerColor.GREEN }?.position
                        ?: 1
                    "yellow" -> players.firstOrNull { it.color == PlayerColor.YELLOW }?.position
                        ?: 3
                    else -> null
                }
                // A string that is neither a known color nor a known player id resolves to seat 0.
                winnerPlayerIndex = colorMatchIdx
                    ?: players.firstOrNull { it.id == winnerRaw }?.position
                    ?: 0
            }
            else -> winnerPlayerIndex = 0
        }
        // Backend sends rankings as ARRAY of player indices e.g. [1, 0] not string userIds
        val rankingsArray = data.optJSONArray("rankings")
        val rankings = mutableListOf<Int>()
        if (rankingsArray != null) {
            for (i in 0 until rankingsArray.length()) {
                rankings.add(rankingsArray.optInt(i))
            }
        }
        val isCashGame = data.optBoolean("isCashGame", false)

        // Parse entry fee and prize pool if present
        val entryFee = data.optDouble("entryFee", 0.0)
        val prizePool = data.optDouble("prizePool", 0.0)

        // Parse prizeBreakdown for the results dialog
        val prizeBreakdown = data.optJSONObject("prizeBreakdown")
        // With prizeBreakdown present but a key missing, org.json's optDouble returns NaN rather
        // than null.
        val platformFee = prizeBreakdown?.optDouble("platformFee")
        val gstOnPlatformFee = prizeBreakdown?.optDouble("gstOnPlatformFee")
        val winnerAmount = prizeBreakdown?.optDouble("winnerAmount")

        // Parse bill for refund/winnings display
        val bill = data.optJSONObject("bill")
        val entryRefund = bill?.optDouble("entryRefund")
        val billWinnings = bill?.optDouble("winnings")

        Timber.d("Game ended: winnerRaw=$winnerRaw, resolved winnerIndex=$winnerPlayerIndex, isCashGame=$isCashGame, entryFee=$entryFee")

        // Update state with entry fee if provided
        if (entryFee > 0 && stateManager.currentState.entryFee == 0.0) {
            stateManager.updateEntryFee(entryFee)
        }

        // Notify game ended
        gameViewModel.onGameEnded(winnerPlayerIndex, rankings, emptyMap())

        // End game locally - this triggers navigation to results
        stateManager.endGame(winnerPlayerIndex, rankings, isCashGame, platformFee, gstOnPlatformFee, winnerAmount, entryRefund, billWinnings, prizePool.takeIf { it > 0 })

        // Leave room and stop pinging
        leaveGame()
        stopPing()

    }

    /**
     * Handle player disconnect event - update connection state and log
     */
    private fun handlePlayerDisconnected(data: JSONObject) {
        val playerId = data.optString("playerId", data.optString("userId", ""))
        val playerIndex = data.optInt("playerIndex", -1)
        val gracePeriodMs = data.optLong("gracePeriodMs", 0L)
        val skipLivesUsed = data.optInt("skipLivesUsed", -1)
        val skipLivesRemaining = data.optInt("skipLivesRemaining", -1)
        val displayName = data.optString("displayName", "")
        val room = currentRoomId.get()

        Timber.w("PLAYER DISCONNECTED: id=$playerId name=$displayName index=$playerIndex gracePeriod=${gracePeriodMs}ms skipsUsed=$skipLivesUsed skipsRemaining=$skipLivesRemaining room=$room")

        gameViewModel.onPlayerDisconnected(playerId)
        // Also update connection state in stateManager
        stateManager.updatePlayerConnection(playerId, false)
    }

    /**
     * Handle player reconnect event
     */
    private fun handlePlayerReconnected(data: JSONObject) {
        val playerId = data.optString("playerId", data.optString("userId", ""))
        gameViewModel.onPlayerReconnected(playerId)
        stateManager.updatePlayerConnection(playerId, true)
    }

    private fun handleError(data: JSONObject) {
        val message = data.optString("message", "Unknown error")
        val code = data.optString("code", "")
        Timber.e("Server error: code=$code message=$message")

        // Fatal: room is gone — exit game screen back to home
        val fatalErrors = listOf("ROOM_NOT_FOUND", "ROOM_NOT_JOINABLE", "PLAYER_NOT_FOUND", "ROOM_CLOSED")
        // Matching is by case-insensitive substring on either the code or the message, so
        // "room_closed_by_host" counts as fatal.
        if (fatalErrors.any { code.contains(it, ignoreCase = true) || message.contains(it, ignoreCase = true) }) {
            Timber.w("Terminal error — navigating back from game")
            gameViewModel.onFatalError(message)
            return
        }

        // Generic errors
        gameViewModel.onError(message)
    }

    private fun handlePong(data: JSONObject) {
        val start = lastPingTime.get()
        // lastPingTime is set on every ping and never cleared. After the first ping, latency is
        // therefore measured from the most recent ping rather than the one the pong answers, and
        // the server timestamp is used only before any ping has gone out.
        val latency = if (start > 0) {
            System.currentTimeMillis() - start
        } else {
            val sentTs = data.optLong("timestamp", 0L)
            if (sentTs > 0) System.currentTimeMillis() - sentTs else -1L
        }
        // Drop samples outside [1ms, 30s) as implausible.
        if (latency !in 1L until 30000L) return

        // EMA smoothing so one blip does not flip the quality tier.
        val previous = latencyMs.get()
        // Exponential moving average with weight 0.3 on the new sample: previous 100 ms and new
        // 200 ms give 130 ms. The first accepted sample is taken as is.
        val smoothed = if (previous > 0) (latency * 0.3 + previous * 0.7).toLong() else latency
        latencyMs.set(smoothed)

        gameViewModel.onLatencyUpdate(smoothed)

        // Update quality indicator - excellent <100ms, good <200ms, fair <400ms
        stateManager.setLatency(smoothed)
        updateConnectionQuality(smoothed)
    }

    private fun updateConnectionQuality(latency: Long) {
        val quality = when {
            latency < GameConstants.LATENCY_EXCELLENT_MS -> ConnectionQuality.EXCELLENT
            latency < GameConstants.LATENCY_GOOD_MS -> ConnectionQuality.GOOD
            latency < GameConstants.LATENCY_FAIR_MS -> ConnectionQuality.FAIR
            else -> ConnectionQuality.POOR
        }
        stateManager.setConnectionQuality(quality)
    }

    private fun handlePawnKilled(data: JSONObject) {
        // Server sends pawnId + killed piece position
        val pawnIdField = data.optInt("kid", data.optInt("pieceId", 0))
        // Default -1 so a missing si falls back to pawnId / 4 below.
        var killedSi = data.optInt("si", data.optInt("playerIndex", -1))

        // Killer seat, used for the capture bonus and killer id.
        val killerSiField = data.optInt("killerSi", data.optInt("killerIndex", 0))

        val fromPosition = data.optInt(
            "fromPosition",
            data.optInt("from", data.optInt("pos", data.optInt("position", 0)))
        )
        val toPosition = data.optInt("toPosition", data.optInt("to", -1))
        val contributedDcp = data.optInt("dcpEarned", -1)
        if (contributedDcp >= 0) {
            stateManager.getPlayerAtPosition(killerSiField)?.let {
                stateManager.updatePlayerScore(it.id, contributedDcp)
            }
        }

        if (killedSi < 0) {
            // With no seat given, the seat comes from the global pawn id: pawnId 9 gives seat 2
            // and local 1, so index 9.
            killedSi = pawnIdField / 4
        }
        val killedPawnIndex = killedSi * 4 + (pawnIdField % 4)

        // A kill is already pending (e.g. set by move/made) — let that one play out.
        if (stateManager.hasPendingKill()) return

        val killedPawn = stateManager.getPawn(killedPawnIndex)
        if (killedPawn != null) {
            val killerPlayer = stateManager.getPlayerAtPosition(killerSiField)
            val killedPlayerForColor = stateManager.getPlayerAtPosition(killedPawn.playerPosition)
            val is2Player = stateManager.currentState.players.size == 2
            val fallbackKilledColor = if (is2Player) {
                when (killedSi) { 0 -> "RED"; 1 -> "BLUE"; else -> "RED" }
            } else {
                when (killedSi) { 0 -> "RED"; 1 -> "GREEN"; 2 -> "BLUE"; 3 -> "YELLOW"; else -> "RED" }
            }
            val killedColor = killedPlayerForColor?.color?.name ?: fallbackKilledColor

            stateManager.setPendingKill(
                killedPawnIndex = killedPawnIndex,
                killerPlayerId = killerPlayer?.id ?: "",
                killPositionX = killedPawn.gridX,
                killPositionY = killedPawn.gridY,
                killedPieceFrom = fromPosition,
                killedPieceTo = toPosition,
                killedPlayerColor = killedColor
            )

            // No move animation pending or running — trigger the kill now.
            if (!stateManager.hasPendingMove() && stateManager.currentState.animatingPawn == null) {
                stateManager.consumePendingKill()?.let { pending ->
                    gameViewModel.onPawnKilled(
                        killedPawnId = pending.killedPawnId,
                        killerPawnId = 0,
                        killPosition = Pair(pending.killPositionX, pending.killPositionY),
                        killerPlayerId = pending.killerPlayerId,
                    )
                    onKillTriggered?.invoke()
                    stateManager.triggerKillEffect(pending.killPositionX, pending.killPositionY, pending.killedPawnId, pending.killerPlayerId)
                    scope.launch {
                        // The pawn is sent to base 200 ms after the kill effect is triggered.
                        delay(200L)
                        stateManager.sendPawnToBase(pending.killedPawnId)
                    }
                }
            }
        }
    }

    private fun handleGameTimer(data: JSONObject) {
        // Server sends remainingTime and totalTime in milliseconds
        val rawRemainingTime = data.optLong("remainingTime", data.optLong("gameTimer", 0))
        val rawTotalTime = data.optLong("totalTime", 0)
        val timerType = data.optString("type", "")
        val playerIndex = data.optInt("playerIndex", 0)

        if (timerType == "game_timer") {
            // Handle overall game timer
            val gameTimerSeconds = (rawRemainingTime / 1000).toInt()
            gameViewModel.onGameTimerUpdate(gameTimerSeconds)
            stateManager.updateGameTimer(gameTimerSeconds)
        } else if (timerType == "turn_timer") {
            // Handle turn timer specifically
            // This branch uses floor division, so 6999 ms shows as 6 s here, while handleTurnTimer
            // would show 7.
            val remainingSeconds = (rawRemainingTime / 1000).toInt()
            gameViewModel.onServerTimerSync(remainingSeconds)
            stateManager.updateTurnTimer(remainingSeconds)
            // A missing or sub-second totalTime gives 0 s, which is raised to 1 so the timer
            // maximum is never zero.
            stateManager.setTurnTimerMax((rawTotalTime / 1000).toInt().coerceAtLeast(1))
            // Always set the turn when timer fires and reset the timer bar counter
            val currentTurn = stateManager.currentState.currentTurn
            if (currentTurn != playerIndex) {
                stateManager.setTurn(playerIndex)
                stateManager.incrementTimerResetCounter()
            } else {
                stateManager.incrementTimerResetCounter()
            }
            stateManager.setTimerStarted(true)
        } else {
            // Determine if game timer or turn timer based on magnitude
            val remainingSeconds = (rawRemainingTime / 1000).toInt()
            // Untyped timers are classified by size: 61 000 ms gives 61 s and is treated as the
            // game timer, while 60 999 ms gives 60 s and is treated as a turn timer.
            if (remainingSeconds > 60) {
                // Game timer (>60 seconds)
                gameViewModel.onGameTimerUpdate(remainingSeconds)
                stateManager.updateGameTimer(remainingSeconds)
            } else {
                // Turn timer (≤60 seconds)
                gameViewModel.onServerTimerSync(remainingSeconds)
                stateManager.updateTurnTimer(remainingSeconds)
            }
        }
    }



    private fun handleExtraTurn(data: JSONObject) {
        data.optString("reason", "six")

        // Prevent duplicate popups within cooldown
        val now = System.currentTimeMillis()
        // Extra-move popups closer than 2000 ms apart are dropped, along with the dice clear and
        // timer reset.
        if (now - lastExtraMovePopupTime < POPUP_COOLDOWN_MS) {
            return
        }
        lastExtraMovePopupTime = now

        stateManager.showExtraMove()
        stateManager.clearDiceResult()
        stateManager.incrementTimerResetCounter()  // Reset timer for 6-rolling player
    }



    private fun handleTripleSix(data: JSONObject) {
        data.optInt("playerIndex", 0)

        val now = System.currentTimeMillis()

        // Cooldown to prevent duplicate popups
        if (now - lastTripleSixPopupTime < TRIPLE_SIX_POPUP_COOLDOWN_MS) {
            return
        }
        lastTripleSixPopupTime = now
        lastTurnSkipPopupTime = now  // Block turn skip popup too

        stateManager.showTripleSix()
    }

    private fun handleNoValidMoves(data: JSONObject) {
        data.optInt("playerIndex", 0)
        stateManager.showNoValidMoves()
        // Setting this suppresses a turn-skipped popup arriving within 3 s of "no valid moves".
        lastTurnSkipPopupTime = System.currentTimeMillis()
    }

    private fun handleTurnSkipped(data: JSONObject) {
        val playerIndex = data.optInt("playerIndex", data.optInt("si", 0))
        data.optString("reason", "timeout")
        val nextTurn = data.optInt("nextTurn", 0)
        // Hearts fallback chain: skipLivesRemaining, else 3 minus skipLivesUsed, else 3 minus
        // skipCount. skipLivesUsed 1 gives 2, and no fields at all gives 3.
        val heartsAfter = data.optInt("skipLivesRemaining", 3 - data.optInt("skipLivesUsed", data.optInt("skipCount", 0)))

        val now = System.currentTimeMillis()

        // If eliminated=true in TURN_SKIPPED, treat as elimination
        if (data.optBoolean("eliminated", false)) {
            Timber.w("TURN_SKIPPED with eliminated=true for playerIndex=$playerIndex — treating as elimination")
            val eliminatedPlayer = stateManager.getPlayerAtPosition(playerIndex)
            if (eliminatedPlayer != null) {
                gameViewModel.onPlayerEliminated(eliminatedPlayer.id, playerIndex)
                stateManager.eliminatePlayer(eliminatedPlayer.id, playerIndex)
            }
            // Local player eliminated via skip lives = treat same as losing
            if (playerIndex == stateManager.currentState.localPlayerPosition) {
                Timber.w("LOCAL PLAYER ELIMINATED via skip lives in 4P — showing results and leaving")
                stateManager.endGame(winner = -1, rankings = emptyList())
                gameViewModel.onGameEnded(winner = -1, rankings = emptyList(), scores = emptyMap())
                leaveGame()
                stopPing()
            } else {
                stateManager.setTurn(nextTurn)
                stateManager.incrementTimerResetCounter()
            }
            return
        }

        // Prevent duplicate popups within cooldown — but still update hearts if present
        if (now - lastTurnSkipPopupTime < TURN_SKIP_POPUP_COOLDOWN_MS) {
            val player = stateManager.getPlayerAtPosition(playerIndex)
            if (player != null) stateManager.updatePlayerHearts(player.id, heartsAfter)
            return
        }

        // Same player + same heart count within 2s is a duplicate skip; ignore it.
        val skipKey = "$playerIndex-$heartsAfter"
        // The key pairs seat and hearts, e.g. "2-1"; the same key within 2000 ms is ignored.
        if (skipKey == lastSkippedTurnKey && (now - lastSkippedTime) < GameConstants.TURN_SKIP_DEDUP_WINDOW_MS) {
            return
        }
        lastSkippedTurnKey = skipKey
        lastSkippedTime = now
        lastTurnSkipPopupTime = now

        // Show turn skip popup
        val skippedPlayer = stateManager.getPlayerAtPosition(playerIndex)
        val playerName = skippedPlayer?.name ?: "Player ${playerIndex + 1}"
        stateManager.showTurnSkipped(playerName, heartsAfter)

        // Update player hearts
        if (skippedPlayer != null) {
            stateManager.updatePlayerHearts(skippedPlayer.id, heartsAfter)
        }

        // Update turn state immediately
        stateManager.setTurn(nextTurn)

        // Reset timer for the new turn immediately
        stateManager.incrementTimerResetCounter()
    }

    /**
     * Handle reconnected event — server sends room state; restore game and
     * replay queued offline actions.
     */
    private fun handleReconnected(data: JSONObject) {
        Timber.d("Reconnected to active game — restoring state directly")
        val room = data.optJSONObject("room") ?: return

        val currentTurn = room.optInt("currentTurn", 0)
        val turnTimeout = data.optInt("turnTimeout", room.optInt("turnTimeout", 7))

        // Remaining turn time; falls back to full turnTimeout.
        val timeLeft = data.optInt("timeLeft", turnTimeout)
        val gameDuration = room.optInt("gameDuration", 300)
        val startedAt = data.optLong("startedAt", room.optLong("startedAt", System.currentTimeMillis()))
        val status = room.optString("status", "")

        // Parse players array FIRST so pawn grid positions are populated before
        // the game state is restored.
        room.optJSONArray("players")?.let { parsePlayersArrayWithPawns(it) }

        // Both "active" and "IN_PROGRESS" count as a running game.
        if (status == "active" || status == "IN_PROGRESS") {
            // Restore game state — set turn and start timer
            stateManager.startGame(currentTurn, startedAt, gameDuration)
            stateManager.setTurnTimerMax(turnTimeout)
            stateManager.updateTurnTimer(timeLeft)
            stateManager.incrementTimerResetCounter()
            stateManager.setTimerStarted(true)
            stateManager.setReconnecting(false)
        } else {
            // Game not active yet — apply as a room update and leave state intact.
            handleRoomUpdate(room)
        }

        // Replay queued player actions (moves, rolls) buffered during the disconnect.
        replayOfflineQueue()
    }

    private fun handlePlayerExit(data: JSONObject) {
        // Player voluntarily exited — remove them from the game
        val playerIndex = data.optInt("playerIndex", data.optInt("si", 0))
        val nextTurn = data.optInt("nextTurn", 0)
        val gameEnded = data.optBoolean("gameEnded", false)

        val player = stateManager.getPlayerAtPosition(playerIndex)
        if (player != null) {
            gameViewModel.onPlayerLeft(player.id)
            stateManager.eliminatePlayer(player.id, playerIndex)
        }

        // When gameEnded is set the turn is left unchanged.
        if (!gameEnded) {
            stateManager.setTurn(nextTurn)
        }
    }

    private fun handlePlayerLeft(data: JSONObject) {
        val room = data.optJSONObject("room") ?: return
        handleRoomUpdate(room)
    }

    // ===== VISUAL EVENT HANDLERS =====
    private fun handlePlayerEliminated(data: JSONObject) {
        val eliminatedPlayerIndex = data.optInt("playerIndex", data.optInt("si", 0))
        val nextTurn = data.optInt("nextTurn", 0)
        val gameEnded = data.optBoolean("gameEnded", false)
        val reason = data.optString("reason", "eliminated")
        val room = currentRoomId.get()
        val phase = stateManager.state.value.phase
        Timber.w("PLAYER ELIMINATED: index=$eliminatedPlayerIndex reason=$reason gameEnded=$gameEnded room=$room phase=$phase")

        // Update eliminated player state via ViewModel
        val eliminatedPlayer = stateManager.getPlayerAtPosition(eliminatedPlayerIndex)
        if (eliminatedPlayer != null) {
            gameViewModel.onPlayerEliminated(eliminatedPlayer.id, eliminatedPlayerIndex)
            stateManager.eliminatePlayer(eliminatedPlayer.id, eliminatedPlayerIndex)
        }

        if (gameEnded) {
            val roomData = data.optJSONObject("room")
            // 2-player game with a winner: the other seat wins.
            if (data.optInt("winner", data.optInt("winnerIndex", -1)) >= 0 &&
                stateManager.currentState.players.size == 2) {
                val winnerIndex = if (eliminatedPlayerIndex == 0) 1 else 0
                stateManager.endGame(winnerIndex, emptyList())
                gameViewModel.onGameEnded(winnerIndex, emptyList(), emptyMap())
                return
            }
            // A game end with no 2P winner only applies the room snapshot here.
            if (roomData != null) {
                // No resolvable winner — update state and let backend handle game-end flow
                handleRoomUpdate(roomData)
            }
        } else if (eliminatedPlayerIndex == stateManager.currentState.localPlayerPosition) {
            // Local player eliminated — show results dialog and leave
            Timber.w("LOCAL PLAYER ELIMINATED in 4P — showing results dialog and leaving")
            stateManager.endGame(winner = -1, rankings = emptyList())
            gameViewModel.onGameEnded(winner = -1, rankings = emptyList(), scores = emptyMap())

            leaveGame()
            stopPing()
        } else {
            // Another player eliminated — just update turn.
            stateManager.setTurn(nextTurn)
        }
    }

    private fun handleGameSync(data: JSONObject) {
        // Sync game state from server
        val room = data.optJSONObject("room")
        if (room != null) {
            handleRoomUpdate(room)
        }

        val currentTurn = data.optInt("currentTurn", -1)
        if (currentTurn >= 0) {
            stateManager.setTurn(currentTurn)
        }

        // Sync player's heart count from skipLivesUsed (3 = max hearts)
        val skipLivesUsed = data.optInt("skipLivesUsed", 0)
        val localPosition = data.optInt("playerIndex", -1)
        if (localPosition >= 0) {
            val player = stateManager.getPlayerAtPosition(localPosition)
            if (player != null) {
                // Hearts are applied only to the seat given in playerIndex, as 3 - skipLivesUsed.
                stateManager.updatePlayerHearts(player.id, 3 - skipLivesUsed)
            }
        }

        // Handle game status
        val status = data.optString("gameStatus", "")
        if (status == "finished") {
            val winnerRaw = data.optString("winner", "")
            // The winner is matched by player id, then read as a seat index; otherwise none (-1).
            val winnerIndex = stateManager.currentState.players.firstOrNull { it.id == winnerRaw }?.position
                ?: winnerRaw.toIntOrNull() ?: -1
            stateManager.endGame(winner = winnerIndex, rankings = emptyList())
        }
    }

    private fun handleWaitingForBoards(data: JSONObject) {
        data.optString("message", "Waiting for players...")
        data.optInt("totalPlayers", 2)
        // No client action
    }

    /**
     * BLP — per-player board-load progress. Currently no client action.
     */
    private fun handleBoardLoadProgress(data: JSONObject) {
        data.optInt("loadedCount", 0)
        data.optInt("totalCount", 2)
        data.optString("playerName", "Player")
    }

    private fun handleGameCancelled(data: JSONObject) {
        val reason = data.optString("reason", "unknown")
        val message = data.optString("message", "Game cancelled")
        val refunded = data.optBoolean("refunded", false)
        Timber.d("Game cancelled: $reason, refunded: $refunded")

        // Show game cancelled popup
        stateManager.showGameCancelled(message, refunded)
    }

    private fun handleGameTie(data: JSONObject) {
        // Game ended in a tie - show tie dialog with rematch/home options
        val message = data.optString("message", "Game ended in a tie!")
        val rematchRoomId = data.optString("rematchRoomId", "")

        // Show game tie popup with rematch option
        stateManager.showGameTie(message, rematchRoomId)
    }

    private fun handleAllBoardsLoaded(data: JSONObject) {}

    /**
     * RECONNECTING covers the wait between a scheduled attempt and its doConnect.
     */
    enum class ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        RECONNECTING
    }

}
