package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.state.PlayerState
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import com.cyvivo.money.core.game.util.TextRenderer
import timber.log.Timber

/**
 * Renderer for player information displays.
 * Renders player avatars with lives indicators and name chips.
 * Face-to-face layout: Local player at bottom, opponent at top.
 */
class PlayerInfoRenderer {

    // Screen dimensions
    private var screenWidth: Float = 0f
    private var screenHeight: Float = 0f
    private var isSmallHeight: Boolean = false

    // Board position (set via setBoardMetrics)
    private var boardOffsetX: Float = 0f
    private var boardOffsetY: Float = 0f
    private var boardSize: Float = 0f

    // Player 1 (local) - bottom-left
    private var localPlayerX: Float = 0f
    private var localPlayerY: Float = 0f

    // Player 2 (opponent) - top-right
    private var opponentX: Float = 0f
    private var opponentY: Float = 0f

    // Player positions for 4-player mode (clockwise order)
    // Position 0: bottom-left (local player)
    // Position 1: top-left
    // Position 2: top-right
    // Position 3: bottom-right
    private var bottomLeftX: Float = 0f
    private var bottomLeftY: Float = 0f
    private var topLeftX: Float = 0f
    private var topLeftY: Float = 0f
    private var topRightX: Float = 0f
    private var topRightY: Float = 0f
    private var bottomRightX: Float = 0f
    private var bottomRightY: Float = 0f

    // Scores
    private var localPlayerScore: Int = 0
    private var localPlayerScoreX: Float = 0f
    private var localPlayerScoreY: Float = 0f

    private var opponentScore: Int = 0
    private var opponentScoreX: Float = 0f
    private var opponentScoreY: Float = 0f

    // Avatar sizing
    var avatarSize: Float = 44f
        private set
    private var avatarCornerRadius: Float = 12f
    private var avatarBorderWidth: Float = 2f

    // Heart sizing
    private var heartSize: Float = 16f
    private var heartGap: Float = 4f
    private var heartStrokeWidth: Float = 1.5f

    // Spacing
    private var sidePadding: Float = 8f
    private var topPadding: Float = 8f
    private var bottomPadding: Float = 5f
    private var elementGap: Float = 2f

    // Animation
    private var animationTime: Float = 0f

    // Player colors: Red, Green, Yellow, Blue
    private val playerColors = mapOf(
        PlayerColor.RED to Color(0.94f, 0.27f, 0.27f, 1f),     // Red (vibrant)
        PlayerColor.GREEN to Color(0.06f, 0.73f, 0.51f, 1f),   // Emerald/Green
        PlayerColor.YELLOW to Color(1.0f, 0.8f, 0.0f, 1f),     // Yellow/Gold
        PlayerColor.BLUE to Color(0.23f, 0.51f, 0.96f, 1f)     // Electric Blue
    )

    // Heart colors
    private val heartAliveColor = Color(0.06f, 0.73f, 0.51f, 1f)  // Emerald
    private val heartDeadColor = Color(0.86f, 0.15f, 0.15f, 1f)   // Deep Red
    private val heartStrokeColor = Color.WHITE

    // Avatar colors
    private val borderNormal = Color(0.29f, 0.33f, 0.39f, 1f)
    private val borderActive = Color(0.13f, 0.83f, 0.93f, 1f)      // Cyan
    private val glowColor = Color(0.13f, 0.83f, 0.93f, 0.5f)

    // Name chip colors (Glassmorphism)
    private val nameChipBg = Color(0.18f, 0.28f, 0.75f, 0.9f)       // Semi-transparent blue
    private val nameChipBorder = Color(0.30f, 0.40f, 0.90f, 0.6f)

    private val scoreColor = Color(0.98f, 0.84f, 0.11f, 1f)        // Gold
    private val scoreBackgroundColor = Color(0.15f, 0.15f, 0.18f, 0.9f)              // Dark pill

    // Preloaded avatar textures
    private var assetLoader: AssetLoader? = null

    // Stored player names for text rendering
    private data class NameChipData(val name: String, val x: Float, val y: Float)
    private val nameChipPositions = mutableListOf<NameChipData>()

