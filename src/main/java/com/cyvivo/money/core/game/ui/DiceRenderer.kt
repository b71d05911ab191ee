package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.DiceAnimation
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils

/**
 * Renders the die next to the active player's avatar.
 * Uses SpriteBatch textures when available, ShapeRenderer otherwise.
 */
class DiceRenderer {

    private var assetLoader: AssetLoader? = null

    var diceSize: Float = 0f
        private set
    private var dotRadius: Float = 0f
    private var cornerRadius: Float = 0f
    private var screenWidth = 0f
    private var screenHeight = 0f

    private var localPlayerX = 0f
    private var localPlayerY = 0f
    private var opponentX = 0f
    private var opponentY = 0f
    private var avatarSize = 0f

    // Center position of the die (updated in render)
    private var centerX = 0f
    private var centerY = 0f

    // Animation state
    private var rollAnimationTime = 0f

    // Value shown once the roll animation has finished
    private var lastDisplayedValue = 1

    private val diceBackground = Color(0.9f, 0.9f, 0.9f, 1f)        // White/light gray
    private val diceBorder = Color(0.3f, 0.3f, 0.35f, 1f)           // Dark border
    private val dotColor = Color(0.15f, 0.15f, 0.2f, 1f)            // Dark dots
    private val glowColor = Color(1f, 0.84f, 0f, 0.5f)              // Gold glow
    private val disabledColor = Color(0.5f, 0.5f, 0.55f, 1f)        // Gray for disabled
    private val shadowColor = Color(0f, 0f, 0f, 0.3f)               // Drop shadow

    // Player color mapping for die background
    private val playerColors = mapOf(
        PlayerColor.RED to Color(0.94f, 0.27f, 0.27f, 1f),
        PlayerColor.GREEN to Color(0.13f, 0.77f, 0.37f, 1f),
        PlayerColor.YELLOW to Color(0.98f, 0.80f, 0.08f, 1f),
        PlayerColor.BLUE to Color(0.23f, 0.51f, 0.96f, 1f)
    )

    // Dot color on the AI's die
    private val aiDotColor = Color.WHITE

    /**
     * Set screen dimensions
     *
     * @param screenWidth Screen width
     * @param screenHeight Screen height
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight

        // Dice size scales with the screen width against a 390-wide reference
        val diceSizeSp = 44f
        // For example, a width of 390 gives 44 and a width of 780 gives 88.
        diceSize = (screenWidth / 390f) * diceSizeSp

        // Dots are 9% and corners 15% of the die. For a 44 die that is about 3.96 and 6.6.
        dotRadius = diceSize * 0.09f
        cornerRadius = diceSize * 0.15f // 15% of dice size for rounded corners

        // Default position (will be repositioned based on turn in render())
        centerX = screenWidth * 0.2f
        centerY = screenHeight * 0.15f
    }

    // Corner positions for 4-player mode
    private var bottomLeftX = 0f
    private var bottomLeftY = 0f
    private var bottomRightX = 0f
    private var bottomRightY = 0f
    private var topLeftX = 0f
    private var topLeftY = 0f
    private var topRightX = 0f
    private var topRightY = 0f
    private var isFourPlayer = false
    private var localPlayerPosition = 0

    /**
     * Set player positions for 4-player mode.
     * Dice will be placed next to the avatar of the player whose turn it is.
     *
     * @param bl Bottom-left position
     * @param br Bottom-right position
     * @param tl Top-left position
     * @param tr Top-right position
     * @param avatarSz Avatar size for offset calculation
     * @param localPos Local player's position index (0-3) for turn relativity
     */
    fun setPlayerPositions4P(
        bl: Pair<Float, Float>,
        br: Pair<Float, Float>,
        tl: Pair<Float, Float>,
        tr: Pair<Float, Float>,
        avatarSz: Float,
        localPos: Int
    ) {
        bottomLeftX = bl.first
        bottomLeftY = bl.second
        bottomRightX = br.first
        bottomRightY = br.second
        topLeftX = tl.first
        topLeftY = tl.second
        topRightX = tr.first
        topRightY = tr.second
        avatarSize = avatarSz
        localPlayerPosition = localPos
        // Whichever of setPlayerPositions4P or setPlayerPositions ran last decides the layout
        // mode.
        isFourPlayer = true

        // Recalculate derived dimensions from the current dice size
        dotRadius = diceSize * 0.09f
        // These are derived from the current diceSize. Before updateDimensions runs, diceSize is
        // 0, so both stay 0 until it does.
        cornerRadius = diceSize * 0.15f
    }

