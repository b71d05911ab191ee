/*
 * Draws a bottom sheet over the game screen that holds sound and vibration toggles and an exit
 * button, and maps touches on it to a MenuResult. updateDimensions must run first: it scales every
 * size from the screen width and then lays out the rows from the sheet's current slide position.
 * Each render advances an eased slide-in animation, recomputes positions, draws the shapes in one
 * ShapeRenderer pass, then draws the labels with the SpriteBatch. handleTouch tests the positions
 * left by the last layout, flips the toggle state, and fires the matching callback.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer
import com.cyvivo.money.core.game.util.TextRenderer.FontSize

/**
 * Sliding settings menu that slides up from the bottom of the screen.
 * Contains sound toggle, haptics toggle, and an exit button.
 */
class SettingsMenu(
    private val assets: AssetLoader,
    private val textRenderer: TextRenderer
) {
    // Screen dimensions
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Ratio of the screen width to 390; every pixel constant below is multiplied by it.
     */
    private var scaleFactor = 1f

    // Menu state
    private var isVisible = false
    /**
     * Runs from 0 (sheet fully below the screen) to 1 (sheet resting at y = 0).
     */
    private var slideProgress = 0f
    /**
     * Seconds since show(), which render uses to drive slideProgress.
     */
    private var animationTime = 0f

    // Sheet bounds
    private var sheetX = 0f
    private var sheetY = 0f
    private var sheetWidth = 0f
    private var sheetHeight = 0f

    // Handle bar
    private var handleWidth = 36f
    private var handleHeight = 4f

    // Settings rows
    private var rowHeight = 0f
    private var soundRowY = 0f
    private var hapticsRowY = 0f

    // Toggle switches
    private var toggleWidth = 48f
    private var toggleHeight = 26f
    private var soundToggleX = 0f
    private var soundToggleY = 0f
    private var hapticsToggleX = 0f
    private var hapticsToggleY = 0f

    // Exit button
    private var exitButtonWidth = 0f
    private var exitButtonHeight = 0f
    private var exitButtonX = 0f
    private var exitButtonY = 0f

    // Settings values
    private var soundEnabled = true
    /**
     * Both settings start enabled; the setters below change them without firing callbacks, so the
     * host can sync stored values silently.
     */
    private var hapticsEnabled = true

    // Callbacks
    var onSoundToggle: ((Boolean) -> Unit)? = null
    var onHapticsToggle: ((Boolean) -> Unit)? = null
    var onExitGame: (() -> Unit)? = null

    // Colors
    private val overlayColor = Color(0f, 0f, 0f, 0.55f)
    private val sheetBgColor = Color(0.1f, 0.1f, 0.18f, 1f)
    private val handleColor = Color(0.35f, 0.35f, 0.45f, 1f)
    private val rowBgColor = Color(0.14f, 0.14f, 0.22f, 1f)
    private val toggleOnColor = Color(0.2f, 0.7f, 0.4f, 1f)
    private val toggleOffColor = Color(0.28f, 0.28f, 0.35f, 1f)
    private val toggleKnobColor = Color.WHITE
    private val textColor = Color.WHITE
    private val subtextColor = Color(0.55f, 0.55f, 0.65f, 1f)
    private val exitButtonColor = Color(0.85f, 0.22f, 0.22f, 1f)
    private val separatorColor = Color(0.2f, 0.2f, 0.3f, 0.5f)
    private val titleColor = Color(0.85f, 0.85f, 0.92f, 1f)

    /**
     * handleTouch returns one of these so the caller can react even when no callback is set.
     */
    enum class MenuResult {
        NONE,
        CLOSE,
        SOUND_TOGGLED,
        HAPTICS_TOGGLED,
        EXIT_GAME
    }

    fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
    }

    fun setHapticsEnabled(enabled: Boolean) {
        hapticsEnabled = enabled
    }

    /**
     * Updates layout dimensions for the given screen size.
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
        // For example, a width of 780 gives a factor of 2, so the sheet becomes 600 tall and each
        // row 104 tall.
        scaleFactor = screenWidth / 390f

        sheetWidth = screenWidth
        sheetHeight = 300f * scaleFactor
        sheetX = 0f

        handleWidth = 36f * scaleFactor
        handleHeight = 4f * scaleFactor

        rowHeight = 52f * scaleFactor
        toggleWidth = 48f * scaleFactor
        toggleHeight = 26f * scaleFactor

        exitButtonHeight = 44f * scaleFactor

        // Positions depend on the new sizes and on slideProgress, so they must be recomputed after
        // the sizes change.
        updatePositions()
    }

    private fun updatePositions() {
        val hiddenY = -sheetHeight
        val visibleY = 0f
        // Moves the sheet linearly from -sheetHeight to 0 as slideProgress grows, so y grows
        // upward from the bottom of the screen.
        sheetY = hiddenY + (visibleY - hiddenY) * slideProgress

        val padding = 16f * scaleFactor
        // At scale 1 with the sheet fully shown, startY is 260, the sound row spans 208 to 260,
        // the haptics row spans 150 to 202, and the exit button spans 24 to 68.
        val startY = sheetY + sheetHeight - 40f * scaleFactor

        // Sound row
        soundRowY = startY - rowHeight
        soundToggleX = sheetX + sheetWidth - 20f * scaleFactor - toggleWidth
        // Centres the switch vertically in its row.
        soundToggleY = soundRowY + (rowHeight - toggleHeight) / 2f

        // Haptics row
        hapticsRowY = soundRowY - rowHeight - 6f * scaleFactor
        hapticsToggleX = soundToggleX
        hapticsToggleY = hapticsRowY + (rowHeight - toggleHeight) / 2f

        // Exit button (near bottom of sheet)
        exitButtonWidth = sheetWidth - padding * 2
        exitButtonX = sheetX + padding
        // The exit button is anchored to the sheet bottom, so it slides together with the rows.
        exitButtonY = sheetY + padding + 8f * scaleFactor
    }

    fun show() {
        isVisible = true
        animationTime = 0f
        // Resetting both values makes every show() replay the slide from below the screen.
        slideProgress = 0f
    }

    fun hide() {
        // The sheet vanishes at once on the next frame; there is no slide-out animation.
        isVisible = false
    }

    fun isShowing() = isVisible

    /**
     * Renders the settings sheet.
     */
    fun render(shapeRenderer: ShapeRenderer, batch: SpriteBatch, deltaTime: Float) {
        if (!isVisible) return

        animationTime += deltaTime
        val animDur = 0.2f
        // The animation lasts 0.2 s, and t is clamped so progress stops at 1.
        val t = (animationTime / animDur).coerceAtMost(1f)
        // Quadratic ease-out: at t = 0.5 progress is already 0.75, so the sheet decelerates as it
        // arrives.
        slideProgress = 1f - (1f - t) * (1f - t)

        // Layout is rebuilt every frame because sheetY moves while the animation runs.
        updatePositions()

        // Dark overlay
        val overlayAlpha = 0.55f * slideProgress
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // A copy is tinted so overlayColor keeps its own alpha; the screen dims in step with the
        // slide.
        shapeRenderer.setColor(overlayColor.cpy().also { it.a = overlayAlpha })
        shapeRenderer.rect(0f, 0f, screenWidth, screenHeight)
        shapeRenderer.end()

        // Sheet background
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        shapeRenderer.setColor(sheetBgColor)
        // Corner radius is 18 at scale 1.
        drawTopRoundedRect(shapeRenderer, sheetX, sheetY, sheetWidth, sheetHeight, 18f * scaleFactor)

        // Drag handle
        shapeRenderer.setColor(handleColor)
        // The handle is centred horizontally, 10 scaled units below the sheet top.
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            (screenWidth - handleWidth) / 2f,
            sheetY + sheetHeight - 10f * scaleFactor,
            handleWidth, handleHeight,
            handleHeight / 2f
        )

        // This inset matches the horizontal padding that handleTouch uses, so the drawn rows and
        // their tap areas line up.
        val contentPadding = 12f * scaleFactor

        // Sound toggle row background
        shapeRenderer.setColor(rowBgColor)
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            sheetX + contentPadding, soundRowY,
            sheetWidth - contentPadding * 2, rowHeight,
            12f * scaleFactor
        )

        // Haptics toggle row background
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            sheetX + contentPadding, hapticsRowY,
            sheetWidth - contentPadding * 2, rowHeight,
            12f * scaleFactor
        )

        // Sound toggle
        shapeRenderer.setColor(if (soundEnabled) toggleOnColor else toggleOffColor)
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            soundToggleX, soundToggleY, toggleWidth, toggleHeight,
            toggleHeight / 2f
        )
        // Knob
        val knobSize = toggleHeight - 4f * scaleFactor
        // At scale 1 the switch is 26 tall, so the knob is 22 wide with radius 11, sitting 3 units
        // in from either end: x + 34 when on and x + 14 when off.
        val knobR = knobSize / 2f
        val knobXOn = soundToggleX + toggleWidth - knobR - 3f * scaleFactor
        val knobXOff = soundToggleX + knobR + 3f * scaleFactor
        val knobX = if (soundEnabled) knobXOn else knobXOff
        shapeRenderer.setColor(toggleKnobColor)
        // The knob is drawn after the track so it appears on top.
        shapeRenderer.circle(knobX, soundToggleY + toggleHeight / 2f, knobR, 16)

        // Haptics toggle
        shapeRenderer.setColor(if (hapticsEnabled) toggleOnColor else toggleOffColor)
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            hapticsToggleX, hapticsToggleY, toggleWidth, toggleHeight,
            toggleHeight / 2f
        )
        // Knob
        val hapticsKnobXOn = hapticsToggleX + toggleWidth - knobR - 3f * scaleFactor
        val hapticsKnobXOff = hapticsToggleX + knobR + 3f * scaleFactor
        val hapticsKnobX = if (hapticsEnabled) hapticsKnobXOn else hapticsKnobXOff
        shapeRenderer.setColor(toggleKnobColor)
        shapeRenderer.circle(hapticsKnobX, hapticsToggleY + toggleHeight / 2f, knobR, 16)

        // Exit button
        shapeRenderer.setColor(exitButtonColor)
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            exitButtonX, exitButtonY, exitButtonWidth, exitButtonHeight,
            12f * scaleFactor
        )

        // The shape pass must end before batch.begin(), since libGDX ShapeRenderer and SpriteBatch
        // cannot both be drawing at once.
        shapeRenderer.end()

        // Text labels
        batch.begin()

        val labelX = sheetX + 24f * scaleFactor
        // Labels are placed at the vertical middle of each row; this relies on TextRenderer
        // treating that y as a centre line.
        val rowLabelCenterOffset = rowHeight / 2f

        // "Settings" title
        textRenderer.drawCentered(
            batch,
            "Settings",
            screenWidth / 2f, sheetY + sheetHeight - 26f * scaleFactor,
            FontSize.MEDIUM, titleColor
        )

        // Sound label
        textRenderer.drawLeft(
            batch,
            "Sound Effects",
            labelX, soundRowY + rowLabelCenterOffset,
            FontSize.SMALL, textColor
        )

        // Haptics label
        textRenderer.drawLeft(
            batch,
            "Vibration",
            labelX, hapticsRowY + rowLabelCenterOffset,
            FontSize.SMALL, textColor
        )

        // Exit button text
        textRenderer.drawCentered(
            batch,
            "Exit Game",
            sheetX + sheetWidth / 2f, exitButtonY + exitButtonHeight / 2f,
            FontSize.MEDIUM, Color.WHITE
        )

        batch.end()
    }

    /**
     * Handles touch input on the settings sheet.
     */
    fun handleTouch(touchX: Float, touchY: Float): MenuResult {
        // A hidden sheet ignores all touches.
        if (!isVisible) return MenuResult.NONE

        // Touch coordinates must use the same bottom-origin space as the layout, or the row and
        // button tests miss.
        val padding = 12f * scaleFactor

        // Check sound row tap
        if (touchX >= sheetX + padding && touchX <= sheetX + sheetWidth - padding) {
            // The first matching test wins; the sound row is checked first, then haptics, then
            // exit. The rows do not overlap because they are 6 scaled units apart.
            if (touchY >= soundRowY && touchY <= soundRowY + rowHeight) {
                // The state flips before the callback runs, so the callback receives the new
                // value.
                soundEnabled = !soundEnabled
                onSoundToggle?.invoke(soundEnabled)
                return MenuResult.SOUND_TOGGLED
            }
        }

        // Check haptics row tap
        if (touchX >= sheetX + padding && touchX <= sheetX + sheetWidth - padding) {
            if (touchY >= hapticsRowY && touchY <= hapticsRowY + rowHeight) {
                hapticsEnabled = !hapticsEnabled
                onHapticsToggle?.invoke(hapticsEnabled)
                return MenuResult.HAPTICS_TOGGLED
            }
        }

        // Check exit button tap
        if (touchX >= exitButtonX && touchX <= exitButtonX + exitButtonWidth) {
            // Exit does not hide the sheet itself; the callback and the caller decide what
            // follows.
            if (touchY >= exitButtonY && touchY <= exitButtonY + exitButtonHeight) {
                onExitGame?.invoke()
                return MenuResult.EXIT_GAME
            }
        }

        // Tap above sheet to close
        if (touchY > sheetY + sheetHeight) {
            // Only taps in the dimmed area above the sheet top close it; taps on the sheet that
            // hit no control fall through to NONE.
            return MenuResult.CLOSE
        }

        return MenuResult.NONE
    }

    /**
     * Draws a rounded rectangle with only the top two corners rounded.
     * The bottom two corners remain sharp (square).
     */
    private fun drawTopRoundedRect(
        shapeRenderer: ShapeRenderer,
        x: Float, y: Float,
        width: Float, height: Float,
        radius: Float
    ) {
        // Fill the main body (everything except the top corner arcs)
        shapeRenderer.rect(x, y, width, height - radius)
        // The first rect covers everything below the arc centres, and this strip fills the top
        // band between the two corner circles, narrowed by one radius on each side.
        shapeRenderer.rect(x + radius, y + height - radius, width - radius * 2, radius)

        // Only round the top-left and top-right corners
        shapeRenderer.circle(x + radius, y + height - radius, radius, 16)
        // Each circle's lower half overlaps the body already filled, so only its upper-outer
        // quarter shows as a rounded corner, while the bottom corners stay square.
        shapeRenderer.circle(x + width - radius, y + height - radius, radius, 16)
    }
}
