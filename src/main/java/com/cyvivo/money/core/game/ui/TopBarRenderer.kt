package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.ConnectionQuality
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.TextRenderer
import kotlin.math.cos
import kotlin.math.sin

/**
 * Renders the top bar: connection indicator (left), timer (center),
 * settings gear (right).
 */
class TopBarRenderer {

    private lateinit var assetLoader: AssetLoader

    // ── Screen dimensions ────────────────────────────────────────────────────
    private var screenWidth = 0f
    private var screenHeight = 0f

    // ── Layout ──────────────────────────────────────────────────────────────
    private var headerY = 0f        // In libGDX coords (bottom-origin)
    private var leftBlockX = 0f     // Connection indicator start X
    private var centerX = 0f        // Screen center for timer
    private var rightBlockX = 0f    // Settings gear center X

    // ── Colors ──────────────────────────────────────────────────────────────
    private val colorExcellent = Color(0.133f, 0.773f, 0.369f, 1f) // #22c55e
    private val colorGood = Color(0.133f, 0.773f, 0.369f, 1f)
    private val colorFair = Color(0.918f, 0.702f, 0.031f, 1f)
    private val colorPoor = Color(0.976f, 0.451f, 0.086f, 1f)
    private val colorBad = Color(0.937f, 0.267f, 0.267f, 1f)
    private val colorInactive = Color(0.294f, 0.333f, 0.388f, 0.3f)

    // Timer colors (used in both ShapeRenderer pill and SpriteBatch text)
    private val timerGreen = Color(0.063f, 0.725f, 0.506f, 1f)
    private val timerYellow = Color(0.984f, 0.749f, 0.141f, 1f)
    private val timerRed = Color(0.937f, 0.267f, 0.267f, 1f)


    // ── Settings gear ────────────────────────────────────────────────────────
    /** Loaded gear.png texture — set via setAssetLoader() */
    private var gearTexture: com.badlogic.gdx.graphics.Texture? = null
    private val settingsBgColor = Color(0.886f, 0.902f, 0.961f, 1f)  // #e2e6f5
    private val settingsIconColor = Color(0.275f, 0.067f, 0.655f, 1f) // #4611a7

    // ── Dimensions ───────────────────────────────────────────────────────────
    private var scaleFactor = 1f
    /**
     * These start at the 390-wide values (scaleFactor 1) and are recomputed in updateDimensions().
     */
    private var paddingLeft = 10f * scaleFactor
    private var paddingRight = 10f * scaleFactor
    private var paddingTop = 20f * scaleFactor

    // Connection bars
    private var barWidth = 3f * scaleFactor
    private var barGap = 1.5f * scaleFactor
    private val barHeights = floatArrayOf(4f, 7f, 10f, 13f) // Unscaled

    // Timer pill
    private var timerPillPaddingX = 10f * scaleFactor
    private var timerPillPaddingY = 4f * scaleFactor
    private var clockIconSize = 14f * scaleFactor
    private var timerGap = 6f * scaleFactor

    // Settings
    private var settingsButtonSize = 36f * scaleFactor
    private var settingsIconSize = 20f * scaleFactor

    /** Wires up the asset loader and loads the gear texture. */
    fun setAssetLoader(loader: AssetLoader) {
        assetLoader = loader
        try {
            val fh = com.badlogic.gdx.Gdx.files.internal("icons/gear.png")
            val tex = com.badlogic.gdx.graphics.Texture(fh)
            tex.setFilter(
                com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
                com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
            )
            gearTexture?.dispose()
            gearTexture = tex
        } catch (e: Exception) {
            // gear.png is optional; the gear is drawn with ShapeRenderer
        }
    }

    /**
     * This must run before the first render; until then every position is 0. Sizes scale against a
     * 390-wide layout, so a 780-wide screen gives scaleFactor 2, paddingTop 40 and barWidth 6.
     */
    fun updateDimensions(
        screenWidth: Float,
        screenHeight: Float
    ) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight

        // A zero width gives scaleFactor 0 and collapses every size to zero.
        scaleFactor = screenWidth / 390f
        paddingLeft = 10f * scaleFactor
        paddingRight = 10f * scaleFactor
        paddingTop = 20f * scaleFactor

        barWidth = 3f * scaleFactor
        barGap = 1.5f * scaleFactor
        timerPillPaddingX = 10f * scaleFactor
        timerPillPaddingY = 4f * scaleFactor
        clockIconSize = 14f * scaleFactor
        timerGap = 6f * scaleFactor
        settingsButtonSize = 36f * scaleFactor
        settingsIconSize = 20f * scaleFactor

        // In libGDX, the Y-axis starts from bottom (0,0 is bottom-left)
        headerY = screenHeight - paddingTop - (barHeights[3] * scaleFactor)

