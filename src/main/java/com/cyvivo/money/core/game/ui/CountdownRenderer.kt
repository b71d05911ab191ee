/*
 * Draws a full-screen countdown overlay with libGDX: a darkened backdrop, a pulsing colored disc
 * for each second, and then an expanding green burst. render must run every frame with that
 * frame's delta. It starts the sequence when the game enters COUNTDOWN, works out the current
 * count from wall-clock time, and advances the animation clock that renderText reads for its fade.
 * renderText draws nothing until render has activated the countdown. Every size and position comes
 * from updateDimensions, and the stored screen size starts at zero. When the burst finishes, the
 * renderer deactivates and invokes onComplete.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.util.TextRenderer
import kotlin.math.cos
import kotlin.math.sin

class CountdownRenderer {

    /**
     * Set when a COUNTDOWN phase is first seen and cleared only after the burst completes, so a
     * COUNTDOWN phase that persists does not restart the sequence.
     */
    private var active = false
    private var startValue = 0
    private var startTime = 0L
    /**
     * Seconds since the displayed count last changed, built up from deltaTime and reset at each
     * tick; it drives the bounce, the fade and the ring pulse.
     */
    private var animationTime = 0f
    private var lastCountdown = 0
    private var showingGo = false
    /**
     * Runs from 0 to 1 at 0.8 per second of frame time, so the burst lasts about 1.25 seconds.
     */
    private var goAnimationProgress = 0f

    private var screenWidth = 0f
    private var screenHeight = 0f

    private val overlayColor = Color(0f, 0f, 0f, 0.8f)
    /**
     * Picked by count: 3 or more, then 2, then 1; the last entry covers anything else.
     */
    private val countdownColors = listOf(
        Color(0.94f, 0.27f, 0.27f, 1f),
        Color(0.98f, 0.80f, 0.08f, 1f),
        Color(0.13f, 0.77f, 0.37f, 1f),
        Color(1f, 1f, 1f, 1f)
    )
    private val goColor = Color(0.13f, 0.77f, 0.37f, 1f)

    private val TICK_MS = 1000L

    fun render(shapeRenderer: ShapeRenderer, state: GameState, deltaTime: Float) {
        if (state.phase == GamePhase.COUNTDOWN && !active) {
            active = true
            // Clamped to at least 3, so a state countdown of 1 still starts the display at 3.
            startValue = state.countdown.coerceAtLeast(3)
            startTime = System.currentTimeMillis()
            lastCountdown = startValue
            animationTime = 0f
            showingGo = false
            goAnimationProgress = 0f
        }

        if (!active) return

        val elapsed = System.currentTimeMillis() - startTime
        // For example, with startValue 3 and 2500 ms elapsed, this gives 3 - 2 = 1; it stays at 0
        // once time runs past the count.
        val currentCountdown = (startValue - (elapsed / TICK_MS).toInt()).coerceAtLeast(0)

        // Completion needs both a zero count and a finished burst, so the burst always plays to
        // its end before onComplete fires.
        if (currentCountdown <= 0 && goAnimationProgress >= 1f) {
            active = false
            showingGo = false
            goAnimationProgress = 0f
            onComplete?.invoke()
            return
        }

        // A change of count restarts the per-tick animation, and reaching zero starts the burst
        // from the beginning.
        if (currentCountdown != lastCountdown) {
            animationTime = 0f
            lastCountdown = currentCountdown
            if (currentCountdown <= 0) {
                showingGo = true
                goAnimationProgress = 0f
            }
        }

        animationTime += deltaTime
        if (showingGo) {
            goAnimationProgress = (goAnimationProgress + deltaTime * 0.8f).coerceAtMost(1f)
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.setColor(overlayColor)
        // The overlay covers the stored screen size, so nothing shows until updateDimensions has
        // been called.
        shapeRenderer.rect(0f, 0f, screenWidth, screenHeight)
        shapeRenderer.end()

        val cx = screenWidth / 2
        val cy = screenHeight / 2

        if (showingGo && currentCountdown <= 0) {
            renderGoEffect(shapeRenderer, cx, cy)
        } else if (currentCountdown > 0) {
            renderCountdownNumber(shapeRenderer, cx, cy, currentCountdown)
        }
    }

    fun renderText(batch: SpriteBatch, textRenderer: TextRenderer, state: GameState) {
        if (!active) return

        val elapsed = System.currentTimeMillis() - startTime
        val currentCountdown = (startValue - (elapsed / TICK_MS).toInt()).coerceAtLeast(0)

        val cx = screenWidth / 2
        val cy = screenHeight / 2

        // This fade matches the one for the disc, so the digit and the disc fade together. After
        // 0.85 s alpha drops by 6 per second: at 0.95 s it is 0.4, and it reaches 0 at about 1.02
        // s. The GO label is never faded.
        val alpha = if (animationTime > 0.85f && currentCountdown > 0) {
            val fadeProgress = (animationTime - 0.85f) * 6f
            (1f - fadeProgress).coerceIn(0f, 1f)
        } else {
            1f
        }

        val label = if (currentCountdown <= 0) "GO!" else "$currentCountdown"

        // A dark copy offset by 4 pixels is drawn first to act as a drop shadow under the white
        // label.
        textRenderer.drawCentered(batch, label, cx + 4, cy - 4, TextRenderer.FontSize.XLARGE, Color(0f, 0f, 0f, 0.6f * alpha))
        textRenderer.drawCentered(batch, label, cx, cy, TextRenderer.FontSize.XLARGE, Color.WHITE.cpy().also { it.a = alpha })
    }

    private fun renderCountdownNumber(shapeRenderer: ShapeRenderer, cx: Float, cy: Float, countdown: Int) {
        // The scale grows from 0.5 to 1.25 over the first 0.125 s (bouncePhase 0.5), settles back
        // to 1.0 by bouncePhase 0.7, and then wobbles by ±8%.
        val bouncePhase = animationTime * 4f
        val scale = when {
            bouncePhase < 0.5f -> 0.5f + bouncePhase * 1.5f
            bouncePhase < 0.7f -> 1.25f - (bouncePhase - 0.5f) * 1.25f
            else -> 1f + sin(bouncePhase * 3f) * 0.08f
        }

        val alpha = if (animationTime > 0.85f) {
            val fadeProgress = (animationTime - 0.85f) * 6f
            (1f - fadeProgress).coerceIn(0f, 1f)
        } else {
            1f
        }

        val colorIndex = if (countdown >= 3) 0 else if (countdown == 2) 1 else if (countdown == 1) 2 else 3
        val baseColor = countdownColors[colorIndex].cpy()
        baseColor.a = alpha

        val circleRadius = screenWidth * 0.18f * scale

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // The widest and faintest glow is drawn first: i=3 gives 1.65× the radius at 1/3 of 0.10
        // alpha, and i=1 gives 1.35× at the full 0.10.
        for (i in 3 downTo 1) {
            val spread = circleRadius * (1.2f + i * 0.15f)
            val glowAlpha = 0.10f * alpha / i
            shapeRenderer.setColor(baseColor.cpy().also { it.a = glowAlpha })
            shapeRenderer.circle(cx, cy, spread, 64)
        }

        shapeRenderer.setColor(baseColor)
        shapeRenderer.circle(cx, cy, circleRadius, 64)

        val shadowColor = baseColor.cpy().also {
            it.r *= 0.7f; it.g *= 0.7f; it.b *= 0.7f
        }
        shapeRenderer.setColor(shadowColor)
        shapeRenderer.circle(cx, cy, circleRadius * 0.82f, 64)

        // Highlight with RGB clamping to prevent overflow
        val highlightColor = baseColor.cpy().also {
            it.r = (it.r + 0.2f).coerceAtMost(1f)
            it.g = (it.g + 0.2f).coerceAtMost(1f)
            it.b = (it.b + 0.2f).coerceAtMost(1f)
            it.a = 0.5f * alpha
        }
        shapeRenderer.setColor(highlightColor)
        shapeRenderer.circle(cx + circleRadius * 0.2f, cy + circleRadius * 0.25f, circleRadius * 0.3f, 32)

        shapeRenderer.end()

        // Outlines need a separate Line batch because one begin/end block uses a single shape
        // type.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(4f)
        shapeRenderer.setColor(Color.WHITE.cpy().also { it.a = 0.8f * alpha })
        shapeRenderer.circle(cx, cy, circleRadius * 1.08f, 64)
        shapeRenderer.end()

        // Over each second of animationTime the ring grows from 1.1× to 1.7× the radius, its alpha
        // fades from 0.6 to 0, and its line thins from 3 to 1.
        val ringPulse = (animationTime % 1f)
        val ringRadius = circleRadius * (1.1f + ringPulse * 0.6f)
        val ringAlpha = (1f - ringPulse) * 0.6f * alpha

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(3f - ringPulse * 2f)
        shapeRenderer.setColor(baseColor.cpy().also { it.a = ringAlpha })
        shapeRenderer.circle(cx, cy, ringRadius, 64)
        shapeRenderer.end()
    }

    private fun renderGoEffect(shapeRenderer: ShapeRenderer, cx: Float, cy: Float) {
        val progress = goAnimationProgress
        val fadeOut = 1f - progress * 0.7f
        val alpha = fadeOut.coerceIn(0f, 1f)
        // The disc starts at 1.5× of 22% of screen width and shrinks to 1× as progress reaches 1,
        // while alpha falls from 1 to 0.3.
        val circleRadius = screenWidth * 0.22f * (1f + (1f - progress) * 0.5f)

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Sixteen evenly spaced rays turn slowly with animationTime, grow outward by up to 0.8 of
        // screen width, and thin from 30 to 15 pixels. Ray alpha is alpha times fadeOut, so rays
        // fade faster than the disc: about 0.09 at the end.
        for (i in 0 until 16) {
            val angle = (i.toFloat() / 16) * Math.PI.toFloat() * 2 + animationTime * 0.5f
            val startDist = 60f + progress * 20f
            val endDist = screenWidth * progress * 0.8f
            val sx = cx + cos(angle) * startDist
            val sy = cy + sin(angle) * startDist
            val ex = cx + cos(angle) * (startDist + endDist)
            val ey = cy + sin(angle) * (startDist + endDist)

            val rayColor = goColor.cpy().also {
                it.r += 0.4f * progress
                it.a = alpha * fadeOut
            }
            shapeRenderer.setColor(rayColor)
            shapeRenderer.rectLine(sx, sy, ex, ey, 30f * (1f - progress * 0.5f))
        }

        for (i in 4 downTo 1) {
            val glowRadius = circleRadius * (1f + i * 0.2f)
            shapeRenderer.setColor(goColor.cpy().also { it.a = alpha * 0.15f / i })
            shapeRenderer.circle(cx, cy, glowRadius, 64)
        }

        shapeRenderer.setColor(goColor.cpy().also { it.a = alpha })
        shapeRenderer.circle(cx, cy, circleRadius, 64)

        shapeRenderer.setColor(goColor.cpy().also {
            it.r *= 0.7f; it.g *= 0.7f; it.b *= 0.7f
            it.a = alpha
        })
        shapeRenderer.circle(cx, cy, circleRadius * 0.8f, 64)
        shapeRenderer.end()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(5f)
        shapeRenderer.setColor(Color.WHITE.cpy().also { it.a = alpha })
        shapeRenderer.circle(cx, cy, circleRadius * 1.05f, 64)
        shapeRenderer.end()

        for (ring in 0 until 3) {
            val ringDelay = ring * 0.3f
            // Each ring lags the one before by 0.3. A negative remainder clamps to 0, so later
            // rings wait their turn. At progress 0.4, ring 2 gives 0.8 - 0.6 = 0.2.
            val ringProgress = (((progress * 2f) - ringDelay) % 1f).coerceIn(0f, 1f)
            val ringRadius = circleRadius * (1.2f + ringProgress * 1.5f)
            val ringAlpha = (1f - ringProgress) * 0.5f * alpha

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
            Gdx.gl.glLineWidth(4f - ringProgress * 3f)
            shapeRenderer.setColor(goColor.cpy().also { it.a = ringAlpha })
            shapeRenderer.circle(cx, cy, ringRadius, 64)
            shapeRenderer.end()
        }
    }

    fun isActive(): Boolean = active
    /**
     * True only while the burst is still running.
     */
    fun isShowingGo(): Boolean = showingGo && goAnimationProgress < 1f

    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
    }

    /**
     * Called from render on the first frame after the burst reaches full progress, and the
     * renderer is deactivated before the call.
     */
    var onComplete: (() -> Unit)? = null
}