    /**
     * Update dice center position based on current turn.
     *
     * 2-player: local player's turn → dice to the right of the local avatar,
     *           opponent's turn → dice to the left of the opponent avatar.
     * 4-player: dice placed next to the current player's avatar.
     *
     * @param isMyTurn True if it's local player's turn (2P only)
     * @param isLeftAligned Unused
     * @param currentTurnPosition Turn position of current player (0-3), used in 4P mode
     */
    private fun updateDicePosition(isMyTurn: Boolean, isLeftAligned: Boolean, currentTurnPosition: Int = -1) {
        // The gap is 24 at a 390-wide screen and scales linearly, so a width of 780 gives 48.
        val overlapPx = 24f * (screenWidth / 390f)

        // In 4P mode a negative turn position falls through to the 2P branches, which use the 2P
        // avatar coordinates.
        if (isFourPlayer && currentTurnPosition >= 0) {
            // Adding 4 keeps the operand non-negative, because Kotlin's % keeps the dividend's
            // sign. For example, current 1 and local 3 give (1 - 3 + 4) % 4 = 2, the top-right
            // seat. Positions must be 0-3; otherwise no branch matches and the previous center
            // stays.
            val relativeTurn = (currentTurnPosition - localPlayerPosition + 4) % 4
            when (relativeTurn) {
                0 -> { // Local player's turn — dice to the right of the bottom-left avatar
                    // The avatar center plus half the avatar reaches its edge. The die's near edge
                    // then sits overlapPx beyond that edge, and its center half a die further out.
                    centerX = bottomLeftX + avatarSize / 2f + overlapPx + diceSize / 2f
                    centerY = bottomLeftY
                }
                1 -> { // Top-left player — dice to the right of them
                    centerX = topLeftX + avatarSize / 2f + overlapPx + diceSize / 2f
                    centerY = topLeftY
                }
                2 -> { // Top-right player — dice to the left of them
                    centerX = topRightX - avatarSize / 2f - overlapPx - diceSize / 2f
                    centerY = topRightY
                }
                3 -> { // Bottom-right player — dice to the left of them
                    centerX = bottomRightX - avatarSize / 2f - overlapPx - diceSize / 2f
                    centerY = bottomRightY
                }
            }
        } else if (isMyTurn) {
            centerX = localPlayerX + avatarSize / 2f + overlapPx + diceSize / 2f
            centerY = localPlayerY
        } else {
            centerX = opponentX - avatarSize / 2f - overlapPx - diceSize / 2f
            centerY = opponentY
        }
    }

