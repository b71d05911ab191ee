/*
 * Draws a full-screen animated loading screen with libGDX: a vertical gradient backdrop, a pulsing
 * glow, a breathing six-pip die, a status caption and three bouncing dots. Callers set the size
 * with updateDimensions, switch visibility with show and hide, and call render every frame. render
 * adds each deltaTime to animationTime, and every animation is a sine of that running time. Each
 * drawing pass begins and ends its own ShapeRenderer or SpriteBatch block, so neither should
 * already be begun when render is called.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer
import kotlin.math.sin

/**
 * Full-screen loading overlay.
 *
 * Displays a pulsing dice animation over an opaque gradient backdrop,
 * with a status message and three bouncing dots below the dice.
 *
 * Usage:
 * ```
 * loadingOverlay.show(LoadingOverlay.Status.CONNECTING)
 * // … later …
 * loadingOverlay.hide()
 * ```
 */
class LoadingOverlay(
    private val assets: AssetLoader,
    private val textRenderer: TextRenderer
) {

    // ── State ─────────────────────────────────────────────────────

    enum class Status {
        CONNECTING,
        LOADING,
        PREPARING,
        STARTING,
        EXITING,
        RETURNING
    }

    /**
     * render falls back to "Loading..." when a status has no entry here.
     */
    private val statusMessages = mapOf(
        Status.CONNECTING  to "Connecting...",
        Status.LOADING     to "Loading game...",
        Status.PREPARING   to "Preparing board...",
        Status.STARTING    to "Get ready!",
        Status.EXITING     to "Leaving game...",
        Status.RETURNING   to "Returning to lobby..."
    )

    /**
     * Starts true, so render draws from construction on, even if show is never called.
     */
    private var isVisible: Boolean = true
    private var status: Status = Status.LOADING
    private var animationTime: Float = 0f
    /**
     * Size and centre stay zero until updateDimensions runs, so without that call every shape
     * collapses onto the origin.
     */
    private var screenWidth: Float = 0f
    private var screenHeight: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    // ── Colors ────────────────────────────────────────────────────

    private val bgColorTop    = Color(0.059f, 0.09f,  0.165f, 1f)    // #0F172A
    private val bgColorMid    = Color(0.118f, 0.106f, 0.294f, 1f)    // #1E1B4B
    private val bgColorBot    = Color(0.192f, 0.180f, 0.506f, 1f)    // #312E81

    private val diceColor        = Color.WHITE
    /**
     * Same RGB as bgColorMid, so the pips take the backdrop's middle shade.
     */
    private val dotColor         = Color(0.118f, 0.106f, 0.294f, 1f)
    /**
     * This alpha is replaced for every glow ring in render, so only the RGB is used.
     */
    private val glowColor        = Color(0.576f, 0.200f, 0.918f, 0.3f) // #9333EA purple glow
    private val textColor        = Color.WHITE
    private val bounceDotsColor  = Color(0.659f, 0.333f, 0.969f, 1f) // #A855F7 lighter purple

    // ── API ───────────────────────────────────────────────────────

    /** Show the overlay and start the animation. */
    fun show(status: Status = Status.LOADING) {
        this.status = status
        isVisible = true
        // Resetting the clock restarts every pulse at phase zero, so each show opens on the same
        // frame.
        animationTime = 0f
    }

    /** Hide the overlay and stop rendering. */
    fun hide() {
        isVisible = false
    }

    /** Whether the overlay is currently visible and should be rendered. */
    val isShowing: Boolean get() = isVisible

    /** Update the status text (call while the overlay is already showing). */
    fun setStatus(status: Status) {
        // Unlike show, this keeps animationTime, so the animation carries on without a jump.
        this.status = status
    }

    /** Recalculate center position after a screen resize. */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth  = screenWidth
        this.screenHeight = screenHeight
        // These centres anchor the glow, die, caption and dots.
        centerX      = screenWidth / 2f
        centerY      = screenHeight / 2f
    }

    /**
     * Called every frame. If [isVisible] is false this is a no-op, so it can
     * be called unconditionally from a render loop.
     */
    fun render(shapeRenderer: ShapeRenderer, batch: SpriteBatch, deltaTime: Float) {
        if (!isVisible) return

        animationTime += deltaTime

        // ── 1. Gradient background ────────────────────────────────
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Full-screen gradient from y = 0 upward: dark navy → indigo → purple-blue
        val gradientSteps = 30
        for (i in 0 until gradientSteps) {
            // t runs 0, 1/30 … 29/30, so the last band starts at 29/30 of the height and its extra
            // pixel reaches the top.
            val t = i.toFloat() / gradientSteps
            val y = screenHeight * t
            // One extra pixel makes bands overlap and hides rounding seams. For example, height
            // 600 gives bands 20 px apart, each 21 px tall.
            val h = screenHeight / gradientSteps + 1f

            val c = when {
                // The lower half blends bgColorTop at y = 0 into bgColorMid, and the upper half
                // blends on to bgColorBot. For example, t = 0.25 gives localT 0.5, halfway between
                // the first two.
                t < 0.5f -> {
                    // Interpolate bgColorTop → bgColorMid
                    val localT = t * 2f
                    Color(
                        bgColorTop.r + (bgColorMid.r - bgColorTop.r) * localT,
                        bgColorTop.g + (bgColorMid.g - bgColorTop.g) * localT,
                        bgColorTop.b + (bgColorMid.b - bgColorTop.b) * localT,
                        1f
                    )
                }
                else -> {
                    // Interpolate bgColorMid → bgColorBot
                    val localT = (t - 0.5f) * 2f
                    Color(
                        bgColorMid.r + (bgColorBot.r - bgColorMid.r) * localT,
                        bgColorMid.g + (bgColorBot.g - bgColorMid.g) * localT,
                        bgColorMid.b + (bgColorBot.b - bgColorMid.b) * localT,
                        1f
                    )
                }
            }
            shapeRenderer.color = c
            shapeRenderer.rect(0f, y, screenWidth, h)
        }

        shapeRenderer.end()

        // ── 2. Subtle radial glow around dice ─────────────────────

        val glowPulse = 0.5f + 0.25f * sin(animationTime * Math.PI.toFloat())
        // sin(π·time) repeats every 2 seconds, so alpha scale swings 0.25–0.75 and radius 50–70
        // px.
        val glowRadius = 60f + 10f * sin(animationTime * Math.PI.toFloat())

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        for (i in 0 until 10) {
            // Ten rings shrink from 1.0 to 0.1 of the radius with alpha scaled to match. Smaller
            // rings stack on larger ones, so the glow is densest near the centre.
            val fraction = 1f - i * 0.1f
            val c = glowColor.cpy()
            c.a = fraction * glowPulse
            shapeRenderer.color = c
            shapeRenderer.circle(centerX, centerY + 30f, glowRadius * fraction, 24)
        }
        shapeRenderer.end()

        // ── 3. Pulsing dice ───────────────────────────────────────

        val dicePixelSize = 80f

        // The die grows and shrinks by ±5% about every 1.8 seconds, giving a side of 76–84 px.
        val squishFactor = 1f + sin(animationTime * 3.5f) * 0.05f

        val diceHalf     = (dicePixelSize * squishFactor) / 2f
        val dicePadding  = 16f
        val dotRadius    = 6f * squishFactor

        val diceCenterX  = centerX
        val diceCenterY  = centerY + 30f

        // Draw dice body (rounded rectangle)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = diceColor
        // The body is centred on the die centre, and its corner radius of 16 stays fixed while the
        // side length scales.
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            diceCenterX - diceHalf,
            diceCenterY - diceHalf,
            dicePixelSize * squishFactor,
            dicePixelSize * squishFactor,
            16f
        )
        shapeRenderer.end()

        // Animated dice dots (6 dots in a 3×2 grid)
        val dotOffsets = listOf(
            Pair(-dicePadding * squishFactor, dicePadding * squishFactor),
            Pair(0f,                              dicePadding * squishFactor),
            Pair(dicePadding * squishFactor,  dicePadding * squishFactor),
            Pair(-dicePadding * squishFactor, -dicePadding * squishFactor),
            Pair(0f,                          -dicePadding * squishFactor),
            Pair(dicePadding * squishFactor,  -dicePadding * squishFactor)
        )

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // The offsets form three columns and two rows of a six face. Each pip's phase is shifted
        // 0.6 rad by index, so the pulse ripples across them. Radius scales 0.8–1.0 and alpha
        // 0.4–1.0.
        dotOffsets.forEachIndexed { index, (dx, dy) ->
            val dotPulse = 0.9f + 0.1f * sin(animationTime * 5f + index * 0.6f)
            val dc = dotColor.cpy()
            dc.a = 0.7f + 0.3f * sin(animationTime * 5f + index * 0.6f)
            shapeRenderer.color = dc
            shapeRenderer.circle(diceCenterX + dx, diceCenterY + dy, dotRadius * dotPulse, 12)
        }
        shapeRenderer.end()

        // ── 4. Status text below the dice ─────────────────────────

        val textY = diceCenterY - diceHalf - 40f
        // textY hangs 40 px below the die's current bottom edge, so the caption rides along with
        // the squish.
        val statusText = statusMessages[status] ?: "Loading..."

        // The batch opens only after the preceding shape pass has ended.
        batch.begin()
        textRenderer.drawCentered(
            batch,
            statusText,
            centerX,
            textY,
            TextRenderer.FontSize.LARGE,
            textColor
        )
        batch.end()

        // ── 5. Animated dots below the text ───────────────────────

        val dotSpacing   = 14f
        val dotBaseY     = textY - 40f
        // Starts one spacing left of centre, so the three dots sit at centerX − 14, centerX and
        // centerX + 14.
        val dotStartX    = centerX - (2 * dotSpacing) / 2f

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = bounceDotsColor
        for (i in 0 until 3) {
            val phaseOffset = i * 0.94f          // staggered phase
            // 6.28 rad per second gives about one bounce per second. Phases are staggered 0.94 rad
            // apart.
            val dotBounce   = sin(animationTime * 6.28f + phaseOffset)
            // Negative sine is clamped to zero, so each dot rests for half the cycle and then hops
            // up to 8 px.
            val yBounce     = if (dotBounce > 0f) dotBounce * 8f else 0f
            shapeRenderer.circle(dotStartX + i * dotSpacing, dotBaseY + yBounce, 4f, 12)
        }
        shapeRenderer.end()
    }
}
