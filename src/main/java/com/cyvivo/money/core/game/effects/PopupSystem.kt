/*
 * Shows short animated notices in the centre of the screen, one at a time, plus an end-of-game
 * results modal. showPopup only queues a request, and each update call advances the current
 * popup's timer, drops it when its time is up and takes the next request from the queue. render
 * then draws the current popup and, on top of it, the modal whenever its data is open. Every size
 * is in units of a 390-wide layout multiplied by scaleFactor, so updateDimensions must run before
 * anything is drawn or tapped. render begins and ends both the ShapeRenderer and the SpriteBatch
 * itself, so the caller must not have either one begun.
 */
package com.cyvivo.money.core.game.effects

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.PopupType
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer

/**
 * Popup System
 *
 * Features:
 * - Multiple popup types with their own colors
 * - Nudge-style popups in center
 * - Winner modal with results
 */
class PopupSystem {

    /**
     * Money figures for the winner's prize breakdown; platformFeeRate is a whole percent that is
     * cut to an Int for display, so 12.5 shows as "12%".
     */
    data class GameBill(
        val pot: Float,
        val platformFeeRate: Float, // e.g., 10 for 10%
        val platformFeeAmount: Float,
        val gstRate: Float,
        val gstAmount: Float,
        val winnings: Float,
        val entryRefund: Float = 0f
    )

    /**
     * One row of the final standings; rank sets both the row order and its label.
     */
    data class PlayerResult(
        val name: String,
        val color: String,
        val score: Int,
        val rank: Int
    )

    /**
     * Everything the results modal shows; isOpen gates both drawing and the button hit test, so
     * data held with isOpen false shows nothing and takes no taps.
     */
    data class WinnerModalData(
        val isOpen: Boolean,
        val winnerName: String,
        val winnerColor: String,
        val isCurrentUserWinner: Boolean,
        val playerRank: Int,
        val playerScore: Int,
        val allPlayersResults: List<PlayerResult> = emptyList(),
        val gameEndReason: String? = null,
        val winReason: String? = null,
        val bill: GameBill? = null
    )

    /**
     * Size and colours of a popup box in 390-wide layout units, before scaleFactor and the
     * animation scale are applied.
     */
    private data class PopupConfig(
        val width: Float,
        val height: Float,
        val borderRadius: Float,
        val borderWidth: Float,
        val gradient1: Color,
        val gradient2: Color,
        val borderColor: Color = Color.WHITE
    )

    /**
     * A waiting popup; duration is in the same time units as the deltaTime passed to update.
     */
    private data class PopupRequest(
        val type: PopupType,
        val message: String,
        val duration: Float,
        val data: Map<String, Any> = emptyMap()
    )

    /**
     * The popup on screen now; update adds to elapsed each frame, and progress and scale are
     * derived from it.
     */
    private data class ActivePopup(
        val type: PopupType,
        val message: String,
        val duration: Float,
        val data: Map<String, Any>,
        var elapsed: Float = 0f
    ) {
        /**
         * Fraction of the lifetime used, held in 0..1 so scale never goes outside 0..1 once the
         * time runs past the duration.
         */
        val progress: Float
            get() = (elapsed / duration).coerceIn(0f, 1f)

        /**
         * Grows in over the first 40%, holds, then shrinks over the last 20%; for a 2-second
         * popup, 0.4s gives 0.5, 1.2s gives 1 and 1.8s gives 0.5.
         */
        val scale: Float
            get() = when {
                progress < 0.4f -> progress / 0.4f
                progress < 0.8f -> 1f
                else -> 1f - ((progress - 0.8f) / 0.2f)
            }

        /**
         * Read by update to decide when the next queued popup may start.
         */
        fun isComplete(): Boolean = elapsed >= duration
    }

    /**
     * Zero until updateDimensions runs, so any earlier layout centres on the origin.
     */
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Width divided by 390; stays 1 until updateDimensions sets it.
     */
    private var scaleFactor = 1f

