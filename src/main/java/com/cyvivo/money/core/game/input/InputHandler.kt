package com.cyvivo.money.core.game.input

import com.cyvivo.money.core.game.board.BoardRenderer
import com.cyvivo.money.core.game.feedback.GameFeedbackManager
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.GameStateManager
import com.cyvivo.money.core.game.ui.DiceRenderer
import com.cyvivo.money.core.game.ui.ErrorDialog
import com.cyvivo.money.core.game.ui.ExitConfirmDialog
import com.cyvivo.money.core.game.ui.ResultsPopup
import com.cyvivo.money.core.game.ui.SettingsMenu
import com.cyvivo.money.core.game.ui.TopBarRenderer

import timber.log.Timber

/**
 * Orchestrates all touch input processing for the game board.
 *
 * Receives game state and delegates interactions to the appropriate handlers and dialogs.
 *
 * @param stateManager      Game state manager used to dismiss the exit dialog
 * @param feedbackManager   Feedback manager for touch feedback (nullable — no feedback if null)
 * @param boardRenderer     Renderer for hit-testing pawn positions
 * @param diceRenderer      Renderer for hit-testing dice clicks
 * @param topBarRenderer    Renderer for hit-testing the settings button
 * @param resultsPopup      Results popup dialog for hit-testing popup buttons
 * @param exitConfirmDialog Exit confirmation dialog for hit-testing leave/stay buttons
 *
 * @see com.cyvivo.money.core.game.ui.ResultsPopup for popup button hit-testing
 */
