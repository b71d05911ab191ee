/*
 * Draws a full-screen "Connection Lost" overlay for as long as the game state's reconnecting flag
 * is true, and draws nothing otherwise. Each call to render adds the frame's delta to one shared
 * clock, and every pulse, spin and bounce in the overlay takes its phase from that clock. The
 * overlay is built from several ShapeRenderer passes and one SpriteBatch pass, each begun and
 * ended inside the method, so the caller must not have either one open when calling render. The
 * overlay is sized from dimensions set through updateDimensions, which both start at zero.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.MathUtils
import com.cyvivo.money.core.game.GameColors
import com.cyvivo.money.core.game.state.ConnectionQuality
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.TextRenderer
import kotlin.math.cos
import kotlin.math.sin

/**
 * Connection status indicator.
 * Shows signal strength bars and reconnection overlay.
 */
class ConnectionStatusBar(
    @Suppress("unused") private val assets: AssetLoader,
    private val textRenderer: TextRenderer
) {
    /**
     * Seconds accumulated from every render call since construction. It is never reset, so the
     * animations stay continuous between reconnect episodes.
     */
    private var animationTime = 0f

    /**
     * Stays at 0 until updateDimensions is called, which leaves the gradient with zero size and
     * puts the icon at the origin.
     */
    private var screenWidth = 0f
    private var screenHeight = 0f

    // Colors
    private val excellentColor = GameColors.CONNECTION_EXCELLENT
    private val goodColor = GameColors.CONNECTION_GOOD
    private val fairColor = GameColors.CONNECTION_FAIR
    private val poorColor = GameColors.CONNECTION_POOR
    private val disconnectedColor = GameColors.CONNECTION_DISCONNECTED
    private val overlayColor = Color(0f, 0f, 0f, 0.8f)

    /**
     * Render connection status.
     * Only shows if reconnecting.
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        state: GameState,
        deltaTime: Float
    ) {
        // The clock advances even while the overlay is hidden, so a later overlay starts at
        // whatever phase the clock has reached.
        animationTime += deltaTime

        // Only show when reconnecting
        if (state.reconnecting) {
            renderReconnectingOverlay(shapeRenderer, batch)
        }

        // When connected, nothing is shown
    }

    /**
     * Render reconnecting overlay with pulsing effects.
     */
    private fun renderReconnectingOverlay(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch
    ) {
        // Full-screen gradient background
        val bgTop = Color(0.059f, 0.09f, 0.165f, 0.95f)
        val bgBottom = Color(0.192f, 0.18f, 0.506f, 0.95f)

        // Draw gradient overlay
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Simplified gradient using horizontal bands
        val steps = 20
        // Draws 20 bands with t running 0, 0.05 … 0.95, so the last band's colour stops just short
        // of bgBottom. On an 800-high screen, band 0 starts at y 0 and band 19 at y 760, each 41
        // high. The extra unit overlaps the next band so no gap shows between them.
        for (i in 0 until steps) {
            val t = i.toFloat() / steps
            val r = bgTop.r + (bgBottom.r - bgTop.r) * t
            val g = bgTop.g + (bgBottom.g - bgTop.g) * t
            val b = bgTop.b + (bgBottom.b - bgTop.b) * t
            // Only bgTop's alpha is used, and both ends share 0.95.
            val a = bgTop.a

            shapeRenderer.setColor(Color(r, g, b, a))
            shapeRenderer.rect(
                0f,
                screenHeight * t,
                screenWidth,
                (screenHeight / steps) + 1
            )
        }

        shapeRenderer.end()

        val centerX = screenWidth / 2f
        val centerY = screenHeight / 2f

        // Pulsing WiFi icon (centered, drawn with lines)
        val iconY = centerY + 60f
        // Swings between 0.8 and 1.2, with one full cycle every 2π/4 ≈ 1.57 s.
        val pulseScale = 1f + sin(animationTime * 4f) * 0.2f

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        // This line width stays set in GL after the method returns.
        Gdx.gl.glLineWidth(4f)

        // Draw arc strokes (simplified WiFi icon)
        for (i in 0 until 3) {
            // Gives radii of 30, 45 and 60.
            val radius = 30f + i * 15f
            val startAngle = 30f
            val endAngle = 150f
            // Stays within 0 to 1. A 0.5 rad phase step per arc makes the three arcs brighten one
            // after another.
            val alpha = 0.5f + sin(animationTime * 3f + i * 0.5f) * 0.5f

            val arcColor = Color.WHITE.cpy()
            arcColor.a = alpha
            shapeRenderer.setColor(arcColor)
            // Each arc starts at 210° and sweeps 120°, so it is symmetric about 270° around the
            // icon centre.
            shapeRenderer.arc(centerX, iconY, radius, 180f + startAngle, endAngle - startAngle, 24)
        }

        shapeRenderer.end()

        // Center dot (filled circle)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // Dot radius ranges from 6.4 to 9.6 as pulseScale swings.
        val dotSize = 8f * pulseScale
        shapeRenderer.setColor(Color.WHITE)
        shapeRenderer.circle(centerX, iconY, dotSize, 16)
        shapeRenderer.end()

        // Draw spinning loader (ring of dots)
        val loaderY = centerY - 20f
        val loaderSize = 25f

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        val numDots = 8
        for (i in 0 until numDots) {
            // The dots sit 45° apart, and the whole ring turns at 4 rad/s.
            val angle = (i.toFloat() / numDots) * MathUtils.PI2 + animationTime * 4f
            val dotX = centerX + cos(angle) * loaderSize
            val dotY = loaderY + sin(angle) * loaderSize
            // i=0 gives 0.2 and i=7 gives 1.075, which is clamped to 1. The rising brightness
            // around the ring makes a fading tail behind the lead dot.
            val alpha = (0.2f + (i.toFloat() / numDots)).coerceIn(0f, 1f)

            shapeRenderer.setColor(Color(0.659f, 0.333f, 0.969f, alpha))
            // The dot radius runs from 3.4 for the faintest dot up to 5 for the brightest.
            val size = 5f * (0.6f + alpha * 0.4f)
            shapeRenderer.circle(dotX, dotY, size, 10)
        }
        shapeRenderer.end()

        // Text
        batch.begin()
        // The shape pass was ended before batch.begin because a ShapeRenderer and a SpriteBatch
        // cannot both be active at once. Both lines of text sit below the loader ring.
        textRenderer.drawCentered(
            batch, "Connection Lost",
            centerX, loaderY - 60f,
            TextRenderer.FontSize.LARGE,
            Color.WHITE
        )
        textRenderer.drawCentered(
            batch, "Attempting to reconnect...",
            centerX, loaderY - 90f,
            TextRenderer.FontSize.SMALL,
            Color(0.6f, 0.6f, 0.7f, 1f)
        )
        batch.end()

        // Bouncing dots at end
        val dotsBaseY = loaderY - 120f
        // With 12-unit spacing the three dots land at centerX−12, centerX and centerX+12, which
        // centres them.
        val dotsStartX = centerX - 12f

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.setColor(Color(0.659f, 0.333f, 0.969f, 1f))

        for (i in 0 until 3) {
            val bouncePhase = animationTime * 6f + i * 0.8f
            // Clamping the sine at 0 keeps each dot resting at the base line for half its cycle,
            // then it hops up to 6 units. The 0.8 rad phase offset makes the dots hop in sequence.
            val bounceY = dotsBaseY + sin(bouncePhase).coerceAtLeast(0f) * 6f
            val dotX = dotsStartX + i * 12f
            shapeRenderer.circle(dotX, bounceY, 4f, 10)
        }
        shapeRenderer.end()
    }

    /**
     * Render quality indicator bars.
     */
    @Suppress("unused")
    private fun renderQualityIndicator(shapeRenderer: ShapeRenderer, quality: ConnectionQuality) {
        val barWidth = 4f
        val barHeights = listOf(8f, 14f, 20f, 26f)
        val barSpacing = 7f
        val startX = screenWidth - 50f
        val startY = screenHeight - 50f

        val (activeBars, color) = when (quality) {
            ConnectionQuality.EXCELLENT -> 4 to excellentColor
            ConnectionQuality.GOOD -> 3 to goodColor
            ConnectionQuality.FAIR -> 2 to fairColor
            ConnectionQuality.POOR -> 1 to poorColor
            ConnectionQuality.DISCONNECTED -> 0 to disconnectedColor
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        for (i in 0 until 4) {
            val x = startX + i * barSpacing
            val height = barHeights[i]
            val y = startY - height / 2

            val barColor = if (i < activeBars) {
                color
            } else {
                Color.GRAY.cpy().also { it.a = 0.3f }
            }

            // Disconnected pulsing effect
            if (quality == ConnectionQuality.DISCONNECTED) {
                val pulseAlpha = (sin(animationTime * 4f) + 1f) / 2f
                val pulseColor = disconnectedColor.cpy()
                pulseColor.a = 0.3f + pulseAlpha * 0.7f
                shapeRenderer.setColor(pulseColor)
            } else {
                shapeRenderer.setColor(barColor)
            }

            shapeRenderer.rect(x, y, barWidth, height)
        }

        shapeRenderer.end()
    }

    /**
     * Update for screen dimensions.
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        // Call this before render, and again whenever the screen size changes, so the overlay
        // covers the whole screen.
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
    }
}
