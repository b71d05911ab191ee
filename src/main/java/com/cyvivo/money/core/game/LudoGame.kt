package com.cyvivo.money.core.game

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.utils.Timer
import com.cyvivo.money.core.game.animation.AnimationConstants
import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.game.board.BoardRenderer
import com.cyvivo.money.core.game.effects.GameEffectsSystem
import com.cyvivo.money.core.game.effects.PopupSystem
import com.cyvivo.money.core.game.feedback.GameFeedbackManager
import com.cyvivo.money.core.game.state.AnimatingPawn
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.GameStateManager
import com.cyvivo.money.core.game.ui.ConnectionStatusBar
import com.cyvivo.money.core.game.ui.CountdownRenderer
import com.cyvivo.money.core.game.ui.DiceRenderer
import com.cyvivo.money.core.game.ui.ErrorDialog
import com.cyvivo.money.core.game.ui.ExitConfirmDialog
import com.cyvivo.money.core.game.ui.LoadingOverlay
import com.cyvivo.money.core.game.ui.PlayerInfoRenderer
import com.cyvivo.money.core.game.ui.ResultsPopup
import com.cyvivo.money.core.game.ui.SettingsMenu
import com.cyvivo.money.core.game.ui.TopBarRenderer
import com.cyvivo.money.core.game.ui.TurnTimerRenderer
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.TextRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.sin

/**
 * Main game class for the Ludo game.
 * Orchestrates all game rendering components and handles input.
 *
 * This is the central hub that wires together:
 * - BoardRenderer: board with grid system
 * - DiceRenderer: Animated dice with results
 * - TurnTimerRenderer: Turn countdown timer
 * - PlayerInfoRenderer: Player avatars and info
 * - GameEffectsSystem: Visual effects (kill, home, safe)
 * - PopupSystem: Floating text popups
 * - ResultsPopup: Game results display
 * - ExitConfirmDialog: Exit confirmation
 * - LoadingOverlay: Loading states
 */