    /**
     * First in, first out; repeated requests are not merged, so each is shown in turn.
     */
    private val popupQueue = ArrayDeque<PopupRequest>()
    /**
     * At most one popup shows at a time; null means the next update may take one from the queue.
     */
    private var currentPopup: ActivePopup? = null
    /**
     * Kept apart from the queue, so nudges keep playing and drawing beneath the modal.
     */
    private var winnerModalData: WinnerModalData? = null

    // Popup colors
    private val extraMoveGradient1 = Color(0.4f, 0.49f, 0.92f, 1f)
    /**
     * These Color objects are mutable and shared across frames, which is why drawing code blends
     * them through cpy() and never changes them in place.
     */
    private val extraMoveGradient2 = Color(0.46f, 0.29f, 0.64f, 1f)
    private val tripleSixGradient1 = Color(1f, 0.42f, 0.42f, 1f)
    private val tripleSixGradient2 = Color(0.93f, 0.35f, 0.44f, 1f)
    private val tripleSixYellow = Color(1f, 1f, 0f, 1f)
    private val homeGradient1 = Color(0.07f, 0.6f, 0.56f, 1f)
    private val homeGradient2 = Color(0.22f, 0.94f, 0.49f, 1f)
    private val noMovesGradient1 = Color(0.42f, 0.45f, 0.5f, 1f)
    private val noMovesGradient2 = Color(0.29f, 0.33f, 0.39f, 1f)
    private val noMovesBorder = Color(0.61f, 0.64f, 0.69f, 1f)
    private val skipOrangeGradient1 = Color(0.96f, 0.62f, 0.04f, 1f)
    private val skipOrangeGradient2 = Color(0.98f, 0.45f, 0.09f, 1f)
    private val skipRedGradient1 = Color(0.86f, 0.15f, 0.15f, 1f)
    private val skipRedGradient2 = Color(0.94f, 0.27f, 0.27f, 1f)
    private val skipDarkRedGradient1 = Color(0.5f, 0.11f, 0.11f, 1f)
    private val skipDarkRedGradient2 = Color(0.6f, 0.11f, 0.11f, 1f)
    private val countdownGradient1 = Color(0.55f, 0.36f, 0.96f, 1f)
    private val countdownGradient2 = Color(0.43f, 0.16f, 0.85f, 1f)
    private val countdownGoGradient1 = Color(0.13f, 0.77f, 0.37f, 1f)
    private val countdownGoGradient2 = Color(0.08f, 0.5f, 0.24f, 1f)
    private val countdownGold = Color(0.98f, 0.75f, 0.15f, 1f)
    private val modalBackdrop = Color(0f, 0f, 0f, 0.5f)
    private val modalBg = Color(0.11f, 0.11f, 0.13f, 1f)
    private val modalBorder = Color(0.29f, 0.33f, 0.39f, 1f)
    private val billBg = Color(0.06f, 0.2f, 0.12f, 1f)
    private val billBorder = Color(0.15f, 0.53f, 0.34f, 1f)
    private val buttonGradient1 = Color(0.23f, 0.51f, 0.96f, 1f)
    private val buttonGradient2 = Color(0.15f, 0.39f, 0.82f, 1f)