        // headerY is the bottom of the bar row. With height 844 at scale 1 it is 844 - 20 - 13 =
        // 811.
        leftBlockX = paddingLeft
        centerX = screenWidth / 2f  // Screen center
        // rightBlockX is the button centre, so the circle's right edge sits paddingRight from the
        // screen edge.
        rightBlockX = screenWidth - paddingRight - (settingsButtonSize / 2f)
    }

    /**
     * Render top bar elements with ShapeRenderer (backgrounds, circles).
     * Text is rendered separately in renderText().
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        state: GameState
    ) {
        // No top bar in waiting lobby
        if (state.phase == GamePhase.WAITING) return

        // Each element opens and closes its own ShapeRenderer batch, so the renderer must not
        // already be begun when render() is called.
        renderConnectionIndicator(shapeRenderer, state)

        // Fall back to local gameTimeRemaining when server hasn't sent gameStartTime yet
        if (state.gameStartTime > 0 || state.gameTimeRemaining > 0) {
            renderGameTimerPill(shapeRenderer, state)
        }

        renderSettingsButton(shapeRenderer)
    }

    private fun renderConnectionIndicator(shapeRenderer: ShapeRenderer, gameState: GameState) {
        val quality = gameState.connectionQuality
        val barColor = getConnectionColor(quality)
        val filledBars = getFilledBars(quality)

        // In libGDX coordinates, Y is from bottom, so we render from headerY upward
        val x = leftBlockX
        val baseY = headerY

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Bars are spaced barWidth + barGap apart, which puts them at offsets 0, 4.5, 9 and 13.5
        // at scale 1.
        for (i in 0..3) {
            val barHeight = barHeights[i] * scaleFactor
            val barX = x + (i * (barWidth + barGap))
            
            shapeRenderer.color = if (i < filledBars) barColor else colorInactive
            
            // Bars grow upward from baseY with their bottoms aligned.
            val yBottom = baseY
            // The rect stops barWidth/2 short of yTop and the cap circle of radius barWidth/2 is
            // centred there, so the rounded top ends exactly at yTop.
            val yTop = baseY + barHeight
            
            // Draw the rectangle part (bottom)
            shapeRenderer.rect(barX, yBottom, barWidth, barHeight - (barWidth / 2f))
            // Draw the rounded top part
            shapeRenderer.circle(barX + (barWidth / 2f), yTop - (barWidth / 2f), barWidth / 2f, 8)
        }
        shapeRenderer.end()
    }

    private fun renderGameTimerPill(shapeRenderer: ShapeRenderer, gameState: GameState) {
        // Calculate remaining time locally from server gameStartTime
        // Only use fallback if server hasn't sent gameStartTime yet
        val remainingSec = if (gameState.gameStartTime > 0) {
            // gameStartTime is subtracted from System.currentTimeMillis(), so it must be in epoch
            // milliseconds. Elapsed time truncates to whole seconds, and the result is clamped so
            // it never goes below zero after the turn time runs out.
            val elapsed = ((System.currentTimeMillis() - gameState.gameStartTime) / 1000).toInt()
            (gameState.gameTimerMax - elapsed).coerceAtLeast(0)
        } else {
            gameState.gameTimeRemaining
        }
        // Both thresholds are inclusive: 30 is red, 60 is yellow and 61 is green. renderText()
        // uses the same cut-offs.
        val isLowTime = remainingSec <= 30
        val isWarning = remainingSec <= 60

        val color = when {
            isLowTime -> timerRed
            isWarning -> timerYellow
            else -> timerGreen
        }

        // The 40 scaled units are the slot for the "MM:SS" text; renderText() repeats this
        // formula.
        val pillWidth = clockIconSize + timerGap + (40f * scaleFactor) + (timerPillPaddingX * 2)
        val pillHeight = clockIconSize + (timerPillPaddingY * 2)
        val pillX = centerX - pillWidth / 2f
        val pillY = headerY + (barHeights[3] * scaleFactor) / 2f - pillHeight / 2f

        // Pill — drawn as outline only
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        // GL line width is global state and persists after end(), so each Line batch sets its own
        // width before drawing.
        Gdx.gl.glLineWidth(2f * scaleFactor)
        shapeRenderer.color = color
        drawRoundedPillOutline(shapeRenderer, pillX, pillY, pillWidth, pillHeight)
        shapeRenderer.end()

        // Clock icon — circle outline with two hands
        val clockCX = pillX + timerPillPaddingX + clockIconSize / 2f
        val clockCY = pillY + pillHeight / 2f
        // The radius is reduced by one scaled unit so the stroke stays inside the clockIconSize
        // box.
        val clockR = clockIconSize / 2f - scaleFactor

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(1.5f * scaleFactor)
        shapeRenderer.color = color
        // Circle outline
        shapeRenderer.circle(clockCX, clockCY, clockR, 16)
        shapeRenderer.end()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(1.5f * scaleFactor)
        shapeRenderer.color = color
        // Minute hand (pointing up)
        shapeRenderer.line(clockCX, clockCY, clockCX, clockCY + clockR * 0.5f)
        // Hour hand (pointing right)
        shapeRenderer.line(clockCX, clockCY, clockCX + clockR * 0.4f, clockCY)
        shapeRenderer.end()
    }

    private fun renderSettingsButton(shapeRenderer: ShapeRenderer) {
        val cx = rightBlockX
        // This is the same vertical centre as the timer pill and the ms text: the midpoint of the
        // tallest bar.
        val cy = headerY + (barHeights[3] * scaleFactor) / 2f
        val r = settingsButtonSize / 2f

        // Background circle
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = settingsBgColor
        shapeRenderer.circle(cx, cy, r, 24)
        shapeRenderer.end()

        // Gear icon via ShapeRenderer: 6 teeth + inner circle + donut hole
        val innerR = settingsIconSize / 2f * 0.55f  // body radius
        val holeR = settingsIconSize / 2f * 0.28f   // donut hole
        val toothOuterR = settingsIconSize / 2f * 0.85f  // tooth tip radius
        val numTeeth = 6
        // Each tooth spans 65% of its 60° slot. That is PI/6*0.65 ≈ 0.34 rad, about 19.5° each
        // side, leaving roughly 21° gaps between teeth.
        val toothHalfAngle = (Math.PI / numTeeth * 0.65f).toFloat()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = settingsIconColor

        // Main body filled circle
        shapeRenderer.circle(cx, cy, innerR, 24)

        // 6 trapezoid teeth
        for (i in 0 until numTeeth) {
            // Tooth i is centred at i·60°, so the first tooth points right.
            val angle = (i * 2 * Math.PI / numTeeth).toFloat()
            val innerAngleStart = angle - toothHalfAngle
            val innerAngleEnd = angle + toothHalfAngle
            val outerR = toothOuterR
            // The tooth base sits at 85% of the body radius, inside the body circle, so no seam
            // shows where tooth meets body.
            val innerBaseR = innerR * 0.85f

            // Corner points of the trapezoid tooth
            val x1o = cx + outerR * cos(innerAngleStart)
            val y1o = cy + outerR * sin(innerAngleStart)
            val x1i = cx + innerBaseR * cos(innerAngleStart)
            val y1i = cy + innerBaseR * sin(innerAngleStart)
            val x2o = cx + outerR * cos(innerAngleEnd)
            val y2o = cy + outerR * sin(innerAngleEnd)
            val x2i = cx + innerBaseR * cos(innerAngleEnd)
            val y2i = cy + innerBaseR * sin(innerAngleEnd)

            // Triangle 1: inner-start, outer-start, outer-end
            shapeRenderer.triangle(x1i, y1i, x1o, y1o, x2o, y2o)
            // Triangle 2: inner-start, outer-end, inner-end
            shapeRenderer.triangle(x1i, y1i, x2o, y2o, x2i, y2i)
        }
        shapeRenderer.end()

        // Inner donut hole (settings background color)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // The hole is drawn last in the button background colour, punching through the body
        // circle.
        shapeRenderer.color = settingsBgColor
        shapeRenderer.circle(cx, cy, holeR, 16)
        shapeRenderer.end()
    }

    /**
     * Render top bar elements with SpriteBatch (text, icons).
     */
    fun renderText(
        batch: SpriteBatch,
        textRenderer: TextRenderer,
        state: GameState
    ) {
        // This must match the WAITING check in render().
        if (state.phase == GamePhase.WAITING) return

        val conColor = getConnectionColor(state.connectionQuality)

        // Ms text
        val msX = leftBlockX + (4 * barWidth + 3 * barGap)
        val midY = headerY + (barHeights[3] * scaleFactor) / 2f
        // The text starts 6 units past the fourth bar. At scale 1 that is 10 + (4·3 + 3·1.5) + 6 =
        // 32.5.
        textRenderer.drawLeft(
            batch,
            "${state.latencyMs}ms",
            msX + (6f * scaleFactor),
            midY,
            TextRenderer.FontSize.SMALL,
            conColor
        )

        // This condition must match the one in render() so the time text and its pill outline
        // appear together.
        if (state.gameStartTime > 0 || state.gameTimeRemaining > 0) {
            // Calculate remaining time locally (same as renderGameTimerPill)
            // Only use fallback if server hasn't sent gameStartTime yet
            val remainingSec = if (state.gameStartTime > 0) {
                val elapsed = ((System.currentTimeMillis() - state.gameStartTime) / 1000).toInt()
                (state.gameTimerMax - elapsed).coerceAtLeast(0)
            } else {
                state.gameTimeRemaining
            }
            
            val isWarning = remainingSec <= 60
            val timerColor = when {
                remainingSec <= 30 -> timerRed
                isWarning -> timerYellow
                else -> timerGreen
            }
            // For example, 125 seconds formats as 02:05.
            val minutes = remainingSec / 60
            val seconds = remainingSec % 60
            val timeText = String.format("%02d:%02d", minutes, seconds)

            // This must stay identical to the pill geometry in renderGameTimerPill(), or the text
            // drifts out of its outline. At scale 1 the pill is 14+6+40+20 = 80 wide and 14+8 = 22
            // high.
            val pillWidth = clockIconSize + timerGap + (40f * scaleFactor) + (timerPillPaddingX * 2)
            val pillHeight = clockIconSize + (timerPillPaddingY * 2)
            val pillX = centerX - pillWidth / 2f
            val pillY = headerY + (barHeights[3] * scaleFactor) / 2f - pillHeight / 2f

            // Text starts after the clock icon with a gap
            val textX = pillX + timerPillPaddingX + clockIconSize + timerGap
            val textY = pillY + pillHeight / 2f

            textRenderer.drawLeft(
                batch,
                timeText,
                textX,
                textY,
                TextRenderer.FontSize.MEDIUM,
                timerColor
            )
        }

    }

    /**
     * The `when` is used as an expression, so adding a ConnectionQuality value fails to compile
     * until it is mapped here and in getFilledBars().
     */
    private fun getConnectionColor(quality: ConnectionQuality): Color {
        return when (quality) {
            ConnectionQuality.EXCELLENT -> colorExcellent
            ConnectionQuality.GOOD -> colorGood
            ConnectionQuality.FAIR -> colorFair
            ConnectionQuality.POOR -> colorPoor
            ConnectionQuality.DISCONNECTED -> colorBad
        }
    }

    private fun getFilledBars(quality: ConnectionQuality): Int {
        return when (quality) {
            ConnectionQuality.EXCELLENT -> 4
            ConnectionQuality.GOOD -> 3
            ConnectionQuality.FAIR -> 2
            ConnectionQuality.POOR -> 1
            ConnectionQuality.DISCONNECTED -> 0
        }
    }

    private fun drawRoundedPill(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        val radius = height / 2f

        // Left cap
        shapeRenderer.circle(x + radius, y + radius, radius, 16)
        // Right cap
        shapeRenderer.circle(x + width - radius, y + radius, radius, 16)
        // Center rect
        shapeRenderer.rect(x + radius, y, width - 2 * radius, height)
    }

    private fun drawRoundedPillOutline(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        // The caps use radius height/2, so width must be at least height. The left arc runs from
        // 90° through 180° to 270° in 8 steps of 22.5°.
        val r = height / 2f
        // Left cap arc
        val segs = 8
        for (i in 0 until segs) {
            val a1 = Math.toRadians(90.0 + 180.0 * i / segs)
            val a2 = Math.toRadians(90.0 + 180.0 * (i + 1) / segs)
            shapeRenderer.line(
                (x + r + r * cos(a1)).toFloat(), (y + r + r * sin(a1)).toFloat(),
                (x + r + r * cos(a2)).toFloat(), (y + r + r * sin(a2)).toFloat()
            )
        }
        // Right cap arc
        for (i in 0 until segs) {
            // The right arc runs from 270° through 0° to 450°, closing the outline together with
            // the two straight edges.
            val a1 = Math.toRadians(270.0 + 180.0 * i / segs)
            val a2 = Math.toRadians(270.0 + 180.0 * (i + 1) / segs)
            shapeRenderer.line(
                (x + width - r + r * cos(a1)).toFloat(), (y + r + r * sin(a1)).toFloat(),
                (x + width - r + r * cos(a2)).toFloat(), (y + r + r * sin(a2)).toFloat()
            )
        }
        // Top and bottom edges
        shapeRenderer.line(x + r, y + height, x + width - r, y + height)
        shapeRenderer.line(x + r, y, x + width - r, y)
    }

    /**
     * touchY must be in the same bottom-origin coordinates as headerY. The centre matches
     * renderSettingsButton(), so keep the two in sync.
     */
    fun isSettingsTapped(touchX: Float, touchY: Float): Boolean {
        val cx = rightBlockX
        val cy = headerY + (barHeights[3] * scaleFactor) / 2f
        val dx = touchX - cx
        val dy = touchY - cy
        // Comparing against r²·1.5 gives an effective radius of r·√1.5 ≈ 1.22r. At scale 1 that is
        // about 22 instead of 18.
        val hitRadius = settingsButtonSize / 2f
        // Squared radius scaled by 1.5 for a larger touch area
        return dx * dx + dy * dy <= hitRadius * hitRadius * 1.5f
    }
}
