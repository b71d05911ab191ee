package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.GameColors
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import kotlin.math.cos
import kotlin.math.sin

/**
 * Renders the turn timer as a circular progress ring around the dice.
 *
 * A thick arc drains from full circle to empty over the turn duration,
 * turning yellow at 50% and red at 75%. No number is shown.
 *
 * The ring is positioned around the dice area (bottom-left of the board).
 */
class TurnTimerRenderer {

    private var screenWidth = 0f
    private var screenHeight = 0f

    // ── Ring position & size ──────────────────────────────────────────────
    private var turnRingCenterX = 0f
    private var turnRingCenterY = 0f
    var turnRingRadius = 0f
        private set
    private var turnRingThickness = 3f

    // ── Colors ────────────────────────────────────────────────────────────
    private val ringColor = GameColors.TIMER_RING
    private val ringTrackColor = GameColors.TIMER_RING_TRACK
    private val warningColor = GameColors.TIMER_WARNING
    private val criticalColor = GameColors.TIMER_CRITICAL

    // ── Animation state ───────────────────────────────────────────────────
    private var lastFrameTime = 0L
    private var progress = 0f  // 0 = full ring, 1 = empty (depleted)
    private var wasDiceRolling = false

    // ── Elapsed time tracked locally (resets when server syncs) ───────────
    private var elapsedTime = 0f

    // Ensures onTimerExpired fires at most once per turn
    private var timerExpiredNotified = false

    // App paused state — freezes timer progress
    var appPaused = false

    // Last known timerResetCounter — detects server turn transitions
    private var lastResetCounter = -1

    // Callback invoked once when timer reaches 100%
    var onTimerExpired: (() -> Unit)? = null

    private var scaleFactor = 1f

    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
        scaleFactor = screenWidth / 390f
        turnRingThickness = 3f * scaleFactor

        // This default applies until setTurnRingPosition() runs. At width 390 it is 390·0.084 ≈
        // 32.8.
        turnRingRadius = screenWidth * 0.12f * 0.7f