    /**
     * Called on every frame a popup draws, so data such as livesRemaining picks the colours each
     * time; because this when is the return value, it must cover every PopupType.
     */
    private fun getConfig(type: PopupType, data: Map<String, Any>): PopupConfig {
        return when (type) {
            PopupType.EXTRA_MOVE -> PopupConfig(
                width = 110f, height = 72f,
                borderRadius = 10f, borderWidth = 2f,
                gradient1 = extraMoveGradient1, gradient2 = extraMoveGradient2
            )
            PopupType.TRIPLE_SIX -> PopupConfig(
                width = 140f, height = 90f,
                borderRadius = 12f, borderWidth = 3f,
                gradient1 = tripleSixGradient1, gradient2 = tripleSixGradient2
            )
            PopupType.HOME_CELEBRATION -> PopupConfig(
                width = 110f, height = 72f,
                borderRadius = 10f, borderWidth = 2f,
                gradient1 = homeGradient1, gradient2 = homeGradient2
            )
            PopupType.NO_VALID_MOVES -> PopupConfig(
                width = 130f, height = 72f,
                borderRadius = 10f, borderWidth = 2f,
                gradient1 = noMovesGradient1, gradient2 = noMovesGradient2,
                borderColor = noMovesBorder
            )
            PopupType.TURN_SKIPPED -> {
                // A missing or non-Int value counts as 2 lives, which gives orange; 1 gives red
                // and 0 or below gives dark red. The same default is used in renderPopupContent,
                // so the colour and the text agree.
                val livesRemaining = data["livesRemaining"] as? Int ?: 2
                val (c1, c2) = when {
                    livesRemaining <= 0 -> Pair(skipDarkRedGradient1, skipDarkRedGradient2)
                    livesRemaining == 1 -> Pair(skipRedGradient1, skipRedGradient2)
                    else -> Pair(skipOrangeGradient1, skipOrangeGradient2)
                }
                PopupConfig(
                    width = 160f, height = 100f,
                    borderRadius = 12f, borderWidth = 2f,
                    gradient1 = c1, gradient2 = c2
                )
            }
            PopupType.PLAYER_ELIMINATED -> PopupConfig(
                width = 160f, height = 100f,
                borderRadius = 12f, borderWidth = 2f,
                gradient1 = skipDarkRedGradient1, gradient2 = skipDarkRedGradient2
            )
            PopupType.COUNTDOWN -> {
                val countdown = data["countdown"] as? Int
                // Only an explicit Int of 0 or less turns the box green for "GO"; a missing value
                // stays purple, which matches the text's default of 3.
                val (c1, c2) = if (countdown != null && countdown <= 0) {
                    Pair(countdownGoGradient1, countdownGoGradient2)
                } else {
                    Pair(countdownGradient1, countdownGradient2)
                }
                PopupConfig(
                    width = 220f, height = 180f,
                    borderRadius = 20f, borderWidth = 4f,
                    gradient1 = c1, gradient2 = c2
                )
            }
            PopupType.GAME_CANCELLED -> PopupConfig(
                width = 200f, height = 120f,
                borderRadius = 15f, borderWidth = 3f,
                gradient1 = skipDarkRedGradient1, gradient2 = skipDarkRedGradient2
            )
            PopupType.GAME_TIE -> PopupConfig(
                width = 200f, height = 120f,
                borderRadius = 15f, borderWidth = 3f,
                gradient1 = skipOrangeGradient1, gradient2 = skipOrangeGradient2
            )
        }
    }

    /**
     * Only the width sets the scale: a width of 780 gives scaleFactor 2, so a 110-wide popup draws
     * 220 wide whatever the height.
     */
    fun updateDimensions(width: Float, height: Float) {
        screenWidth = width
        screenHeight = height
        scaleFactor = width / 390f // Scale relative to a 390-unit-wide layout
    }

    /**
     * Queue a nudge popup
     */
    fun showPopup(type: PopupType, message: String, duration: Float, data: Map<String, Any> = emptyMap()) {
        // Nothing shows until the next update call moves it out of the queue.
        popupQueue.addLast(PopupRequest(type, message, duration, data))
    }

    /**
     * Show winner modal
     */
    fun showWinnerModal(data: WinnerModalData) {
        // Replaces any earlier modal data; it shows only while its isOpen is true.
        winnerModalData = data
    }

    /**
     * Hide winner modal
     */
    fun hideWinnerModal() {
        winnerModalData = null
    }

    /**
     * Check if winner modal is showing
     */
    fun isWinnerModalShowing(): Boolean = winnerModalData?.isOpen == true

    /**
     * Update popup animations
     */
    fun update(deltaTime: Float) {
        // Update current popup
        currentPopup?.let { popup ->
            popup.elapsed += deltaTime
            // Leftover time past the duration is not carried over to the next popup.
            if (popup.isComplete()) {
                currentPopup = null
            }
        }

        // Start next popup from queue
        if (currentPopup == null && popupQueue.isNotEmpty()) {
            // Running in the same call that cleared the last popup means back-to-back popups leave
            // no empty frame between them.
            val request = popupQueue.removeFirst()
            currentPopup = ActivePopup(request.type, request.message, request.duration, request.data)
        }
    }

