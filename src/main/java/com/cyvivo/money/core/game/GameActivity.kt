/*
 * Hosts the libGDX Ludo board in an Android activity and connects it to one GameStateManager that
 * the view model, the side-effect handler, the GameWebSocket and LudoGame all share. Callers build
 * an intent with one of the companion factories. onCreate reads the extras and finishes early if
 * the room id, auth token or WebSocket URL is missing. Otherwise setupGame builds the state, seeds
 * it from a saved game or a players JSON, and wires the callbacks before connecting the socket.
 * ready and board_loaded are sent once both the board has rendered and board_init has arrived, and
 * each exit path sets an activity result before finishing.
 */
package com.cyvivo.money.core.game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.cyvivo.money.core.common.CrashReporter
import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.game.feedback.GameFeedbackManager
import com.cyvivo.money.core.game.network.GameWebSocket
import com.cyvivo.money.core.game.save.AIGameSaveManager
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameSideEffectHandler
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.GameStateManager
import com.cyvivo.money.core.game.state.GameViewModel
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.state.PlayerState
import com.cyvivo.money.core.game.ui.NativeResultsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import timber.log.Timber

/**
 * Game Activity
 *
 * Hosts the 2D Ludo game using libGDX.
 */
class GameActivity : AndroidApplication() {

    /**
     * Each key below is written by the factory methods and read back in onCreate, so renaming one
     * on only one side silently drops that value and onCreate falls back to its default.
     */
    companion object {
        // Intent extras
        private const val EXTRA_ROOM_ID = "room_id"
        private const val EXTRA_GAME_ID = "game_id"
        private const val EXTRA_AUTH_TOKEN = "auth_token"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_WS_URL = "ws_url"
        private const val EXTRA_IS_AI_GAME = "is_ai_game"
        private const val EXTRA_AI_PLAYERS_JSON = "ai_players_json"
        private const val EXTRA_PLAYER_COUNT = "player_count"
        private const val EXTRA_CURRENT_TURN = "current_turn"
        private const val EXTRA_IS_RESUME = "is_resume"

        /**
         * Create intent for starting game (multiplayer)
         */
        fun createIntent(
            context: Context,
            roomId: String,
            gameId: String,
            authToken: String,
            userId: String,
            wsUrl: String,
            playersJson: String? = null,
            playerCount: Int = 0,
            currentTurn: Int = 0
        ): Intent {
            // The player extras are added only for a non-blank players JSON, and EXTRA_IS_AI_GAME
            // is never set here. onCreate therefore treats the game as non-AI, but setupGame still
            // seeds players and pawns from the JSON when one is present.
            return Intent(context, GameActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
                putExtra(EXTRA_GAME_ID, gameId)
                putExtra(EXTRA_AUTH_TOKEN, authToken)
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_WS_URL, wsUrl)
                if (!playersJson.isNullOrBlank()) {
                    putExtra(EXTRA_AI_PLAYERS_JSON, playersJson)
                    putExtra(EXTRA_PLAYER_COUNT, playerCount)
                    putExtra(EXTRA_CURRENT_TURN, currentTurn)
                }
            }
        }