class InputHandler(
    private val stateManager: GameStateManager,
    private val feedbackManager: GameFeedbackManager?,
    private val boardRenderer: BoardRenderer,
    private val diceRenderer: DiceRenderer,
    private val topBarRenderer: TopBarRenderer,
    private val exitConfirmDialog: ExitConfirmDialog,
    private val resultsPopup: ResultsPopup,
    private val errorDialog: ErrorDialog,
    private val settingsMenu: SettingsMenu,
    private val onDiceRoll: () -> Unit,
    private val onPawnSelect: (pawnIndex: Int) -> Unit,
    private val onExitRequest: () -> Unit
) {
    /** Timestamp of last touch event for debouncing */
    private var lastTouchTime: Long = 0

    /** Debounce delay in milliseconds */
    private val touchDebounceMs: Long = 300

    /**
     * Processes a touch event on the game board.
     *
     * Priority order:
     * 1. Error dialog (if visible)
     * 2. Settings menu (if visible)
     * 3. Exit confirmation dialog (if visible)
     * 4. Results popup (if visible)
     * 5. Settings button on top bar
     * 6. Dice click
     * 7. Pawn select
     *
     * @param x The x-coordinate of the touch
     * @param y The y-coordinate of the touch
     * @param currentState Current game state (used for overlay visibility and hit testing)
     */
    fun handleTouch(x: Float, y: Float, currentState: GameState) {
        Timber.d("Touch at $x, $y")

        // Debounce rapid touches
        val currentTime = System.currentTimeMillis()
        // Applies to every touch, dialogs included. The window runs from the last accepted touch,
        // because dropped touches never update lastTouchTime: with touches at 1000, 1200 and 1350
        // ms, only 1000 and 1350 are handled.
        if (currentTime - lastTouchTime < touchDebounceMs) {
            Timber.d("Touch debounced")
            return
        }
        // Set before dispatch, so a touch that hits nothing still starts a new 300 ms window.
        lastTouchTime = currentTime

        // Dialog/overlay priority: handle modal overlays first

        // Handle error dialog if visible
        if (errorDialog.isShowing()) {
            // Modal: every touch is consumed here, even one that misses both buttons, so nothing
            // underneath reacts.
            handleErrorDialogTouch(x, y)
            return
        }

        // Handle settings menu if visible
        if (settingsMenu.isShowing()) {
            handleSettingsMenuTouch(x, y)
            return
        }

        // Handle exit dialog if visible
        if (currentState.showExitDialog) {
            handleExitDialogTouch(x, y)
            return
        }

        // Handle results popup if visible
        if (currentState.showResultsPopup) {
            handleResultsPopupTouch(x, y)
            return
        }

        // Game action touch handling: settings, dice, pawns

        // Check settings button tap first
        if (topBarRenderer.isSettingsTapped(x, y)) {
            feedbackManager?.onButtonClick()
            settingsMenu.show()
            Timber.d("Settings button tapped")
            return
        }

        // Check dice click (using DiceRenderer hitbox)
        val diceClicked = diceRenderer.isDiceClicked(x, y)
        // When rolling is not allowed, a tap on the dice falls through to the pawn check instead
        // of returning.
        if (currentState.canRollDiceComputed && diceClicked) {
            Timber.d("Dice clicked - rolling")
            // The clock tick is stopped before the dice feedback starts.
            feedbackManager?.stopClockTick()
            feedbackManager?.onDiceTapped()
            onDiceRoll()
            return
        }

        // Check pawn movement
        if (currentState.isMyTurn && currentState.diceRolled && currentState.movablePawns.isNotEmpty()) {
            val pawn = boardRenderer.getPawnAtPosition(currentState, x, y)
            // A tap on a pawn that is not in movablePawns is ignored, as is a tap on empty board.
            if (pawn != null && pawn.id in currentState.movablePawns) {
                Timber.d("Pawn ${pawn.id} selected")
                onPawnSelect(pawn.id)
            }
        }
    }

    // ==================== DIALOG TOUCH HANDLING ====================

    /**
     * Handles touch events when error dialog is visible.
     */
    private fun handleErrorDialogTouch(x: Float, y: Float) {
        when (errorDialog.handleTouch(x, y)) {
            ErrorDialog.DialogResult.TRY_AGAIN -> {
                feedbackManager?.onButtonClick()
                errorDialog.hide()
                Timber.d("Error dialog: Try Again clicked")
            }
            ErrorDialog.DialogResult.GO_HOME -> {
                feedbackManager?.onButtonClick()
                errorDialog.hide()
                onExitRequest()
                Timber.d("Error dialog: Go Home clicked")
            }
            else -> {}
        }
    }

    /**
     * Handles touch events when settings menu is visible.
     */
    private fun handleSettingsMenuTouch(x: Float, y: Float) {
        when (settingsMenu.handleTouch(x, y)) {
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
            }
            else -> {}
        }
    }

    /**
     * Handles touch events when exit confirmation dialog is visible.
     */
    private fun handleExitDialogTouch(x: Float, y: Float) {
        when (exitConfirmDialog.handleTouch(x, y)) {
            ExitConfirmDialog.DialogResult.LEAVE -> {
                feedbackManager?.onButtonClick()
                // Dialog state is cleared before onExitRequest runs.
                stateManager.showExitDialog(false)  // Dismiss dialog before leaving
                onExitRequest()
            }
            ExitConfirmDialog.DialogResult.STAY -> {
                feedbackManager?.onButtonClick()
                stateManager.showExitDialog(false)  // Dismiss dialog
            }
            else -> {}
        }
    }

    /**
     * Handles touch events when results popup is visible.
     * Detects which popup button was tapped and delegates accordingly.
     */
    private fun handleResultsPopupTouch(x: Float, y: Float) {
        // Without an else branch, a tap outside all three buttons does nothing and the popup stays
        // up. Home is tested first, so it wins any overlap with the other buttons.
        when {
            // Home button - go to main menu
            resultsPopup.isHomeButtonClicked(x, y) -> {
                // The pressed index is 0 for Home, 1 for Play Again and 2 for Lobby.
                resultsPopup.markPressed(0)
                feedbackManager?.onButtonClick()
                Timber.d("Home button clicked - exiting game")
                onExitRequest()
            }
            // Play Again button - restart game
            resultsPopup.isPlayAgainButtonClicked(x, y) -> {
                resultsPopup.markPressed(1)
                feedbackManager?.onButtonClick()
                Timber.d("Play Again button clicked")
                // onPlayAgain is nullable. If it is unset, the tap still gives click feedback but
                // nothing restarts.
                resultsPopup.onPlayAgain?.invoke()
            }
            // Lobby button - return to lobby
            resultsPopup.isLobbyButtonClicked(x, y) -> {
                resultsPopup.markPressed(2)
                feedbackManager?.onButtonClick()
                Timber.d("Lobby button clicked - exiting game")
                onExitRequest()
            }
        }
    }
}