    /**
     * Render popup system
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        textRenderer: TextRenderer
    ) {
        // Render nudge popup
        currentPopup?.let { popup ->
            renderNudgePopup(shapeRenderer, batch, textRenderer, popup)
        }

        // Render winner modal (on top of everything)
        winnerModalData?.let { modal ->
            if (modal.isOpen) {
                // Drawn last so the backdrop and the panel cover any nudge popup.
                renderWinnerModal(shapeRenderer, batch, textRenderer, modal)
            }
        }
    }

    /**
     * Render nudge-style popup
     */
    private fun renderNudgePopup(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        textRenderer: TextRenderer,
        popup: ActivePopup
    ) {
        // Rebuilt on every frame instead of cached, so colour changes driven by data take effect
        // at once.
        val config = getConfig(popup.type, popup.data)
        val scale = popup.scale

        // Skips drawing at the very start and end of the animation, where the box would be next to
        // nothing.
        if (scale <= 0.01f) return

        // Layout size times screen scale times animation scale: a 140-wide TRIPLE_SIX box with
        // scaleFactor 2 at scale 0.5 draws 140 wide.
        val finalWidth = config.width * scaleFactor * scale
        val finalHeight = config.height * scaleFactor * scale
        val finalRadius = config.borderRadius * scaleFactor * scale
        val finalBorderWidth = config.borderWidth * scaleFactor * scale

        // Position in center of screen
        val centerX = (screenWidth - finalWidth) / 2f
        // Centred on both axes, so the box shrinks and grows about the screen centre.
        val centerY = (screenHeight / 2f) - (finalHeight / 2f)

        // Render with ShapeRenderer
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Draw border
        shapeRenderer.color = config.borderColor
        // The border is a larger rounded rect drawn first, grown by the border width on every
        // side, so the background drawn over it leaves a ring of that width.
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            centerX - finalBorderWidth,
            centerY - finalBorderWidth,
            finalWidth + finalBorderWidth * 2,
            finalHeight + finalBorderWidth * 2,
            finalRadius + finalBorderWidth
        )

        // Draw background as the midpoint of the two gradient colors
        shapeRenderer.color = config.gradient1.cpy().lerp(config.gradient2, 0.5f)
        // The cpy() on the line above keeps lerp from changing the shared gradient Color.
        RenderingUtils.drawRoundedRect(shapeRenderer, centerX, centerY, finalWidth, finalHeight, finalRadius)

        // The shape batch is ended before the SpriteBatch begins, so the two renderers are never
        // open together.
        shapeRenderer.end()

