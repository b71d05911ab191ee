/*
 * Runs the pre-game lobby for one room, from loading the room until a launch side effect tells the
 * UI to start the game. On creation it fills the credential caches, subscribes to socket events
 * and connection quality, and loads the room. A room already in progress is launched at once.
 * Otherwise the lobby is shown, the socket connects and joins the room, and socket events update
 * the lobby state. Launching is triggered either by the lobby timer once the room fills or
 * directly by a server start event. Both paths check the Orbit state's lobbyPhase, and
 * lobbyTimerJob keeps at most one timer pending.
 */
package com.cyvivo.money.feature.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.model.RoomStatus
import com.cyvivo.money.core.socket.SocketManager
import com.cyvivo.money.core.socket.ConnectionQuality
import com.cyvivo.money.core.socket.model.SocketEvent
import com.cyvivo.money.domain.repository.GameRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class GameViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gameRepository: GameRepository,
    private val socketManager: SocketManager,
    private val preferencesDataStore: PreferencesDataStore
) : ViewModel(), ContainerHost<GameState, GameSideEffect> {

    /**
     * A missing navigation argument falls back to an empty id instead of throwing, and that id is
     * passed to the repository and socket calls unchanged.
     */
    private val roomId: String = savedStateHandle.get<String>("roomId") ?: ""

    override val container = container<GameState, GameSideEffect>(
        initialState = GameState(roomId = roomId)
    ) {
        // observeSocket is called before loadRoomDetails. Its collector subscribes immediately,
        // while loadRoomDetails runs as a queued intent, so the subscription exists before the
        // socket connects and joins.
        Timber.d("GameViewModel initialized with roomId: $roomId")
        preloadCachedValues()
        observeSocket()
        loadRoomDetails()
        observeConnectionQuality()
    }

    // Cached values served by the synchronous getters below
    private var _cachedUserId: String? = null
    private var _cachedAuthToken: String? = null

    /**
     * Runs in the background, so the getters below may be called before it finishes. A null from
     * the data store is stored as an empty string, which means both fields are non-null once it
     * has run.
     */
    private fun preloadCachedValues() {
        viewModelScope.launch {
            _cachedUserId = preferencesDataStore.getUserId() ?: ""
            _cachedAuthToken = preferencesDataStore.accessToken ?: ""
        }
    }

    /**
     * Exposes the container's state to the UI as a plain StateFlow.
     */
    val uiState: StateFlow<GameState>
        get() = container.stateFlow

    companion object {
        private const val LAUNCH_DELAY_MS = 1500L   // delay between launching phase and launch
        private const val MIN_LOBBY_DISPLAY_MS = 3000L // minimum time lobby is shown
    }

    private fun loadRoomDetails() = intent {
        reduce(LoadingReducer)

        when (val result = gameRepository.getRoomDetails(roomId)) {
            is Result.Success -> {
                val room = result.data
                Timber.d("Room loaded: ${room.id}, status: ${room.status}, players: ${room.players.size}")

                // An in-progress room skips the lobby entirely: no socket connect, no join and no
                // timer happen here.
                if (room.status == RoomStatus.IN_PROGRESS) {
                    // Reconnection — game already running, skip lobby
                    Timber.d("Game already in progress - reconnection, skipping lobby")
                    reduce(ReconnectingReducer(room))
                    postSideEffect(GameSideEffect.LaunchGame(roomId, room))
                } else {
                    // Enter lobby phase
                    val enteredAt = System.currentTimeMillis()
                    // For example, 2 players in a mode whose playerCount is 4 gives "Players:
                    // 2/4".
                    val status = if (room.isFull) "All players ready!" else "Players: ${room.players.size}/${room.mode.playerCount}"
                    reduce(LobbyReducer(room, status, enteredAt))

                    // Connect socket
                    try {
                        // Connection failures only get logged, so the lobby stays on screen
                        // without live updates. The room is joined only when ensureConnected
                        // reports success.
                        val connected = socketManager.ensureConnected()
                        if (connected) {
                            socketManager.joinRoom(roomId)
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "Socket.IO connection failed, continuing without it")
                    }

                    // If room is already full, schedule launch after minimum display time
                    if (room.isFull) {
                        scheduleLaunchAfterLobby()
                    }
                }
            }
            is Result.Error -> {
                Timber.e("Failed to load room: ${result.message}")
                // The fallback message is used only when the error carries a null message.
                // Result.Loading is ignored.
                reduce(ClearLoadingReducer)
                postSideEffect(GameSideEffect.ShowError(result.message ?: "Failed to join game room"))
            }
            is Result.Loading -> {}
        }
    }

    /**
     * Does nothing unless the phase is LOBBY, so a launch already under way is kept. Otherwise it
     * cancels any earlier timer first, so repeated "full" updates restart the countdown instead of
     * stacking launches. The phase is checked again when the job starts, not again before
     * launching.
     */
    private fun scheduleLaunchAfterLobby() {
        if (container.stateFlow.value.lobbyPhase != LobbyPhase.LOBBY) return
        lobbyTimerJob?.cancel()
        lobbyTimerJob = viewModelScope.launch {
            val currentState = container.stateFlow.value
            if (currentState.lobbyPhase != LobbyPhase.LOBBY) return@launch

            // Ensure lobby is shown for at least MIN_LOBBY_DISPLAY_MS
            val elapsed = System.currentTimeMillis() - currentState.lobbyEnteredAt
            // For example, if the lobby was entered 1200 ms ago, remaining is 1800 and the job
            // waits that long. If 3000 ms or more have passed, it continues without waiting.
            val remaining = MIN_LOBBY_DISPLAY_MS - elapsed
            if (remaining > 0) {
                delay(remaining)
            }

            // Transition to launching
            intent { markLaunching() }
            // Cancelling lobbyTimerJob during either delay stops the steps after it. Cancelling it
            // after an intent has been queued does not undo that intent.
            delay(LAUNCH_DELAY_MS)
            intent {
                // If room details are gone by now, nothing is launched and the phase stays as
                // markLaunching left it.
                val roomDetails = state.room ?: return@intent
                reduce { state.gameLaunched() }
                postSideEffect(GameSideEffect.LaunchGame(roomId, roomDetails))
            }
        }
    }

    /**
     * Subscribes before returning (undispatched, and with collect, which subscribes in place where
     * collectLatest would launch the subscriber), so that no event of the connection that
     * loadRoomDetails opens is missed: the events have no replay.
     */
    private fun observeSocket() {
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            socketManager.events.collect { event ->
                handleSocketEvent(event)
            }
        }
    }

    /**
     * collectLatest cancels handling of an older quality value as soon as a newer one arrives.
     */
    private fun observeConnectionQuality() {
        viewModelScope.launch {
            socketManager.connectionQuality.collectLatest { quality ->
                onConnectionQuality(quality)
            }
        }
    }

    /**
     * Each socket event becomes its own intent, so its state changes run in the container's queue
     * rather than in the collector.
     */
    private fun handleSocketEvent(event: SocketEvent) = intent {
        Timber.d("Socket event: ${event::class.simpleName}")

        when (event) {
            is SocketEvent.Connected -> {
                // Logs only when the state changes from disconnected to connected. The reduce
                // below runs on every Connected event.
                if (!state.isConnected) {
                    Timber.d("Socket connected")
                }
                reduce { state.connected() }
                // A new connection after a lost one joins the room again (the server ignores a
                // second join).
                if (state.lobbyPhase == LobbyPhase.LOBBY) socketManager.joinRoom(roomId)
            }
            is SocketEvent.Disconnected,
            is SocketEvent.Reconnecting,
            is SocketEvent.Failed -> {
                // All three events mark the connection as down with POOR quality until the next
                // Connected event.
                reduce {
                    state.copy(
                        isConnected = false,
                        connectionQuality = ConnectionQuality.POOR
                    )
                }
            }
            is SocketEvent.GameEvent -> handleGameEvent(event.event, event.data)
            is SocketEvent.RoomEvent -> when (event.eventName) {
                "room_update" -> handleRoomUpdate(event.data)
                "player_joined" -> handlePlayerJoined(event.data)
                "player_left" -> handlePlayerLeft(event.data)
                "player_ready" -> handlePlayerReady(event.data)
                else -> Timber.d("Unhandled room event: ${event.eventName}")
            }
            is SocketEvent.MatchEvent,
            is SocketEvent.Error,
            is SocketEvent.HateraidTriggered,
            is SocketEvent.HateraidBlocked,
            is SocketEvent.BlockEvent,
            is SocketEvent.GameList -> { /* Ignored in lobby/launch */ }
        }
    }

    private fun handleGameEvent(eventName: String, data: Any?) = intent {
        when (eventName) {
            "game-start", "game_starting" -> {
                Timber.d("Game start event received during lobby")
                // A server start only acts once the room is loaded and the phase is still LOBBY.
                // It goes through markLaunching and gameLaunched at once, skipping both the minimum
                // lobby time and the launch delay.
                if (state.room != null && state.lobbyPhase == LobbyPhase.LOBBY) {
                    markLaunching()
                    val roomDetails = state.room ?: return@intent
                    reduce { state.gameLaunched() }
                    postSideEffect(GameSideEffect.LaunchGame(roomId, roomDetails))
                }
            }
            "alaram" -> {}
            else -> Timber.d("Unhandled game event: $eventName")
        }
    }

    private fun handleRoomUpdate(data: JSONObject?) = intent {
        // Expects a payload shaped like {"room": {"status", "players": [...]}}. A missing room
        // object is ignored.
        val room = data?.optJSONObject("room")
        if (room != null) {
            val status = room.optString("status", "")
            val players = room.optJSONArray("players")
            val playerCount = players?.length() ?: 0
            val mode = state.room?.mode

            // For example, a mode with playerCount 4 and a players array of length 4 counts as
            // full even without status "full". Before the room has loaded, only the status string
            // can trigger this. This branch does not check the phase, but scheduleLaunchAfterLobby
            // does.
            if (status == "full" || (mode != null && playerCount >= mode.playerCount)) {
                reduce {
                    state.lobbyStatus("All players ready!", state.selfReady, allReady = true)
                        .copy(countdownSeconds = 3)
                }
                scheduleLaunchAfterLobby()
            } else if (state.lobbyPhase == LobbyPhase.LOBBY) {
                reduce {
                    // If the mode is unknown, the current count is shown as the required count
                    // too, for example "Players: 3/3". Outside LOBBY, an update for a room that
                    // isn't full is ignored.
                    state.lobbyStatus("Players: $playerCount/${mode?.playerCount ?: playerCount}", state.selfReady)
                }
            }
        }
    }

    private fun handlePlayerJoined(data: JSONObject?) = intent {
        if (state.lobbyPhase != LobbyPhase.LOBBY) return@intent

        val player = data?.optJSONObject("player")
        val username = player?.optString("username", "Player") ?: "Player"
        val currentCount = player?.optInt("currentCount", 0) ?: 0

        val mode = state.room?.mode
        val requiredPlayers = mode?.playerCount ?: 2
        // Prefers the server's currentCount when it is positive, then the loaded player list size,
        // then 1. The required count defaults to 2. For example, currentCount 0 with 3 loaded
        // players gives 3. A join only updates the display and never schedules a launch.
        val currentPlayers = if (currentCount > 0) currentCount else state.room?.players?.size ?: 1

        reduce {
            state.playerJoined(username, currentPlayers, requiredPlayers)
        }
    }

    /**
     * Unlike joins and ready events, a player leaving is applied in every phase.
     */
    private fun handlePlayerLeft(data: JSONObject?) = intent {
        val player = data?.optJSONObject("player")
        val username = player?.optString("username", "Player") ?: "Player"

        reduce {
            state.playerLeft(username)
        }
    }

    private fun handlePlayerReady(data: JSONObject?) = intent {
        if (state.lobbyPhase != LobbyPhase.LOBBY) return@intent
        val mode = state.room?.mode
        val roomIsFull = state.room?.isFull ?: false

        // The text comes from the room as it was loaded, not from the event payload. For example,
        // a room with 1 of 2 players that is not full shows "Players: 1/2".
        reduce {
            state.lobbyStatus(
                if (roomIsFull) "All players ready!" else "Players: ${state.room?.players?.size ?: 0}/${mode?.playerCount ?: 2}",
                state.selfReady,
                allReady = roomIsFull
            )
        }
    }

    fun markUnityLaunched() = intent {
        // Stops any pending lobby timer before the Unity launch is recorded in state.
        lobbyTimerJob?.cancel()
        reduce(UnityLaunchedReducer)
    }

    fun leaveRoom() = intent {
        lobbyTimerJob?.cancel()
        try {
            // If leaving the socket room throws, the repository leave is skipped. NavigateBack is
            // posted in every case.
            socketManager.leaveRoom(roomId)
            gameRepository.leaveRoom(roomId)
        } catch (e: Exception) {
            Timber.e(e, "Error leaving room")
        }
        postSideEffect(GameSideEffect.NavigateBack)
    }

    fun retry() = intent {
        // Re-runs the whole load as a new intent, including the in-progress check, the socket
        // connect and the join.
        loadRoomDetails()
    }

    override fun onCleared() {
        // The timer would also end when viewModelScope is cancelled after onCleared. Cancelling it
        // explicitly stops it first.
        lobbyTimerJob?.cancel()
        super.onCleared()
        Timber.d("GameViewModel cleared")
    }

    /**
     * Can be called synchronously. If the preload hasn't stored a value yet, it reads accessToken
     * directly and caches the result.
     */
    fun getAuthToken(): String {
        if (_cachedAuthToken == null) {
            _cachedAuthToken = preferencesDataStore.accessToken ?: ""
        }
        return _cachedAuthToken ?: ""
    }

    /**
     * Has no fallback read, so it returns the empty default until preloadCachedValues has stored
     * the user id.
     */
    fun getUserId(): String = _cachedUserId ?: ""

    fun getWebSocketUrl(): String = socketManager.serverUrl

    /**
     * Holds the single pending lobby timer. It is replaced by each new schedule and cancelled by
     * markUnityLaunched, leaveRoom and onCleared.
     */
    private var lobbyTimerJob: Job? = null
}
