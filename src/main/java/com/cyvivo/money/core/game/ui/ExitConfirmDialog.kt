/*
 * Draws a "Leave Game?" confirmation over the game and turns touches into a leave, stay or
 * no-choice result. It keeps no visibility flag of its own: render draws only while the GameState
 * says the exit dialog is shown, and it picks a loss warning when the phase is PLAYING.
 * updateDimensions sizes everything against a 390-wide reference and must run first, since render
 * and handleTouch read the rectangles it fills. handleTouch does not check visibility, so the
 * caller must route touches here only while the dialog is open.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer

/**
 * Confirmation dialog shown when user presses back during a game.
 */
class ExitConfirmDialog(
    private val assets: AssetLoader,
    private val textRenderer: TextRenderer
) {

    /**
     * The caller decides what each result does to the game state; this class never changes it.
     */
    enum class DialogResult {
        NONE,   // Dialog still showing
        LEAVE,  // User wants to leave
        STAY    // User wants to stay
    }

    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Stays 1 until updateDimensions runs; every size and radius below is multiplied by it.
     */
    private var scaleFactor = 1f

    // Dialog bounds
    private var dialogX = 0f
    private var dialogY = 0f
    private var dialogWidth = 0f
    private var dialogHeight = 0f

    // Buttons
    private var leaveButtonX = 0f
    private var leaveButtonY = 0f
    private var leaveButtonWidth = 0f
    private var leaveButtonHeight = 0f

    private var stayButtonX = 0f
    private var stayButtonY = 0f
    private var stayButtonWidth = 0f
    private var stayButtonHeight = 0f

    // Colors
    private val overlayColor = Color(0f, 0f, 0f, 0.75f)
    private val dialogBgColor = Color(0.1f, 0.1f, 0.18f, 1f)
    private val dialogBorderColor = Color(0.25f, 0.25f, 0.4f, 0.6f)
    private val leaveButtonColor = Color(0.85f, 0.22f, 0.22f, 1f)
    private val leaveButtonPressedColor = Color(0.7f, 0.18f, 0.18f, 1f)
    private val stayButtonColor = Color(0.2f, 0.65f, 0.35f, 1f)
    private val stayButtonPressedColor = Color(0.15f, 0.5f, 0.28f, 1f)
    private val titleColor = Color.WHITE
    private val warningColor = Color(1f, 0.75f, 0.3f, 1f)
    private val subtextColor = Color(0.65f, 0.65f, 0.72f, 1f)

    /**
     * Updates screen dimensions for proper scaling.
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
        // A 780-wide screen gives a factor of 2 and a 600 x 380 dialog. Height scales with width
        // too, so the dialog keeps its shape whatever the screen height.
        this.scaleFactor = screenWidth / 390f  // Base on 390px reference width

        // Dialog dimensions (centered)
        dialogWidth = 300f * scaleFactor
        dialogHeight = 190f * scaleFactor
        dialogX = (screenWidth - dialogWidth) / 2
        dialogY = (screenHeight - dialogHeight) / 2

        // Buttons at bottom of dialog
        val buttonPadding = 20f * scaleFactor
        val buttonGap = 12f * scaleFactor
        // At the 390 reference width: 300 - 40 - 12 = 248, so each button is 124 wide and 44 tall.
        val totalButtonWidth = dialogWidth - buttonPadding * 2 - buttonGap
        val buttonWidth = totalButtonWidth / 2
        val buttonHeight = 44f * scaleFactor

        leaveButtonWidth = buttonWidth
        leaveButtonHeight = buttonHeight
        leaveButtonX = dialogX + buttonPadding
        // Buttons sit one padding above the dialog's bottom edge, with Leave on the left and Stay
        // on the right.
        leaveButtonY = dialogY + buttonPadding

        stayButtonWidth = buttonWidth
        stayButtonHeight = buttonHeight
        stayButtonX = dialogX + buttonPadding + buttonWidth + buttonGap
        stayButtonY = dialogY + buttonPadding
    }

    /**
     * Renders the dialog if visible in game state.
     */
    fun render(shapeRenderer: ShapeRenderer, batch: SpriteBatch, state: GameState) {
        // The flag lives in the shared game state, so whatever opens or closes the dialog does so
        // by changing the state.
        if (!state.showExitDialog) return

        // Leaving mid-game gets the warning text and colour; in any other phase a neutral question
        // is shown.
        val isPlaying = state.phase == GamePhase.PLAYING

        // Draw overlay
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = overlayColor
        shapeRenderer.rect(0f, 0f, screenWidth, screenHeight)

        // Draw dialog background
        shapeRenderer.color = dialogBgColor
        // The overlay, dialog and both buttons are drawn in one Filled pass, back to front, so
        // each later shape covers the earlier ones.
        RenderingUtils.drawRoundedRect(shapeRenderer, dialogX, dialogY, dialogWidth, dialogHeight, 20f * scaleFactor)

        // Draw leave button
        shapeRenderer.color = leaveButtonColor
        RenderingUtils.drawRoundedRect(shapeRenderer, leaveButtonX, leaveButtonY, leaveButtonWidth, leaveButtonHeight, 12f * scaleFactor)

        // Draw stay button
        shapeRenderer.color = stayButtonColor
        RenderingUtils.drawRoundedRect(shapeRenderer, stayButtonX, stayButtonY, stayButtonWidth, stayButtonHeight, 12f * scaleFactor)

        shapeRenderer.end()

        // Draw text
        batch.begin()

        // Title
        textRenderer.drawCentered(
            batch, "Leave Game?",
            screenWidth / 2, dialogY + dialogHeight - 40f * scaleFactor,
            TextRenderer.FontSize.LARGE, titleColor
        )

        // Warning/subtext
        val subText = if (isPlaying) "Leaving will count as a loss" else "Are you sure you want to leave?"
        // Warning amber for the loss message, muted grey otherwise.
        val subColor = if (isPlaying) warningColor else subtextColor
        textRenderer.drawCentered(
            batch, subText,
            screenWidth / 2, dialogY + dialogHeight - 80f * scaleFactor,
            TextRenderer.FontSize.SMALL, subColor
        )

        // Button text
        textRenderer.drawCentered(
            batch, "Leave",
            leaveButtonX + leaveButtonWidth / 2, leaveButtonY + leaveButtonHeight / 2,
            TextRenderer.FontSize.MEDIUM, Color.WHITE
        )

        // Both labels are white and centred on their button's middle point, so they follow the
        // scaled layout.
        textRenderer.drawCentered(
            batch, "Stay",
            stayButtonX + stayButtonWidth / 2, stayButtonY + stayButtonHeight / 2,
            TextRenderer.FontSize.MEDIUM, Color.WHITE
        )

        // Text is drawn after the shape pass ends so it appears above the buttons.
        batch.end()
    }

    /**
     * Handles touch input.
     * @return Result indicating user choice or NONE if still showing.
     */
    fun handleTouch(touchX: Float, touchY: Float): DialogResult {
        // Check leave button
        if (touchX >= leaveButtonX && touchX <= leaveButtonX + leaveButtonWidth &&
            touchY >= leaveButtonY && touchY <= leaveButtonY + leaveButtonHeight) {
            // Leave is tested first, but the 12-scaled gap means a touch can match at most one
            // button.
            return DialogResult.LEAVE
        }

        // Check stay button
        if (touchX >= stayButtonX && touchX <= stayButtonX + stayButtonWidth &&
            touchY >= stayButtonY && touchY <= stayButtonY + stayButtonHeight) {
            return DialogResult.STAY
        }

        // Touch on dialog but not a button - keep showing
        if (touchX >= dialogX && touchX <= dialogX + dialogWidth &&
            touchY >= dialogY && touchY <= dialogY + dialogHeight) {
            // A touch on the dialog body keeps it open, while any touch outside the dialog falls
            // through and counts as Stay, so tapping the dim overlay dismisses it.
            return DialogResult.NONE
        }

        // Touch outside the dialog - stay
        return DialogResult.STAY
    }
}