    /**
     * Render dice using only the ShapeRenderer.
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        state: GameState
    ) {
        render(shapeRenderer, null, state)
    }

    /**
     * Render sprite-based dice textures.
     * Falls back to ShapeRenderer rounded-rect dice if textures are unavailable.
     *
     * @param shapeRenderer ShapeRenderer (used for fallback)
     * @param batch SpriteBatch (used for sprite rendering)
     * @param state Current game state
     */
    fun render(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch?,
        state: GameState
    ) {
        // Only rendered while playing
        if (state.phase != GamePhase.PLAYING) {
            return
        }

        val isLocalPlayerTurn = state.isMyTurn
        val diceAnimation = state.diceAnimation
        val isRolling = diceAnimation?.isRolling == true
        // A rolled flag with diceValue 0 still counts as no result.
        val isResult = state.diceRolled && state.diceValue > 0
        val displayActive = state.tripleSixDisplayActive

        // Keep the position fixed while the triple-six display is shown
        if (!displayActive) {
            // The position is recomputed every frame from the current turn. The second argument is
            // ignored by updateDicePosition.
            updateDicePosition(isLocalPlayerTurn, isLocalPlayerTurn, state.currentTurn)
        }

        // Determine display state and get dice value
        val displayState: DiceState
        val diceValue: Int

        // The timer resets only when a result arrives with a non-null animation. If rolling stops
        // without a result, the timer keeps its value and resumes from there on the next roll.
        if (isRolling) {
            // Advance the roll animation timer
            rollAnimationTime += Gdx.graphics.deltaTime
        } else if (diceAnimation != null && isResult) {
            // Freeze the visual result at the final rolled value
            lastDisplayedValue = diceAnimation.finalValue.coerceIn(1, 6)
            // When rolling stops, reset the local timer
            rollAnimationTime = 0f
        }

        // The triple-six display takes precedence over rolling and result.
        if (displayActive) {
            // Triple-six display: show a 6
            displayState = DiceState.RESULT
            diceValue = 6
        } else if (isRolling) {
            // ROLLING state: cycle through the faces
            displayState = DiceState.ROLLING
            // Cycles 15 faces per second through 1..6. For example, t = 0.5s gives 7 % 6 + 1 = 2.
            diceValue = (rollAnimationTime * 15).toInt() % 6 + 1
        } else if (isResult) {
            // RESULT state: display the final value
            displayState = DiceState.RESULT
            diceValue = lastDisplayedValue.coerceIn(1, 6)
        } else {
            // IDLE state: waiting for the roll
            displayState = DiceState.IDLE
            // A value of 0 yields no face texture, and the fallback draws a crown instead of dots.
            diceValue = 0
        }

        // Dice position (centered)
        val drawX = centerX - diceSize / 2
        val drawY = centerY - diceSize / 2

        // Try sprite-based rendering
        val loader = assetLoader
        val diceKingTexture = loader?.diceKingTexture
        val diceTexture = if (diceValue > 0) loader?.getDiceTexture(diceValue) else null
        val rollFrame = if (displayState == DiceState.ROLLING) loader?.getDiceRollFrame(rollAnimationTime) else null

        if (batch != null) {
            batch.begin()
            // Resets any tint left on the batch so the textures draw in their own colors.
            batch.setColor(1f, 1f, 1f, 1f)

            // Order matters. While rolling, a dedicated roll frame wins; otherwise the static face
            // for the cycling value is used. IDLE has diceValue 0, so it can only use the crown
            // texture.
            val usedSprite = when {
                // If textures aren't loaded, fall back to shape primitives so the die is never invisible.
                displayState == DiceState.ROLLING && rollFrame != null -> {
                    batch.draw(rollFrame, drawX, drawY, diceSize, diceSize)
                    true
                }
                displayState == DiceState.ROLLING && diceTexture != null -> {
                    batch.draw(diceTexture, drawX, drawY, diceSize, diceSize)
                    true
                }
                displayState == DiceState.IDLE && diceKingTexture != null -> {
                    batch.draw(diceKingTexture, drawX, drawY, diceSize, diceSize)
                    true
                }
                displayState == DiceState.RESULT && diceTexture != null -> {
                    batch.draw(diceTexture, drawX, drawY, diceSize, diceSize)
                    true
                }
                else -> false
            }

            // The batch is ended before any ShapeRenderer begin, because libGDX allows only one of
            // them to be active at a time.
            batch.end()

            if (!usedSprite) {
                // Fallback to ShapeRenderer dice
                renderFallbackDice(shapeRenderer, state, drawX, drawY, diceValue, displayState)
            }
            // Returning here keeps the no-batch fallback below from drawing the die a second time.
            return
        }

        // No batch available — use ShapeRenderer fallback
        renderFallbackDice(shapeRenderer, state, drawX, drawY, diceValue, displayState)
    }

    /**
     * Dice state enum for rendering
     */
    private enum class DiceState {
        IDLE,      // Waiting for roll
        ROLLING,   // Roll animation in progress
        RESULT     // Showing result
    }

