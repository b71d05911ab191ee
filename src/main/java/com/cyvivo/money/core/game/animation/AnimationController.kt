package com.cyvivo.money.core.game.animation

import com.badlogic.gdx.utils.Timer
import com.cyvivo.money.core.game.GameColors
import com.cyvivo.money.core.game.GameConstants
import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.game.board.BoardRenderer
import com.cyvivo.money.core.game.effects.GameEffectsSystem
import com.cyvivo.money.core.game.feedback.GameFeedbackManager
import com.cyvivo.money.core.game.state.AnimatingPawn
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.GameStateManager
import timber.log.Timber

/**
 * Controller for all pawn movement and visual effect animations.
 *
 * Responsibilities:
 * - Direct animation: Immediate visual response to local player moves
 * - StateFlow animation: Animation driven by the game state's animating pawn
 * - Killed pawn glide animation: Killed pawns gliding back along their path
 * - Kill/safe visual effects: Kill burst, floating text, safe landing pulse
 * - Visual feedback: Sound effects, haptic feedback
 * - Turn timer countdown (runs in update() for responsiveness)
 */
class AnimationController(
    private val stateManager: GameStateManager,
    private val feedbackManager: GameFeedbackManager?,
    private val boardRenderer: BoardRenderer,
    private val gameEffectsSystem: GameEffectsSystem
) {
    // === Direct Animation Fields (for immediate local player animation) ===
    // Use @Volatile for safe access from any thread
    @Volatile
    private var directAnimatingPawn: AnimatingPawn? = null

    /**
     * Current pawn animation progress.
     * Read-only from external callers - use updatePawnAnimation() to modify.
     */
    var pawnAnimationProgress: Float = 0f
        private set
    @Volatile
    private var animationStartTime: Long = 0L

    // === Animation Sound State ===
    private var lastAnimationStep: Int = 0  // Track last step for sound triggers

    // === Effect State ===
    private var killEffectProgress: Float = 0f
    /**
     * Id of the killed pawn whose effect is currently running; null when none is running, so the
     * next kill effect starts fresh.
     */
    private var activeKillEffectPawnId: Int? = null
    private val killEffectDuration = AnimationConstants.msToSeconds(AnimationConstants.KILL_EFFECT_DURATION_MS)
    private var scorePopupProgress: Float = 0f
    // === Killed Pawn Glide Animation State ===
    @Volatile
    private var killedPawnGlide: KilledPawnGlideData? = null
    private var killedPawnGlideProgress: Float = 0f
    private var lastKilledPawnGlideStep: Int = 0

    /**
     * Data holder for killed pawn glide animation.
     * Path stores grid coordinates as Pair<Float, Float> for sub-cell precision.
     */
    data class KilledPawnGlideData(
        val pawnId: Int,
        val path: List<Pair<Float, Float>>,  // Grid coordinates path (float for smooth movement)
        val toPathIndex: Int  // Target path index
    )

    // === Turn Timer Countdown State ===
    // Tracks local decrement between server updates to avoid snapping back
    private var localTurnTimeRemaining: Int = 0
    private var lastTurnNumber: Int = -1
    /**
     * A change in the state's timerResetCounter within the same turn resets the countdown to the
     * maximum.
     */
    private var lastTimerResetCounter: Int = 0  // Detect same-turn timer resets (wrong move)
    private var turnTimerAccumulator: Float = 0f

    /**
     * Set direct animation for immediate local player response.
     * Safe to call from any thread.
     */
    @Synchronized
    fun setDirectAnimation(animatingPawn: AnimatingPawn?) {
        Timber.d("setDirectAnimation: pawnId=${animatingPawn?.pawnId}")
        directAnimatingPawn = animatingPawn
        // The start time is stamped even when the animation is being cleared.
        animationStartTime = System.currentTimeMillis()
        // Progress is reset only when a new pawn is set. Clearing keeps the current progress,
        // which the state's animating pawn then continues from.
        if (animatingPawn != null) {
            pawnAnimationProgress = 0f
            lastAnimationStep = 0
        }
    }

    /**
     * Get the current direct animating pawn (for board renderer rendering).
     * Safe to call from any thread.
     */
    fun getDirectAnimatingPawn(): AnimatingPawn? = directAnimatingPawn

    /**
     * Main update method.
     * Handles delta-based animation progress.
     *
     * @param deltaTime Time since last frame in seconds
     * @param currentState Current game state (for StateFlow animation triggers)
     */
    fun update(deltaTime: Float, currentState: GameState) {
        updatePawnAnimation(deltaTime, currentState)
        updateKillEffect(deltaTime, currentState)
        updateKilledPawnGlide(deltaTime)
        updateScorePopup(deltaTime, currentState)
        updatePopupSync(currentState)
    }

    /**
     * Update turn timer countdown with deltaTime.
     */
    fun updateTurnTimerCountdown(deltaTime: Float, currentState: GameState) {
        // Resetting lastTurnNumber to -1 makes the first PLAYING frame afterwards count as a new
        // turn.
        if (currentState.phase != GamePhase.PLAYING) {
            turnTimerAccumulator = 0f
            localTurnTimeRemaining = 0
            lastTurnNumber = -1
            return
        }

        val isRolling = currentState.diceAnimation?.isRolling == true
        val moving = currentState.moveAnimationInProgress || directAnimatingPawn != null
        // The countdown also waits while a killed pawn is still gliding back.
        val glideInProgress = killedPawnGlide != null

        // Timer PAUSED during dice rolling, pawn animation, and killed pawn glide
        if (isRolling || moving || glideInProgress) return

        val currentTurn = currentState.currentTurn
        val serverTimer = currentState.turnTimeRemaining
        val maxTimer = currentState.turnTimerMax

        // NEW TURN: new turn number → reset local timer and start ticking
        // Sync with server if provided, otherwise start at max
        if (currentTurn != lastTurnNumber) {
            // A server value of zero or less is treated as missing, and the local timer starts at
            // the turn maximum.
            localTurnTimeRemaining = if (serverTimer > 0) serverTimer else maxTimer
            lastTurnNumber = currentTurn
            lastTimerResetCounter = currentState.timerResetCounter
            turnTimerAccumulator = 0f
            stateManager.updateTurnTimer(localTurnTimeRemaining)
            feedbackManager?.stopClockTick()
            // No tick happens on the frame a turn starts; counting begins on the next frame.
            return
        }

        // SAME-TURN TIMER RESET: timerResetCounter changed → wrong move, reset to max
        val currentResetCounter = currentState.timerResetCounter
        if (currentResetCounter != lastTimerResetCounter) {
            localTurnTimeRemaining = maxTimer
            lastTimerResetCounter = currentResetCounter
            turnTimerAccumulator = 0f
            stateManager.updateTurnTimer(maxTimer)
            feedbackManager?.stopClockTick()
            return
        }

        // ACTIVE TURN: tick down every 1 second
        turnTimerAccumulator += deltaTime
        // Only one second is subtracted per frame. A long frame leaves the accumulator at 1 or
        // more, so the missed seconds tick on later frames. The leftover fraction carries forward.
        if (turnTimerAccumulator >= 1.0f) {
            if (localTurnTimeRemaining > 0) {
                turnTimerAccumulator -= 1.0f
                localTurnTimeRemaining = (localTurnTimeRemaining - 1).coerceAtLeast(0)
                stateManager.updateTurnTimer(localTurnTimeRemaining)

                // Start clock tick 3 seconds before expiry (local player only)
                if (localTurnTimeRemaining == 3 && currentState.isMyTurn) {
                    feedbackManager?.startClockTick()
                }
            }
            // If already 0 — keep at 0
        }
    }

    /**
     * Update pawn animation along the path.
     * Works for both direct animation (local player) and StateFlow animation (remote players).
     * Thread-safe: directAnimatingPawn is @Volatile.
     */
    @Synchronized
    private fun updatePawnAnimation(deltaTime: Float, currentState: GameState) {
        // A direct animation takes priority over the state's animating pawn for the same frame.
        val animating = directAnimatingPawn ?: currentState.animatingPawn ?: return
        // Step count is path points minus one, at least 1, at 170 ms per step. A five-point path
        // gives 4 steps, so 4 × 170 / 1000 = 0.68 s in total.
        val pathSize = (animating.path.size - 1).takeIf { it > 0 } ?: 1
        val totalDuration = (pathSize * 170L) / 1000f

        // Time-based progress (0.0 to 1.0)
        pawnAnimationProgress += (deltaTime / totalDuration)

        // Animation sound feedback based on path progress
        val currentStep = (pawnAnimationProgress * totalDuration * 1000 / 170).toInt().coerceAtMost(pathSize)
        if (currentStep > lastAnimationStep && currentStep > 0) {
            feedbackManager?.onPawnStep()
            // Dot-trail via BoardRenderer
            for (step in (lastAnimationStep + 1)..currentStep) {
                // Step n draws a dot at path index n - 1, and index 0 (the starting cell) is
                // skipped, so the trail stays one cell behind the pawn.
                val pathIndex = step - 1
                if (pathIndex > 0 && pathIndex < animating.path.size) {
                    val pos = animating.path[pathIndex]
                    boardRenderer.addTrailDot(pos.first.toInt(), pos.second.toInt(), animating.pawnId)
                }
            }
            lastAnimationStep = currentStep
        }

        // Completion resets progress, so any overshoot past 1.0 is discarded.
        if (pawnAnimationProgress >= 1.0f) {
            completeAnimation(animating)
        } else {
            stateManager.updatePawnAnimation(pawnAnimationProgress)
        }
    }

    /**
     * Complete animation and handle post-animation effects (kill, safe zone).
     */
    private fun completeAnimation(anim: AnimatingPawn) {
        // Reset state
        pawnAnimationProgress = 0f
        lastAnimationStep = 0
        // Cleared here as well as in the renderer so that the next frame does not animate this
        // pawn again.
        directAnimatingPawn = null
        boardRenderer.setDirectAnimation(null)

        // Complete animation in StateFlow
        stateManager.completePendingMove()

        // Clear dot-trail
        boardRenderer.clearTrailDots()

        // Check for kill - render visual effect only
        val kill = stateManager.consumePendingKill()
        if (kill != null) {
            feedbackManager?.onPawnKilled()
            val cellSize = boardRenderer.getBoardMetrics().third
            val effectPos = boardRenderer.gridToRotatedScreen(
                kill.killPositionX.toInt(),
                kill.killPositionY.toInt()
            )
            // Kill burst
            gameEffectsSystem.triggerKillEffect(effectPos.first, effectPos.second, cellSize)
            activeKillEffectPawnId = kill.killedPawnId
            killEffectProgress = 0f
            gameEffectsSystem.addFloatingText(
                effectPos.first,
                effectPos.second + cellSize * 0.5f,
                "Killed!",
                GameColors.KILLED_TEXT,
                GameConstants.KILLED_TEXT_DURATION
            )

            // Trigger StateFlow kill effect
            stateManager.triggerKillEffect(
                x = kill.killPositionX,
                y = kill.killPositionY,
                killedPawnId = kill.killedPawnId,
                killerPlayerId = kill.killerPlayerId
            )

            // Send killed pawn - schedule after 200ms delay
            Timer.schedule(object : Timer.Task() {
                override fun run() {
                    val killedPawnColor = kill.killedPawnColor
                    // For non-negative ids this gives the pawn's index within its colour, 0 to 3.
                    val killedPawnIndex = kill.killedPawnId % 4
                    // A negative toPathIndex gets a direct two-point path from the kill cell to
                    // the colour's start position.
                    val gridPath: List<Pair<Int, Int>> = if (kill.toPathIndex >= 0) {
                        BoardConstants.calculateKillGlidePath(
                            killedPawnColor,
                            kill.fromPathIndex,
                            kill.toPathIndex,
                            killedPawnIndex
                        )
                    } else {
                        val startPos = BoardConstants.getStartPosition(killedPawnColor)
                        listOf(
                            Pair(kill.killPositionX.toInt(), kill.killPositionY.toInt()),
                            BoardConstants.backendPathToGrid(startPos, killedPawnColor, killedPawnIndex)
                        )
                    }
                    // If no usable path is produced, the pawn goes to base at once with no glide.
                    if (gridPath.size >= 2) {
                        killedPawnGlide = KilledPawnGlideData(
                            pawnId = kill.killedPawnId,
                            path = gridPath.map { Pair(it.first.toFloat(), it.second.toFloat()) },
                            toPathIndex = kill.toPathIndex
                        )
                        killedPawnGlideProgress = 0f
                        lastKilledPawnGlideStep = 0
                    } else {
                        stateManager.sendPawnToBase(kill.killedPawnId)
                    }
                }
            }, GameConstants.KILL_GLIDE_DELAY)
        }

        // Check for safe zone landing
        val landedPawn = stateManager.getPawn(anim.pawnId)
        // The pathIndex >= 0 check comes first, so a pawn not on the path is never passed to
        // isSafeZone.
        if (landedPawn != null && landedPawn.pathIndex >= 0 && BoardConstants.isSafeZone(landedPawn.pathIndex)) {
            feedbackManager?.onPawnSafe()
            val cellSize = boardRenderer.getBoardMetrics().third
            val safePos = boardRenderer.gridToRotatedScreen(anim.toX.toInt(), anim.toY.toInt())
            boardRenderer.startSafeLandingPulse(anim.pawnId)
            gameEffectsSystem.addFloatingText(
                safePos.first,
                safePos.second + cellSize * 0.5f,
                "Safe!",
                GameColors.SAFE_TEXT
            )
        }
    }

    /**
     * Update killed pawn glide animation along its path.
     * The pawn is sent to base once the glide completes.
     *
     * Animation duration: 30ms per step × (path.size - 1) steps = total glide time
     */
    private fun updateKilledPawnGlide(deltaTime: Float) {
        val glide = killedPawnGlide ?: return
        val path = glide.path
        val lastIndex = path.size - 1
        // A path with fewer than two points is dropped here without calling sendPawnToBase.
        if (lastIndex <= 0) {
            // Invalid path, drop the glide
            killedPawnGlide = null
            return
        }

        // 30ms per step
        killedPawnGlideProgress += deltaTime * (GameConstants.KILL_GLIDE_STEP_SPEED / lastIndex)

        // Step tracking
        val gliderStep = (killedPawnGlideProgress * lastIndex).toInt().coerceAtMost(lastIndex)
        if (gliderStep > lastKilledPawnGlideStep) {
            lastKilledPawnGlideStep = gliderStep
        }

        if (killedPawnGlideProgress >= 1.0f) {
            // Animation complete - send pawn to base and clean up
            stateManager.sendPawnToBase(glide.pawnId)
            killedPawnGlide = null
            killedPawnGlideProgress = 0f
            lastKilledPawnGlideStep = 0
            // Clear snapshot in BoardRenderer so killed pawn disappears from board
            boardRenderer.clearKilledPawnGlide()
        } else {
            // Interpolate position along path using fractional progress
            val exactIndex = (killedPawnGlideProgress * lastIndex)
            // Capped at lastIndex - 1 so the segment always has a next point to interpolate
            // toward.
            val fromIndex = exactIndex.toInt().coerceIn(0, lastIndex - 1)
            val segmentProgress = exactIndex - fromIndex

            val fromPoint = path[fromIndex]
            val toPoint = path[(fromIndex + 1).coerceAtMost(lastIndex)]

            // Linear interpolation between grid positions (float for sub-cell precision)
            val fromGridX = fromPoint.first
            val fromGridY = fromPoint.second
            val toGridX = toPoint.first
            val toGridY = toPoint.second
            val currentGridX = fromGridX + (toGridX - fromGridX) * segmentProgress
            val currentGridY = fromGridY + (toGridY - fromGridY) * segmentProgress

            // Update BoardRenderer with current grid position
            boardRenderer.setKilledPawnGlidePosition(glide.pawnId, currentGridX, currentGridY)
        }
    }

    /**
     * Update kill effect animation state.
     */
    private fun updateKillEffect(deltaTime: Float, currentState: GameState) {
        currentState.killEffect?.let { kill ->
            if (activeKillEffectPawnId == null || activeKillEffectPawnId != kill.killedPawnId) {
                activeKillEffectPawnId = kill.killedPawnId
                killEffectProgress = 0f

                // Kill burst
                val cellSize = boardRenderer.getBoardMetrics().third
                val effectPos = boardRenderer.gridToRotatedScreen(kill.x.toInt(), kill.y.toInt())
                gameEffectsSystem.triggerKillEffect(effectPos.first, effectPos.second, cellSize)
            }

            // Progress runs from 0 to 1 over killEffectDuration (500 ms), then the effect is
            // cleared from state.
            killEffectProgress += (deltaTime / killEffectDuration)

            if (killEffectProgress >= 1.0f) {
                killEffectProgress = 0f
                activeKillEffectPawnId = null
                stateManager.clearKillEffect()
            } else {
                stateManager.updateKillEffect(killEffectProgress)
            }
        }
    }

    /**
     * Update score popup animation state.
     */
    private fun updateScorePopup(deltaTime: Float, currentState: GameState) {
        currentState.scorePopup?.let {
            // scorePopupDuration is declared further down, but it is initialised at construction,
            // before update can run. A popup lasts 1.5 s.
            scorePopupProgress += (deltaTime / scorePopupDuration)

            // Progress is reset before clearing so the next popup starts from zero.
            if (scorePopupProgress >= 1.0f) {
                scorePopupProgress = 0f
                stateManager.clearScorePopup()
            } else {
                stateManager.updateScorePopup(scorePopupProgress)
            }
        }
    }

    /** Popup sync — no-op. */
    private fun updatePopupSync(currentState: GameState) {
    }

    /** Duration of score popup display (1500ms). */
    private val scorePopupDuration = AnimationConstants.msToSeconds(AnimationConstants.SCORE_POPUP_DURATION_MS)

    /**
     * Check if killed pawn glide is currently active.
     * Safe to call from any thread.
     */
    fun isKillGlideInProgress(): Boolean = killedPawnGlide != null

}
