/*
 * Shows a modal "Connection Lost" dialog with Try Again and Go Home buttons, and reports which
 * button a touch lands on. updateDimensions must run before render or handleTouch, because both
 * read the dialog and button rectangles it computes; until then every bound is zero. show stores
 * the message and restarts a fade timer, render advances that timer each frame and fades
 * everything in, and hide only clears the visibility flag. Touch coordinates are compared directly
 * with the drawn rectangles, so the caller must pass them in the same coordinate space as
 * rendering.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer

/**
 * Error dialog shown when the connection is lost.
 * Offers options to try again or go home.
 */
class ErrorDialog(
    private val assets: AssetLoader,
    private val textRenderer: TextRenderer
) {

    /**
     * NONE is returned while the dialog is hidden and for any touch that misses both buttons, so
     * callers act only on the other two values.
     */
    enum class DialogResult {
        NONE,
        TRY_AGAIN,
        GO_HOME
    }

    // State
    private var isVisible = false
    /**
     * Shown wrapped under the title; hide leaves it in place, and the next show overwrites it.
     */
    private var errorMessage: String = ""
    /**
     * Seconds since the last show call; render clamps the fade so values past 0.25 all mean fully
     * opaque.
     */
    private var animationTime = 0f

    // Screen dimensions
    private var screenWidth = 0f
    private var screenHeight = 0f

    // Dialog bounds
    private var dialogX = 0f
    /**
     * Written only by updateDimensions and read by render to place the background, border and
     * text.
     */
    private var dialogY = 0f
    private var dialogWidth = 0f
    private var dialogHeight = 0f

    // Button bounds
    private var tryAgainButtonX = 0f
    /**
     * These rectangles serve as both the drawn button shapes and the hit areas in handleTouch,
     * which keeps visuals and input in step.
     */
    private var tryAgainButtonY = 0f
    private var tryAgainButtonWidth = 0f
    private var tryAgainButtonHeight = 0f

    private var goHomeButtonX = 0f
    private var goHomeButtonY = 0f
    private var goHomeButtonWidth = 0f
    private var goHomeButtonHeight = 0f

    // Colors (match game theme)
    private val overlayBgTop = Color(0.047f, 0.004f, 0.094f, 0.95f)
    /**
     * Each Top/Bot and Start/End pair is blended linearly into horizontal bands in render, from
     * the first colour at the bottom band to the second at the top.
     */
    private val overlayBgBot = Color(0.082f, 0.039f, 0.157f, 0.95f)
    private val dialogBgStart = Color(0.102f, 0.051f, 0.18f, 1f)
    private val dialogBgEnd = Color(0.082f, 0.039f, 0.157f, 1f)
    private val borderColor = Color(0.486f, 0.231f, 0.929f, 0.3f)
    private val borderGlow = Color(0.486f, 0.231f, 0.929f, 0.15f)
    private val errorColor = Color(0.97f, 0.44f, 0.44f, 1f)
    private val textColor = Color(0.722f, 0.663f, 0.831f, 1f)
    private val tryAgainBgStart = Color(0.486f, 0.231f, 0.929f, 1f)
    private val tryAgainBgEnd = Color(0.298f, 0.114f, 0.584f, 1f)
    /**
     * Go Home uses a bright fill, which is why its label in render is drawn dark instead of white.
     */
    private val goHomeBgStart = Color(1f, 0.843f, 0f, 1f)
    private val goHomeBgEnd = Color(1f, 0.561f, 0f, 1f)

    /**
     * Updates screen dimensions for layout calculations.
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight

        // Width is 85% of the screen but never above 380: a 400-wide screen gives 340, a 1080-wide
        // screen gives 380. Height stays 280 whatever the screen size.
        val padding = 24f
        val dialogWidthRatio = 0.85f
        val maxWidth = 380f

        dialogWidth = minOf(screenWidth * dialogWidthRatio, maxWidth)
        dialogHeight = 280f
        // Centred on both axes; on a screen shorter than 280 this puts dialogY below zero, and the
        // buttons move down with it.
        dialogX = (screenWidth - dialogWidth) / 2
        dialogY = (screenHeight - dialogHeight) / 2

        // Button layout (two buttons side by side)
        val buttonPadding = 16f
        val buttonGap = 12f
        // With a 340-wide dialog, each button is (340 - 32 - 12) / 2 = 148.
        val buttonWidth = (dialogWidth - buttonPadding * 2 - buttonGap) / 2
        val buttonHeight = 44f

        // Both buttons sit 20 above the dialog's bottom edge; Try Again on the left, Go Home on
        // the right.
        tryAgainButtonX = dialogX + buttonPadding
        tryAgainButtonY = dialogY + 20f
        tryAgainButtonWidth = buttonWidth
        tryAgainButtonHeight = buttonHeight

        // With a 340-wide dialog this is dialogX + 16 + 148 + 12 = dialogX + 176, so the right
        // edge lands at dialogX + 324, leaving the same 16 padding as on the left.
        goHomeButtonX = dialogX + buttonPadding + buttonWidth + buttonGap
        goHomeButtonY = dialogY + 20f
        goHomeButtonWidth = buttonWidth
        goHomeButtonHeight = buttonHeight
    }

    /**
     * Shows the error dialog with animation.
     */
    fun show(message: String = "The game encountered an unexpected error.") {
        // Resetting the timer here restarts the fade-in even when show is called while the dialog
        // is already visible.
        errorMessage = message
        isVisible = true
        animationTime = 0f
    }

    /**
     * Hides the dialog immediately.
     */
    fun hide() {
        isVisible = false
    }

    /**
     * Returns whether the dialog is currently showing.
     */
    fun isShowing(): Boolean = isVisible

    /**
     * Handles touch input when dialog is visible.
     * @return The result of the user interaction.
     */
    fun handleTouch(touchX: Float, touchY: Float): DialogResult {
        // When hidden, every touch is reported as NONE, so the caller can forward touches
        // unconditionally.
        if (!isVisible) return DialogResult.NONE

        // Check Try Again button
        if (touchX >= tryAgainButtonX && touchX <= tryAgainButtonX + tryAgainButtonWidth &&
            touchY >= tryAgainButtonY && touchY <= tryAgainButtonY + tryAgainButtonHeight) {
            // Edges are inclusive; the two rectangles are 12 apart, so a touch can match at most
            // one button.
            return DialogResult.TRY_AGAIN
        }

        // Check Go Home button
        if (touchX >= goHomeButtonX && touchX <= goHomeButtonX + goHomeButtonWidth &&
            touchY >= goHomeButtonY && touchY <= goHomeButtonY + goHomeButtonHeight) {
            return DialogResult.GO_HOME
        }

        // Touches on the overlay or the dialog body do nothing here; the dialog stays until the
        // caller hides it.
        return DialogResult.NONE
    }

    /**
     * Renders the error dialog.
     */
    fun render(shapeRenderer: ShapeRenderer, batch: SpriteBatch, deltaTime: Float) {
        if (!isVisible) return

        animationTime += deltaTime
        // Fade lasts 0.25 s: at 60 fps (delta about 0.0167) alpha is about 0.067 after one frame
        // and reaches 1 after 15 frames.
        val alpha = minOf(1f, animationTime / 0.25f)

        // Full screen overlay
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // Twenty bands, each starting at screenHeight * i/20 and 1 unit taller than a twentieth,
        // so neighbours overlap and no seam shows. Only the top colour's 0.95 alpha is used,
        // scaled by the fade.
        for (i in 0..19) {
            val t = i / 20f
            shapeRenderer.setColor(Color(
                overlayBgTop.r + (overlayBgBot.r - overlayBgTop.r) * t,
                overlayBgTop.g + (overlayBgBot.g - overlayBgTop.g) * t,
                overlayBgTop.b + (overlayBgBot.b - overlayBgTop.b) * t,
                overlayBgTop.a * alpha
            ))
            shapeRenderer.rect(0f, screenHeight * t, screenWidth, screenHeight / 20f + 1f)
        }
        shapeRenderer.end()

        // Dialog background
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // Fifteen bands fill the dialog from bottom to top; their alpha is the fade value alone,
        // so the background is fully opaque once the fade ends.
        for (i in 0..14) {
            val t = i / 15f
            shapeRenderer.setColor(Color(
                dialogBgStart.r + (dialogBgEnd.r - dialogBgStart.r) * t,
                dialogBgStart.g + (dialogBgEnd.g - dialogBgStart.g) * t,
                dialogBgStart.b + (dialogBgEnd.b - dialogBgStart.b) * t,
                alpha
            ))
            shapeRenderer.rect(dialogX, dialogY + dialogHeight * t, dialogWidth, dialogHeight / 15f + 1f)
        }

        // Add rounded corners by drawing inner shape
        RenderingUtils.drawRoundedRect(shapeRenderer, dialogX, dialogY, dialogWidth, dialogHeight, 16f)

        // Dialog border glow
        val glowColor = borderGlow.cpy()
        glowColor.a *= alpha
        shapeRenderer.setColor(glowColor)
        RenderingUtils.drawRoundedRect(shapeRenderer, dialogX - 2, dialogY - 2, dialogWidth + 4, dialogHeight + 4, 18f)

        // Try Again button gradient
        for (i in 0..4) {
            val t = i / 5f
            shapeRenderer.setColor(Color(
                tryAgainBgStart.r + (tryAgainBgEnd.r - tryAgainBgStart.r) * t,
                tryAgainBgStart.g + (tryAgainBgEnd.g - tryAgainBgStart.g) * t,
                tryAgainBgStart.b + (tryAgainBgEnd.b - tryAgainBgStart.b) * t,
                alpha
            ))
            shapeRenderer.rect(tryAgainButtonX, tryAgainButtonY + tryAgainButtonHeight * t, tryAgainButtonWidth, tryAgainButtonHeight / 5f + 1f)
        }
        RenderingUtils.drawRoundedRect(shapeRenderer, tryAgainButtonX, tryAgainButtonY, tryAgainButtonWidth, tryAgainButtonHeight, 10f)

        // Go Home button gradient
        for (i in 0..4) {
            val t = i / 5f
            shapeRenderer.setColor(Color(
                goHomeBgStart.r + (goHomeBgEnd.r - goHomeBgStart.r) * t,
                goHomeBgStart.g + (goHomeBgEnd.g - goHomeBgStart.g) * t,
                goHomeBgStart.b + (goHomeBgEnd.b - goHomeBgStart.b) * t,
                alpha
            ))
            shapeRenderer.rect(goHomeButtonX, goHomeButtonY + goHomeButtonHeight * t, goHomeButtonWidth, goHomeButtonHeight / 5f + 1f)
        }
        RenderingUtils.drawRoundedRect(shapeRenderer, goHomeButtonX, goHomeButtonY, goHomeButtonWidth, goHomeButtonHeight, 10f)

        // The overlay had its own pass; the dialog, glow and both buttons share this single Filled
        // pass, which ends before Line mode begins.
        shapeRenderer.end()

        // Border
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        // GL line width is global state and is not restored here, so later line drawing also uses
        // 2.
        Gdx.gl.glLineWidth(2f)
        val colorBorder = borderColor.cpy()
        colorBorder.a *= alpha
        shapeRenderer.setColor(colorBorder)
        RenderingUtils.drawRoundedRectOutline(shapeRenderer, dialogX, dialogY, dialogWidth, dialogHeight, 16f)
        shapeRenderer.end()

        // Text
        batch.begin()

        // Title
        val titleY = dialogY + dialogHeight - 40f
        // The title is centred horizontally on the screen, which is also the dialog's centre
        // because the dialog is centred.
        textRenderer.drawCentered(
            batch = batch,
            text = "Connection Lost",
            x = screenWidth / 2,
            y = titleY - 20f,
            size = TextRenderer.FontSize.LARGE,
            color = errorColor.cpy().also { it.a = alpha }
        )

        // Error message
        val messageMaxWidth = dialogWidth - 40f
        // Wrapping width leaves 20 on each side of the dialog; with a 340-wide dialog, lines wrap
        // at 300.
        textRenderer.drawCenteredWrapped(
            batch = batch,
            text = errorMessage,
            x = screenWidth / 2,
            y = titleY - 70f,
            maxWidth = messageMaxWidth,
            size = TextRenderer.FontSize.SMALL,
            color = textColor.cpy().also { it.a = alpha }
        )

        // Button labels
        textRenderer.drawCentered(
            batch = batch,
            text = "Try Again",
            x = tryAgainButtonX + tryAgainButtonWidth / 2,
            y = tryAgainButtonY + tryAgainButtonHeight / 2,
            size = TextRenderer.FontSize.MEDIUM,
            color = Color.WHITE.cpy().also { it.a = alpha }
        )

        // Dark label for contrast on the yellow-orange Go Home fill; alpha is passed straight in
        // rather than copied from a shared colour.
        textRenderer.drawCentered(
            batch = batch,
            text = "Go Home",
            x = goHomeButtonX + goHomeButtonWidth / 2,
            y = goHomeButtonY + goHomeButtonHeight / 2,
            size = TextRenderer.FontSize.MEDIUM,
            color = Color(0.1f, 0.05f, 0.2f, alpha)
        )

        // Text is drawn in its own SpriteBatch pass after every ShapeRenderer pass has ended, so
        // labels sit on top of the buttons.
        batch.end()
    }
}