    /**
     * Fallback dice rendering using ShapeRenderer when sprites unavailable.
     */
    private fun renderFallbackDice(
        shapeRenderer: ShapeRenderer,
        state: GameState,
        drawX: Float,
        drawY: Float,
        diceValue: Int,
        displayState: DiceState
    ) {
        val isAiTurn = state.isAITurn
        val localAiColor = state.aiPlayerColor

        // Player color override logic
        var bgColor = diceBackground
        var pipColor = dotColor

        if (isAiTurn && localAiColor != null) {
            // cpy() gives a separate Color instance. An AI color missing from the map falls back
            // to the light background.
            bgColor = playerColors[localAiColor]?.cpy() ?: diceBackground
            pipColor = aiDotColor
        }

        // Draw drop shadow for depth (3D floating effect)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = shadowColor
        // The shadow is offset 4px right and 4px down, since libGDX y grows upward.
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            drawX + 4f, drawY - 4f,
            diceSize, diceSize,
            cornerRadius
        )
        shapeRenderer.end()

        // Draw rounded dice background
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Dimmed when it's not the AI's turn, rolling isn't allowed and the die isn't rolling
        val canRoll = state.canRollDiceComputed
        // The gray disabled look applies only on non-AI turns. The AI's die keeps its player
        // color.
        shapeRenderer.color = if (!isAiTurn && !canRoll && displayState != DiceState.ROLLING) disabledColor else bgColor

        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            drawX, drawY,
            diceSize, diceSize,
            cornerRadius
        )
        shapeRenderer.end()

        // Draw border outline
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        // GL line width is global state, so it is reset here in case an earlier draw changed it.
        Gdx.gl.glLineWidth(1f)

        // Copying avoids mutating the shared Color.WHITE constant.
        shapeRenderer.color = if (isAiTurn) Color.WHITE.cpy().apply { a = 0.8f } else diceBorder
        RenderingUtils.drawRoundedRectOutline(
            shapeRenderer, drawX, drawY, diceSize, diceSize, cornerRadius
        )
        shapeRenderer.end()

        // Draw dice content (dots or crown)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = pipColor

        if (displayState == DiceState.IDLE) {
            // Draw a small crown as the idle placeholder
            drawCrown(shapeRenderer, drawX + diceSize / 2f, drawY + diceSize / 2f, diceSize * 0.3f)
        } else {
            // Clamped to 1..6 because only those values have a pip layout.
            drawDots(shapeRenderer, drawX, drawY, diceSize, diceValue.coerceIn(1, 6))
        }
        shapeRenderer.end()
    }

    /**
     * Draw crown shown on the idle fallback die
     */
    private fun drawCrown(shapeRenderer: ShapeRenderer, cx: Float, cy: Float, size: Float) {
        val baseH = size * 0.4f
        val baseY = cy - baseH
        val topY = cy + baseH
        val w = size * 0.8f
        val leftX = cx - w/2
        val rightX = cx + w/2

        // 3 Peaks
        shapeRenderer.triangle(leftX, baseY, cx - w/4, topY, cx - w/4, baseY) // Left peak
        shapeRenderer.triangle(cx - w/4, baseY, cx, baseY + (topY - baseY) * 1.1f, cx + w/4, baseY) // Middle peak
        shapeRenderer.triangle(cx + w/4, baseY, cx + w/4, topY, rightX, baseY) // Right peak

        // Base rect
        shapeRenderer.rect(leftX, baseY - size*0.2f, w, size*0.2f)
    }

    /**
     * Draw dots on dice face
     */
    private fun drawDots(shapeRenderer: ShapeRenderer, x: Float, y: Float, size: Float, value: Int) {
        // Pips sit on a grid inset 25% from each edge. For a 44 die at x = 0, the columns are at
        // 11, 22 and 33.
        val dotPadding = size * 0.25f
        val centerX = x + size / 2
        val centerY = y + size / 2
        val leftX = x + dotPadding
        val rightX = x + size - dotPadding
        val topY = y + size - dotPadding
        val bottomY = y + dotPadding

        // Any value outside 1..6 draws no dots.
        when (value) {
            1 -> {
                shapeRenderer.circle(centerX, centerY, dotRadius, 16)
            }
            2 -> {
                shapeRenderer.circle(rightX, topY, dotRadius, 16)
                shapeRenderer.circle(leftX, bottomY, dotRadius, 16)
            }
            3 -> {
                shapeRenderer.circle(rightX, topY, dotRadius, 16)
                shapeRenderer.circle(centerX, centerY, dotRadius, 16)
                shapeRenderer.circle(leftX, bottomY, dotRadius, 16)
            }
            4 -> {
                shapeRenderer.circle(leftX, topY, dotRadius, 16)
                shapeRenderer.circle(rightX, topY, dotRadius, 16)
                shapeRenderer.circle(leftX, bottomY, dotRadius, 16)
                shapeRenderer.circle(rightX, bottomY, dotRadius, 16)
            }
            5 -> {
                shapeRenderer.circle(leftX, topY, dotRadius, 16)
                shapeRenderer.circle(rightX, topY, dotRadius, 16)
                shapeRenderer.circle(centerX, centerY, dotRadius, 16)
                shapeRenderer.circle(leftX, bottomY, dotRadius, 16)
                shapeRenderer.circle(rightX, bottomY, dotRadius, 16)
            }
            6 -> {
                shapeRenderer.circle(leftX, topY, dotRadius, 16)
                shapeRenderer.circle(leftX, centerY, dotRadius, 16)
                shapeRenderer.circle(leftX, bottomY, dotRadius, 16)
                shapeRenderer.circle(rightX, topY, dotRadius, 16)
                shapeRenderer.circle(rightX, centerY, dotRadius, 16)
                shapeRenderer.circle(rightX, bottomY, dotRadius, 16)
            }
        }
    }

    /**
     * Get dice center position (last position used for rendering)
     */
    fun getDicePosition(): Pair<Float, Float> {
        // Before the first render this returns the default set by updateDimensions.
        return Pair(centerX, centerY)
    }

    /**
     * Configure TurnTimerRenderer to sync with dice position and size.
     */
    fun configureTurnTimerPosition(turnTimerRenderer: TurnTimerRenderer) {
        // Reads the center from the last render, so the timer ring follows the die only if this
        // runs after render.
        turnTimerRenderer.setTurnRingPosition(centerX, centerY, diceSize)
    }

    /**
     * Check if touch coordinates are within the square touch area around the dice center.
     */
    fun isDiceClicked(touchX: Float, touchY: Float): Boolean {
        // The half-extent is 0.7 of the die, so the hit square is 1.4 times the die: 61.6 wide for
        // a 44 die. The test uses the center from the last render.
        val halfSize = diceSize * 0.7f // Generous touch area
        return touchX >= centerX - halfSize && touchX <= centerX + halfSize &&
               touchY >= centerY - halfSize && touchY <= centerY + halfSize
    }

    /**
     * Set asset loader for sprite-based dice textures.
     */
    fun setAssetLoader(loader: AssetLoader) {
        this.assetLoader = loader
    }

    /**
     * Update player positions without overriding dice size.
     * Dice will be placed adjacent to the active player's avatar.
     *
     * @param localX Local player's avatar X (center)
     * @param localY Local player's avatar Y (center)
     * @param oppX Opponent's avatar X (center)
     * @param oppY Opponent's avatar Y (center)
     * @param avatarSz Avatar size for offset calculation
     */
    fun setPlayerPositions(localX: Float, localY: Float, oppX: Float, oppY: Float, avatarSz: Float) {
        localPlayerX = localX
        localPlayerY = localY
        opponentX = oppX
        opponentY = oppY
        avatarSize = avatarSz
        // Recomputed from the current diceSize. The 4P layout is switched off here.
        dotRadius = diceSize * 0.09f
        cornerRadius = diceSize * 0.15f
        isFourPlayer = false
    }
}