        // Render text
        batch.begin()
        // The animation scale is passed on so text offsets shrink and grow with the box.
        renderPopupContent(batch, textRenderer, popup, centerX, centerY, finalWidth, finalHeight, scale)
        batch.end()
    }

    /**
     * Render popup content (text + emojis)
     */
    private fun renderPopupContent(
        batch: SpriteBatch,
        textRenderer: TextRenderer,
        popup: ActivePopup,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        scale: Float
    ) {
        // Each line is placed at an offset from the box centre, in layout units multiplied by
        // scaleFactor and scale.
        val centerX = x + width / 2f
        val centerY = y + height / 2f

        // Like getConfig, this covers each PopupType, so a new type needs a branch in both places.
        when (popup.type) {
            PopupType.EXTRA_MOVE -> {
                // The +8 and -8 offsets place the two words above and below the centre line.
                textRenderer.drawCentered(batch, "EXTRA", centerX, centerY + 8f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
                textRenderer.drawCentered(batch, "MOVE", centerX, centerY - 8f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
            }
            PopupType.TRIPLE_SIX -> {
                textRenderer.drawCentered(batch, "TRIPLE 6!", centerX, centerY + 25f * scaleFactor * scale, TextRenderer.FontSize.LARGE, tripleSixYellow)
                textRenderer.drawCentered(batch, "[6][6][6]", centerX, centerY + 5f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
                textRenderer.drawCentered(batch, "TURN SKIPPED", centerX, centerY - 18f * scaleFactor * scale, TextRenderer.FontSize.SMALL, Color.WHITE)
            }
            PopupType.HOME_CELEBRATION -> {
                // A missing points value shows as +56.
                val points = popup.data["points"] as? Int ?: 56
                textRenderer.drawCentered(batch, "HOME!", centerX, centerY + 12f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)
                textRenderer.drawCentered(batch, "+$points", centerX, centerY - 10f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)
            }
            PopupType.NO_VALID_MOVES -> {
                textRenderer.drawCentered(batch, "NO VALID", centerX, centerY + 8f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
                textRenderer.drawCentered(batch, "MOVES", centerX, centerY - 8f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
            }
            PopupType.TURN_SKIPPED -> {
                // Must use the same default as getConfig, or the colour and the lives text would
                // disagree.
                val livesRemaining = popup.data["livesRemaining"] as? Int ?: 2
                val isLastLife = livesRemaining == 1
                val isEliminated = livesRemaining <= 0

                textRenderer.drawCentered(batch, "TURN", centerX, centerY + 30f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
                textRenderer.drawCentered(batch, "SKIPPED", centerX, centerY + 15f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)

                val emoji = if (isEliminated) "[X]" else "[!]"
                textRenderer.drawCentered(batch, emoji, centerX, centerY - 5f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)

                val livesText = when {
                    isEliminated -> "ELIMINATED!"
                    isLastLife -> "LAST LIFE!"
                    else -> "$livesRemaining LIVES LEFT"
                }
                textRenderer.drawCentered(batch, livesText, centerX, centerY - 28f * scaleFactor * scale, TextRenderer.FontSize.SMALL, Color.WHITE)

                // isLastLife already rules out being eliminated, since 1 is never 0 or below; the
                // hint appears only with exactly one life left.
                if (isLastLife && !isEliminated) {
                    textRenderer.drawCentered(batch, "(Next skip = OUT)", centerX, centerY - 40f * scaleFactor * scale, TextRenderer.FontSize.SMALL, Color.WHITE)
                }
            }
            PopupType.PLAYER_ELIMINATED -> {
                textRenderer.drawCentered(batch, "[X]", centerX, centerY + 15f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)
                textRenderer.drawCentered(batch, "ELIMINATED!", centerX, centerY - 10f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)
            }
            PopupType.COUNTDOWN -> {
                // Defaults stand in for missing or wrongly typed entries; a countdown of 0 or
                // below shows "GO!".
                val countdown = popup.data["countdown"] as? Int ?: 3
                val playerCount = popup.data["playerCount"] as? Int ?: 2
                val gameMode = popup.data["gameMode"] as? String ?: "MULTIPLAYER"
                val isGo = countdown <= 0

                // Big countdown number or GO!
                val displayText = if (isGo) "GO!" else countdown.toString()
                textRenderer.drawCentered(batch, displayText, centerX, centerY + 25f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)

                // Status text
                val statusText = if (isGo) "GAME ON!" else "GET READY"
                // New Color objects are made on every frame this branch draws.
                val statusColor = if (isGo) Color(0.73f, 0.97f, 0.82f, 1f) else Color(0.88f, 0.91f, 1f, 1f)
                textRenderer.drawCentered(batch, statusText, centerX, centerY - 10f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, statusColor)

                // Game info
                val infoText = "$gameMode • ${playerCount}P"
                // With the defaults this reads "MULTIPLAYER • 2P".
                textRenderer.drawCentered(batch, infoText, centerX, centerY - 35f * scaleFactor * scale, TextRenderer.FontSize.SMALL, countdownGold)
            }
            PopupType.GAME_CANCELLED -> {
                textRenderer.drawCentered(batch, "GAME", centerX, centerY + 15f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)
                textRenderer.drawCentered(batch, "CANCELLED", centerX, centerY - 10f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
                // Shown in light grey under the title; a missing or non-String reason falls back
                // to the default text.
                val reasonText = popup.data["reason"] as? String ?: "Opponent left"
                textRenderer.drawCentered(batch, reasonText, centerX, centerY - 35f * scaleFactor * scale, TextRenderer.FontSize.SMALL, Color.LIGHT_GRAY)
            }
            PopupType.GAME_TIE -> {
                textRenderer.drawCentered(batch, "GAME", centerX, centerY + 15f * scaleFactor * scale, TextRenderer.FontSize.LARGE, Color.WHITE)
                textRenderer.drawCentered(batch, "TIED!", centerX, centerY - 10f * scaleFactor * scale, TextRenderer.FontSize.MEDIUM, Color.WHITE)
            }
        }
    }

    /**
     * Render winner modal (full-screen overlay)
     */
    private fun renderWinnerModal(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        textRenderer: TextRenderer,
        data: WinnerModalData
    ) {
        // isReturnButtonTapped repeats this geometry and the button's, so a change to one must be
        // copied to the other or taps will miss the drawn button.
        val modalWidth = 320f * scaleFactor
        val modalHeight = 450f * scaleFactor
        val modalX = (screenWidth - modalWidth) / 2f
        val modalY = (screenHeight - modalHeight) / 2f
        val borderRadius = 12f * scaleFactor

        // Backdrop
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = modalBackdrop
        // The half-transparent black covers the whole screen, not just the panel.
        shapeRenderer.rect(0f, 0f, screenWidth, screenHeight)
        shapeRenderer.end()

        // Modal background
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = modalBorder
        // The border is a fixed 1 unit that is not scaled, drawn behind the panel like the popup
        // border.
        RenderingUtils.drawRoundedRect(shapeRenderer, modalX - 1f, modalY - 1f, modalWidth + 2f, modalHeight + 2f, borderRadius + 1f)
        shapeRenderer.color = modalBg
        RenderingUtils.drawRoundedRect(shapeRenderer, modalX, modalY, modalWidth, modalHeight, borderRadius)
        shapeRenderer.end()

        // Content
        batch.begin()
        // Text is drawn before the button, so the button shape covers any content that runs down
        // into it.
        renderWinnerModalContent(batch, textRenderer, data, modalX, modalY, modalWidth, modalHeight)
        batch.end()

        // Return button
        val buttonWidth = modalWidth - 32f * scaleFactor
        // The button spans the panel less 16 scaled units on each side and sits 16 units above the
        // panel's bottom.
        val buttonHeight = 44f * scaleFactor
        val buttonX = modalX + 16f * scaleFactor
        val buttonY = modalY + 16f * scaleFactor

        // Shapes and text each need their own begin/end pass, so the button takes a second shape
        // pass and a second batch pass after the content.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = buttonGradient1.cpy().lerp(buttonGradient2, 0.5f)
        RenderingUtils.drawRoundedRect(shapeRenderer, buttonX, buttonY, buttonWidth, buttonHeight, 8f * scaleFactor)
        shapeRenderer.end()

        batch.begin()
        // Label centred in the button rectangle that isReturnButtonTapped checks.
        textRenderer.drawCentered(batch, "Return to Lobby", buttonX + buttonWidth / 2f, buttonY + buttonHeight / 2f, TextRenderer.FontSize.MEDIUM, Color.WHITE)
        batch.end()
    }

    /**
     * Render winner modal content
     */
    private fun renderWinnerModalContent(
        batch: SpriteBatch,
        textRenderer: TextRenderer,
        data: WinnerModalData,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        val centerX = x + width / 2f
        // currentY is a cursor that starts 30 units below the panel's top and is lowered after
        // each line, so later lines sit further down.
        var currentY = y + height - 30f * scaleFactor

        // Winner emoji/trophy
        val winnerEmoji = if (data.isCurrentUserWinner) "[WIN]" else "[LOSE]"
        textRenderer.drawCentered(batch, winnerEmoji, centerX, currentY, TextRenderer.FontSize.LARGE, Color.WHITE)
        // Each step lowers the cursor by the size of the line just drawn plus a gap.
        currentY -= 40f * scaleFactor

        // Winner name
        val titleText = if (data.isCurrentUserWinner) "You Won!" else "${data.winnerName} Wins!"
        textRenderer.drawCentered(batch, titleText, centerX, currentY, TextRenderer.FontSize.LARGE, Color.WHITE)
        currentY -= 25f * scaleFactor

        // Win reason
        data.winReason?.let { reason ->
            textRenderer.drawCentered(batch, reason, centerX, currentY, TextRenderer.FontSize.SMALL, Color.GRAY)
            // Space is only taken when a win reason exists, so the next block moves up when it is
            // absent.
            currentY -= 20f * scaleFactor
        }

        // Game bill (for current user)
        val bill = data.bill
        // A winner with no bill gets neither the breakdown nor the rank block; a player who did
        // not win always gets the rank block.
        if (data.isCurrentUserWinner && bill != null) {
            currentY -= 10f * scaleFactor

            // Bill header
            textRenderer.drawLeft(
                batch,
                "Prize Breakdown",
                x + 16f * scaleFactor + 8f * scaleFactor,
                currentY,
                TextRenderer.FontSize.SMALL,
                Color(0.13f, 0.77f, 0.37f, 1f)
            )
            currentY -= 18f * scaleFactor

            // Pot
            textRenderer.drawLeft(batch, "Total Pot", x + 16f * scaleFactor + 8f * scaleFactor, currentY, TextRenderer.FontSize.SMALL, Color.WHITE)
            // Simplifies to x + width - 24 scaled units, matching the 24-unit left inset of the
            // labels; the pot is cut to an Int, so 99.6 shows as 99.
            textRenderer.drawRight(batch, "${bill.pot.toInt()} coins", x + width - 32f * scaleFactor + 16f * scaleFactor - 8f * scaleFactor, currentY, TextRenderer.FontSize.SMALL, Color.WHITE)
            currentY -= 16f * scaleFactor

            // Platform fee
            textRenderer.drawLeft(
                batch,
                "Platform Fee (${bill.platformFeeRate.toInt()}%)",
                x + 16f * scaleFactor + 8f * scaleFactor,
                currentY,
                TextRenderer.FontSize.SMALL,
                Color.GRAY
            )
            // %.0f rounds instead of cutting, so 99.6 shows as 100 here while the pot would show
            // 99; the format also follows the default locale.
            textRenderer.drawRight(
                batch,
                "-${String.format("%.0f", bill.platformFeeAmount)} coins",
                x + width - 32f * scaleFactor + 16f * scaleFactor - 8f * scaleFactor,
                currentY,
                TextRenderer.FontSize.SMALL,
                Color.RED
            )
            currentY -= 20f * scaleFactor

            // Winnings
            textRenderer.drawLeft(
                batch,
                "Net Winnings",
                x + 16f * scaleFactor + 8f * scaleFactor,
                currentY,
                TextRenderer.FontSize.MEDIUM,
                Color(0.13f, 0.77f, 0.37f, 1f)
            )
            textRenderer.drawRight(
                batch,
                "+${String.format("%.0f", bill.winnings)} coins",
                x + width - 32f * scaleFactor + 16f * scaleFactor - 8f * scaleFactor,
                currentY,
                TextRenderer.FontSize.MEDIUM,
                Color(0.13f, 0.77f, 0.37f, 1f)
            )
            // Extra gap before the standings so they sit apart from the breakdown.
            currentY -= 25f * scaleFactor
        } else if (!data.isCurrentUserWinner) {
            // Show rank if not winner
            currentY -= 10f * scaleFactor
            // playerRank and playerScore come from the modal data, not from allPlayersResults.
            textRenderer.drawLeft(batch, "Your Rank: #${data.playerRank}", x + 20f * scaleFactor, currentY, TextRenderer.FontSize.MEDIUM, Color(0.23f, 0.51f, 0.96f, 1f))
            currentY -= 20f * scaleFactor
            textRenderer.drawLeft(batch, "Your DCP: ${data.playerScore}", x + 20f * scaleFactor, currentY, TextRenderer.FontSize.MEDIUM, Color(0.23f, 0.51f, 0.96f, 1f))
            currentY -= 25f * scaleFactor
        }

        // All players standings
        if (data.allPlayersResults.isNotEmpty()) {
            // The standings heading and rows use a 16-unit inset, not the 24 used by the bill.
            textRenderer.drawLeft(batch, "Final Standings", x + 16f * scaleFactor, currentY, TextRenderer.FontSize.SMALL, Color.GRAY)
            currentY -= 20f * scaleFactor

            // sortedBy returns a new sorted list and keeps the input order for equal ranks; any
            // rank other than 1 to 3 takes the else label, so 4 gives "[4th]".
            data.allPlayersResults.sortedBy { it.rank }.forEach { player ->
                val rankEmoji = when (player.rank) {
                    1 -> "[1st]"
                    2 -> "[2nd]"
                    3 -> "[3rd]"
                    else -> "[${player.rank}th]"
                }

                // Only rank 1 rows are gold; every other row is white.
                val playerColor = if (player.rank == 1) Color(1f, 0.84f, 0f, 1f) else Color.WHITE

                textRenderer.drawLeft(batch, "$rankEmoji ${player.name}", x + 16f * scaleFactor, currentY, TextRenderer.FontSize.SMALL, playerColor)
                // Scores are right-aligned 16 units in from the panel's right edge.
                textRenderer.drawRight(batch, "${player.score} DCP", x + width - 16f * scaleFactor, currentY, TextRenderer.FontSize.SMALL, playerColor)
                // Each row takes 22 scaled units, so the list grows downward with the number of
                // players.
                currentY -= 22f * scaleFactor
            }
        }

        // Game end reason
        data.gameEndReason?.let { reason ->
            val reasonText = when (reason) {
                "TIMEOUT" -> "Time Up"
                "ELIMINATION" -> "Player Eliminated"
                else -> "Game Completed"
            }
            // Placed at a fixed 70 units above the panel bottom, not at the cursor, which is just
            // over the button's top edge at 16 + 44 = 60.
            textRenderer.drawCentered(batch, reasonText, centerX, y + 70f * scaleFactor, TextRenderer.FontSize.SMALL, Color.GRAY)
        }
    }

    /**
     * Check if any popup is active or queued
     */
    fun isActive(): Boolean {
        // The winner modal does not count here; use isWinnerModalShowing for it.
        return currentPopup != null || popupQueue.isNotEmpty()
    }

    /**
     * Clear all popups
     */
    fun clear() {
        // Also closes the winner modal, not just the popups.
        currentPopup = null
        popupQueue.clear()
        winnerModalData = null
    }

    /**
     * Check if touch is on "Return to Lobby" button
     * Returns true if button was tapped
     */
    fun isReturnButtonTapped(touchX: Float, touchY: Float): Boolean {
        // Taps are ignored unless the modal is open; the touch point is compared directly with the
        // drawing geometry, so it must be in the same coordinate space.
        if (winnerModalData?.isOpen != true) return false

        val modalWidth = 320f * scaleFactor
        val modalHeight = 450f * scaleFactor
        val modalX = (screenWidth - modalWidth) / 2f
        val modalY = (screenHeight - modalHeight) / 2f

        val buttonX = modalX + 16f * scaleFactor
        val buttonY = modalY + 16f * scaleFactor
        val buttonWidth = modalWidth - 32f * scaleFactor
        val buttonHeight = 44f * scaleFactor

        // Edges count as inside, so a touch exactly on the button's border returns true.
        return touchX >= buttonX &&
                touchX <= buttonX + buttonWidth &&
                touchY >= buttonY &&
                touchY <= buttonY + buttonHeight
    }

    /**
     * Check if a nudge popup is currently showing
     */
    fun hasActivePopup(): Boolean = currentPopup != null
}