        /**
         * Create intent for starting AI game
         */
        fun createAIGameIntent(
            context: Context,
            roomId: String,
            gameId: String,
            authToken: String,
            userId: String,
            wsUrl: String,
            playersJson: String,
            playerCount: Int,
            currentTurn: Int
        ): Intent {
            // Marks the game as AI and always carries the players JSON, count and first turn.
            // setupGame therefore runs initializeAIGameState, and the results screens offer Play
            // Again.
            return Intent(context, GameActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
                putExtra(EXTRA_GAME_ID, gameId)
                putExtra(EXTRA_AUTH_TOKEN, authToken)
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_WS_URL, wsUrl)
                putExtra(EXTRA_IS_AI_GAME, true)
                putExtra(EXTRA_AI_PLAYERS_JSON, playersJson)
                putExtra(EXTRA_PLAYER_COUNT, playerCount)
                putExtra(EXTRA_CURRENT_TURN, currentTurn)
            }
        }

        /**
         * Create intent for resuming a saved AI game
         */
        fun createResumeIntent(
            context: Context,
            roomId: String,
            gameId: String,
            authToken: String,
            userId: String,
            wsUrl: String
        ): Intent {
            // Carries no players JSON, count or turn, so onCreate falls back to 2 players and
            // setupGame picks TWO_PLAYER. The board contents then come from the saved game, if one
            // exists.
            return Intent(context, GameActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
                putExtra(EXTRA_GAME_ID, gameId)
                putExtra(EXTRA_AUTH_TOKEN, authToken)
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_WS_URL, wsUrl)
                putExtra(EXTRA_IS_AI_GAME, true)
                putExtra(EXTRA_IS_RESUME, true)
            }
        }
    }

    // Game state management
    private lateinit var stateManager: GameStateManager
    /**
     * These lateinit fields are only assigned in setupGame. Any code that can run after an early
     * finish in onCreate, such as back handling, onResume or onDestroy, checks isInitialized
     * before touching them.
     */
    private lateinit var feedbackManager: GameFeedbackManager
    private lateinit var sideEffectHandler: GameSideEffectHandler
    private lateinit var gameViewModel: GameViewModel
    private lateinit var webSocket: GameWebSocket
    private lateinit var ludoGame: LudoGame
    private lateinit var aiGameSaveManager: AIGameSaveManager

    // Native results dialog
    private var nativeResultsDialog: NativeResultsDialog? = null

    // Game info
    private lateinit var roomId: String
    private lateinit var gameId: String
    private lateinit var authToken: String
    private lateinit var userId: String
    private lateinit var wsUrl: String

    // AI game data
    private var isAIGame: Boolean = false
    private var aiPlayersJson: String? = null
    /**
     * Defaults to 2 and is overwritten from the intent. It selects the game mode and the colour
     * fallback when the JSON lacks a colour.
     */
    private var playerCount: Int = 2

    /**
     * Used only on the players-JSON path, where it is handed to updatePendingGameData as the first
     * turn.
     */
    private var initialCurrentTurn: Int = 0
    private var isResume: Boolean = false
    private var backCallback: OnBackInvokedCallback? = null
    /**
     * Set by every onPause and never cleared. After an AI game has paused once, its next onResume
     * ends the game.
     */
    private var wasBackgrounded = false

    /**
     * Cancelled in onDestroy, which ends any coroutine launched in this scope together with the
     * activity.
     */
    private val activityScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("GameActivity onCreate")

        // Get intent extras
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: run {
            // finish() does not stop onCreate, so the return is what keeps setupGame and
            // registerBackCallback from running with unset fields.
            Timber.e("No room ID provided")
            finish()
            return
        }
        // gameId and userId fall back to an empty string rather than finishing. An empty userId
        // matches no player, so localPlayerPosition cannot be set from the player list.
        gameId = intent.getStringExtra(EXTRA_GAME_ID) ?: ""
        authToken = intent.getStringExtra(EXTRA_AUTH_TOKEN) ?: run {
            Timber.e("No auth token provided")
            finish()
            return
        }
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        wsUrl = intent.getStringExtra(EXTRA_WS_URL) ?: run {
            Timber.e("No WebSocket URL provided")
            finish()
            return
        }

        // Get AI game extras
        isAIGame = intent.getBooleanExtra(EXTRA_IS_AI_GAME, false)
        isResume = intent.getBooleanExtra(EXTRA_IS_RESUME, false)
        aiPlayersJson = intent.getStringExtra(EXTRA_AI_PLAYERS_JSON)
        // Missing extras give 2 players and turn 0. This is the case for resume intents.
        playerCount = intent.getIntExtra(EXTRA_PLAYER_COUNT, 2)
        initialCurrentTurn = intent.getIntExtra(EXTRA_CURRENT_TURN, 0)

        Timber.d("GameActivity: isAIGame=$isAIGame, playerCount=$playerCount")

        // Initialize AI game save manager
        aiGameSaveManager = AIGameSaveManager(this)

        // Keep screen on during game
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Setup game
        setupGame()

        // Register OnBackInvokedCallback for Android 13+ (API 33+)
        registerBackCallback()
    }

    /**
     * The callback runs on API 33 and above, while older versions go through onBackPressed. The
     * exit dialog opens only once LudoGame exists.
     */
    private fun registerBackCallback() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            backCallback = OnBackInvokedCallback {
                Timber.d("OnBackInvokedCallback triggered")
                if (::ludoGame.isInitialized) {
                    ludoGame.showExitDialog()
                }
            }
            // The non-null assertion holds because backCallback was assigned on the line above in
            // the same branch.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backCallback!!
            )
            Timber.d("OnBackInvokedCallback registered for Android 13+")
        }
    }

    /**
     * The field is cleared after unregistering, so a second call, or a call when nothing was
     * registered, does nothing.
     */
    private fun unregisterBackCallback() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
                backCallback = null
            }
        }
    }

    // Handle back button - show the exit dialog once the game is set up
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key presses are consumed only after LudoGame exists. Before that the key goes to
        // the default handling, which normally closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Timber.d("onKeyDown BACK - ludoGame initialized: ${::ludoGame.isInitialized}")
            if (::ludoGame.isInitialized) {
                ludoGame.showExitDialog()
                return true // Consume - don't pass to super or any window callback
            }
        }
        // All other keys, and back presses before the game exists, keep the platform behaviour.
        return super.onKeyDown(keyCode, event)
    }

    // Fallback for older Android versions (< 13)
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Mirrors onKeyDown for systems that still route back presses here. The default handling
        // runs only when no game exists yet.
        Timber.d("onBackPressed - ludoGame initialized: ${::ludoGame.isInitialized}")
        if (::ludoGame.isInitialized) {
            ludoGame.showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupGame() {
        // Initialize state manager and feedback
        stateManager = GameStateManager()
        // Any count above 2 counts as four-player. For example, 3 gives FOUR_PLAYER, while 1 or
        // the default 2 gives TWO_PLAYER.
        val gameMode = if (playerCount <= 2) GameMode.TWO_PLAYER else GameMode.FOUR_PLAYER

        Timber.d("=== GameActivity.setupGame ===")
        Timber.d("  userId (localPlayerId): $userId")
        Timber.d("  roomId: $roomId")
        Timber.d("  gameMode: $gameMode")

        // The room must be initialised before the restore or player seeding below, because those
        // write into the same state manager.
        stateManager.initializeRoom(roomId, gameId, gameMode, 0.0, 0.0, userId)

        // Set crash reporter game context
        CrashReporter.setGameContext(roomId, gameMode.name, playerCount, isAIGame)

        // Resume saved AI game if applicable
        if (isResume) {
            // This runs only when the intent asked to resume.
            val savedState = aiGameSaveManager.loadSavedGame()
            if (savedState != null) {
                Timber.d("Resuming AI game: roomId=${savedState.roomId}, turn=${savedState.currentTurn}")
                stateManager.restoreState(savedState)
                // The save is cleared as soon as it is loaded, so a later resume request finds
                // nothing and starts fresh.
                aiGameSaveManager.clearSave()
            } else {
                Timber.e("Resume requested but no saved game found, starting fresh")
                // A resume intent carries no players JSON, so on this path the seeding below is
                // usually skipped and the room starts without players.
                isResume = false
                if (!aiPlayersJson.isNullOrBlank()) {
                    initializeAIGameState()
                }
            }
        } else {
            // Initialize AI game state from players JSON
            if (!aiPlayersJson.isNullOrBlank()) {
                initializeAIGameState()
            }
        }
        // Created after the state is seeded. Everything below receives this same stateManager
        // instance.
        feedbackManager = GameFeedbackManager(this)

        // Create ViewModel and connect it to the state manager
        gameViewModel = GameViewModel().apply {
            // The view model observes the already seeded state and is later passed to the
            // side-effect handler as its container host.
            connectStateManager(stateManager)
        }

        // Create side effect handler for one-time events
        sideEffectHandler = GameSideEffectHandler(
            feedbackManager = feedbackManager,
            containerHost = gameViewModel,
            onNavigateBack = { leaveGame() },
            onShowError = { message ->
                runOnUiThread {
                    // Posting through runOnUiThread lets the toast show whichever thread invokes
                    // onShowError.
                    android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show()
                }
            },
            onGameEnded = { position, rankings ->
                // Convert position-based rankings to player IDs
                val localPosition = stateManager.currentState.localPlayerPosition
                val isWinner = position == localPosition
                val winnerPlayer = stateManager.getPlayerAtPosition(position)
                val winner = winnerPlayer?.id ?: ""
                val prize = stateManager.currentState.prizePool

                val rankingsList = rankings.mapNotNull { pos ->
                    stateManager.getPlayerAtPosition(pos)?.id
                }

                onGameEnded(winner, isWinner, prize, rankingsList)
            }
        )

        // Create WebSocket with state manager reference
        webSocket = GameWebSocket(stateManager, gameViewModel, wsUrl, authToken)

        // Create libGDX game with feedback and build callbacks
        ludoGame = LudoGame(
            stateManager = stateManager,
            feedbackManager = feedbackManager,
            onDiceRoll = {
                Timber.d("Dice roll requested")
                stateManager.startDiceRoll()
                webSocket.rollDice()
            },
            onPawnSelect = { pawnId ->
                Timber.d("Pawn $pawnId selected")
                webSocket.selectPawn(pawnId)
            },
            onExitRequest = { leaveGame() },
            onPlayAgain = if (isAIGame) {
                {
                    // LudoGame callbacks are posted to the UI thread, because restarting and
                    // finishing touch activity state. Non-AI games pass null, which leaves Play
                    // Again out.
                    Timber.d("Play Again from results popup")
                    runOnUiThread { restartAIGame() }
                }
            } else null,
            onGoHome = {
                Timber.d("Go Home from results popup")
                runOnUiThread { finishGame() }
            },
            onPawnAnimationComplete = {
                webSocket.notifyAnimationComplete()
            },
            onShowNativeResults = { state ->
                runOnUiThread { showNativeResultsDialog(state) }
            }
        )

        // Initialize libGDX with configuration
        val config = AndroidApplicationConfiguration()
        // Motion sensors are switched off, and immersive mode hides the system bars over the
        // board.
        config.useAccelerometer = false
        config.useCompass = false
        config.useGyroscope = false
        config.useImmersiveMode = true
        config.numSamples = 0 // Disable multisampling

        // Starts the libGDX application with ludoGame. This must run after ludoGame is built, and
        // it happens before the socket callbacks are set and before connect.
        initialize(ludoGame, config)

        // Setup WebSocket callbacks
        webSocket.apply {
            // A successful connection clears any error banner that onError had shown earlier.
            onConnected = {
                Timber.d("Game WebSocket connected")
                runOnUiThread { ludoGame.hideError() }
            }

            // A disconnect is only logged here. Reconnection is attempted from onResume when the
            // socket reports it is not connected.
            onDisconnected = { reason ->
                Timber.w("Game WebSocket disconnected: $reason")
            }

            // The raw error text is matched case-insensitively and turned into a message for the
            // player, with haptic or sound feedback first.
            onError = { error ->
                Timber.e("Game WebSocket error: $error")
                feedbackManager.onError()

                // Map the error to a user-friendly message
                val friendlyMsg = when {
                    // The checks run in order, so an error naming both a timeout and a closed
                    // socket shows the timeout message. For example, "Unable to resolve host" maps
                    // to the no-internet text.
                    error.contains("resolve host", ignoreCase = true) ||
                    error.contains("No address associated", ignoreCase = true) ->
                        "No internet connection. Please check your network and try again."
                    error.contains("timeout", ignoreCase = true) ->
                        "Connection timed out. Please check your network and try again."
                    error.contains("refused", ignoreCase = true) ->
                        "Unable to reach game server. Please try again later."
                    error.contains("closed", ignoreCase = true) ||
                    error.contains("reset", ignoreCase = true) ->
                        "Connection lost. Please check your network and try again."
                    else ->
                        "Connection error. Please try again."
                }
                runOnUiThread { ludoGame.showError(friendlyMsg) }
            }

            onAnimationStart = { animatingPawn ->
                // Set on the render thread, so a frame finishing the previous move cannot clear it.
                Gdx.app.postRunnable { ludoGame.setDirectAnimation(animatingPawn) }
            }

            // Only feedback is triggered here. The board state for the kill is expected to arrive
            // through the state manager.
            onKillTriggered = {
                feedbackManager.onPawnKilled()
            }
        }

        // Track board readiness for proper game start
        var boardRendered = false
        // These flags are written from two sides, the socket's board_init handler and LudoGame's
        // onBoardReady. The shared lock makes each side set its own flag and read the other's in
        // one step.
        var boardInitReceived = false
        val boardReadyLock = Any()

        // Signal board_loaded + ready only after BOTH board_init received AND board rendered
        webSocket.onBoardInitReceived = {
            Timber.d("board_init received — all WS clients connected")
            val renderedSeen = synchronized(boardReadyLock) {
                // The socket side sends only if rendering has already finished. Otherwise
                // onBoardReady will see this flag set and send through tryStartGame. Whichever
                // event comes second performs the send, so ready and board_loaded go out once.
                boardInitReceived = true
                boardRendered
            }
            if (renderedSeen) {
                // ready goes before board_loaded, the same order tryStartGame uses.
                webSocket.sendReady()
                webSocket.sendBoardLoaded()
            }
        }

        // Countdown and board_loaded fire only after board rendering completes
        ludoGame.onBoardReady = {
            Timber.d("Board rendering complete")
            val initSeen = synchronized(boardReadyLock) {
                // The render side reads the init flag under the same lock. If init had not arrived
                // yet, the board_init handler does the sending later.
                boardRendered = true
                boardInitReceived
            }
            runOnUiThread { tryStartGame(true, initSeen) }
        }

        // Connect WebSocket
        Timber.d("${if (isAIGame) "AI" else "2P/4P"} — connecting WebSocket")
        webSocket.connect(roomId)

        // Start listening to side effects AFTER WebSocket setup
        sideEffectHandler.start()
    }

    /**
     * Starts the local countdown when the board is drawn, and sends readiness only when board_init
     * has also been seen.
     */
    private fun tryStartGame(boardRendered: Boolean, boardInitReceived: Boolean) {
        // The only shown caller passes true, so in practice the early return is not taken.
        if (!boardRendered) return

        val currentPhase = stateManager.currentState.phase
        when (currentPhase) {
            GamePhase.WAITING -> {
                Timber.d("Board ready — starting 3s countdown (${if (isAIGame) "AI" else "2P/4P"})")
                // The countdown starts only from WAITING. A reconnect that finds the game already
                // PLAYING, or an earlier COUNTDOWN, is left alone.
                stateManager.startCountdown(3)
            }
            GamePhase.PLAYING -> {
                Timber.d("Board ready — reconnection, game already PLAYING, skipping countdown")
            }
            GamePhase.COUNTDOWN -> {
                Timber.d("Board ready — countdown already running")
            }
            else -> {
                Timber.d("Board ready but phase=$currentPhase — no action")
            }
        }

        // This false case is covered by the board_init handler, which sends once it sees
        // boardRendered set.
        if (boardInitReceived) {
            Timber.d("Sending board_loaded to server")
            webSocket.sendReady()
            webSocket.sendBoardLoaded()
        }
    }

    /**
     * Seeds players, the local position, pending start data and pawn positions from the players
     * JSON. Any exception is logged and reported, and the game continues with whatever state was
     * written before the failure.
     */
    private fun initializeAIGameState() {
        try {
            // Malformed JSON throws here and skips all seeding through the catch below.
            val playersArray = org.json.JSONArray(aiPlayersJson)
            Timber.d("=== initializeAIGameState: players=${playersArray.length()}, playerCount=$playerCount ===")

            // First pass: create players
            for (i in 0 until playersArray.length()) {
                // Entries that are not objects, or that have a blank userId, add no player. Their
                // index is still used, so later players keep their array positions.
                val playerJson = playersArray.optJSONObject(i) ?: continue
                Timber.d("Player[$i] raw JSON: $playerJson")

                val playerId = playerJson.optString("userId", "")
                if (playerId.isBlank()) continue

                // Position comes from the array index; the JSON playerIndex is only logged
                val jsonPlayerIndex = playerJson.optInt("playerIndex", -1)
                // Seat numbers follow array order. For example, the third entry sits at position 2
                // even if its playerIndex says otherwise.
                val position = i
                Timber.d("Player[$i] using position=$position (JSON playerIndex was $jsonPlayerIndex)")

                val displayName = playerJson.optString("displayName", "Player ${i + 1}")
                val isAI = playerJson.optBoolean("isAI", false)
                // Strip path prefix and extension; AI players get a fixed human avatar
                var avatar = playerJson.optString("avatar", "user${i + 1}")
                // For example, "/user/user2.png" becomes "user/user2.png" and then "user2". A
                // missing avatar at index 1 defaults to "user2".
                if (avatar.startsWith("/")) avatar = avatar.substring(1)
                avatar = avatar.replace("user/", "").replace(".webp", "").replace(".png", "")
                if (isAI) avatar = "user4"
                Timber.d("Player $i: avatar='$avatar', isAI=$isAI")

                // Map color string to PlayerColor enum
                val colorStr = playerJson.optString("color", "").lowercase()
                // An unknown or missing colour falls back to a colour chosen by array index, using
                // the two-player mapping when playerCount is 2 or less.
                val color = when (colorStr) {
                    "red" -> PlayerColor.RED
                    "green" -> PlayerColor.GREEN
                    "yellow" -> PlayerColor.YELLOW
                    "blue" -> PlayerColor.BLUE
                    else -> if (playerCount <= 2) PlayerColor.forPosition2P(i) else PlayerColor.forPosition(i)
                }

                val player = PlayerState(
                    id = playerId,
                    name = displayName,
                    avatar = avatar,
                    position = position,
                    color = color,
                    isConnected = true,
                    isAI = isAI
                )

                // Each player is added to the shared state, which the view model and board read.
                stateManager.addPlayer(player)
                Timber.d("Added AI game player: ${player.name} pos=$position color=$color isAI=$isAI avatar=$avatar")

                if (playerId == userId) {
                    Timber.d("Found local player at position $position")
                }
            }

            // Set localPlayerPosition: use the matched player's position
            val currentState = stateManager.currentState
            // A negative localPlayerPosition means the position is unset. It is then filled from
            // the player whose id equals userId, by pushing a full copy of the state.
            if (currentState.localPlayerPosition < 0) {
                val localPlayer = currentState.players.find { it.id == userId }
                if (localPlayer != null) {
                    Timber.d("FIX: Setting localPlayerPosition to ${localPlayer.position} (was -1)")
                    stateManager.syncFullState(currentState.copy(localPlayerPosition = localPlayer.position))
                } else {
                    Timber.w("Could not find local player with ID: $userId")
                }
            } else {
                Timber.d("localPlayerPosition already set: ${currentState.localPlayerPosition}")
            }

            // Set timer data but DON'T start countdown yet — wait for board rendering
            val startDelayMs = 3000L // 3 seconds from now
            // The first turn and a start time three seconds from now are stored without starting
            // the countdown. tryStartGame starts that countdown once the board has rendered.
            stateManager.updatePendingGameData(initialCurrentTurn, System.currentTimeMillis() + startDelayMs, 300)
            Timber.d("AI game state ready, firstTurn=$initialCurrentTurn — countdown deferred to onBoardReady")

            // Initialize pawn positions using BoardConstants
            for (i in 0 until playersArray.length()) {
                val playerJson = playersArray.optJSONObject(i) ?: continue
                val colorStr = playerJson.optString("color", "").lowercase()
                val color = when (colorStr) {
                    "red" -> PlayerColor.RED
                    "green" -> PlayerColor.GREEN
                    "yellow" -> PlayerColor.YELLOW
                    "blue" -> PlayerColor.BLUE
                    else -> if (playerCount <= 2) PlayerColor.forPosition2P(i) else PlayerColor.forPosition(i)
                }

                val pawnsArray = playerJson.optJSONArray("pawns")
                for (j in 0 until 4) {
                    // Pawn ids are four per array entry. For example, entry 1, pawn 2 gets id
                    // 1*4+2 = 6.
                    val globalPawnId = i * 4 + j
                    // A missing pawns array or entry counts as path position 0.
                    val backendPos = pawnsArray?.optInt(j, 0) ?: 0

                    // Use BoardConstants for coordinate lookup
                    val (gridCol, gridRow) = BoardConstants.backendPathToGrid(
                        backendPos, color.name, j
                    )

                    // The pawn is written straight to its resolved path index and grid cell
                    // through the same call that finishes animated moves.
                    stateManager.completePawnMove(
                        pawnId = globalPawnId,
                        newPathIndex = backendPos,
                        newGridX = gridCol,
                        newGridY = gridRow
                    )
                    Timber.d("Updated pawn $globalPawnId (${color.name}): path=$backendPos -> grid($gridCol, $gridRow)")
                }
            }

            Timber.d("AI game pawns initialized")
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize AI game state")
            CrashReporter.logError(e, "AI game state initialization failed")
        }
    }

    /**
     * This is an explicit exit: the AI save is dropped, the server is told the player left, and
     * the caller receives RESULT_CANCELED.
     */
    private fun leaveGame() {
        Timber.d("Leaving game")

        // Clear saved AI game — user explicitly left
        if (isAIGame) {
            aiGameSaveManager.clearSave()
        }

        // The leave message is sent before the disconnect so that it goes out over the open
        // socket.
        webSocket.leaveGame()
        webSocket.disconnect()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The first onResume after onCreate finds wasBackgrounded false. Later ones follow at least
     * one onPause.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("GameActivity onResume")
        // AI games end if the app was backgrounded
        if (isAIGame && wasBackgrounded) {
            // An AI game that has been paused once is ended here. Its save is cleared, so it
            // cannot be resumed, and the caller receives RESULT_CANCELED.
            Timber.d("AI game was backgrounded — ending game")
            aiGameSaveManager.clearSave()
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        // The return above keeps an ended AI game from resuming rendering or reconnecting.
        if (::ludoGame.isInitialized) {
            ludoGame.onAppResumed()
        }
        // Reconnect WebSocket if it was disconnected
        if (::webSocket.isInitialized && !webSocket.isConnected()) {
            // A new connection uses the same room id. Callbacks assigned in setupGame are still in
            // place.
            Timber.d("App resumed — WebSocket disconnected, reconnecting")
            webSocket.connect(roomId)
        }
    }

    /**
     * Any pause, including one that does not leave the app, marks the activity as backgrounded for
     * the AI-game check in onResume.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("GameActivity onPause")
        wasBackgrounded = true
        if (::ludoGame.isInitialized) {
            ludoGame.onAppPaused()
        }
    }

    override fun onDestroy() {
        // Dismiss native results dialog
        nativeResultsDialog?.dismiss()
        nativeResultsDialog = null

        // Unregister OnBackInvokedCallback
        unregisterBackCallback()

        // Cleanup runs in order: the dialog, then the back callback, scope, socket and state. Each
        // lateinit field is guarded because onCreate may have finished before setupGame ran.
        activityScope.cancel()
        if (::webSocket.isInitialized) {
            webSocket.apply {
                // The socket callbacks are cleared before disconnecting, so events raised during
                // or after the disconnect do not reach this activity.
                onConnected = null
                onDisconnected = null
                onError = null
                onAnimationStart = null
                onKillTriggered = null
                disconnect()
            }
        }
        // The state manager is destroyed only after the socket and callbacks that write into it
        // have been detached.
        if (::stateManager.isInitialized) {
            stateManager.destroy()
        }
        super.onDestroy()
        Timber.d("GameActivity onDestroy")
        // The side-effect handler is disposed after super.onDestroy.
        if (::sideEffectHandler.isInitialized) {
            sideEffectHandler.dispose()
        }
    }

    /**
     * Sets the activity result with the game results
     */
    fun onGameEnded(winner: String, isWinner: Boolean, prize: Double, rankings: List<String>) {
        // Set result for the caller to receive
        val resultIntent = Intent().apply {
            // The caller in setupGame sets isWinner only when the winning position equals
            // localPlayerPosition. Positions with no player are dropped from rankings, so an unset
            // local position never wins.
            putExtra("winner", winner)
            putExtra("isWinner", isWinner)
            putExtra("prize", prize)
            putStringArrayListExtra("rankings", ArrayList(rankings))
        }
        // This sets the result without finishing. The activity stays open until Go Home, Play
        // Again or an exit closes it, and a later exit path can replace this result.
        setResult(RESULT_OK, resultIntent)
        Timber.d("Game ended: winner=$winner isWinner=$isWinner prize=$prize")
    }

    private fun showNativeResultsDialog(state: GameState) {
        // A dialog that is already showing is kept, so repeated result events do not stack
        // dialogs.
        if (nativeResultsDialog?.isShowing == true) return

        // Play Again is offered only for AI games. The wallet button uses leaveGame, which returns
        // RESULT_CANCELED rather than the game result.
        nativeResultsDialog = NativeResultsDialog(
            context = this,
            state = state,
            onGoHome = { finishGame() },
            onPlayAgain = if (isAIGame) { { restartAIGame() } } else null,
            onGoToWallet = { leaveGame() }
        ).also { it.show() }
    }

    /**
     * Leaves whatever result was set earlier, such as the RESULT_OK from onGameEnded, in place
     * when finishing.
     */
    private fun finishGame() {
        webSocket.disconnect()
        finish()
    }

    /**
     * The activity does not restart the game itself. It ends with RESULT_OK and a playAgain flag
     * for the caller to act on.
     */
    private fun restartAIGame() {
        // Disconnect current WebSocket
        webSocket.disconnect()

        // Clear saved AI game
        aiGameSaveManager.clearSave()

        // Set result so the caller knows to restart
        val resultIntent = Intent().apply {
            putExtra("playAgain", true)
        }
        // This replaces any game-ended result set earlier, so the caller sees playAgain instead of
        // the winner extras.
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
