/*
 * Draws an end-of-game results overlay with libGDX shape and sprite renderers, and reports which
 * of its buttons a touch lands on. updateDimensions must run first, because it sizes and centers
 * the popup from the screen width. render then runs every frame: it advances a fade-in and
 * slide-up, then picks a practice layout or a paid layout depending on whether the entry fee is
 * positive. Each render writes the button rectangles and the current mode into fields, and the
 * click checks read those fields afterwards, so hit tests always reflect the most recent frame.
 * markPressed and render share a press id and a timestamp that briefly dim a pressed button.
 */
package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer

/**
 * Results popup shown at game end
 */
class ResultsPopup(
    private val assets: AssetLoader,
    private val textRenderer: TextRenderer
) {
    // Screen dimensions
    private var screenWidth = 0f
    private var screenHeight = 0f
    /**
     * Multiplier over a 390-unit-wide base layout. Almost every size and offset in the drawing
     * code is a base value times this, so a 780-wide screen doubles them all.
     */
    private var scaleFactor = 1f

    // Popup positioning
    private var popupWidth = 0f
    private var popupHeight = 0f
    /**
     * Resting bottom-left corner of the popup. render draws at popupY minus the slide offset, and
     * the hit rectangles are derived from that animated position.
     */
    private var popupX = 0f
    private var popupY = 0f

    // Animation state
    private var animationTime = 0f
    /**
     * Seconds the fade and slide last. render compares the accumulated animationTime with it and
     * holds progress at 1 once it is reached.
     */
    private val ANIMATION_DURATION = 0.3f
    /**
     * Checked together with animationTime. render sets it back to true whenever the popup is
     * hidden.
     */
    private var showAnimation = true

    // Press visual feedback (button dimming)
    private var pressedButtonId = -1  // -1 = none, 0 = Home, 1 = Play Again, 2 = Return to Lobby
    /**
     * Wall-clock milliseconds of the last markPressed call. render clears the press id once more
     * than PRESS_VISUAL_MS have passed since then.
     */
    private var pressedTimestamp = 0L
    private val PRESS_VISUAL_MS = 120L

    // Callback for the Play Again action
    var onPlayAgain: (() -> Unit)? = null

    // Button areas (for click detection)
    private var homeButtonX = 0f
    /**
     * Assigned only by the practice layout. In the paid layout it stays at the out-of-view value
     * that render parks it at each frame.
     */
    private var homeButtonY = 0f
    private var homeButtonWidth = 0f
    private var homeButtonHeight = 0f

    private var playAgainButtonX = 0f
    private var playAgainButtonY = 0f
    private var playAgainButtonWidth = 0f
    private var playAgainButtonHeight = 0f

    // Cash game specific buttons
    private var lobbyButtonX = 0f
    /**
     * Stays out of view in the practice layout. The paid layout computes it each frame below the
     * credit box.
     */
    private var lobbyButtonY = 0f
    private var lobbyButtonWidth = 0f
    private var lobbyButtonHeight = 0f

    // Track which screen is being shown (for click validation)
    private var currentlyShowingCashGame = false

    // Overlay color
    private val overlayColor = Color(0f, 0f, 0f, 0.7f)

    // Background gradient
    private val popupBgTop = Color(0.067f, 0.067f, 0.075f, 1f)       // #111113
    private val popupBgBottom = Color(0.039f, 0.039f, 0.047f, 1f)    // #0a0a0c
    private val borderColor = Color(0.22f, 0.22f, 0.25f, 1f)         // #383840

    // Text colors
    private val greenSuccess = Color(0.06f, 0.73f, 0.51f, 1f)   // #10b981 - Emerald
    private val grayText = Color(0.6f, 0.6f, 0.65f, 1f)
    private val yellowWarning = Color(0.98f, 0.75f, 0.14f, 1f)  // #fbbf24 - Amber
    private val redError = Color(0.94f, 0.27f, 0.27f, 1f)       // #ef4444 - Red

    // Badge colors
    private val badgeBgColor = Color(0.06f, 0.73f, 0.51f, 0.2f)
    private val badgeBorderColor = Color(0.06f, 0.73f, 0.51f, 1f)

    // Info box colors
    private val infoBoxBgColor = Color(0.22f, 0.22f, 0.25f, 0.5f)
    private val infoBoxBorderColor = Color(0.29f, 0.33f, 0.39f, 1f)

    // Home button style
    private val homeButtonBgColor = Color(0.22f, 0.22f, 0.25f, 1f)

    // Play Again button gradient
    private val playAgainGradientStart = Color(0.06f, 0.73f, 0.51f, 1f)
    private val playAgainGradientEnd = Color(0.04f, 0.52f, 0.36f, 1f)

    // Return to Lobby button gradient (#9455DB → #5E82F0)
    private val lobbyGradientStart = Color(0.58f, 0.33f, 0.86f, 1f)
    private val lobbyGradientEnd = Color(0.37f, 0.51f, 0.94f, 1f)

    /**
     * Update screen dimensions
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        // Must be called before the first render and again on every resize, since every layout
        // field that render and the hit tests use is derived here.
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight

        // Scale for different screen sizes (base: 390px width)
        scaleFactor = screenWidth / 390f

        // Popup size - at most 85% of screen width, 1.35 aspect ratio
        popupWidth = minOf(320f * scaleFactor, screenWidth * 0.85f)
        // Since 320/390 is about 0.82, which is below 0.85, the 320-unit cap always wins for
        // positive widths. At width 390 this gives a 320 by 432 popup.
        popupHeight = popupWidth * 1.35f

        // Center popup
        popupX = (screenWidth - popupWidth) / 2f
        // Centering uses the unanimated position. render subtracts the per-frame slide offset from
        // it.
        popupY = (screenHeight - popupHeight) / 2f

        // Button layout
        val buttonMargin = 16f * scaleFactor
        val buttonGap = 12f * scaleFactor
        val availableWidth = popupWidth - (buttonMargin * 2)
        // At scale 1: margin 16 and gap 12 leave 288 units, so each of the two practice buttons is
        // 138 wide.
        val buttonWidth = (availableWidth - buttonGap) / 2f  // Split between two buttons
        homeButtonWidth = buttonWidth
        playAgainButtonWidth = buttonWidth
        val buttonHeight = 44f * scaleFactor
        homeButtonHeight = buttonHeight
        playAgainButtonHeight = buttonHeight

        // Home button on left
        homeButtonX = popupX + buttonMargin
        // NOTE: Home button Y is NOT set here - it's synced with playAgainButtonY for AI games

        // Play Again button on right
        playAgainButtonX = popupX + buttonMargin + buttonWidth + buttonGap
        // NOTE: PlayAgain Y is NOT set here - it's synced with homeButtonY for AI games

        // Return to Lobby button (single full-width button for cash games)
        // Width matches full content area (popup width minus margins on each side)
        lobbyButtonWidth = popupWidth - (buttonMargin * 2)
        // Same 44-unit base height as the two practice buttons, so both layouts have buttons of
        // equal height.
        lobbyButtonHeight = 44f * scaleFactor
        lobbyButtonX = popupX + buttonMargin
        // NOTE: lobbyButtonY is NOT set here - it's calculated dynamically in render()
        // after rankings are displayed, to avoid overlap
    }

    /**
     * Render the results popup with fade-in and slide-up animation
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        state: GameState,
        deltaTime: Float
    ) {
        // While the popup is hidden nothing is drawn and the animation is rewound, so the next
        // time it shows it fades and slides in from the start.
        if (!state.showResultsPopup) {
            // Reset animation when popup is hidden
            animationTime = 0f
            showAnimation = true
            return
        }

        // Update animation time
        animationTime += deltaTime

        // Compares the winning position with the local player's position. The paid layout repeats
        // the same test for its credit box.
        val isWinner = state.winner == state.localPlayerPosition

        // Check if this is a cash game (entry fee > 0)
        val isCashGame = state.entryFee > 0
        // Stored for the click checks, which reject any button belonging to the layout that is not
        // being drawn.
        currentlyShowingCashGame = isCashGame  // Track current mode

        // Reset button positions
        homeButtonY = -1000f
        // Every button row starts out of view each frame. Only the layout drawn below moves its
        // own buttons back, so buttons from the other layout cannot match a touch.
        playAgainButtonY = -1000f
        lobbyButtonY = -1000f

        // Clear press state after visual feedback window expires
        if (pressedButtonId != -1 && System.currentTimeMillis() - pressedTimestamp > PRESS_VISUAL_MS) {
            // Runs before any button is drawn, so a dimmed button returns to its normal color on
            // the first frame after 120 ms.
            pressedButtonId = -1
        }

        // Calculate animation values (smoothstep for smooth slide-up)
        val animationProgress = if (showAnimation && animationTime < ANIMATION_DURATION) {
            // Example: at 0.15 s, t is 0.5 and smoothstep gives 0.5*0.5*(3-1) = 0.5. At 0.3 s or
            // later the else branch holds progress at 1.
            val t = animationTime / ANIMATION_DURATION
            t * t * (3f - 2f * t) // Smoothstep easing
        } else {
            1f
        }

        // One progress value drives both opacity and position, so the popup finishes fading
        // exactly when it stops moving.
        val fadeAlpha = animationProgress
        // Slide up from 50px below
        val slideOffset = (1f - animationProgress) * 50f
        // At progress 0.5 the offset is 25, so the popup is drawn 25 units below its resting y.
        // This offset is not multiplied by scaleFactor.
        val animatedPopupY = popupY - slideOffset

        // Render overlay with fade-in
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // Copied so the shared overlay color keeps its 0.7 alpha. The effective alpha here is 0.7
        // times the fade.
        val overlayWithAlpha = overlayColor.cpy()
        overlayWithAlpha.a *= fadeAlpha
        shapeRenderer.setColor(overlayWithAlpha)
        shapeRenderer.rect(0f, 0f, screenWidth, screenHeight)
        // libGDX needs the shape renderer and the sprite batch not to be drawing at once, so every
        // block in this class is closed before the next one opens.
        shapeRenderer.end()

        // Render popup background with animated position and fade
        drawPopupBackground(shapeRenderer, popupX, animatedPopupY, popupWidth, popupHeight, fadeAlpha)

        // Render animated popup border
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        // Line width is global GL state. It stays at 2 until a later block sets it back to 1.
        Gdx.gl.glLineWidth(2f)
        val borderWithAlpha = borderColor.cpy()
        // Unlike the overlay, the border alpha is replaced by the fade rather than multiplied by
        // it, so the border ends fully opaque.
        borderWithAlpha.a = fadeAlpha
        shapeRenderer.setColor(borderWithAlpha)
        RenderingUtils.drawRoundedRectOutline(
            shapeRenderer,
            popupX, animatedPopupY, popupWidth, popupHeight,
            16f * scaleFactor
        )
        shapeRenderer.end()

        // DIFFERENT LAYOUTS: AI vs Competition/Cash games
        if (isCashGame) {
            // A positive entry fee selects the paid layout. Zero or a negative fee selects the
            // practice layout.
            renderCashGameResults(shapeRenderer, batch, state, animatedPopupY, fadeAlpha, isWinner)
        } else {
            renderAIGameResults(shapeRenderer, batch, state, animatedPopupY, fadeAlpha, isWinner)
        }
    }

    /**
     * Render AI game results (simple practice mode)
     */
    private fun renderAIGameResults(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        gameState: GameState,
        animatedPopupY: Float,
        fadeAlpha: Float,
        isWinner: Boolean
    ) {
        // Base padding for the practice layout, larger than the 12 units used by the paid layout.
        val padding = 20f * scaleFactor

        // Practice mode blue colors
        val practiceModeBgColor = Color(0.231f, 0.510f, 0.965f, 0.1f)  // #3B82F6 @ 0.1 alpha
        val practiceModeBorderColor = Color(0.231f, 0.510f, 0.965f, 0.3f)  // #3B82F6 @ 0.3 alpha
        val practiceModeTextColor = Color(0.376f, 0.647f, 0.980f, 1f)  // #60A5FA

        // Practice Mode Badge at top (positioned to align with main container top)
        val badgeWidth = 110f * scaleFactor
        val badgeHeight = 26f * scaleFactor
        // The badge sits 10 units in from the popup's right and top edges. badgeY is its top edge,
        // so the rectangle is drawn upward from badgeY minus badgeHeight.
        val badgeX = popupX + popupWidth - badgeWidth - (10f * scaleFactor)
        val badgeY = animatedPopupY + popupHeight - (10f * scaleFactor)

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        val badgeBg = practiceModeBgColor.cpy()
        // The alpha is replaced, so when fully faded in the badge fill ends at 0.2 opacity, not
        // the 0.1 stored in practiceModeBgColor.
        badgeBg.a = fadeAlpha * 0.2f
        shapeRenderer.setColor(badgeBg)
        RenderingUtils.drawRoundedRect(shapeRenderer, badgeX, badgeY - badgeHeight, badgeWidth, badgeHeight, 12f * scaleFactor)
        shapeRenderer.end()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        // Resets line width from the 2 left by the popup border.
        Gdx.gl.glLineWidth(1f)
        val borderColor = practiceModeBorderColor.cpy()
        borderColor.a = fadeAlpha * 0.3f
        shapeRenderer.setColor(borderColor)
        RenderingUtils.drawRoundedRectOutline(shapeRenderer, badgeX, badgeY - badgeHeight, badgeWidth, badgeHeight, 12f * scaleFactor)
        shapeRenderer.end()

        batch.begin()
        val badgeTextColor = practiceModeTextColor.cpy()
        badgeTextColor.a = fadeAlpha
        textRenderer.drawCentered(
            batch,
            "Practice Mode",
            badgeX + badgeWidth / 2f,
            badgeY - badgeHeight / 2f,
            TextRenderer.FontSize.SMALL,
            badgeTextColor
        )
        batch.end()

        // Draw result image (larger for practice mode)
        val imageSize = 96f * scaleFactor
        // Account for badge space (badge is ~26px + 8px margin below for spacing)
        val badgeSpace = 26f * scaleFactor + 8f * scaleFactor
        // At scale 1, the image bottom edge is 20 + 34 + 96 = 150 units below the animated popup
        // top.
        val imageY = animatedPopupY + popupHeight - padding - badgeSpace - imageSize
        val imageX = popupX + (popupWidth - imageSize) / 2f

        batch.begin()
        // If the chosen texture is null, no image is drawn, but the text below keeps the same
        // position.
        val image = if (isWinner) assets.winTexture else assets.loseTexture
        image?.let {
            batch.setColor(1f, 1f, 1f, fadeAlpha)
            batch.draw(it, imageX, imageY, imageSize, imageSize)
            // Restores the batch tint so the fade does not carry into later batch draws.
            batch.setColor(Color.WHITE)
        }
        batch.end()

        // Text below image (larger fonts for practice mode)
        val textY = imageY - (14f * scaleFactor)
        // Screen center equals the popup center because updateDimensions centers the popup
        // horizontally.
        val centerX = screenWidth / 2f

        batch.begin()
        if (isWinner) {
            val winColor = Color.WHITE.cpy()
            winColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "You Won!", centerX, textY, TextRenderer.FontSize.XLARGE, winColor)

            val messageColor = greenSuccess.cpy()
            messageColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "Great practice game!", centerX, textY - 26f * scaleFactor, TextRenderer.FontSize.SMALL, messageColor)
        } else {
            // Shows Opponent when no winner is set or when the winner's position has no entry in
            // playerByPosition.
            val winnerName = gameState.winner?.let { gameState.playerByPosition[it] }?.name ?: "Opponent"
            val loseColor = Color.WHITE.cpy()
            loseColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "Game Over", centerX, textY, TextRenderer.FontSize.XLARGE, loseColor)

            val messageColor = grayText.cpy()
            messageColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "$winnerName won the game", centerX, textY - 26f * scaleFactor, TextRenderer.FontSize.SMALL, messageColor)
        }
        batch.end()

        // Practice mode info card (with blue colors)
        val infoCardWidth = popupWidth - (padding * 2)
        val infoCardX = popupX + padding
        val infoCardHeight = 82f * scaleFactor
        // The card top sits 44 units below the title baseline at scale 1: 26 for the subtitle plus
        // an 18-unit gap.
        val infoCardY = textY - (26f * scaleFactor) - (18f * scaleFactor)

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        val infoBg = practiceModeBgColor.cpy()
        // The alpha is replaced by the fade, so the card fill reaches full opacity. The outline
        // keeps a reduced 0.3 factor.
        infoBg.a = fadeAlpha
        shapeRenderer.setColor(infoBg)
        RenderingUtils.drawRoundedRect(shapeRenderer, infoCardX, infoCardY - infoCardHeight, infoCardWidth, infoCardHeight, 10f * scaleFactor)
        shapeRenderer.end()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(1f)
        val infoBorder = practiceModeBorderColor.cpy()
        infoBorder.a = fadeAlpha * 0.3f
        shapeRenderer.setColor(infoBorder)
        RenderingUtils.drawRoundedRectOutline(shapeRenderer, infoCardX, infoCardY - infoCardHeight, infoCardWidth, infoCardHeight, 10f * scaleFactor)
        shapeRenderer.end()

        val line1Y = infoCardY - (18f * scaleFactor)
        val line2Y = line1Y - (20f * scaleFactor)
        // The three rows sit 18 units below the card top and then 20 apart, so they span 58 of the
        // card's 82 units at scale 1.
        val line3Y = line2Y - (20f * scaleFactor)

        batch.begin()
        val freeColor = Color.WHITE.cpy()
        freeColor.a = fadeAlpha
        textRenderer.drawCentered(batch, "Free Practice Game", centerX, line1Y, TextRenderer.FontSize.MEDIUM, freeColor)

        val noMoneyColor = grayText.cpy()
        noMoneyColor.a = fadeAlpha
        textRenderer.drawCentered(batch, "No money involved - just for fun!", centerX, line2Y, TextRenderer.FontSize.SMALL, noMoneyColor)

        val plusColor = practiceModeTextColor.cpy()
        plusColor.a = fadeAlpha
        textRenderer.drawCentered(batch, "Subscribe to CyviVo Plus for premium leagues!", centerX, line3Y, TextRenderer.FontSize.SMALL, plusColor)
        batch.end()

        // Render Home button (with press visual feedback)
        homeButtonY = animatedPopupY + padding

        // Home sits 20 units above the animated popup bottom. While press id 0 is active, its
        // color channels are scaled to 60% to show the press.
        val homeBgColor = if (pressedButtonId == 0) {
            val dimmed = homeButtonBgColor.cpy()
            dimmed.r *= 0.6f
            dimmed.g *= 0.6f
            dimmed.b *= 0.6f
            dimmed.a = fadeAlpha
            dimmed
        } else {
            val normal = homeButtonBgColor.cpy()
            normal.a = fadeAlpha
            normal
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.setColor(homeBgColor)
        RenderingUtils.drawRoundedRect(shapeRenderer, homeButtonX, homeButtonY, homeButtonWidth, homeButtonHeight, 10f * scaleFactor)
        shapeRenderer.end()

        batch.begin()
        val homeTextX = homeButtonX + homeButtonWidth / 2f
        val homeTextY = homeButtonY + homeButtonHeight / 2f
        val homeTextColor = Color.WHITE.cpy()
        homeTextColor.a = fadeAlpha
        textRenderer.drawCentered(batch, "Home", homeTextX, homeTextY, TextRenderer.FontSize.MEDIUM, homeTextColor)
        batch.end()

        // Render Play Again button (with press visual feedback)
        playAgainButtonY = homeButtonY

        val playAgainStart: Color
        val playAgainEnd: Color
        // Play Again shares the Home row. Press id 1 dims both gradient ends to 60%. Otherwise the
        // shared field colors are passed directly, which drawGradientButton only reads, copying
        // them before it changes alpha.
        if (pressedButtonId == 1) {
            playAgainStart = playAgainGradientStart.cpy()
            playAgainStart.r *= 0.6f; playAgainStart.g *= 0.6f; playAgainStart.b *= 0.6f
            playAgainEnd = playAgainGradientEnd.cpy()
            playAgainEnd.r *= 0.6f; playAgainEnd.g *= 0.6f; playAgainEnd.b *= 0.6f
        } else {
            playAgainStart = playAgainGradientStart
            playAgainEnd = playAgainGradientEnd
        }
        drawGradientButton(
            shapeRenderer,
            playAgainButtonX, playAgainButtonY, playAgainButtonWidth, playAgainButtonHeight,
            playAgainStart, playAgainEnd, fadeAlpha
        )

        batch.begin()
        val playAgainTextX = playAgainButtonX + playAgainButtonWidth / 2f
        // Label is centered in the button rectangle that isPlayAgainButtonClicked tests.
        val playAgainTextY = playAgainButtonY + playAgainButtonHeight / 2f
        val playAgainTextColor = Color.WHITE.cpy()
        playAgainTextColor.a = fadeAlpha
        textRenderer.drawCentered(batch, "Play Again", playAgainTextX, playAgainTextY, TextRenderer.FontSize.MEDIUM, playAgainTextColor)
        batch.end()
    }

    /**
     * Render Cash Game / Competition results (with prize breakdown and lobby button)
     */
    private fun renderCashGameResults(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch,
        gameState: GameState,
        animatedPopupY: Float,
        fadeAlpha: Float,
        isWinner: Boolean
    ) {
        // currentY walks downward from the animated popup top as each section is placed.
        val padding = 12f * scaleFactor
        var currentY = animatedPopupY + popupHeight - padding

        // Result image
        val imageSize = 64f * scaleFactor
        // At scale 1 the image bottom is 12 + 8 + 64 = 84 units below the popup top, and the title
        // baseline is 8 units lower.
        val imageY = currentY - imageSize - (8f * scaleFactor)
        val imageX = popupX + (popupWidth - imageSize) / 2f

        batch.begin()
        val image = if (isWinner) assets.winTexture else assets.loseTexture
        image?.let {
            batch.setColor(1f, 1f, 1f, fadeAlpha)
            batch.draw(it, imageX, imageY, imageSize, imageSize)
            batch.setColor(Color.WHITE)
        }
        batch.end()

        currentY = imageY - (8f * scaleFactor)

        // Title
        val centerX = screenWidth / 2f
        batch.begin()
        if (!isWinner) {
            val loserColor = Color.WHITE.cpy()
            loserColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "You Lost", centerX, currentY, TextRenderer.FontSize.LARGE, loserColor)
            // Finds the winner by scanning players for a matching position, unlike the map lookup
            // in the practice layout. No match gives Opponent.
            val winnerParticipant = gameState.players.find { it.position == gameState.winner }
            val winnerName = winnerParticipant?.name ?: "Opponent"
            val subtitleColor = grayText.cpy()
            subtitleColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "$winnerName won the game", centerX, currentY - 20f * scaleFactor, TextRenderer.FontSize.SMALL, subtitleColor)
        } else {
            // Winner message
            val winnerColor = Color.WHITE.cpy()
            winnerColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "You Won!", centerX, currentY, TextRenderer.FontSize.LARGE, winnerColor)
            val congratsColor = greenSuccess.cpy()
            congratsColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "Congratulations!", centerX, currentY - 20f * scaleFactor, TextRenderer.FontSize.SMALL, congratsColor)
        }
        batch.end()
        // Reserves 50 units for the title and subtitle, which puts the info box top 142 units
        // below the popup top at scale 1.
        currentY -= 50f * scaleFactor

        // Prize breakdown or loser info box
        val infoBoxWidth = popupWidth - (padding * 2)
        val infoBoxX = popupX + padding
        // Taller box for the winner's title, three breakdown rows, divider and credited row. The
        // loser gets three centered lines.
        val infoBoxHeight = if (isWinner) 110f * scaleFactor else 72f * scaleFactor
        val infoBoxY = currentY

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        val boxColor = infoBoxBgColor.cpy()
        boxColor.a = fadeAlpha
        shapeRenderer.setColor(boxColor)
        RenderingUtils.drawRoundedRect(shapeRenderer, infoBoxX, infoBoxY - infoBoxHeight, infoBoxWidth, infoBoxHeight, 8f * scaleFactor)
        shapeRenderer.end()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        Gdx.gl.glLineWidth(1f)
        val borderColor = infoBoxBorderColor.cpy()
        // Border alpha is 30% of the fade, so it stays faint even when fully shown.
        borderColor.a = fadeAlpha * 0.3f
        shapeRenderer.setColor(borderColor)
        RenderingUtils.drawRoundedRectOutline(shapeRenderer, infoBoxX, infoBoxY - infoBoxHeight, infoBoxWidth, infoBoxHeight, 8f * scaleFactor)
        shapeRenderer.end()

        // Text for either winner or loser (inside the info box)
        batch.begin()
        if (isWinner) {
            // Winner: Show prize breakdown
            val breakdownSpacing = 16f * scaleFactor
            // Rows are laid out from the box top downward, with labels at the left inset and
            // values right-aligned at the right inset.
            val breakdownY = infoBoxY - (12f * scaleFactor)
            val labelX = infoBoxX + (10f * scaleFactor)
            val valueRightX = infoBoxX + infoBoxWidth - (10f * scaleFactor)

            val breakdownTitleColor = grayText.cpy()
            breakdownTitleColor.a = fadeAlpha
            textRenderer.drawLeft(batch, "Prize Breakdown", labelX, breakdownY, TextRenderer.FontSize.SMALL, breakdownTitleColor)

            // Entry fee
            val entryY = breakdownY - (breakdownSpacing + (4f * scaleFactor))
            val entryLabelColor = grayText.cpy()
            entryLabelColor.a = fadeAlpha
            textRenderer.drawLeft(batch, "Entry", labelX, entryY, TextRenderer.FontSize.SMALL, entryLabelColor)
            val entryText = "${gameState.entryFee.toInt()} coins"
            val whiteColor = Color.WHITE.cpy()
            whiteColor.a = fadeAlpha
            textRenderer.drawRight(batch, entryText, valueRightX, entryY, TextRenderer.FontSize.SMALL, whiteColor)

            // Prize pool
            val poolY = entryY - breakdownSpacing
            val prizePool = gameState.prizePool
            val playerCount = gameState.players.size
            // The label shows the total player count, e.g. Prize Pool (4P) for four players.
            val poolLabel = "Prize Pool (${playerCount}P)"
            val poolLabelColor = grayText.cpy()
            poolLabelColor.a = fadeAlpha
            textRenderer.drawLeft(batch, poolLabel, labelX, poolY, TextRenderer.FontSize.SMALL, poolLabelColor)
            val poolText = "${prizePool.toInt()} coins"
            val poolWhiteColor = Color.WHITE.cpy()
            poolWhiteColor.a = fadeAlpha
            textRenderer.drawRight(batch, poolText, valueRightX, poolY, TextRenderer.FontSize.SMALL, poolWhiteColor)

            // Platform fee
            val platformFeeY = poolY - breakdownSpacing
            // A server-supplied fee takes priority. Otherwise 20% of the pool is assumed, so a
            // pool of 400 gives a fee of 80.
            val platformFee = gameState.serverPlatformFee ?: (prizePool * 0.20)
            // With a server fee, the percentage is derived and truncated: 60 of 400 gives 15. With
            // no server fee, or a pool of zero or less, the label shows 20.
            val feePercentage = if (prizePool > 0 && gameState.serverPlatformFee != null) {
                ((platformFee / prizePool) * 100).toInt()
            } else {
                20
            }
            val feeLabel = "Platform Fee (${feePercentage}%)"
            val feeLabelColor = yellowWarning.cpy()
            feeLabelColor.a = fadeAlpha
            textRenderer.drawLeft(batch, feeLabel, labelX, platformFeeY, TextRenderer.FontSize.SMALL, feeLabelColor)
            // Printed with no decimals and a leading minus sign to mark a deduction.
            val platformFeeText = "-${String.format("%.0f", platformFee)} coins"
            val feeValueColor = yellowWarning.cpy()
            feeValueColor.a = fadeAlpha
            textRenderer.drawRight(batch, platformFeeText, valueRightX, platformFeeY, TextRenderer.FontSize.SMALL, feeValueColor)

            // Divider line
            val dividerY = platformFeeY - (breakdownSpacing + (6f * scaleFactor))
            // The batch is closed so the shape renderer can draw the divider, and is reopened
            // afterwards for the credited row.
            batch.end()

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
            // The this qualifier is required because a local named borderColor shadows the class
            // field in this method.
            val dividerColor = this.borderColor.cpy()
            dividerColor.a = fadeAlpha
            shapeRenderer.setColor(dividerColor)
            // The divider is drawn 8 units above the credited baseline, spanning the label and
            // value insets.
            shapeRenderer.line(labelX, dividerY + (8f * scaleFactor), valueRightX, dividerY + (8f * scaleFactor))
            shapeRenderer.end()

            // Winner amount
            batch.begin()
            val creditedTextY = dividerY
            // A server-supplied amount takes priority. Otherwise it is pool minus fee, e.g. 400 -
            // 80 = 320.
            val winnerAmount = gameState.serverWinnerAmount ?: (prizePool - platformFee)
            val creditedLabelColor = Color.WHITE.cpy()
            creditedLabelColor.a = fadeAlpha
            textRenderer.drawLeft(batch, "Credited", labelX, creditedTextY, TextRenderer.FontSize.MEDIUM, creditedLabelColor)
            val creditedText = "${String.format("%.0f", winnerAmount)} coins"
            val greenColor = greenSuccess.cpy()
            greenColor.a = fadeAlpha
            textRenderer.drawRight(batch, creditedText, valueRightX, creditedTextY, TextRenderer.FontSize.MEDIUM, greenColor)
        } else {
            // Non-winner: Show losses
            val lossY = infoBoxY - (16f * scaleFactor)
            val centerXForText = screenWidth / 2f

            val coinsLostLabelColor = grayText.cpy()
            coinsLostLabelColor.a = fadeAlpha
            textRenderer.drawCentered(batch, "Coins Lost", centerXForText, lossY, TextRenderer.FontSize.SMALL, coinsLostLabelColor)

            val lossText = "${gameState.entryFee.toInt()} coins"
            // The three loser lines sit 16, 36 and 56 units below the box top, all inside its
            // 72-unit height.
            val lossAmountY = infoBoxY - (36f * scaleFactor)
            val redColor = redError.cpy()
            redColor.a = fadeAlpha
            textRenderer.drawCentered(batch, lossText, centerXForText, lossAmountY, TextRenderer.FontSize.LARGE, redColor)

            val betterLuckY = infoBoxY - (56f * scaleFactor)
            val greyColor = grayText.cpy()
            // Dimmer than the other gray text: 70% of the fade.
            greyColor.a = fadeAlpha * 0.7f
            textRenderer.drawCentered(batch, "Better luck next time!", centerXForText, betterLuckY, TextRenderer.FontSize.SMALL, greyColor)
        }
        batch.end()
        // Final standings box for games with more than two players
        val playerCount = gameState.players.size
        // Standings are drawn only when there are more than two players and the rankings list is
        // not empty. The block's value is the vertical space it uses, which pushes the credit box
        // down.
        val rankingsHeight = if (playerCount > 2 && gameState.rankings.isNotEmpty()) {
            val rankingLineHeight = 18f * scaleFactor
            val rankingsBoxY = infoBoxY - infoBoxHeight - (8f * scaleFactor)
            // Height: player list + title and padding
            val rankingsBoxHeight = gameState.rankings.size * rankingLineHeight + (24f * scaleFactor)

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            val rankingsBg = infoBoxBgColor.cpy()
            rankingsBg.a = fadeAlpha
            shapeRenderer.setColor(rankingsBg)
            RenderingUtils.drawRoundedRect(
                shapeRenderer,
                infoBoxX, rankingsBoxY - rankingsBoxHeight, infoBoxWidth, rankingsBoxHeight,
                8f * scaleFactor
            )
            shapeRenderer.end()

            batch.begin()
            val rankLabelX = infoBoxX + (10f * scaleFactor)
            val rankValueX = infoBoxX + infoBoxWidth - (10f * scaleFactor)
            val rankingsTitleY = rankingsBoxY - (12f * scaleFactor)
            val rankingsTitleColor = grayText.cpy()
            rankingsTitleColor.a = fadeAlpha
            textRenderer.drawLeft(batch, "Final Standings", rankLabelX, rankingsTitleY, TextRenderer.FontSize.SMALL, rankingsTitleColor)

            var rowY = rankingsTitleY - rankingLineHeight
            gameState.rankings.forEachIndexed { index, position ->
                val player = gameState.playerByPosition[position]
                // Rankings hold positions in finishing order. A position with no player entry is
                // labeled from its zero-based value, so position 2 shows Player 3.
                val playerName = player?.name ?: "Player ${position + 1}"
                // Indexes 0 to 2 get fixed place labels. From index 3 onward the label is the
                // index plus one with a th suffix, e.g. 4th.
                val place = when (index) {
                    0 -> "\ud83d\udc51 1st"
                    1 -> "\ud83e\udd48 2nd"
                    2 -> "\ud83e\udd49 3rd"
                    else -> "   ${index + 1}th"
                }
                // Highlight the local player's row
                val rowBaseColor = if (position == gameState.localPlayerPosition) greenSuccess else Color.WHITE
                // Copied so that setting alpha does not change the shared green field or the
                // libGDX WHITE constant.
                val rowColor = rowBaseColor.cpy()
                rowColor.a = fadeAlpha
                textRenderer.drawLeft(batch, "$place  $playerName", rankLabelX, rowY, TextRenderer.FontSize.SMALL, rowColor)

                // A missing player shows a score of 0.
                val scoreText = "${player?.score ?: 0} DCP"
                val scoreColor = grayText.cpy()
                scoreColor.a = fadeAlpha
                textRenderer.drawRight(batch, scoreText, rankValueX, rowY, TextRenderer.FontSize.SMALL, scoreColor)
                rowY -= rankingLineHeight
            }
            batch.end()

            // Adds an 8-unit gap so the credit box clears the standings box.
            rankingsBoxHeight + (8f * scaleFactor) // +8f for gap
        } else {
            // Without standings there is no extra offset, and the credit box sits directly under
            // the info box.
            0f
        }

        // Credit/Refund info box - placed after rankings
        val refundBoxY = infoBoxY - infoBoxHeight - (8f * scaleFactor) - rankingsHeight
        // Same test as isWinner in render, recomputed here.
        val isWinnerForRefund = gameState.winner == gameState.localPlayerPosition
        // Two lines are shown only when the local player won and the server sent both the refund
        // and the winnings. Every other case gets a single centered message.
        val refundBoxHeight = if (isWinnerForRefund && gameState.serverEntryRefund != null && gameState.serverWinnings != null) {
            52f * scaleFactor  // Entry Refund + Winnings
        } else {
            32f * scaleFactor  // Single credit message
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // Built fresh each frame, and its 0.4 alpha is replaced by the fade.
        val creditBoxBg = Color(0.06f, 0.45f, 0.32f, 0.4f)
        val creditBoxBgWithAlpha = creditBoxBg.cpy()
        creditBoxBgWithAlpha.a = fadeAlpha
        shapeRenderer.setColor(creditBoxBgWithAlpha)
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            infoBoxX, refundBoxY - refundBoxHeight, infoBoxWidth, refundBoxHeight,
            8f * scaleFactor
        )
        shapeRenderer.end()

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        val creditBoxBorder = Color(0.06f, 0.73f, 0.51f, 0.5f)
        val creditBoxBorderWithAlpha = creditBoxBorder.cpy()
        creditBoxBorderWithAlpha.a = fadeAlpha
        shapeRenderer.setColor(creditBoxBorderWithAlpha)
        RenderingUtils.drawRoundedRectOutline(
            shapeRenderer,
            infoBoxX, refundBoxY - refundBoxHeight, infoBoxWidth, refundBoxHeight,
            8f * scaleFactor
        )
        shapeRenderer.end()

        batch.begin()
        if (isWinnerForRefund && gameState.serverEntryRefund != null && gameState.serverWinnings != null) {
            // Entry Refund + Winnings breakdown
            val labelX = infoBoxX + (10f * scaleFactor)
            val valueX = infoBoxX + infoBoxWidth - (10f * scaleFactor)
            val entryRefundLabelY = refundBoxY - (12f * scaleFactor)

            val entryRefundText = "Entry Refund → Coins"
            val creditTextColor = Color.WHITE.cpy()
            creditTextColor.a = fadeAlpha
            textRenderer.drawLeft(batch, entryRefundText, labelX, entryRefundLabelY, TextRenderer.FontSize.SMALL, creditTextColor)
            // The enclosing check has already confirmed this field is not null.
            val refundAmt = String.format("%.0f", gameState.serverEntryRefund)
            val entryRefundValue = "+$refundAmt coins"
            val refundValueColor = greenSuccess.cpy()
            refundValueColor.a = fadeAlpha
            textRenderer.drawRight(batch, entryRefundValue, valueX, entryRefundLabelY, TextRenderer.FontSize.SMALL, refundValueColor)

            val winningsLabelY = refundBoxY - (30f * scaleFactor)
            val winningsText = "Winnings → Coins"
            val winningsLabelColor = Color.WHITE.cpy()
            winningsLabelColor.a = fadeAlpha
            textRenderer.drawLeft(batch, winningsText, labelX, winningsLabelY, TextRenderer.FontSize.SMALL, winningsLabelColor)
            val winningsAmt = String.format("%.0f", gameState.serverWinnings)
            val winningsValue = "+$winningsAmt coins"
            val winningsValueColor = greenSuccess.cpy()
            winningsValueColor.a = fadeAlpha
            textRenderer.drawRight(batch, winningsValue, valueX, winningsLabelY, TextRenderer.FontSize.SMALL, winningsValueColor)
        } else {
            // Simple message, centered in the box
            val creditText = if (isWinnerForRefund) {
                "✓ Coins credited to wallet"
            } else {
                "Check wallet for balance"
            }
            val centerXFinal = screenWidth / 2f
            // Vertically centered in the 32-unit box.
            val creditTextY = refundBoxY - (refundBoxHeight / 2f)
            val simpleCreditColor = Color.WHITE.cpy()
            simpleCreditColor.a = fadeAlpha
            textRenderer.drawCentered(batch, creditText, centerXFinal, creditTextY, TextRenderer.FontSize.SMALL, simpleCreditColor)
        }
        batch.end()

        // Lobby button sits 10px below the credit box
        val gapSpacing = 10f * scaleFactor
        // Computed only after every section above is placed, so the button follows the variable
        // standings height. isLobbyButtonClicked tests this value.
        lobbyButtonY = refundBoxY - refundBoxHeight - gapSpacing - lobbyButtonHeight

        val lobbyBtnStart: Color
        val lobbyBtnEnd: Color
        // Press id 2 dims the lobby gradient to 60%, in the same way as Play Again.
        if (pressedButtonId == 2) {
            lobbyBtnStart = lobbyGradientStart.cpy()
            lobbyBtnStart.r *= 0.6f; lobbyBtnStart.g *= 0.6f; lobbyBtnStart.b *= 0.6f
            lobbyBtnEnd = lobbyGradientEnd.cpy()
            lobbyBtnEnd.r *= 0.6f; lobbyBtnEnd.g *= 0.6f; lobbyBtnEnd.b *= 0.6f
        } else {
            lobbyBtnStart = lobbyGradientStart
            lobbyBtnEnd = lobbyGradientEnd
        }
        drawGradientButton(
            shapeRenderer,
            lobbyButtonX, lobbyButtonY, lobbyButtonWidth, lobbyButtonHeight,
            lobbyBtnStart, lobbyBtnEnd, fadeAlpha
        )

        batch.begin()
        val lobbyBtnTextX = lobbyButtonX + lobbyButtonWidth / 2f
        // Label is centered in the rectangle the lobby hit test uses.
        val lobbyBtnTextY = lobbyButtonY + lobbyButtonHeight / 2f
        val lobbyTextColor = Color.WHITE.cpy()
        lobbyTextColor.a = fadeAlpha
        textRenderer.drawCentered(batch, "Return to Lobby", lobbyBtnTextX, lobbyBtnTextY, TextRenderer.FontSize.MEDIUM, lobbyTextColor)
        batch.end()
    }

    /**
     * Draw a horizontal gradient button with rounded corners
     */
    private fun drawGradientButton(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        colorLeft: Color,
        colorRight: Color,
        fadeAlpha: Float
    ) {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Ten vertical bands step the color from left to right.
        val segments = 10
        for (i in 0 until segments) {
            // t runs 0, 0.1, up to 0.9, so the last band is 90% of the way to colorRight rather
            // than exactly colorRight.
            val t = i.toFloat() / segments.toFloat()

            val r = colorLeft.r + (colorRight.r - colorLeft.r) * t
            val g = colorLeft.g + (colorRight.g - colorLeft.g) * t
            val b = colorLeft.b + (colorRight.b - colorLeft.b) * t

            // The alpha of the passed colors is ignored, and every band uses fadeAlpha.
            shapeRenderer.setColor(Color(r, g, b, fadeAlpha))

            val segmentWidth = width / segments
            // Each band is one unit wider than its share, so neighboring bands overlap and leave
            // no seams.
            shapeRenderer.rect(x + i * segmentWidth, y, segmentWidth + 1f, height)
        }

        // Corner radius is fixed at 10 scaled units regardless of button height.
        val radius = 10f * scaleFactor
        val colorLeftWithAlpha = colorLeft.cpy()
        colorLeftWithAlpha.a = fadeAlpha
        shapeRenderer.setColor(colorLeftWithAlpha)
        // Left corners use the start color and right corners the end color, each circle with 16
        // segments.
        shapeRenderer.circle(x + radius, y + radius, radius, 16)
        shapeRenderer.circle(x + radius, y + height - radius, radius, 16)

        val colorRightWithAlpha = colorRight.cpy()
        colorRightWithAlpha.a = fadeAlpha
        shapeRenderer.setColor(colorRightWithAlpha)
        shapeRenderer.circle(x + width - radius, y + radius, radius, 16)
        shapeRenderer.circle(x + width - radius, y + height - radius, radius, 16)

        shapeRenderer.end()
    }

    /**
     * Draw popup background (vertical gradient)
     */
    private fun drawPopupBackground(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        fadeAlpha: Float
    ) {
        // Same scaled 16-unit radius as the outline drawn in render.
        val radius = 16f * scaleFactor

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        val segments = 20
        for (i in 0 until segments) {
            val t = i.toFloat() / segments.toFloat()
            // Twenty bands go bottom to top, with t from 0 to 0.95 blending the bottom color
            // toward the top color. At height 432, each band is 21.6 units plus 1 unit of overlap.
            val segmentY = y + height * t
            val segmentHeight = height / segments + 1f

            val r = popupBgBottom.r + (popupBgTop.r - popupBgBottom.r) * t
            val g = popupBgBottom.g + (popupBgTop.g - popupBgBottom.g) * t
            val b = popupBgBottom.b + (popupBgTop.b - popupBgBottom.b) * t
            shapeRenderer.setColor(Color(r, g, b, fadeAlpha))

            // The inner band is inset by the radius on both sides, so it leaves the corner squares
            // uncovered.
            shapeRenderer.rect(x + radius, segmentY, width - 2 * radius, segmentHeight)
            // The full-width band is clamped to the straight middle section between the corner
            // strips. A band lying wholly inside a corner strip clamps to zero height.
            val bandStart = segmentY.coerceIn(y + radius, y + height - radius)
            val bandEnd = (segmentY + segmentHeight).coerceIn(y + radius, y + height - radius)
            shapeRenderer.rect(
                x,
                bandStart,
                width,
                bandEnd - bandStart
            )
        }

        // Corner circles fill the rounded ends: bottom corners in the bottom color and top corners
        // in the top color.
        shapeRenderer.setColor(Color(popupBgBottom.r, popupBgBottom.g, popupBgBottom.b, fadeAlpha))
        shapeRenderer.circle(x + radius, y + radius, radius, 16)
        shapeRenderer.circle(x + width - radius, y + radius, radius, 16)
        shapeRenderer.setColor(Color(popupBgTop.r, popupBgTop.g, popupBgTop.b, fadeAlpha))
        shapeRenderer.circle(x + radius, y + height - radius, radius, 16)
        shapeRenderer.circle(x + width - radius, y + height - radius, radius, 16)

        shapeRenderer.end()
    }

    /**
     * Mark a button as pressed for visual feedback.
     */
    fun markPressed(buttonId: Int) {
        // Ids follow pressedButtonId: 0 Home, 1 Play Again, 2 lobby. The dim shows on following
        // frames until render clears it after 120 ms. Any other id dims nothing.
        pressedButtonId = buttonId
        pressedTimestamp = System.currentTimeMillis()
    }

    /**
     * Check if the Home or Return to Lobby button was clicked
     */
    fun isClaimButtonClicked(touchX: Float, touchY: Float): Boolean {
        // Each check rejects the layout not being drawn, so in practice mode only Home can match
        // and in paid mode only the lobby button can.
        return isHomeButtonClicked(touchX, touchY) || isLobbyButtonClicked(touchX, touchY)
    }

    /**
     * Check if Home button was clicked (only for AI games)
     */
    fun isHomeButtonClicked(touchX: Float, touchY: Float): Boolean {
        // Don't check Home button if showing cash game screen
        if (currentlyShowingCashGame) {
            // Home is rejected here, and its y was also parked out of view for the paid layout.
            return false
        }

        // Bounds are inclusive and use the rectangle from the last render, so touches must be in
        // the drawing's y-up coordinates.
        return touchX >= homeButtonX && touchX <= homeButtonX + homeButtonWidth &&
                touchY >= homeButtonY && touchY <= homeButtonY + homeButtonHeight
    }

    /**
     * Check if Play Again button was clicked (only for AI games)
     */
    fun isPlayAgainButtonClicked(touchX: Float, touchY: Float): Boolean {
        // Don't check Play Again button if showing cash game screen
        if (currentlyShowingCashGame) {
            return false
        }

        // Inclusive test against the row shared with Home. Its x is fixed by updateDimensions and
        // its y by the last practice render.
        return touchX >= playAgainButtonX && touchX <= playAgainButtonX + playAgainButtonWidth &&
                touchY >= playAgainButtonY && touchY <= playAgainButtonY + playAgainButtonHeight
    }

    /**
     * Check if Return to Lobby button was clicked (only for cash games)
     */
    fun isLobbyButtonClicked(touchX: Float, touchY: Float): Boolean {
        // Don't check Lobby button if showing AI game screen
        if (!currentlyShowingCashGame) {
            // In the practice layout lobbyButtonY remains out of view, and this guard rejects the
            // touch as well.
            return false
        }

        // Inclusive test against the full-width lobby rectangle placed by the last paid render.
        return touchX >= lobbyButtonX && touchX <= lobbyButtonX + lobbyButtonWidth &&
                touchY >= lobbyButtonY && touchY <= lobbyButtonY + lobbyButtonHeight
    }
}