    /**
     * Updates layout for screen dimensions.
     * Hearts are positioned below avatars.
     */
    fun updateDimensions(screenWidth: Float, screenHeight: Float) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight

        // Calculate scale factor based on a 390px base width
        val scale = screenWidth / 390f
        /**
         * This must be set before updatePositions runs, because the gaps there are multiplied by
         * scaleFactor.
         */
        scaleFactor = scale

        // Responsive breakpoints for compact mode
        val isVerySmallHeight = screenHeight < 700f * scale
        isSmallHeight = isVerySmallHeight

        // Use base sizes directly but scaled
        avatarSize = 44f * scale 
        avatarCornerRadius = 12f * scale
        /**
         * The border and heart stroke widths stay fixed in pixels and do not scale.
         */
        avatarBorderWidth = 2f
        heartSize = 16f * scale
        heartGap = 4f * scale
        heartStrokeWidth = 1.5f

        sidePadding = 5f * scale
        topPadding = 70f * scale
        bottomPadding = 20f * scale

        // Gap between stacked elements (smaller for compact layout)
        elementGap = if (isVerySmallHeight) 2f * scale else if (screenWidth < 640f) 4f * scale else 8f * scale

        updatePositions()
    }

    /**
     * Sets the board position for dynamic player positioning.
     */
    fun setBoardMetrics(offsetX: Float, offsetY: Float, size: Float) {
        boardOffsetX = offsetX
        boardOffsetY = offsetY
        boardSize = size
        // Both setters end by recomputing positions, so they can be called in either order. The
        // latest values of both sets are used.
        updatePositions()
    }

    /**
     * Renders all player info displays.
     */
    fun render(shapeRenderer: ShapeRenderer, state: GameState) {
        render(shapeRenderer, null, state)
    }

    /**
     * Renders all player info displays with avatar sprites.
     *
     * Skips rendering during WAITING phase.
     *
     * @param shapeRenderer ShapeRenderer for borders and fallback graphics
     * @param batch SpriteBatch for avatar interior (optional)
     * @param state Current game state
     */
    fun render(shapeRenderer: ShapeRenderer, batch: SpriteBatch?, state: GameState) {
        // Skip player info rendering during WAITING phase
        if (state.phase == com.cyvivo.money.core.game.state.GamePhase.WAITING) {
            return
        }

        // Animation timer
        animationTime += Gdx.graphics.deltaTime

        // Clear stored name chip positions for this frame
        nameChipPositions.clear()

        if (state.mode == GameMode.FOUR_PLAYER) {
            render4P(shapeRenderer, batch, state)
        } else {
            render2P(shapeRenderer, batch, state)
        }

        // Render name chips while ShapeRenderer is available
        renderNameChips(shapeRenderer)
    }

    /**
     * Renders name chip backgrounds (needs ShapeRenderer).
     * Text is rendered separately in renderText().
     */
    private fun renderNameChips(shapeRenderer: ShapeRenderer) {
        for (chipData in nameChipPositions) {
            val displayName = truncateName(chipData.name)
            // Responsive chip width
            val chipWidth = (displayName.length * 6.5f * scaleFactor + 10f * scaleFactor * 2f) // scaled padding
            val chipHeight = 18f * scaleFactor // scaled height
            val chipX = chipData.x - chipWidth / 2f
            val chipY = chipData.y - chipHeight / 2f

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            shapeRenderer.color = nameChipBg

            // Draw pill shape
            val radius = chipHeight / 2f
            shapeRenderer.circle(chipX + radius, chipY + radius, radius, 12)
            shapeRenderer.circle(chipX + chipWidth - radius, chipY + radius, radius, 12)
            // Two circles at the ends plus a rectangle between their centres form the pill. This
            // assumes the width is at least the height, which the padding term ensures.
            shapeRenderer.rect(chipX + radius, chipY, chipWidth - radius * 2f, chipHeight)

            shapeRenderer.end()
        }
    }

    private fun render2P(shapeRenderer: ShapeRenderer, batch: SpriteBatch?, state: GameState) {
        val localPlayer = state.players.find { it.id == state.localPlayerId }
        // This takes the first player whose id differs from the local id, and any further players
        // are not drawn. If no player has the local id, nothing is drawn bottom-left and the first
        // player in the list is drawn top-right.
        val player2 = state.players.find { it.id != state.localPlayerId }

        // Render local player (Player 1 - Bottom-left)
        localPlayer?.let { player ->
            val isCurrentTurn = player.position == state.currentTurn && state.phase == GamePhase.PLAYING
            renderPlayerPanel(shapeRenderer, batch, player, localPlayerX, localPlayerY, isCurrentTurn, true)

            // Store name chip position
            val nameY = localPlayerY - avatarSize / 2 - elementGap - heartSize - elementGap * 3
            nameChipPositions.add(NameChipData(player.name, localPlayerX, nameY))
        }

        // Render opponent (Player 2 - Top-right)
        player2?.let { player ->
            val isCurrentTurn = player.position == state.currentTurn && state.phase == GamePhase.PLAYING
            renderPlayerPanel(shapeRenderer, batch, player, opponentX, opponentY, isCurrentTurn, false)

            // Store name chip position
            val nameY = opponentY + avatarSize / 2 + elementGap * 2 + heartSize
            nameChipPositions.add(NameChipData(player.name, opponentX, nameY))
        }
    }

    private fun render4P(shapeRenderer: ShapeRenderer, batch: SpriteBatch?, state: GameState) {
        // Map players to their screen positions relative to local player
        val localPosition = state.localPlayerPosition

        state.players.forEach { player ->
            if (player.isEliminated) return@forEach

            // Calculate screen position based on relative position
            // relativePos: 0 = bottom-left, 1 = top-left, 2 = top-right, 3 = bottom-right
            val relativePos = (player.position - localPosition + 4) % 4

            // Left-side players are left-aligned, right-side players are not
            val (panelX, panelY, isLeftAligned) = when (relativePos) {
                0 -> Triple(bottomLeftX, bottomLeftY, true)   // Bottom-left
                1 -> Triple(topLeftX, topLeftY, true)         // Top-left
                2 -> Triple(topRightX, topRightY, false)      // Top-right
                3 -> Triple(bottomRightX, bottomRightY, false) // Bottom-right
                else -> Triple(bottomLeftX, bottomLeftY, true)
            }

            val isCurrentTurn = player.position == state.currentTurn &&
                    state.phase == GamePhase.PLAYING
            renderPlayerPanel(shapeRenderer, batch, player, panelX, panelY, isCurrentTurn, isLeftAligned)

            // Store name chip position
            // Bottom players (0 and 3) and top players (1 and 2) use different offsets
            val nameY = if (relativePos == 0 || relativePos == 3) {
                panelY - avatarSize / 2 - elementGap - heartSize - elementGap * 3
            } else {
                panelY + avatarSize / 2 + elementGap * 2 + heartSize
            }
            nameChipPositions.add(NameChipData(player.name, panelX, nameY))
        }
    }

    /**
     * Renders a player panel:
     * [Avatar (with border)] + [Hearts below the avatar]
     * The name chip is stored separately and drawn in renderNameChips().
     *
     * @param shapeRenderer For avatar border glow
     * @param batch For avatar sprite interior
     * @param player The player state to render
     * @param centerX Center X position of this panel
     * @param centerY Center Y position of this panel
     * @param isCurrentTurn Whether this player is the current turn
     * @param isLeftAligned Whether the panel sits on the left side
     */
    private fun renderPlayerPanel(
        shapeRenderer: ShapeRenderer,
        batch: SpriteBatch?,
        player: PlayerState,
        centerX: Float,
        centerY: Float,
        isCurrentTurn: Boolean,
        isLeftAligned: Boolean
    ) {
        // A colour missing from the map falls back to grey, so the avatar is still drawn.
        val playerColor = playerColors[player.color] ?: Color.GRAY
        val halfAvatar = avatarSize / 2f

        // Calculate avatar bounds
        val avatarLeft = centerX - halfAvatar
        val avatarBottom = centerY - halfAvatar

        // 1. Draw avatar border (glow for active, normal for inactive)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = if (isCurrentTurn) borderActive else borderNormal

        // Draw outer border (for glow effect)
        RenderingUtils.drawRoundedRect(
            shapeRenderer,
            avatarLeft - avatarBorderWidth,
            avatarBottom - avatarBorderWidth,
            avatarSize + avatarBorderWidth * 2,
            avatarSize + avatarBorderWidth * 2,
            avatarCornerRadius + avatarBorderWidth
        )
        shapeRenderer.end()

        // 2. Draw avatar interior (player color background)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = playerColor
        RenderingUtils.drawRoundedRect(shapeRenderer, avatarLeft, avatarBottom, avatarSize, avatarSize, avatarCornerRadius)
        shapeRenderer.end()

        // 3. Draw player avatar sprite
        val avatarTexture = assetLoader?.getAvatarTexture(player.avatar)
        // Without an asset loader, a texture or a batch, a simple head-and-shoulders icon in a
        // darker player colour is drawn instead.
        if (avatarTexture != null && batch != null) {
            try {
                batch.begin()
                batch.setColor(1f, 1f, 1f, 1f)
                batch.draw(avatarTexture, avatarLeft, avatarBottom, avatarSize, avatarSize)
                batch.end()
            } catch (e: Exception) {
                Timber.e(e, "Failed to render avatar: ${e.message}")
            }
        } else {
            // Fall back to simple icon
            Timber.w("Fallback: texture=${avatarTexture != null}, batch=${batch != null}, avatar='${player.avatar}'")
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            shapeRenderer.color = playerColor.cpy().mul(0.7f)
            shapeRenderer.circle(centerX, centerY + avatarSize * 0.1f, avatarSize * 0.18f, 16)
            shapeRenderer.ellipse(centerX - avatarSize * 0.25f, centerY - avatarSize * 0.3f, avatarSize * 0.5f, avatarSize * 0.25f, 16)
            shapeRenderer.end()
        }

        // 4. Draw hearts BELOW the avatar (consistent layout)
        val heartY = avatarBottom - elementGap - heartSize / 2f
        renderHearts(shapeRenderer, player.heartsRemaining, centerX, heartY)

        // 5. Strike-through disconnected or eliminated human players
        if ((!player.isConnected || player.isEliminated) && !player.isAI) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            shapeRenderer.color = Color(0f, 0f, 0f, 0.6f) // Dim overlay
            RenderingUtils.drawRoundedRect(shapeRenderer, avatarLeft, avatarBottom, avatarSize, avatarSize, avatarCornerRadius)
            shapeRenderer.end()

            // Red X
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
            // The line width is scaled, so at scale 2 the cross lines are 6 wide.
            Gdx.gl.glLineWidth(3f * scaleFactor)
            shapeRenderer.color = Color.RED
            val cx = centerX
            val cy = centerY
            val size = avatarSize * 0.25f
            shapeRenderer.line(cx - size, cy - size, cx + size, cy + size)
            shapeRenderer.line(cx - size, cy + size, cx + size, cy - size)
            shapeRenderer.end()
        }

        // 6. Name chip position is stored and rendered separately in renderNameChips()
    }
    
    private fun renderHearts(
        shapeRenderer: ShapeRenderer,
        heartsRemaining: Int,
        centerX: Float,
        y: Float
    ) {
        // There are always three heart slots. For example, at scale 1 the row is 16 × 3 + 4 × 2 =
        // 56 wide and the heart centres sit at -20, 0 and +20 from centerX.
        val totalWidth = heartSize * 3 + heartGap * 2
        val startX = centerX - totalWidth / 2f + heartSize / 2f
        
        // Draw filled hearts
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        for (i in 0 until 3) {
            val hx = startX + i * (heartSize + heartGap)
            // Any value of 3 or more shows three alive hearts, and 0 or less shows three dead
            // ones.
            shapeRenderer.color = if (i < heartsRemaining) heartAliveColor else heartDeadColor
            drawHeart(shapeRenderer, hx, y, heartSize)
        }
        shapeRenderer.end()
    }
    
    private fun renderScoreBadge(
        shapeRenderer: ShapeRenderer,
        score: Int,
        x: Float,
        y: Float,
        isLeft: Boolean
    ) {
        val badgeHeight = 18f * scaleFactor
        val badgeWidth = 40f * scaleFactor
        val cornerRadius = 9f * scaleFactor
        val iconSize = 12f * scaleFactor

        // Right-aligned badges extend to the left of x
        val badgeX = if (isLeft) x else x - badgeWidth
        val badgeY = y - badgeHeight / 2f

        // Pill background
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = scoreBackgroundColor
        RenderingUtils.drawRoundedRect(shapeRenderer, badgeX, badgeY, badgeWidth, badgeHeight, cornerRadius)
        shapeRenderer.end()

        // Score icon on the inner side of the pill
        val iconX = if (isLeft) {
            // The icon is inset by the corner radius so it stays inside the straight part of the
            // pill. At scale 1 its centre is 9 + 6 = 15 from the badge's edge.
            badgeX + cornerRadius + iconSize / 2f
        } else {
            badgeX + badgeWidth - cornerRadius - iconSize / 2f
        }
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.color = scoreColor
        shapeRenderer.circle(iconX, y, iconSize / 2f, 12)
        shapeRenderer.end()
    }

    /**
     * Draws a heart shape.
     */
    private fun drawHeart(
        shapeRenderer: ShapeRenderer,
        centerX: Float,
        centerY: Float,
        size: Float
    ) {
        // For size 16: circle radius 4, circle centres offset 2.4 left and right and 2.4 up. The
        // triangle spans 5.6 either side, from y + 1.2 down to y - 5.6.
        val circleRadius = size * 0.25f
        val offset = size * 0.15f
        
        // Two circles
        shapeRenderer.circle(centerX - offset, centerY + offset, circleRadius, 12)
        shapeRenderer.circle(centerX + offset, centerY + offset, circleRadius, 12)
        
        // Bottom triangle
        val triangleHalfWidth = size * 0.35f
        val triangleTop = centerY + offset * 0.5f
        val triangleBottom = centerY - size * 0.35f
        
        shapeRenderer.triangle(
            centerX - triangleHalfWidth, triangleTop,
            centerX + triangleHalfWidth, triangleTop,
            centerX, triangleBottom
        )
        
        // Fill center connection
        shapeRenderer.rect(centerX - offset, centerY, offset * 2, offset)
    }
    
    /**
     * Draws heart outline for better visibility.
     */
    private fun drawHeartOutline(
        shapeRenderer: ShapeRenderer,
        centerX: Float,
        centerY: Float,
        size: Float
    ) {
        // 0.15 × 1.5 puts the top of the V at 0.225 × size above centre.
        val topY = centerY + size * 0.15f * 1.5f
        val bottomY = centerY - size * 0.35f
        val halfWidth = size * 0.35f
        
        shapeRenderer.line(centerX - halfWidth, topY, centerX, bottomY)
        shapeRenderer.line(centerX + halfWidth, topY, centerX, bottomY)
    }
    
    /**
     * Renders the player names.
     */
    fun renderText(batch: SpriteBatch, textRenderer: TextRenderer, state: GameState) {
        // Skip during WAITING phase
        if (state.phase == com.cyvivo.money.core.game.state.GamePhase.WAITING) {
            return
        }

        val nameSize = TextRenderer.FontSize.SMALL
        
        if (state.mode == GameMode.FOUR_PLAYER) {
             val localPosition = state.localPlayerPosition
             state.players.forEach { player ->
                 if (player.isEliminated) return@forEach
                 val relativePos = (player.position - localPosition + 4) % 4
                 
                 val displayName = truncateName(player.name)
                 
                 when (relativePos) {
                     // These offsets mirror the chip positions stored in render4P and render2P.
                     // Change both places together, or the text drifts off its chip.
                     0 -> textRenderer.drawCentered(batch, displayName, bottomLeftX, bottomLeftY - avatarSize/2 - elementGap - heartSize - elementGap * 3, nameSize, Color.WHITE)
                     1 -> textRenderer.drawCentered(batch, displayName, topLeftX, topLeftY + avatarSize/2 + elementGap * 2 + heartSize, nameSize, Color.WHITE)
                     2 -> textRenderer.drawCentered(batch, displayName, topRightX, topRightY + avatarSize/2 + elementGap * 2 + heartSize, nameSize, Color.WHITE)
                     3 -> textRenderer.drawCentered(batch, displayName, bottomRightX, bottomRightY - avatarSize/2 - elementGap - heartSize - elementGap * 3, nameSize, Color.WHITE)
                 }
             }
        } else {
             val local = state.players.find { it.id == state.localPlayerId }
             val opp = state.players.find { it.id != state.localPlayerId }
             
             local?.let { player ->
                 textRenderer.drawCentered(batch, truncateName(player.name), localPlayerX, localPlayerY - avatarSize/2 - elementGap - heartSize - elementGap * 3, nameSize, Color.WHITE)
             }
             opp?.let { player ->
                 textRenderer.drawCentered(batch, truncateName(player.name), opponentX, opponentY + avatarSize/2 + elementGap * 2 + heartSize, nameSize, Color.WHITE)
             }
        }
    }

    /**
     * Truncates player name if longer than 8 characters.
     * Tries to keep the first word for readability.
     * If name is blank or "AI", returns "AI".
     */
    private fun truncateName(name: String): String {
        // Handle empty names (AI players)
        val firstName = name.split(" ").firstOrNull() ?: name
        if (firstName.isBlank() || firstName == "AI") return "AI"

        // The result is at most 10 characters: "Alexandria" becomes "Alexandr..".
        return if (firstName.length > 8) {
            firstName.take(8) + ".."
        } else {
            firstName
        }
    }

    /**
     * Renders score text.
     */
    private fun renderScoreText(batch: SpriteBatch, textRenderer: TextRenderer) {
        val scoreSize = TextRenderer.FontSize.MEDIUM
        textRenderer.drawCentered(batch, localPlayerScore.toString(), localPlayerScoreX, localPlayerScoreY, scoreSize, scoreColor)
        textRenderer.drawCentered(batch, opponentScore.toString(), opponentScoreX, opponentScoreY, scoreSize, scoreColor)
    }
    
    // Scale factor
    private var scaleFactor = 1f

    // Getters for positions
    fun getLocalPlayerPosition(): Pair<Float, Float> = Pair(localPlayerX, localPlayerY)
    fun getOpponentPosition(): Pair<Float, Float> = Pair(opponentX, opponentY)
    fun getBottomLeftPosition(): Pair<Float, Float> = Pair(bottomLeftX, bottomLeftY)
    fun getBottomRightPosition(): Pair<Float, Float> = Pair(bottomRightX, bottomRightY)
    fun getTopLeftPosition(): Pair<Float, Float> = Pair(topLeftX, topLeftY)
    fun getTopRightPosition(): Pair<Float, Float> = Pair(topRightX, topRightY)

    private fun updatePositions() {
        // Position 0: Bottom-left (Local Player)
        // Place it to the left of the board
        localPlayerX = boardOffsetX + sidePadding + avatarSize / 2f
        // Place bottom left near the bottom of the board
        val gapBelowBoard = 8f * scaleFactor
        // Y grows upward, so the bottom row sits below the board's bottom edge. It leaves a gap of
        // 8 × scale, then a heart row and elementGap, then half an avatar to reach the avatar
        // centre.
        localPlayerY = boardOffsetY - gapBelowBoard - heartSize - elementGap - avatarSize / 2f
        bottomLeftX = localPlayerX
        bottomLeftY = localPlayerY

        // Position 1: Top-left
        topLeftX = boardOffsetX + sidePadding + avatarSize / 2f
        val gapAboveBoard = 30f * scaleFactor // Maintain some gap
        // The top row's avatar centre is 30 × scale plus half an avatar above the board's top
        // edge.
        topLeftY = boardOffsetY + boardSize + gapAboveBoard + avatarSize / 2f

        // Position 2: Top-right (Opponent for 2P)
        topRightX = boardOffsetX + boardSize - sidePadding - avatarSize / 2f
        topRightY = topLeftY // Same height as top-left

        // Position 3: Bottom-right
        bottomRightX = boardOffsetX + boardSize - sidePadding - avatarSize / 2f
        bottomRightY = localPlayerY // Same height as bottom-left

        // 2P Mappings
        opponentX = topRightX
        opponentY = topRightY
    }

    /**
     * Sets the asset loader for avatar textures.
     */
    fun setAssetLoader(loader: AssetLoader) {
        assetLoader = loader
    }
}