class LudoGame(
    internal val stateManager: GameStateManager,
    private val feedbackManager: GameFeedbackManager?,
    private val onDiceRoll: () -> Unit,
    private val onPawnSelect: (Int) -> Unit,
    private val onExitRequest: () -> Unit,
    val onPlayAgain: (() -> Unit)? = null,
    val onGoHome: (() -> Unit)? = null,
    /** Called when a pawn move animation completes */
    val onPawnAnimationComplete: (() -> Unit)? = null,
    /** Called when showing native results dialog instead of libGDX popup */
    val onShowNativeResults: ((GameState) -> Unit)? = null,
) : ApplicationAdapter() {

    // Renderers
    private lateinit var assetLoader: AssetLoader
    private lateinit var boardRenderer: BoardRenderer
    private lateinit var diceRenderer: DiceRenderer
    private lateinit var turnTimerRenderer: TurnTimerRenderer
    private lateinit var playerInfoRenderer: PlayerInfoRenderer
    private lateinit var gameEffectsSystem: GameEffectsSystem
    private lateinit var popupSystem: PopupSystem
    private lateinit var countdownRenderer: CountdownRenderer

    // UI Overlays
    private lateinit var textRenderer: TextRenderer
    private lateinit var resultsPopup: ResultsPopup
    private lateinit var exitConfirmDialog: ExitConfirmDialog
    private lateinit var errorDialog: ErrorDialog
    private lateinit var settingsMenu: SettingsMenu
    private lateinit var loadingOverlay: LoadingOverlay
    private lateinit var connectionStatusBar: ConnectionStatusBar
    private lateinit var topBarRenderer: TopBarRenderer

    // Flag to prevent duplicate native results dialog
    @Volatile
    var nativeResultsDialogShown = false

    // Shape renderer for primitive drawing
    private lateinit var shapeRenderer: ShapeRenderer

    // Sprite batch for images and text
    private lateinit var spriteBatch: SpriteBatch

    // Current game state (cached for rendering)
    // Using @Volatile to ensure visibility across threads
    @Volatile internal var currentState: GameState = stateManager.currentState
    @Volatile internal var previousState: GameState = stateManager.currentState

    // Animation state
    private var pawnAnimationProgress = 0f
    private var killEffectProgress = 0f
    private var scorePopupProgress = 0f
    private var deltaTime = 0f

    // Direct pawn animation (bypasses StateFlow for immediate response)
    @Volatile private var directAnimatingPawn: AnimatingPawn? = null
    @Volatile private var animationStartTime = 0L
    private var lastAnimationStep = 0

    // Sound effects tracking
    private var soundStepsPlayed = 0

    // Killed pawn glide animation - @Volatile since it is modified from another thread
    data class KilledPawnGlideData(
        val pawnId: Int,
        val path: List<Pair<Float, Float>>,
        val toPathIndex: Int,
    )
    @Volatile internal var killedPawnGlide: KilledPawnGlideData? = null
    internal var killedPawnGlideProgress = 0f
    internal var lastKilledPawnGlideStep = 0  // Track last step of the glide

    // Track last celebrated home count for HOME celebration
    private var lastHomeCelebratedCount = 0

    // Track last kill effect pawn ID to detect new kills
    private var lastKillEffectPawnId: Int? = null

    private val pawnMoveSpeed = 3f  // 3 steps/second

    // Callback when board is ready
    var onBoardReady: (() -> Unit)? = null

    // Callback when countdown animation completes
    var onCountdownComplete: (() -> Unit)? = null

    // Scope for coroutines
    private val gameScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun create() {
        Timber.d("LudoGame created")

        // Enable on-demand rendering to save battery
        // We call requestRendering() to trigger frames when animations are active
        Gdx.graphics.isContinuousRendering = false
        Gdx.graphics.requestRendering()

        // Enable back button interception
        Gdx.input.setCatchKey(Input.Keys.BACK, true)

        // Initialize renderers
        shapeRenderer = ShapeRenderer()
        spriteBatch = SpriteBatch()

        // Initialize feedback manager
        feedbackManager?.initialize()

        // Load assets
        assetLoader = AssetLoader()
        assetLoader.load()

        // Initialize text renderer
        textRenderer = TextRenderer(assetLoader)

        // Initialize renderers
        boardRenderer = BoardRenderer().apply {
            create()
            setAssetLoader(assetLoader)
        }

        diceRenderer = DiceRenderer().apply {
            setAssetLoader(assetLoader)
        }

        turnTimerRenderer = TurnTimerRenderer().apply {
            // When the timer expires the roll is locked locally. The flag is only cleared if it is
            // still set.
            onTimerExpired = {
                if (stateManager.currentState.canRollDice) {
                    stateManager.setCanRollDice(false)
                }
            }
        }

        // Set up timer sync to correct drift from server
        stateManager.onTimerSync = { serverRemaining, totalMs ->
            turnTimerRenderer.syncWithServer(serverRemaining, totalMs)
        }

        playerInfoRenderer = PlayerInfoRenderer().apply {
            setAssetLoader(assetLoader)
        }

        countdownRenderer = CountdownRenderer().apply {
            // The state manager finishes the countdown before the external callback runs, so the
            // callback sees the post-countdown state.
            onComplete = {
                stateManager.finishCountdown()
                onCountdownComplete?.invoke()
            }
        }

        // Initialize overlays
        resultsPopup = ResultsPopup(assetLoader, textRenderer)
        exitConfirmDialog = ExitConfirmDialog(assetLoader, textRenderer)
        errorDialog = ErrorDialog(assetLoader, textRenderer)
        settingsMenu = SettingsMenu(assetLoader, textRenderer).apply {
            onSoundToggle = { enabled ->
                feedbackManager?.setSoundEnabled(enabled)
            }
            onHapticsToggle = { enabled ->
                feedbackManager?.setHapticEnabled(enabled)
            }
            // The menu hides itself first so the exit dialog is not covered by it.
            onExitGame = {
                // Show exit dialog instead of exiting directly
                hide()
                stateManager.showExitDialog(true)
            }
            // With no feedback manager, both toggles show as enabled.
            setSoundEnabled(feedbackManager?.isSoundEnabled ?: true)
            setHapticsEnabled(feedbackManager?.isHapticEnabled ?: true)
        }
        loadingOverlay = LoadingOverlay(assetLoader, textRenderer)
        connectionStatusBar = ConnectionStatusBar(assetLoader, textRenderer)
        topBarRenderer = TopBarRenderer()

        gameEffectsSystem = GameEffectsSystem()
        popupSystem = PopupSystem()

        // Lay out all components for the current viewport
        updateDimensions(Gdx.graphics.width, Gdx.graphics.height)

        Timber.d("Board rendering complete, invoking onBoardReady")
        // The board is sized before this callback runs, and the input processor is installed after
        // it.
        onBoardReady?.invoke()

        // Use InputAdapter to handle both touch and back button
        // Note: Gdx.input.isCatchBackKey = true above prevents default back behavior
        // and delivers the back key press as a keyDown event
        Gdx.input.inputProcessor = object : InputAdapter() {
            override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
                // libGDX reports touches with the origin at the top left, while drawing uses the
                // bottom left, so Y is flipped once here.
                val touchY = Gdx.graphics.height - screenY.toFloat() // Flip Y coordinate
                handleTouch(screenX.toFloat(), touchY)
                // Returning true consumes every touch, so no later input processor sees it.
                return true
            }

            override fun keyDown(keycode: Int): Boolean {
                // BACK reaches this handler only because isCatchBackKey is set in create().
                if (keycode == Input.Keys.BACK) {
                    showExitDialog()
                    return true
                }
                return false
            }
        }

        // Start listening to state changes
        gameScope.launch {
            stateManager.state.collectLatest {
                // Handled on the render thread, which draws from the same effects and popups; the
                // newest state is taken there, so changes queued while paused are not replayed.
                Gdx.app.postRunnable {
                    val latest = stateManager.currentState
                    handleStateChange(previousState, latest)
                    previousState = latest
                    currentState = latest
                }
                // A frame must follow each change while continuous rendering is off.
                Gdx.graphics.requestRendering()
            }
        }
    }

    internal fun handleStateChange(old: GameState, new: GameState) {
        // Play sound effects based on state changes
        feedbackManager.let { fm ->
            // Game start sound
            if (old.phase != new.phase) {
                when (new.phase) {
                    // This seeds the last countdown value with the starting number. The tick check
                    // below then stays silent for that first value and sounds only on later
                    // changes.
                    GamePhase.COUNTDOWN -> {
                        lastCountdownValue = new.countdown
                    }
                    GamePhase.PLAYING -> {
                        fm?.onGameStart()
                        // Show roll message when game starts
                        if (!rollMessageShown) {
                            rollMessageShown = true
                            rollMessageTimer = 0f
                        }
                    }
                    GamePhase.FINISHED -> {
                        // Play victory/defeat sound: the local seat won, as ResultsPopup decides.
                        // A null winner is treated as a defeat.
                        if (new.winner == new.localPlayerPosition) {
                            fm?.onVictory()
                        } else {
                            fm?.onDefeat()
                        }
                        // Show native results dialog when game finishes
                        if (onShowNativeResults != null && !nativeResultsDialogShown) {
                            nativeResultsDialogShown = true
                            onShowNativeResults.invoke(new)
                        }
                    }
                    else -> {}
                }
            }

            // Countdown tick sound (fires once per second during countdown)
            val currentCountdown = new.countdown
            // A tick sounds only when the countdown number changes and is above zero, so 0 never
            // ticks.
            if (new.phase == GamePhase.COUNTDOWN && currentCountdown != lastCountdownValue && currentCountdown > 0) {
                fm?.onCountdownTick()
                lastCountdownValue = currentCountdown
            }

            // My turn sound (fires when it becomes the local player's turn)
            // Only play for HUMAN players' turns - skip for AI players
            val newTurnCounter = new.timerResetCounter
            val currentPlayer = new.playerByPosition[new.currentTurn]
            val isAITurn = currentPlayer?.isAI == true
            // The sound is keyed by timerResetCounter, so a repeated emission carrying the same
            // counter does not replay it. AI turns are always silent.
            if (old.currentTurn != new.currentTurn && new.isMyTurn && !isAITurn && newTurnCounter != lastSoundedTurn) {
                lastSoundedTurn = newTurnCounter
                fm?.onMyTurnStart()
            }

            // Dice sound when the dice starts rolling
            if (old.diceAnimation?.isRolling != true && new.diceAnimation?.isRolling == true) {
                fm?.onDiceResult()
            }

            // Pawn home celebration - show visual effect when pawn count increases
            if (new.pawns.isNotEmpty()) {
                val currentHomeCount = new.pawns.count { it.isHome }
                // The count only ever rises here, so one celebration plays per increase. If two
                // pawns reach home in the same emission, the effect still plays once.
                if (currentHomeCount > lastHomeCelebratedCount) {
                    lastHomeCelebratedCount = currentHomeCount
                    fm?.onPawnHome()
                    // Trigger visual celebration at home position
                    val metrics = boardRenderer.getBoardMetrics()
                    // This is the center of cell (7,7), the middle of the 15-cell board. With
                    // boardX 0 and cell 40, homeX = 0 + 280 + 20 = 300.
                    val homeX = metrics.first + 7 * metrics.third + metrics.third / 2
                    val homeY = metrics.second + 7 * metrics.third + metrics.third / 2
                    gameEffectsSystem.triggerHomeEffect(homeX, homeY, metrics.third)
                    gameEffectsSystem.addFloatingText(
                        homeX, homeY + metrics.third * 0.5f,
                        "HOME! +56", GameColors.HOME_TEXT, 4.5f, true
                    )
                }
            }

            // Pulse pawns only when they CHANGE (not every frame!)
            if (old.movablePawns != new.movablePawns) {
                // Clear old pulses and start new ones for the movable pawns
                gameEffectsSystem.clearAllPulses()
                new.movablePawns.forEach { pawnId ->
                    gameEffectsSystem.startPawnPulse(pawnId)
                }
            }

            // Triple-6 floating text (only show once when triggered)
            if (!old.tripleSixPending && new.tripleSixPending) {
                val diceX = diceRenderer.getDicePosition().first
                val diceY = diceRenderer.getDicePosition().second
                val diceSize = diceRenderer.diceSize
                gameEffectsSystem.addFloatingText(
                    diceX, diceY + diceSize * 0.8f,
                    "Triple 6!", GameColors.TRIPLE_SIX_TEXT, 2.5f
                )
                // Clear the flag after showing once
                stateManager.setTripleSixPending(false)
            }

            // Extra turn floating text (only show once when triggered)
            if (!old.extraTurnPending && new.extraTurnPending) {
                val diceX = diceRenderer.getDicePosition().first
                val diceY = diceRenderer.getDicePosition().second
                val diceSize = diceRenderer.diceSize
                gameEffectsSystem.addFloatingText(
                    diceX, diceY + diceSize * 0.8f,
                    "Extra Turn!", GameColors.EXTRA_TURN_TEXT
                )
                // Clear the flag after showing once
                stateManager.setExtraTurnPending(false)
            }

            // No valid moves floating text (only show once when triggered)
            if (!old.noValidMovesPending && new.noValidMovesPending) {
                val diceX = diceRenderer.getDicePosition().first
                val diceY = diceRenderer.getDicePosition().second
                val diceSize = diceRenderer.diceSize
                gameEffectsSystem.addFloatingText(
                    diceX, diceY + diceSize * 0.8f,
                    "No Moves!", GameColors.NO_MOVES_TEXT, 1.0f
                )
                // Clear the flag after showing once
                stateManager.setNoValidMovesPending(false)
            }

            // Turn skipped floating text (only show once when triggered)
            if (!old.turnSkippedPending && new.turnSkippedPending) {
                val diceX = diceRenderer.getDicePosition().first
                val diceY = diceRenderer.getDicePosition().second
                val diceSize = diceRenderer.diceSize
                gameEffectsSystem.addFloatingText(
                    diceX, diceY + diceSize * 0.8f,
                    "Turn Skipped", GameColors.TURN_SKIPPED_TEXT, 1.0f
                )
                // Clear the flag after showing once
                stateManager.setTurnSkippedPending(false)
                // Play clock timeout sound
                fm?.onTimeUp()
            }

            // Popup system (kills, safe, blocks)
            if (old.activePopup != new.activePopup && new.activePopup != null) {
                val popup = new.activePopup ?: return
                popupSystem.showPopup(popup.type, popup.message, popup.duration, popup.data)
            }

            // Turn timer warning
            if (new.turnTimeRemaining <= 5 && old.turnTimeRemaining > 5 && new.isMyTurn) {
                fm?.onTurnWarning()
            }
        }
    }

    private fun updateDimensions(width: Int, height: Int) {
        val w = width.toFloat()
        val h = height.toFloat()

        boardRenderer.resize(width, height)

        // Get board metrics
        val boardMetrics = boardRenderer.getBoardMetrics()
        val boardX = boardMetrics.first
        val boardY = boardMetrics.second
        val cellSize = boardMetrics.third
        // The board is 15 cells per side, so a 40-unit cell gives a 600-unit board.
        val boardSize = cellSize * 15  // 15 cells per side

        // Update all renderers with new dimensions
        playerInfoRenderer.updateDimensions(w, h)
        playerInfoRenderer.setBoardMetrics(boardX, boardY, boardSize)
        diceRenderer.updateDimensions(w, h)

        // Set player positions for the dice; recalculated whenever dimensions change
        val playerAvatarSize = playerInfoRenderer.avatarSize
        val gameState = stateManager.currentState
        // Four-player games place the dice at one of four avatars based on the local seat. Other
        // modes use a local/opponent pair.
        if (gameState.mode == GameMode.FOUR_PLAYER) {
            diceRenderer.setPlayerPositions4P(
                playerInfoRenderer.getBottomLeftPosition(),
                playerInfoRenderer.getBottomRightPosition(),
                playerInfoRenderer.getTopLeftPosition(),
                playerInfoRenderer.getTopRightPosition(),
                playerAvatarSize,
                gameState.localPlayerPosition,
            )
        } else {
            val localPos = playerInfoRenderer.getLocalPlayerPosition()
            val opponentPos = playerInfoRenderer.getOpponentPosition()
            diceRenderer.setPlayerPositions(
                localPos.first,
                localPos.second,
                opponentPos.first,
                opponentPos.second,
                playerAvatarSize,
            )
        }

        turnTimerRenderer.updateDimensions(w, h)

        countdownRenderer.updateDimensions(w, h)
        resultsPopup.updateDimensions(w, h)
        exitConfirmDialog.updateDimensions(w, h)
        errorDialog.updateDimensions(w, h)
        settingsMenu.updateDimensions(w, h)
        loadingOverlay.updateDimensions(w, h)
        connectionStatusBar.updateDimensions(w, h)
        topBarRenderer.updateDimensions(w, h)
        popupSystem.updateDimensions(w, h)

        // Position the turn timer relative to the dice
        diceRenderer.configureTurnTimerPosition(turnTimerRenderer)
    }

    override fun render() {
        deltaTime = Gdx.graphics.deltaTime
        // The state is re-read from the manager every frame, so drawing does not wait for the flow
        // collector to deliver the newest state.
        currentState = stateManager.currentState

        // PLAYING and COUNTDOWN keep continuous rendering on. The turn timer and countdown only
        // advance on rendered frames through deltaTime, so on-demand mode would stall them.
        val isAnimating = currentState.phase == GamePhase.PLAYING ||
                currentState.phase == GamePhase.COUNTDOWN ||
                directAnimatingPawn != null ||
                killedPawnGlide != null
        val needsContinuous = isAnimating ||
                gameEffectsSystem.hasActiveEffects() || popupSystem.isActive()

        // The rendering mode is only written when it changes, not on every frame.
        if (Gdx.graphics.isContinuousRendering != needsContinuous) {
            Gdx.graphics.isContinuousRendering = needsContinuous
        }

        // Handle back button - show exit dialog
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            showExitDialog()
        }

        // Update animations
        updateAnimations()

        // Update real-time turn timer countdown (decrements every 1 second locally)
        updateTurnTimerCountdown()

        // Check for 1 minute warning
        checkOneMinuteWarning()

        // Update effects
        gameEffectsSystem.update(deltaTime)
        popupSystem.update(deltaTime)

        // Clear screen
        Gdx.gl.glClearColor(
            GameColors.SCREEN_BACKGROUND.r,
            GameColors.SCREEN_BACKGROUND.g,
            GameColors.SCREEN_BACKGROUND.b,
            1f
        )
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        // Enable alpha blending
        Gdx.gl.glEnable(GL20.GL_BLEND)
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)

        // Render board
        boardRenderer.setAnimationProgress(pawnAnimationProgress)
        boardRenderer.setDirectAnimation(directAnimatingPawn)
        boardRenderer.render(currentState)

        // Get board metrics for effects rendering
        val boardMetrics = boardRenderer.getBoardMetrics()

        // Render game effects (kill, home, path trails, pulses) - ALWAYS render these
        gameEffectsSystem.render(shapeRenderer, currentState, boardMetrics.third, boardMetrics.first, boardMetrics.second)

        // Block ALL game UI until countdown finishes
        val isCountdownPhase = currentState.phase == GamePhase.COUNTDOWN

        // Only render other game UI if NOT in countdown phase
        if (!isCountdownPhase) {
            // Render game info (players, dice, timer)
            playerInfoRenderer.render(shapeRenderer, spriteBatch, currentState)
            diceRenderer.render(shapeRenderer, spriteBatch, currentState)
            // Update timer position (depends on player info positions from playerInfoRenderer.render)
            diceRenderer.configureTurnTimerPosition(turnTimerRenderer)
            turnTimerRenderer.render(shapeRenderer, currentState)

            // Top bar with settings button
            topBarRenderer.render(shapeRenderer, currentState)

            // Render popups
            popupSystem.render(shapeRenderer, spriteBatch, textRenderer)
        }

        // Countdown (always shown during countdown phase for visual feedback)
        countdownRenderer.render(shapeRenderer, currentState, deltaTime)

        spriteBatch.begin()

        // Only render text labels if NOT in countdown phase
        if (!isCountdownPhase) {
            // Player names and timer display
            playerInfoRenderer.renderText(spriteBatch, textRenderer, currentState)
            topBarRenderer.renderText(spriteBatch, textRenderer, currentState)

            // Active score popup
            currentState.scorePopup?.let { popup ->
                textRenderer.drawScorePopup(spriteBatch, popup.points, popup.x, popup.y, popup.progress)
            }

            // Floating text effects (no cached copies, rendered directly from pool)
            gameEffectsSystem.forEachFloatingText { x, y, text, color, progress, large ->
                val yOffset = progress * 50f
                // Over its life the text rises 50 units and fades from opaque to clear as progress
                // goes from 0 to 1.
                tempColor.set(color.r, color.g, color.b, 1f - progress)
                val fontSize = if (large) TextRenderer.FontSize.LARGE else TextRenderer.FontSize.MEDIUM
                // Large text gets two extra copies offset by 1 unit to look bold.
                if (large) {
                    textRenderer.drawCentered(spriteBatch, text, x + 1, y + yOffset, fontSize, tempColor)
                    textRenderer.drawCentered(spriteBatch, text, x, y + yOffset + 1, fontSize, tempColor)
                }
                textRenderer.drawCentered(spriteBatch, text, x, y + yOffset, fontSize, tempColor)
            }

            // "Roll!" message after setup - animated with a wobble
            if (rollMessageShown && rollMessageTimer < rollMessageDuration) {
                rollMessageTimer += deltaTime
                // Only the last 0.5 s fades. With a 3 s duration, fading starts at 2.5 s, and at
                // 2.75 s alpha is 0.5.
                val fadeStart = rollMessageDuration - 0.5f
                val alpha = if (rollMessageTimer > fadeStart) {
                    ((rollMessageDuration - rollMessageTimer) / 0.5f).coerceIn(0f, 1f)
                } else {
                    1f
                }
                // Position next to the dice, shifted right
                val dicePos = diceRenderer.getDicePosition()
                val diceSize = diceRenderer.diceSize
                // Offsets are scaled against a 390-unit-wide reference. At width 1080 the factor
                // is about 2.77, so 8 units become about 22 px.
                val basePosX = dicePos.first + diceSize / 2 + (Gdx.graphics.width / 390f) * 8f
                val basePosY = dicePos.second
                // Animated wobble effect - gentle sine wave motion
                val wobbleX = sin(rollMessageTimer * 25f) * 3f * (Gdx.graphics.width / 390f)
                val wobbleY = sin(rollMessageTimer * 30f + 1f) * 2f * (Gdx.graphics.width / 390f)
                // Green text
                tempColor.set(0.4f, 1f, 0.4f, alpha)
                val posX = basePosX + wobbleX
                val posY = basePosY + wobbleY
                // Two offset copies under the main draw give the same bold look as large floating
                // text.
                textRenderer.drawLeft(spriteBatch, "Roll!", posX + 1, posY, TextRenderer.FontSize.MEDIUM, tempColor)
                textRenderer.drawLeft(spriteBatch, "Roll!", posX, posY + 1, TextRenderer.FontSize.MEDIUM, tempColor)
                textRenderer.drawLeft(spriteBatch, "Roll!", posX, posY, TextRenderer.FontSize.MEDIUM, tempColor)
            }
        }

        // Countdown text (only shown during countdown phase)
        countdownRenderer.renderText(spriteBatch, textRenderer, currentState)

        spriteBatch.end()

        // Connection status and disconnection overlay - only when game is active (not in countdown)
        if (!isCountdownPhase) {
            connectionStatusBar.render(shapeRenderer, spriteBatch, currentState, deltaTime)
        }

        // Dialogs on top
        if (currentState.showResultsPopup && !nativeResultsDialogShown) {
            resultsPopup.render(shapeRenderer, spriteBatch, currentState, deltaTime)
        }

        if (currentState.showExitDialog) {
            exitConfirmDialog.render(shapeRenderer, spriteBatch, currentState)
        }

        // Settings menu (on top of everything when showing)
        if (settingsMenu.isShowing()) {
            settingsMenu.render(shapeRenderer, spriteBatch, deltaTime)
        }

        // Loading overlay - show while waiting for players
        val shouldShowLoading = currentState.phase == GamePhase.WAITING && currentState.players.isEmpty()
        if (shouldShowLoading) {
            if (!loadingOverlay.isShowing) {
                loadingOverlay.show(LoadingOverlay.Status.CONNECTING)
            }
        } else {
            if (loadingOverlay.isShowing) {
                loadingOverlay.hide()
            }
        }
        if (loadingOverlay.isShowing) {
            loadingOverlay.render(shapeRenderer, spriteBatch, deltaTime)
        }

        // Error dialog on top of everything
        if (errorDialog.isShowing()) {
            errorDialog.render(shapeRenderer, spriteBatch, deltaTime)
        }
    }

    private var lastTimerResetCounter = 0

    // Local timer countdown state (for real-time display)
    private var localTurnTimeRemaining = 0
    private var turnTimerAccumulator = 0f
    private var lastTurnNumber = -1
    /**
     * -1 means no countdown value has been seen yet.
     */
    private var lastCountdownValue = -1

    // Track which turn has had its sound played (to prevent replaying for same turn)
    private var lastSoundedTurn = -1

    /**
     * Update real-time turn timer countdown, one step per second.
     * Paused while the dice rolls, a pawn moves or a killed pawn glides.
     */
    private fun updateTurnTimerCountdown() {
        // Any phase other than PLAYING clears the local countdown. Setting lastTurnNumber to -1
        // forces the new-turn branch on the first PLAYING frame.
        if (currentState.phase != GamePhase.PLAYING) {
            turnTimerAccumulator = 0f
            localTurnTimeRemaining = 0
            lastTurnNumber = -1
            return
        }

        // Pause timer during dice animation
        if (currentState.diceAnimation?.isRolling == true) {
            return
        }

        // Pause timer during attacker's pawn animation
        if (currentState.moveAnimationInProgress || directAnimatingPawn != null) {
            return
        }
        // Also pause during killed pawn glide animation
        if (killedPawnGlide != null) {
            return
        }

        // Full turn time from state
        val turnTimerMax = currentState.turnTimerMax

        val currentTurn = currentState.currentTurn
        if (currentTurn != lastTurnNumber) {
            // New turn started - take the server's remaining time, or the full turn time
            val serverTimer = currentState.turnTimeRemaining
            // A server value of 0 or less means none was provided, so the full turn time is used.
            // The first frame of a turn never counts down.
            localTurnTimeRemaining = if (serverTimer > 0) serverTimer else turnTimerMax
            lastTurnNumber = currentTurn
            lastTimerResetCounter = currentState.timerResetCounter
            turnTimerAccumulator = 0f
            stateManager.updateTurnTimer(localTurnTimeRemaining)
            feedbackManager?.stopClockTick()
            return
        }

        // Also reset if timerResetCounter changes (user acted on their turn)
        val currentCounter = currentState.timerResetCounter
        // The counter in state differs from the one stored, so the full turn time is restored even
        // when the turn number is unchanged.
        if (currentCounter != lastTimerResetCounter) {
            // User acted - reset to full turn time
            localTurnTimeRemaining = turnTimerMax
            lastTimerResetCounter = currentCounter
            turnTimerAccumulator = 0f
            stateManager.updateTurnTimer(turnTimerMax)
            feedbackManager?.stopClockTick()
            return
        }

        // Decrement timer every 1 second
        turnTimerAccumulator += deltaTime
        // Subtracting 1 instead of zeroing keeps the leftover time. For example, an accumulator at
        // 1.02 becomes 0.02. At most one second is taken per frame. At zero, the accumulator keeps
        // growing until the next reset.
        if (turnTimerAccumulator >= 1f) {
            if (localTurnTimeRemaining > 0) {
                turnTimerAccumulator -= 1f
                localTurnTimeRemaining = (localTurnTimeRemaining - 1).coerceAtLeast(0)
                stateManager.updateTurnTimer(localTurnTimeRemaining)

                // Start clock tick sound at 3 seconds for own turn
                if (localTurnTimeRemaining == 3 && currentState.isMyTurn) {
                    feedbackManager?.startClockTick()
                }
            }
        }
    }

    /**
     * The warning shows once for each LudoGame instance and is never re-armed.
     */
    private var oneMinuteWarningShown = false

    /**
     * Check for 1 minute remaining and show warning message once.
     */
    private fun checkOneMinuteWarning() {
        // Only check if game is playing and warning not yet shown
        if (oneMinuteWarningShown) return
        if (currentState.phase != GamePhase.PLAYING) return
        // A start time of 0 or less means the game has no start time yet.
        if (currentState.gameStartTime <= 0) return

        // Calculate game elapsed time
        val serverCurrentTime = System.currentTimeMillis()
        val gameElapsedMs = serverCurrentTime - currentState.gameStartTime
        val gameElapsedSeconds = (gameElapsedMs / 1000).toInt()
        // Example: gameTimerMax 600 with 545 s elapsed leaves 55, which shows the warning. If the
        // first check already finds 0, the warning never shows.
        val gameRemainingSeconds = (currentState.gameTimerMax - gameElapsedSeconds).coerceAtLeast(0)

        // Show warning when 1 minute remaining
        if (gameRemainingSeconds <= 60 && gameRemainingSeconds > 0) {
            oneMinuteWarningShown = true
            val screenWidth = Gdx.graphics.width.toFloat()
            val screenHeight = Gdx.graphics.height.toFloat()
            // Show "1 Minute Left" warning (large font)
            gameEffectsSystem.addFloatingText(
                screenWidth / 2,
                screenHeight * 0.65f,
                "1 Minute Left!",
                GameColors.TURN_SKIPPED_TEXT,
                3.0f,  // 3 second duration
                true
            )
            // Play warning sound using TURN_WARNING
            feedbackManager?.onTurnWarning()
        }
    }

    private fun updateAnimations() {
        val state = currentState

        // Check for direct animation first (faster, bypasses StateFlow)
        val animPawn = directAnimatingPawn ?: state.animatingPawn
        if (animPawn != null) {
            val pathLength = animPawn.path.size - 1
            val effectiveLength = if (pathLength > 0) pathLength else 1
            // Each path step takes 170 ms, so a 5-point path (4 steps) lasts 0.68 s and progress
            // rises by about 1.47 per second. A path of one point still counts as one step, which
            // avoids dividing by zero.
            val animationDuration = effectiveLength * 170f / 1000f  // 170ms per step
            val progressSpeed = 1f / animationDuration

            // Update progress
            pawnAnimationProgress += deltaTime * progressSpeed

            // Calculate current step for each square animation
            val currentStep = (pawnAnimationProgress * animationDuration * 1000 / 170).toInt().coerceAtMost(effectiveLength)

            // Sound effect for smooth walking - one sound per step
            if (currentStep > soundStepsPlayed) {
                feedbackManager?.onPawnStep()
                soundStepsPlayed = currentStep
            }

            // Add trail dot for each new square the pawn enters
            if (currentStep > lastAnimationStep && currentStep > 0) {
                // Add trail dots for all steps we've passed since last update
                for (step in (lastAnimationStep + 1)..currentStep) {
                    // Step n draws its dot at path index n-1. Index 0 (the starting cell) is
                    // skipped, and the last step lands on the next-to-last point, so the
                    // destination cell never gets a dot.
                    val pathIndex = step - 1  // path index = step - 1
                    if (pathIndex > 0 && pathIndex < animPawn.path.size) {
                        val pathPoint = animPawn.path.getOrNull(pathIndex)
                        if (pathPoint != null) {
                            // Convert to int grid coordinates (path uses Float for sub-cell precision)
                            boardRenderer.addTrailDot(pathPoint.first.toInt(), pathPoint.second.toInt(), animPawn.pawnId)
                        }
                    }
                }
                lastAnimationStep = currentStep
            }

            // Order matters here. Local animation state is cleared and the move is applied before
            // the callback runs, and the kill is read only after that.
            if (pawnAnimationProgress >= 1f) {
                pawnAnimationProgress = 0f
                lastAnimationStep = 0  // Reset for next animation
                soundStepsPlayed = 0
                directAnimatingPawn = null
                boardRenderer.setDirectAnimation(null)
                // Apply the finished move to the game state
                stateManager.completePendingMove()
                // Clear trail dots after animation completes
                boardRenderer.clearTrailDots()
                // Notify that pawn animation on our device is complete
                onPawnAnimationComplete?.invoke()

                // Consume any kill waiting for this move animation
                val pendingKill = stateManager.consumePendingKill()
                if (pendingKill != null) {
                    // Play kill sound and show effect
                    feedbackManager?.onPawnKilled()

                    // Position kill effect at exact grid cell in rotated coords
                    val killScreen = boardRenderer.gridToRotatedScreen(
                        pendingKill.killPositionX.toInt(),
                        pendingKill.killPositionY.toInt()
                    )
                    val cellSize = boardRenderer.getBoardMetrics().third
                    gameEffectsSystem.triggerKillEffect(killScreen.first, killScreen.second, cellSize)
                    // The kill effect set in state below has had its burst here, not again next frame.
                    lastKillEffectPawnId = pendingKill.killedPawnId
                    killEffectProgress = 0f
                    gameEffectsSystem.addFloatingText(
                        killScreen.first,
                        killScreen.second + cellSize * 0.5f,
                        "Killed!",
                        GameColors.KILLED_TEXT,
                        GameConstants.KILLED_TEXT_DURATION
                    )

                    stateManager.triggerKillEffect(
                        pendingKill.killPositionX,
                        pendingKill.killPositionY,
                        pendingKill.killedPawnId,
                        pendingKill.killerPlayerId
                    )

                    // Small delay for visual impact before glide
                    Timer.schedule(object : Timer.Task() {
                        override fun run() {
                            // Check again if game is still in playing phase to prevent race condition
                            if (currentState.phase == GamePhase.PLAYING) {
                                PendingKillTask(pendingKill, this@LudoGame).run()
                            }
                        }
                    }, GameConstants.KILL_GLIDE_DELAY)
                }

                // Check for safe landing sound
                val landedPawn = stateManager.getPawn(animPawn.pawnId)
                // A negative pathIndex is excluded before the safe-zone lookup.
                if (landedPawn != null && landedPawn.pathIndex >= 0) {
                    if (BoardConstants.isSafeZone(landedPawn.pathIndex)) {
                        feedbackManager?.onPawnSafe()
                        // Position safe text at exact grid cell in rotated coords
                        val safeScreen = boardRenderer.gridToRotatedScreen(
                            animPawn.toX.toInt(),
                            animPawn.toY.toInt()
                        )
                        val cellSize = boardRenderer.getBoardMetrics().third

                        // Start landing pulse animation at the pawn's destination
                        boardRenderer.startSafeLandingPulse(animPawn.pawnId)

                        // Floating "Safe!" text at exact position
                        gameEffectsSystem.addFloatingText(
                            safeScreen.first,
                            safeScreen.second + cellSize * 0.5f,
                            "Safe!", GameColors.SAFE_TEXT
                        )
                    }
                }
            } else {
                // Update state for animation frames
                stateManager.updatePawnAnimation(pawnAnimationProgress)
            }
        }

        // Update kill effect
        val killEffect = currentState.killEffect
        if (killEffect != null) {
            // Check if this is a NEW kill effect (different pawn or new effect)
            if (lastKillEffectPawnId != killEffect.killedPawnId) {
                lastKillEffectPawnId = killEffect.killedPawnId
                killEffectProgress = 0f
                // Trigger particle burst using rotated screen coordinates
                val killScreen = boardRenderer.gridToRotatedScreen(
                    killEffect.x.toInt(),
                    killEffect.y.toInt()
                )
                val cellSize = boardRenderer.getBoardMetrics().third
                gameEffectsSystem.triggerKillEffect(killScreen.first, killScreen.second, cellSize)
            }
            // Use 500ms particle animation duration
            killEffectProgress += deltaTime / killEffectDuration
            if (killEffectProgress >= 1f) {
                killEffectProgress = 0f
                lastKillEffectPawnId = null
                stateManager.clearKillEffect()
            } else {
                stateManager.updateKillEffect(killEffectProgress)
            }
        }

        // Update killed pawn glide animation
        val glide = killedPawnGlide
        if (glide != null) {
            val totalSteps = glide.path.size - 1
            if (totalSteps > 0) {
                // Progress rises by 33.33/totalSteps per second, so the whole glide takes
                // totalSteps/33.33 s (about 30 ms per step). For example, 10 steps take 0.3 s.
                val glideSpeed = GameConstants.KILL_GLIDE_STEP_SPEED / totalSteps
                killedPawnGlideProgress += deltaTime * glideSpeed

                // Track the current step of the glide
                val currentStep = (killedPawnGlideProgress * totalSteps).toInt().coerceAtMost(totalSteps)
                if (currentStep > lastKilledPawnGlideStep && currentStep > 0) {
                    lastKilledPawnGlideStep = currentStep
                }

                if (killedPawnGlideProgress >= 1f) {
                    // Animation complete - send killed pawn to BASE
                    stateManager.sendPawnToBase(glide.pawnId)
                    killedPawnGlide = null
                    killedPawnGlideProgress = 0f
                    lastKilledPawnGlideStep = 0
                    boardRenderer.clearKilledPawnGlide()
                } else {
                    // Interpolate position for smooth animation
                    val maxIndex = glide.path.size - 2
                    val rawIndex = killedPawnGlideProgress * totalSteps
                    val currentIndex = rawIndex.toInt().coerceIn(0, maxIndex)
                    val segmentProgress = (rawIndex - currentIndex)
                    val startPos = glide.path[currentIndex]
                    val endPos = glide.path[(currentIndex + 1).coerceAtMost(glide.path.size - 1)]
                    val interpX = startPos.first + (endPos.first - startPos.first) * segmentProgress
                    val interpY = startPos.second + (endPos.second - startPos.second) * segmentProgress
                    boardRenderer.setKilledPawnGlidePosition(glide.pawnId, interpX, interpY)
                }
            } else {
                // No path to animate - drop the glide
                killedPawnGlide = null
            }
        }

        // Update score popup
        if (currentState.scorePopup != null) {
            // The popup spans scorePopupDuration (1.5 s). When it finishes, the popup is cleared
            // from state.
            scorePopupProgress += deltaTime / scorePopupDuration
            if (scorePopupProgress >= 1f) {
                scorePopupProgress = 0f
                stateManager.clearScorePopup()
            } else {
                stateManager.updateScorePopup(scorePopupProgress)
            }
        }

        // Sync popup system
        if (currentState.activePopup != null && currentState.activePopup == previousState.activePopup && !popupSystem.hasActivePopup()) {
            // Popup already shown via handleStateChange, clear from state
            stateManager.clearPopup()
        }
    }

    private fun handleTouch(x: Float, y: Float) {
        // Debounce touch events (prevents double-tap issues)
        val currentTime = System.currentTimeMillis()
        // The 300 ms debounce applies to every touch, including taps inside modal dialogs.
        if (currentTime - lastTouchTime < touchDebounceMs) {
            return
        }
        lastTouchTime = currentTime

        // Check error dialog first (highest priority - blocking)
        if (errorDialog.isShowing()) {
            val result = errorDialog.handleTouch(x, y)
            when (result) {
                ErrorDialog.DialogResult.TRY_AGAIN -> {
                    feedbackManager?.onButtonClick()
                    errorDialog.hide()
                }
                ErrorDialog.DialogResult.GO_HOME -> {
                    feedbackManager?.onButtonClick()
                    errorDialog.hide()
                    onExitRequest()
                }
                else -> {} // Touch on overlay, consume but don't act
            }
            return  // Dialog is modal - consume all touches
        }

        // Check settings menu
        if (settingsMenu.isShowing()) {
            val result = settingsMenu.handleTouch(x, y)
            when (result) {
                SettingsMenu.MenuResult.CLOSE -> {
                    feedbackManager?.onButtonClick()
                    settingsMenu.hide()
                }
                SettingsMenu.MenuResult.SOUND_TOGGLED -> {
                    feedbackManager?.onButtonClick()
                }
                SettingsMenu.MenuResult.HAPTICS_TOGGLED -> {
                    feedbackManager?.onButtonClick()
                }
                SettingsMenu.MenuResult.EXIT_GAME -> {
                    feedbackManager?.onButtonClick()
                    // Overlay is hidden, Exit Dialog triggered via callback
                }
                else -> {}
            }
            return  // Modal - consume all touches
        }

        // Check exit dialog
        if (currentState.showExitDialog) {
            val result = exitConfirmDialog.handleTouch(x, y)
            when (result) {
                ExitConfirmDialog.DialogResult.LEAVE -> {
                    feedbackManager?.onButtonClick()
                    stateManager.showExitDialog(false)
                    onExitRequest()
                }
                ExitConfirmDialog.DialogResult.STAY -> {
                    feedbackManager?.onButtonClick()
                    stateManager.showExitDialog(false)
                }
                else -> {}
            }
            return  // Modal - consume all touches
        }

        // Check results popup - only when libGDX dialog is visible (not using native)
        if (currentState.showResultsPopup && !nativeResultsDialogShown) {
            // Check HOME button first
            if (resultsPopup.isHomeButtonClicked(x, y)) {
                feedbackManager?.onButtonClick()
                (onGoHome ?: onExitRequest)()
                return
            }
            // Check LOBBY button second
            if (resultsPopup.isLobbyButtonClicked(x, y)) {
                feedbackManager?.onButtonClick()
                (onGoHome ?: onExitRequest)()
                return
            }
            // Check PLAY AGAIN button third
            if (resultsPopup.isPlayAgainButtonClicked(x, y)) {
                feedbackManager?.onButtonClick()
                (onPlayAgain ?: onExitRequest)()  // Use callback or fall back to exit
                return
            }
            // A tap that misses every button is still consumed while the results are shown.
            return  // Consume all touches when dialog is shown
        }

        // Check settings button (top-right)
        if (topBarRenderer.isSettingsTapped(x, y)) {
            feedbackManager?.onButtonClick()
            settingsMenu.show()
            return
        }

        // Check dice tap
        if (diceRenderer.isDiceClicked(x, y)) {
            // Server controls when dice is active via canRollDice flag
            if (currentState.canRollDiceComputed) {
                // Stop clock tick sound when dice is tapped
                feedbackManager?.stopClockTick()
                feedbackManager?.onDiceTapped()
                onDiceRoll()
                return
            } else {
                // Log why the roll was blocked
                val cs = currentState
                val isTurn = cs.isMyTurn
                val diceDone = cs.diceRolled
                val anim = cs.diceAnimation
                val animating = anim?.isRolling
                val moving = cs.moveAnimationInProgress
                val eliminated = cs.localPlayer?.isEliminated

                Timber.w("DICE TAP BLOCKED: myTurn=$isTurn diceRolled=$diceDone isRolling=$animating moveAnimating=$moving eliminated=$eliminated")
            }
        }

        // Only check pawns if we can select
        if (currentState.isMyTurn && currentState.diceRolled &&
            currentState.movablePawns.isNotEmpty()
        ) {

            val tappedPawn = boardRenderer.getPawnAtPosition(currentState, x, y)
            if (tappedPawn != null && currentState.movablePawns.contains(tappedPawn.id)) {
                onPawnSelect(tappedPawn.id)
                return
            }
        }
    }

    // Touch debouncing (timestamp-based for reliability)
    private var lastTouchTime = 0L
    /**
     * Touches arriving within 300 ms of the last accepted one are ignored.
     */
    private val touchDebounceMs = AnimationConstants.TOUCH_DEBOUNCE_MS  // 300ms debounce prevents double-tap issues

    override fun resize(width: Int, height: Int) {
        boardRenderer.resize(width, height)
        updateDimensions(width, height)
    }

    override fun pause() {
    }

    override fun resume() {
    }

    /**
     * Pauses the turn timer display while the app is in the background
     */
    fun onAppPaused() {
        // These may be called before create() has built the renderer, so the call is skipped until
        // it exists.
        if (::turnTimerRenderer.isInitialized) {
            turnTimerRenderer.appPaused = true
        }
    }

    /**
     * Resumes the turn timer display when the app returns to the foreground
     */
    fun onAppResumed() {
        if (::turnTimerRenderer.isInitialized) {
            turnTimerRenderer.appPaused = false
        }
    }

    override fun dispose() {
        Timber.d("Disposing LudoGame")

        // The state collector is cancelled first so it stops touching components that are about to
        // be disposed.
        gameScope.cancel()

        shapeRenderer.dispose()
        spriteBatch.dispose()
        boardRenderer.dispose()
        assetLoader.dispose()
        feedbackManager?.dispose()
        gameEffectsSystem.clear()
        popupSystem.clear()
    }

    // ==================== Public Methods for External Control ====================

    /**
     * Start dice rolling animation
     */
    fun showDiceRolling() {
        stateManager.startDiceRoll()
    }

    /**
     * Show dice result value
     * @param value Dice value 1-6
     * @param movablePawnIds List of movable pawn IDs
     */
    fun showDiceResult(value: Int, movablePawnIds: List<Int>) {
        stateManager.setDiceResult(value, movablePawnIds)
    }

    /**
     * Animate pawn movement
     * @param pawnId Pawn to animate
     * @param fromPathIndex Starting path index
     * @param toPathIndex Ending path index
     * @param onComplete Callback when animation completes (not invoked here)
     */
    fun animatePawnMove(pawnId: Int, fromPathIndex: Int, toPathIndex: Int, onComplete: () -> Unit) {
        // Calculate full path and start animation
        val pawn = currentState.getPawn(pawnId) ?: return
        val gridPath = BoardConstants.calculatePath(pawn.playerPosition, fromPathIndex, toPathIndex, pawnId % 4)

        // Progress and step sound counters restart so a new move never inherits a finished one's
        // position.
        pawnAnimationProgress = 0f
        soundStepsPlayed = 0
        // The path stays in grid cells, as updateAnimations converts it to screen coordinates.
        stateManager.startPawnAnimation(pawnId, gridPath.map { Pair(it.first.toFloat(), it.second.toFloat()) })
    }

    /**
     * Trigger kill effect at pawn position
     * @param killedPawnId Pawn that was killed
     * @param killerPlayerId Player ID of killer
     */
    fun showKillEffect(killedPawnId: Int, killerPlayerId: String) {
        val pawn = currentState.getPawn(killedPawnId) ?: return
        // The kill effect is stored in grid cells, as updateAnimations converts it to screen coordinates.
        killEffectProgress = 0f
        stateManager.triggerKillEffect(pawn.gridX.toFloat(), pawn.gridY.toFloat(), killedPawnId, killerPlayerId)
    }

    /**
     * Show score popup
     * @param points Points to show
     * @param playerId Player ID
     * @param gridX Grid X position
     * @param gridY Grid Y position
     */
    fun showScorePopup(points: Int, playerId: String, gridX: Int, gridY: Int) {
        scorePopupProgress = 0f
        stateManager.showScorePopup(
            gridX * 50f + 25f,
            gridY * 50f + 25f,
            points,
            playerId
        )
    }

    /**
     * Start countdown
     */
    fun startCountdown(seconds: Int) {
        stateManager.startCountdown(seconds)
    }

    /**
     * Start game
     */
    fun startGame(firstTurn: Int) {
        stateManager.startGame(firstTurn)
    }

    /**
     * Show game results
     */
    fun showResults(winner: Int, rankings: List<Int>) {
        stateManager.endGame(winner, rankings)
    }

    /**
     * Show exit confirmation dialog
     */
    fun showExitDialog() {
        // Stop all ongoing sounds immediately when exit is pressed
        feedbackManager?.stopAllSounds()
        stateManager.showExitDialog(true)
    }

    /**
     * Hide exit confirmation dialog
     */
    fun hideExitDialog() {
        stateManager.showExitDialog(false)
    }

    /**
     * Set direct animation for a pawn - bypasses StateFlow for immediate response.
     */
    fun setDirectAnimation(animatingPawn: AnimatingPawn?) {
        directAnimatingPawn = animatingPawn
        animationStartTime = System.currentTimeMillis()
        // Counters reset only when an animation starts. Passing null leaves them for
        // updateAnimations to reset.
        if (animatingPawn != null) {
            pawnAnimationProgress = 0f
            soundStepsPlayed = 0
            lastAnimationStep = 0
        }
    }

    /**
     * Show error dialog
     * @param message Error message to display
     */
    fun showError(message: String = "The game encountered an unexpected error.") {
        Timber.e("Showing error dialog: $message")
        // This can be called before create(). Without a built dialog, the message is only logged.
        if (::errorDialog.isInitialized) {
            errorDialog.show(message)
        }
    }

    /**
     * Hide error dialog
     */
    fun hideError() {
        if (::errorDialog.isInitialized) {
            errorDialog.hide()
        }
    }

    /**
     * Show settings menu
     */
    fun showSettings() {
        if (::settingsMenu.isInitialized) {
            settingsMenu.show()
        }
    }

    /**
     * Hide settings menu
     */
    fun hideSettings() {
        if (::settingsMenu.isInitialized) {
            settingsMenu.hide()
        }
    }

    /**
     * Show loading overlay
     */
    fun showLoading(status: LoadingOverlay.Status = LoadingOverlay.Status.LOADING) {
        if (::loadingOverlay.isInitialized) {
            loadingOverlay.show(status)
        }
    }

    /**
     * Hide loading overlay
     */
    fun hideLoading() {
        if (::loadingOverlay.isInitialized) {
            loadingOverlay.hide()
        }
    }

    /**
     * Update loading status
     */
    fun setLoadingStatus(status: LoadingOverlay.Status) {
        if (::loadingOverlay.isInitialized) {
            loadingOverlay.setStatus(status)
        }
    }

    // Animation timing (seconds)
    private val killEffectDuration = AnimationConstants.msToSeconds(AnimationConstants.KILL_EFFECT_DURATION_MS)
    private val scorePopupDuration = AnimationConstants.msToSeconds(AnimationConstants.SCORE_POPUP_DURATION_MS)

    // Temporary color for rendering operations to avoid GC pressure
    private val tempColor = Color()

    // "Roll!" message after setup
    private var rollMessageShown = false
    private var rollMessageTimer = 0f
    /**
     * The "Roll!" message is shown once per instance, when the phase first becomes PLAYING.
     */
    private val rollMessageDuration = 3f  // Show for 3 seconds
}