        // Repositioned via setTurnRingPosition() after layout calculation
        turnRingCenterX = screenWidth * 0.18f
        turnRingCenterY = screenHeight * 0.12f
    }

    fun render(shapeRenderer: ShapeRenderer, state: GameState) {
        // Don't show on non-game phases
        if (state.phase != GamePhase.PLAYING) {
            // Setting the counter to -1 makes the next PLAYING frame take the reset branch, unless
            // the server counter is itself -1.
            elapsedTime = 0f
            lastResetCounter = -1
            return
        }

        // Don't render until the turn timer has started.
        if (!state.timerStarted) {
            return
        }

        // Reset timer when server turn changes (authoritative).
        // Clear expiry flag here so it can re-fire in back-to-back turn scenarios.
        if (state.timerResetCounter != lastResetCounter) {
            lastResetCounter = state.timerResetCounter
            elapsedTime = 0f
            // lastFrameTime is set to now so the first dt of a new turn is about 0, not the time
            // since the previous turn.
            lastFrameTime = System.currentTimeMillis()
            timerExpiredNotified = false
            wasDiceRolling = false
        }

        // Freeze timer progress during dice rolling, move animations and while the app is paused.
        val diceRolling = state.diceAnimation?.isRolling == true
        val moveInProgress = state.moveAnimationInProgress
        val isFrozen = diceRolling || moveInProgress || appPaused
        wasDiceRolling = diceRolling

        // Delta since last frame (tracked locally, not derived from server)
        val nowMs = System.currentTimeMillis()
        // lastFrameTime advances even while frozen, so frozen time is dropped rather than added
        // later.
        val dt = if (lastFrameTime > 0) (nowMs - lastFrameTime) else 0L
        lastFrameTime = nowMs

        // Only accumulate elapsed time when not frozen
        if (!isFrozen) {
            elapsedTime += dt / 1000f  // Convert ms to seconds
        }

        // Turn duration from the server (7 seconds if unset) plus a 0.5s grace buffer
        val durationSec = (if (state.turnTimerMax > 0) state.turnTimerMax.toFloat() else 7f) + 0.5f

        // Progress: 0 = full ring, 1 = empty
        // On sync, elapsedTime is set from the server; here it only accumulates and is capped at 1.0.
        progress = (elapsedTime / durationSec).coerceIn(0f, 1f)

        // Notify when timer reaches 100% — at most once per turn
        if (progress >= 1f && !timerExpiredNotified) {
            // The flag is cleared only by a counter change or syncWithServer(), so holding at
            // progress 1 never re-fires the callback.
            timerExpiredNotified = true
            onTimerExpired?.invoke()
        }

        // Color: green → yellow (50%) → red (75%)
        val currentColor = when {
            // The duration is turnTimerMax + 0.5s. With 7 it is 7.5s, so the ring turns yellow at
            // 3.75s, red at 5.625s, and empties at 7.5s.
            progress >= 0.75f -> criticalColor
            progress >= 0.5f -> warningColor
            else -> ringColor
        }

        // Ring geometry
        val cx = turnRingCenterX
        val cy = turnRingCenterY
        val r = turnRingRadius
        val t = turnRingThickness

        // Calculate remaining arc to draw (fills from 0 to (1 - progress))
        val remainingFraction = 1f - progress
        // For example, progress 0.25 leaves a 270° arc.
        val arcDegrees = 360f * remainingFraction

        // Background track (full circle, muted color)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = ringTrackColor
        // The track is drawn first so the coloured arc covers it.
        drawArcRing(shapeRenderer, cx, cy, r, t, 0f, 360f, 48)
        shapeRenderer.end()

        // Foreground arc (fills from top, shrinks as time passes)
        if (arcDegrees > 0f) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            shapeRenderer.color = currentColor
            // Start from top (90° in libGDX = straight up) and sweep clockwise
            val startAngle = 90f
            val sweepAngle = -arcDegrees  // Negative = clockwise in libGDX
            drawArcRing(shapeRenderer, cx, cy, r, t, startAngle, sweepAngle, 48)
            shapeRenderer.end()
        }
    }

    /**
     * Draw a ring arc using filled triangles.
     * startAngle and sweepAngle in degrees (libGDX: 0° = right, 90° = top).
     * Negative sweepAngle goes clockwise.
     */
    private fun drawArcRing(
        shapeRenderer: ShapeRenderer,
        cx: Float, cy: Float,
        outerR: Float,
        thickness: Float,
        startAngleDeg: Float,
        sweepAngleDeg: Float,
        segments: Int
    ) {
        // The ring grows inward from outerR by thickness.
        val innerR = outerR - thickness
        val absSweep = if (sweepAngleDeg < 0) -sweepAngleDeg else sweepAngleDeg
        val direction = if (sweepAngleDeg < 0) -1f else 1f
        // The segment count is fixed, so shorter arcs get finer segments. A full circle with 48
        // segments gives 7.5° each.
        val segAngle = absSweep / segments

        for (i in 0 until segments) {
            val a1 = Math.toRadians((startAngleDeg + i * segAngle * direction).toDouble()).toFloat()
            val a2 = Math.toRadians((startAngleDeg + (i + 1) * segAngle * direction).toDouble()).toFloat()

            val cos1 = cos(a1.toDouble()).toFloat()
            val sin1 = sin(a1.toDouble()).toFloat()
            val cos2 = cos(a2.toDouble()).toFloat()
            val sin2 = sin(a2.toDouble()).toFloat()

            // Two triangles per segment
            shapeRenderer.triangle(
                cx + innerR * cos1, cy + innerR * sin1,
                cx + outerR * cos1, cy + outerR * sin1,
                cx + outerR * cos2, cy + outerR * sin2
            )
            shapeRenderer.triangle(
                cx + innerR * cos1, cy + innerR * sin1,
                cx + outerR * cos2, cy + outerR * sin2,
                cx + innerR * cos2, cy + innerR * sin2
            )
        }
    }

    /**
     * Sync the local timer with server state.
     * Resets elapsedTime so the timer is "fresh" relative to now.
     */
    fun syncWithServer(remainingMs: Long, totalMs: Long) {
        // Server total duration in seconds (7 seconds if unset)
        val durationSec = if (totalMs > 0) totalMs / 1000f else 7f
        // For example, totalMs 10000 and remainingMs 4000 give 6s elapsed. A remainingMs larger
        // than the total clamps to 0.
        val serverElapsedSec = durationSec - remainingMs / 1000f
        elapsedTime = serverElapsedSec.coerceAtLeast(0f)

        // Reset expired flag so callback fires again when timer approaches zero
        timerExpiredNotified = false
    }

    // ── Ring position API (called after layout) ──────────────────────────────

    fun getTurnRingPosition(): Pair<Float, Float> = Pair(turnRingCenterX, turnRingCenterY)

    fun setTurnRingPosition(x: Float, y: Float, diceSize: Float) {
        turnRingCenterX = x
        turnRingCenterY = y
        // This uses the current turnRingThickness, so call it after updateDimensions(). The 2-unit
        // gap is not scaled. With an 80 dice at scale 1 the radius is 40+3+2 = 45.
        turnRingRadius = diceSize / 2f + turnRingThickness + 2f
    }
}
