package com.cyvivo.money.core.game.board

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Vector3
import com.cyvivo.money.core.game.state.AnimatingPawn
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.PawnState
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.util.AssetLoader
import com.cyvivo.money.core.game.util.RenderingUtils
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.cos
import kotlin.math.sin

/**
 * Renders the Ludo board using LibGDX
 */
class BoardRenderer {

    /**
     * create() must run before render, resize or dispose; until then these lateinit fields throw
     * on access.
     */
    private lateinit var shapeRenderer: ShapeRenderer
    private lateinit var batch: SpriteBatch
    private lateinit var camera: OrthographicCamera

    // Board dimensions
    private var boardSize = 0f
    /**
     * cellSize is boardSize / 15. Many sizes below are written as pixels at a reference cellSize
     * of 28 and scaled by cellSize / 28f, so 4f * cellSize / 28f is 4 px when a cell is 28 px.
     */
    private var cellSize = 0f
    private var homeZoneSize = 0f
    private var boardOffsetX = 0f
    private var boardOffsetY = 0f
    /**
     * The board centre is the pivot for the whole-board rotation in updateRotationMatrix.
     */
    private var boardCenterX = 0f
    private var boardCenterY = 0f

    // Corner radius and pawn size
    private var cornerRadius = 0f
    private var pawnRadius = 0f
    private var animationTime = 0f
    /**
     * A fraction of the current hop sequence. It is read for whichever animation
     * renderAnimatingPawn picks, direct or from state.
     */
    private var currentAnimationProgress = 0f  // Set via setAnimationProgress for smooth animation

    // Asset loader for textures
    private var assetLoader: AssetLoader? = null

    // Rotation for flipping board based on player color
    private var rotationAngle = 0f
    /**
     * rotationMatrix maps board-local pixels to screen pixels. The inverse maps touch points back
     * into board-local pixels for hit tests.
     */
    private val rotationMatrix = Matrix4()
    private val inverseRotationMatrix = Matrix4()

    private var localPlayerColor: PlayerColor? = null

    // Trail dots (max 2 dots, 0.7 alpha)
    internal data class TrailDot(
        val gridX: Int,
        val gridY: Int,
        val pawnId: Int,
        val createdTime: Float,
        var alpha: Float = 0.7f
    )
    // Thread-safe list, may be written and read from different threads
    private val trailDots = CopyOnWriteArrayList<TrailDot>()

    // Direct animation state, set via setDirectAnimation
    @Volatile
    private var directAnimatingPawn: AnimatingPawn? = null

    // Dedicated glide renderer state for killed pawns (separate from animation system)
    @Volatile
    private var killedPawnGlideId = -1
    /**
     * killedPawnGlideId == -1 means no glide. Any id >= 0 makes renderPawns skip that pawn and
     * draw it at these fractional grid coordinates instead. Rows use the same top-down numbering
     * as pawn gridY, and renderKilledPawnGlide flips them.
     */
    @Volatile
    private var killedPawnGlideX = 0f  // Grid X position (REAL number)
    @Volatile
    private var killedPawnGlideY = 0f  // Grid Y position (REAL number)

    // Ludo piece colors
    private val redPrimary = Color(0.84f, 0.21f, 0.23f, 1f)
    private val greenPrimary = Color(0f, 0.81f, 0.4f, 1f)
    private val bluePrimary = Color(0.19f, 0.28f, 0.73f, 1f)
    private val yellowPrimary = Color(0.91f, 0.73f, 0f, 1f)

    private val redLight = Color(0.84f, 0.27f, 0.27f, 1f)
    private val greenLight = Color(0.3f, 0.72f, 0.4f, 1f)
    private val blueLight = Color(0.36f, 0.5f, 0.85f, 1f)
    private val yellowLight = Color(0.96f, 0.78f, 0.26f, 1f)

    /**
     * All four colors are present, so the GRAY fallbacks at lookup sites apply only if a
     * PlayerColor is added without an entry here.
     */
    private val playerPrimaryColors = mapOf(
        PlayerColor.RED to redPrimary,
        PlayerColor.GREEN to greenPrimary,
        PlayerColor.YELLOW to yellowPrimary,
        PlayerColor.BLUE to bluePrimary
    )

    private val playerLightColors = mapOf(
        PlayerColor.RED to redLight,
        PlayerColor.GREEN to greenLight,
        PlayerColor.YELLOW to yellowLight,
        PlayerColor.BLUE to blueLight
    )

    private val pathCellColor = Color.WHITE
    private val pathCellBorder = Color(0.61f, 0.64f, 0.68f, 1f)
    private val safeSpotGray = Color(0.71f, 0.73f, 0.74f, 1f)

    private val scoreCircleColor = Color.WHITE
    private val scoreTextColor = Color(0.2f, 0.2f, 0.2f, 1f)
    private val starColor = Color.WHITE

    // Background gradient colors
    private val bgGradientStart = Color(0.1f, 0.14f, 0.34f, 1f)
    private val bgGradientEnd = Color(0.05f, 0.11f, 0.24f, 1f)

    // Start positions for each player (drawn as colored cells)
    private val startCellPositions = setOf(
        Pair(1, 8),    // RED start (left)
        Pair(8, 13),   // GREEN start (top)
        Pair(13, 6),   // BLUE start (right)
        Pair(6, 1)     // YELLOW start (bottom)
    )

    // Safe landing pulse: pawnId -> animationTime when landed
    private val safeLandingPulses = mutableMapOf<Int, Float>()
    /**
     * At 0.6 s the pulse ends and its map entry is dropped on the next read.
     */
    private val SAFE_PULSE_DURATION = 0.6f  // seconds

    /**
     * Calling again for the same pawn restarts its pulse from the current animationTime.
     */
    fun startSafeLandingPulse(pawnId: Int) {
        safeLandingPulses[pawnId] = animationTime
    }

    /**
     * Entries are removed only here, on the first read after expiry. A pawn that is never drawn
     * again keeps its entry.
     */
    private fun getSafePulseScale(pawnId: Int): Float {
        val startTime = safeLandingPulses[pawnId] ?: return 1f
        val elapsed = animationTime - startTime
        if (elapsed > SAFE_PULSE_DURATION) {
            safeLandingPulses.remove(pawnId)
            return 1f
        }
        // t runs 0..1 over the pulse. For example, elapsed 0.3 s gives t = 0.5, and sin(π/2) = 1
        // gives the 1.5 peak.
        val t = elapsed / SAFE_PULSE_DURATION
        // Yoyo: 1 → 1.5 → 1 over SAFE_PULSE_DURATION
        return 1f + 0.5f * sin(t * Math.PI.toFloat())
    }

    // Font textures for numbers
    private lateinit var font: BitmapFont
    private lateinit var glyphLayout: GlyphLayout

    /**
     * The board is sized here, so Gdx.graphics must already report the surface size.
     */
    fun create() {
        shapeRenderer = ShapeRenderer()
        batch = SpriteBatch()
        camera = OrthographicCamera()
        font = BitmapFont()
        font.data.setScale(1.5f)
        glyphLayout = GlyphLayout()

        calculateBoardDimensions()
    }

    /**
     * The board is sized from the width alone. On a 1080 px wide screen, padding is 43.2,
     * boardSize is 993.6 and cellSize is 66.24.
     */
    private fun calculateBoardDimensions() {
        val screenWidth = Gdx.graphics.width.toFloat()
        val screenHeight = Gdx.graphics.height.toFloat()

        // Use almost full width - small padding (4% each side)
        val padding = screenWidth * 0.04f
        boardSize = screenWidth - padding * 2
        cellSize = boardSize / 15f
        homeZoneSize = 6 * cellSize

        // Board is 15x15 cells, centered both horizontally and vertically
        boardOffsetX = (screenWidth - boardSize) / 2
        // The height is used only to centre the square board vertically.
        boardOffsetY = (screenHeight - boardSize) / 2
        boardCenterX = boardOffsetX + boardSize / 2
        boardCenterY = boardOffsetY + boardSize / 2

        // All distances scale with cellSize (reference: cellSize=28)
        cornerRadius = cellSize * 0.4f
        pawnRadius = cellSize * 0.4f

        camera.setToOrtho(false, screenWidth, screenHeight)
    }

    /**
     * Each angle turns the local player's home base to the bottom-left corner on screen. YELLOW is
     * already there at 0°. RED at top-left turns 90° counter-clockwise, GREEN at top-right turns
     * 180°, and BLUE at bottom-right turns 270°.
     */
    private fun getRotationForColor(color: PlayerColor?): Float {
        return when (color) {
            null -> 0f
            PlayerColor.RED -> 90f
            PlayerColor.GREEN -> 180f
            PlayerColor.YELLOW -> 0f
            PlayerColor.BLUE -> 270f
        }
    }

    /**
     * Rotating about the board centre needs translate, rotate, translate back in this order.
     * Rotating alone would pivot around the screen origin and swing the board off screen.
     */
    private fun updateRotationMatrix() {
        rotationMatrix.idt()
        // Translate to center, rotate, translate back
        rotationMatrix.translate(boardCenterX, boardCenterY, 0f)
        rotationMatrix.rotate(Vector3.Z, rotationAngle)
        rotationMatrix.translate(-boardCenterX, -boardCenterY, 0f)

        // Also compute inverse for touch detection
        inverseRotationMatrix.set(rotationMatrix).inv()
    }

    /**
     * The layers are drawn in this order, each above the last. Background and score circles use
     * the plain camera, and everything between uses the rotated projection.
     */
    fun render(state: GameState) {
        // Every pulse, bounce and glow is derived from this accumulated time.
        animationTime += Gdx.graphics.deltaTime

        // Get local player color and update rotation
        val localPlayer = state.players.find { it.id == state.localPlayerId }
        localPlayerColor = localPlayer?.color
        rotationAngle = getRotationForColor(localPlayerColor)
        updateRotationMatrix()

        camera.update()

        // Enable alpha blending
        Gdx.gl.glEnable(GL20.GL_BLEND)
        // Blending is needed for the translucent shadows, glows and kill particles. Without it,
        // their alpha would be ignored.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)

        // Set projection for background (no rotation)
        shapeRenderer.projectionMatrix = camera.combined
        batch.projectionMatrix = camera.combined

        // Background (full screen, no rotation)
        renderBackground()

        // Apply rotation to all board elements
        val rotatedCamera = Matrix4(camera.combined).mul(rotationMatrix)
        // camera.combined * rotationMatrix applies the board rotation to vertices before the
        // camera projection.
        shapeRenderer.projectionMatrix = rotatedCamera
        batch.projectionMatrix = rotatedCamera

        // Home bases
        renderHomeBases(state)

        // Path cells - white cells
        renderPathCells()

        // Home path cells (colored - same as player colors)
        renderHomePathCells()

        // Center home area
        renderCenterArea()

        // Safe zone stars
        renderSafeZoneStars()

        // Start arrows (below tokens)
        renderStartArrows()

        // Pawns
        renderPawns(state)

        // Animating pawn
        renderAnimatingPawn(state)

        // Kill effect
        renderKillEffect(state)

        // Reset projection for score circles and UI elements (no rotation)
        shapeRenderer.projectionMatrix = camera.combined
        // The unrotated projection is restored so the score circles, whose positions are rotated
        // by hand, keep their text upright.
        batch.projectionMatrix = camera.combined

        // Score circles at the end (above all board elements)
        renderScoreCircles(state)
    }

    /**
     * The texture is scaled to cover the screen with its aspect ratio kept, and the overflow is
     * cropped evenly on both sides.
     */
    private fun renderBackground() {
        val screenWidth = Gdx.graphics.width.toFloat()
        val screenHeight = Gdx.graphics.height.toFloat()

        val backgroundTexture = assetLoader?.backgroundTexture

        if (backgroundTexture != null) {
            // Draw background image scaled to fill screen while maintaining aspect ratio
            val texWidth = backgroundTexture.width.toFloat()
            val texHeight = backgroundTexture.height.toFloat()
            val texAspect = texWidth / texHeight
            val screenAspect = screenWidth / screenHeight

            val drawWidth: Float
            val drawHeight: Float
            // Example: a 1080x1920 texture (aspect 0.5625) on a 1080x2400 screen (0.45) takes the
            // else branch, giving 1350x2400 drawn at x = -135.
            if (screenAspect > texAspect) {
                // Screen is wider - scale by width
                drawWidth = screenWidth
                drawHeight = screenWidth / texAspect
            } else {
                // Screen is taller - scale by height
                drawHeight = screenHeight
                drawWidth = screenHeight * texAspect
            }
            val drawX = (screenWidth - drawWidth) / 2
            val drawY = (screenHeight - drawHeight) / 2

            batch.begin()
            batch.draw(backgroundTexture, drawX, drawY, drawWidth, drawHeight)
            batch.end()
        } else {
            // Fallback to gradient
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            // 4-corner gradient: bg-gradient-start (top-left/top-right) → bg-gradient-end (bottom-left/bottom-right)
            shapeRenderer.rect(
                0f, 0f, screenWidth, screenHeight,
                bgGradientEnd, bgGradientEnd,
                bgGradientStart, bgGradientStart
            )
            shapeRenderer.end()
        }
    }

    /**
     * Home-base, path, arrow and star cells are board-drawing cells with row 0 at the bottom. Pawn
     * grid rows run the other way; see gridToScreen.
     */
    private fun renderHomeBases(state: GameState) {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Each home base is a 6x6 grid area
        // RED: top-left (0, 9)
        // GREEN: top-right (9, 9)
        // BLUE: bottom-right (9, 0)
        // YELLOW: bottom-left (0, 0)

        drawHomeBase(0, 9, PlayerColor.RED)      // Top-left
        drawHomeBase(9, 9, PlayerColor.GREEN)    // Top-right
        drawHomeBase(9, 0, PlayerColor.BLUE)     // Bottom-right
        drawHomeBase(0, 0, PlayerColor.YELLOW)   // Bottom-left

        shapeRenderer.end()
    }

    /**
     * Each base fills 6x6 cells, inset by 4 reference px on every side. The light circle's radius
     * is 40% of the inset square.
     */
    private fun drawHomeBase(gridX: Int, gridY: Int, color: PlayerColor) {
        val baseColor = playerPrimaryColors[color] ?: Color.GRAY
        val lightColor = playerLightColors[color] ?: Color.GRAY

        val padding = 4f * cellSize / 28f
        val x = boardOffsetX + gridX * cellSize + padding
        val y = boardOffsetY + gridY * cellSize + padding
        val size = homeZoneSize - padding * 2

        // Draw colored home base area with rounded corners
        val cornerR = 10f * cellSize / 28f
        shapeRenderer.color = baseColor
        RenderingUtils.drawRoundedRect(shapeRenderer, x, y, size, size, cornerR)

        // Draw a light colored circle in the middle of the base
        shapeRenderer.color = lightColor
        shapeRenderer.circle(
            x + size / 2,
            y + size / 2,
            size * 0.4f,
            48
        )
    }

    /**
     * This covers the four 3-wide arms of the cross. The 3x3 centre (cols and rows 6..8) is left
     * for renderCenterArea.
     */
    private fun renderPathCells() {
        // Draw white cells with drop shadows (using rounded corners)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Row 6-8 horizontal strips
        // Left expansion (cols 0-5)
        for (col in 0..5) {
            for (row in 6..8) {
                // Start cells are skipped here because renderStartCells paints them in player
                // color right after.
                if (Pair(col, row) !in startCellPositions) {
                    drawPathCell(col, row)
                }
            }
        }
        // Right expansion (cols 9-14)
        for (col in 9..14) {
            for (row in 6..8) {
                if (Pair(col, row) !in startCellPositions) {
                    drawPathCell(col, row)
                }
            }
        }
        // Column 6-8 vertical strips
        // Top expansion (rows 0-5)
        for (row in 0..5) {
            for (col in 6..8) {
                if (Pair(col, row) !in startCellPositions) {
                    drawPathCell(col, row)
                }
            }
        }
        // Bottom expansion (rows 9-14)
        for (row in 9..14) {
            for (col in 6..8) {
                if (Pair(col, row) !in startCellPositions) {
                    drawPathCell(col, row)
                }
            }
        }

        // This pass is closed before renderStartCells, because ShapeRenderer cannot begin a new
        // pass while one is open.
        shapeRenderer.end()

        // Draw start cells with player colors (start positions only)
        renderStartCells()
    }

    private fun renderStartCells() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Draw colored start cells at the 4 start positions
        // RED start at (1, 8)
        drawColoredPathCell(1, 8, PlayerColor.RED)
        // GREEN start at (8, 13) - top center
        drawColoredPathCell(8, 13, PlayerColor.GREEN)
        // BLUE start at (13, 6) - right center
        drawColoredPathCell(13, 6, PlayerColor.BLUE)
        // YELLOW start at (6, 1) - bottom center
        drawColoredPathCell(6, 1, PlayerColor.YELLOW)

        shapeRenderer.end()
    }

    /**
     * At cellSize 28, the cell is inset 1.5 px per side (25 px square), has 6 px corners, and its
     * shadow sits 2 px right and 2 px down.
     */
    private fun drawPathCell(col: Int, row: Int) {
        val baseX = boardOffsetX + col * cellSize
        val baseY = boardOffsetY + row * cellSize
        val padding = 1.5f * cellSize / 28f
        val cellCornerRadius = 6f * cellSize / 28f
        val innerSize = cellSize - padding * 2

        // Draw drop shadow (offset down-right)
        shapeRenderer.color = Color(0f, 0f, 0f, 0.3f)
        val shadowOffset = cellSize * 2f / 28f
        RenderingUtils.drawRoundedRect(shapeRenderer, baseX + padding + shadowOffset, baseY + padding - shadowOffset, innerSize, innerSize, cellCornerRadius)

        // Draw filled white cell with rounded corners
        shapeRenderer.color = pathCellColor
        RenderingUtils.drawRoundedRect(shapeRenderer, baseX + padding, baseY + padding, innerSize, innerSize, cellCornerRadius)
    }

    private fun drawPathCellBorder(col: Int, row: Int) {
        val baseX = boardOffsetX + col * cellSize
        val baseY = boardOffsetY + row * cellSize
        val padding = 1.5f * cellSize / 28f
        val cellCornerRadius = 6f * cellSize / 28f
        RenderingUtils.drawRoundedRectOutline(shapeRenderer, baseX + padding, baseY + padding, cellSize - padding * 2, cellSize - padding * 2, cellCornerRadius)
    }

    /**
     * These cells were already drawn white by renderPathCells and are painted over here in player
     * color.
     */
    private fun renderHomePathCells() {
        // Home paths are the colored cells leading to center
        // Each player has 5 home path cells

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // RED home path: from (1,7) to (5,7)
        for (col in 1..5) {
            drawColoredPathCell(col, 7, PlayerColor.RED)
        }

        // GREEN home path: from (7,13) to (7,9)
        for (row in 9..13) {
            drawColoredPathCell(7, row, PlayerColor.GREEN)
        }

        // BLUE home path: from (13,7) to (9,7)
        for (col in 9..13) {
            drawColoredPathCell(col, 7, PlayerColor.BLUE)
        }

        // YELLOW home path: from (7,1) to (7,5)
        for (row in 1..5) {
            drawColoredPathCell(7, row, PlayerColor.YELLOW)
        }

        shapeRenderer.end()
    }

    /**
     * This has the same geometry as drawPathCell; only the fill color differs.
     */
    private fun drawColoredPathCell(col: Int, row: Int, color: PlayerColor) {
        val baseX = boardOffsetX + col * cellSize
        val baseY = boardOffsetY + row * cellSize
        val padding = 1.5f * cellSize / 28f
        val cellCornerRadius = 6f * cellSize / 28f
        val innerSize = cellSize - padding * 2

        val cellColor = playerPrimaryColors[color] ?: Color.GRAY

        // Draw drop shadow (offset down-right)
        shapeRenderer.color = Color(0f, 0f, 0f, 0.3f)
        val shadowOffset = cellSize * 2f / 28f
        RenderingUtils.drawRoundedRect(shapeRenderer, baseX + padding + shadowOffset, baseY + padding - shadowOffset, innerSize, innerSize, cellCornerRadius)

        // Draw filled colored cell with rounded corners
        shapeRenderer.color = cellColor
        RenderingUtils.drawRoundedRect(shapeRenderer, baseX + padding, baseY + padding, innerSize, innerSize, cellCornerRadius)
    }

    private fun renderCenterArea() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // 4-triangle center layout with padding
        val cellX = boardOffsetX + 6 * cellSize
        // The centre square spans board-drawing cells 6..8 in both axes, inset by 4 reference px.
        val cellY = boardOffsetY + 6 * cellSize
        val pad = 4f * cellSize / 28f
        val left = cellX + pad
        val bottom = cellY + pad
        val right = cellX + cellSize * 3 - pad
        val top = cellY + cellSize * 3 - pad
        val centerX = (left + right) / 2
        val centerY = (bottom + top) / 2

        // Top triangle - Green
        shapeRenderer.color = greenPrimary
        // All four triangles share the centre point, so together they exactly tile the inset
        // square.
        shapeRenderer.triangle(left, top, right, top, centerX, centerY)

        // Bottom triangle - Yellow
        shapeRenderer.color = yellowPrimary
        shapeRenderer.triangle(left, bottom, right, bottom, centerX, centerY)

        // Left triangle - Red
        shapeRenderer.color = redPrimary
        shapeRenderer.triangle(left, bottom, left, top, centerX, centerY)

        // Right triangle - Blue
        shapeRenderer.color = bluePrimary
        shapeRenderer.triangle(right, bottom, right, top, centerX, centerY)

        shapeRenderer.end()

        // Draw home icon in center (using loaded texture or fallback)
        val homeTexture = assetLoader?.getHomeIcon()
        if (homeTexture != null) {
            // At cellSize 28 the icon is 36 px, centred on cell 7.5, which is the board centre.
            val iconSize = cellSize * 36f / 28f  // ~36px icon
            val iconCX = boardOffsetX + 7.5f * cellSize
            val iconCY = boardOffsetY + 7.5f * cellSize
            batch.begin()
            batch.setColor(1f, 1f, 1f, 1f)
            // Rotating by -rotationAngle cancels the board rotation in the projection, so the icon
            // stays upright on screen.
            batch.draw(homeTexture, iconCX - iconSize / 2, iconCY - iconSize / 2, iconSize / 2, iconSize / 2, iconSize, iconSize, 1f, 1f, -rotationAngle, 0, 0, homeTexture.width, homeTexture.height, false, false)
            batch.end()
        } else {
            // Fallback: draw a simple house icon
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            val iconCX = boardOffsetX + 7.5f * cellSize
            val iconCY = boardOffsetY + 7.5f * cellSize
            val s = cellSize * 0.25f

            // Draw circle background
            shapeRenderer.color = Color.WHITE
            shapeRenderer.circle(iconCX, iconCY, cellSize * 0.5f, 24)

            // Draw simple house shape
            shapeRenderer.color = Color(0.4f, 0.3f, 0.2f, 1f)
            shapeRenderer.rect(iconCX - s * 0.7f, iconCY - s * 0.5f, s * 1.4f, s)
            shapeRenderer.triangle(
                iconCX - s, iconCY + s * 0.5f,
                iconCX + s, iconCY + s * 0.5f,
                iconCX, iconCY + s * 1.2f
            )

            shapeRenderer.end()
        }
    }

    private fun renderSafeZoneStars() {
        // Safe zone star positions: 4 colored start cells and 4 mid-board cells
        val starPositions = listOf(
            Triple(1, 8, PlayerColor.RED),
            Triple(8, 13, PlayerColor.YELLOW),
            Triple(13, 6, PlayerColor.BLUE),
            Triple(6, 1, PlayerColor.GREEN),
            Triple(6, 12, null),
            Triple(12, 8, null),
            Triple(8, 2, null),
            Triple(2, 6, null)
        )

        // Try to use texture, fallback to shape rendering
        val starTexture = assetLoader?.getStarTexture()

        if (starTexture != null) {
            // Use texture for stars
            batch.begin()
            batch.setColor(1f, 1f, 1f, 1f)

            starPositions.forEach { (col, row, _) ->
                val centerX = boardOffsetX + col * cellSize + cellSize / 2
                val centerY = boardOffsetY + row * cellSize + cellSize / 2
                val starSize = cellSize * 0.6f
                // Stars are counter-rotated like the home icon, so they stay upright for every
                // local color.
                batch.draw(starTexture, centerX - starSize / 2, centerY - starSize / 2, starSize / 2, starSize / 2, starSize, starSize, 1f, 1f, -rotationAngle, 0, 0, starTexture.width, starTexture.height, false, false)
            }

            batch.end()
        } else {
            // Fallback: draw stars as shapes
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            starPositions.forEach { (col, row, color) ->
                drawStar(col, row, color)
            }
            shapeRenderer.end()
        }
    }

    /**
     * The star is a fan of 10 triangles around the centre, alternating outer radius 0.25 and inner
     * radius 0.12 of a cell.
     */
    private fun drawStar(col: Int, row: Int, color: PlayerColor?) {
        val centerX = boardOffsetX + col * cellSize + cellSize / 2
        val centerY = boardOffsetY + row * cellSize + cellSize / 2
        val outerRadius = cellSize * 0.25f
        val innerRadius = cellSize * 0.12f

        shapeRenderer.color = starColor

        // Draw a simple star (5 points)
        val points = 5
        // π / 5 is 36°, half the 72° between the five outer points.
        val angleStep = Math.PI / points

        for (i in 0 until 10) {
            val radius1 = if (i % 2 == 0) outerRadius else innerRadius
            val radius2 = if ((i + 1) % 2 == 0) outerRadius else innerRadius
            // The first outer point sits at -90°, which is below the centre in LibGDX's y-up
            // space.
            val angle1 = (i * angleStep - Math.PI / 2).toFloat()
            val angle2 = ((i + 1) * angleStep - Math.PI / 2).toFloat()

            val x1 = centerX + cos(angle1) * radius1
            val y1 = centerY + sin(angle1) * radius1
            val x2 = centerX + cos(angle2) * radius2
            val y2 = centerY + sin(angle2) * radius2

            shapeRenderer.triangle(centerX, centerY, x1, y1, x2, y2)
        }
    }

    /**
     * Arrows go on board-drawing cells, with row 0 at the bottom, at the outer end of each home
     * stretch.
     */
    private fun renderStartArrows() {
        // Draw triangular arrows at start of each player's home stretch
        // These are drawn before the pawns (lower z-order)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // RED's start arrow on cell (0, 7) - pointing right (toward home stretch)
        drawArrow(0, 7, PlayerColor.RED, 0f)

        // GREEN's start arrow on cell (7, 14) - pointing down (toward center)
        drawArrow(7, 14, PlayerColor.GREEN, 270f)

        // BLUE's start arrow on cell (14, 7) - pointing left (toward home stretch)
        drawArrow(14, 7, PlayerColor.BLUE, 180f)

        // YELLOW's start arrow on cell (7, 0) - pointing up (toward center)
        drawArrow(7, 0, PlayerColor.YELLOW, 90f)

        shapeRenderer.end()
    }

    /**
     * Draw a triangular arrow at the given grid position, pointing in the given direction
     * @param col Grid column
     * @param row Grid row
     * @param color Player color for the arrow
     * @param rotation Rotation in degrees (0 = right, 90 = up, 180 = left, 270 = down)
     */
    private fun drawArrow(col: Int, row: Int, color: PlayerColor, rotation: Float) {
        // The tip is 0.35 cell ahead of the centre and the base 0.175 cell behind it. The base
        // half-width is 0.3 cell along the perpendicular.
        val centerX = boardOffsetX + col * cellSize + cellSize / 2
        val centerY = boardOffsetY + row * cellSize + cellSize / 2
        val arrowLength = cellSize * 0.35f
        val arrowWidth = cellSize * 0.3f

        shapeRenderer.color = playerPrimaryColors[color] ?: Color.GRAY

        val rotRad = Math.toRadians(rotation.toDouble()).toFloat()

        // Arrow triangle - tip points in the rotation direction
        val tipX = centerX + cos(rotRad) * arrowLength
        val tipY = centerY + sin(rotRad) * arrowLength

        // Base corners (perpendicular to tip direction)
        val baseX = centerX - cos(rotRad) * arrowLength * 0.5f
        val baseY = centerY - sin(rotRad) * arrowLength * 0.5f

        // Adding 90° gives the direction across the arrow, used to spread the two base corners.
        val perpRad = rotRad + Math.PI.toFloat() / 2
        val perpX = cos(perpRad) * arrowWidth
        val perpY = sin(perpRad) * arrowWidth

        shapeRenderer.triangle(
            tipX, tipY,
            baseX + perpX, baseY + perpY,
            baseX - perpX, baseY - perpY
        )
    }

    /**
     * This runs under the unrotated projection. Positions are rotated by hand so the circles
     * follow their home bases while the text stays upright.
     */
    private fun renderScoreCircles(state: GameState) {
        // Score circle centers in grid coordinates, at the middle of each home base
        val scorePositions = mapOf(
            PlayerColor.RED to Pair(3f, 12f),
            PlayerColor.GREEN to Pair(12f, 12f),
            PlayerColor.BLUE to Pair(12f, 3f),
            PlayerColor.YELLOW to Pair(3f, 3f)
        )

        // At cellSize 28 the radius is 50 px, large enough to hold the two text lines.
        val circleRadius = cellSize * 50f / 28f  // ~50px with two-line text

        // Draw score circles first (unrotated projection, rotated positions)
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        state.players.forEach { player ->
            val gridPos = scorePositions[player.color] ?: return@forEach
            // The grid positions here are in board-drawing space, with row 0 at the bottom, at the
            // middle of each 6x6 base.
            val localX = boardOffsetX + gridPos.first * cellSize
            val localY = boardOffsetY + gridPos.second * cellSize

            // Apply rotation transform to position
            val pos = Vector3(localX, localY, 0f).mul(rotationMatrix)
            val centerX = pos.x
            val centerY = pos.y

            // Draw circle background (WHITE fill)
            shapeRenderer.color = scoreCircleColor
            shapeRenderer.circle(centerX, centerY, circleRadius, 32)

            // End shape renderer to change shape type
            shapeRenderer.end()

            // Draw border with line renderer
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
            // The line width is global GL state and stays at 2 for any later line drawing.
            Gdx.gl.glLineWidth(2f)
            val borderColor = playerPrimaryColors[player.color] ?: Color.GRAY
            shapeRenderer.color = borderColor
            shapeRenderer.circle(centerX, centerY, circleRadius, 32)

            // End line renderer
            shapeRenderer.end()

            // Resume filled renderer for next circle
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        }

        // This closes the Filled pass reopened at the end of the last iteration, or the one opened
        // above when there are no players.
        shapeRenderer.end()

        // Draw text with batch (positions follow the board rotation)
        val assets = assetLoader ?: return
        // Without an asset loader the circles are still drawn, but without text.
        val smallFont = assets.fontSmall
        val largeFont = assets.fontLarge

        batch.begin()
        state.players.forEach { player ->
            val gridPos = scorePositions[player.color] ?: return@forEach
            val localX = boardOffsetX + gridPos.first * cellSize
            val localY = boardOffsetY + gridPos.second * cellSize
            val pos = Vector3(localX, localY, 0f).mul(rotationMatrix)
            val centerX = pos.x
            val centerY = pos.y

            // Draw "Score" label above the score value
            val labelOffset = 18f * cellSize / 28f
            val scoreOffset = cellSize * 8f / 28f

            // "Score" label
            smallFont.color = Color.BLACK
            // The text is measured first so it can be centred horizontally on the circle.
            glyphLayout.setText(smallFont, "Score")
            smallFont.draw(
                batch,
                "Score",
                centerX - glyphLayout.width / 2,
                centerY + labelOffset + glyphLayout.height / 2
            )

            // Score value (larger)
            largeFont.color = Color.BLACK
            val scoreText = player.score.toString()
            glyphLayout.setText(largeFont, scoreText)
            largeFont.draw(
                batch,
                scoreText,
                centerX - glyphLayout.width / 2,
                centerY - scoreOffset + glyphLayout.height / 2
            )
        }
        batch.end()
    }

    /**
     * Pawns are grouped by cell, and each group is laid out with stacking offsets and a shrink
     * scale based on how many remain after filtering.
     */
    private fun renderPawns(state: GameState) {
        val pawnsByPosition = state.pawnsByGridPosition
        val isMyTurn = state.isMyTurn
        val useTextures = assetLoader?.hasPawnTextures() == true

        // Pawn ID to skip: the animating pawn (rendered separately)
        val directAnimId = directAnimatingPawn?.pawnId
        val engineAnimId = state.animatingPawn?.pawnId
        // The direct animation wins over the engine's, matching renderAnimatingPawn, so exactly
        // the pawn drawn there is the one skipped here.
        val skipAnimId = directAnimId ?: engineAnimId

        // Build playerPosition -> color map for fallback
        val positionToColor = state.players.associate { it.position to it.color }

        // Debug info - logged roughly once a minute
        if ((animationTime * 60).toInt() % 3600 == 0) {
            // This is true only while animationTime * 60 floors to a multiple of 3600, which is
            // the first 1/60 s after each whole minute, including the start.
            Timber.d("=== RENDER PAWNS DEBUG ===")
            Timber.d("Players: ${state.players.map { "${it.position}=${it.color}" }}")
            Timber.d("Total pawns: ${state.pawns.size}")
            state.pawns.forEach { pawn ->
                val color = positionToColor[pawn.playerPosition]
                Timber.d("Pawn ${pawn.id}: pos=${pawn.playerPosition}, color=$color, grid=(${pawn.gridX},${pawn.gridY}), path=${pawn.pathIndex}")
            }
            Timber.d("Rotation: $rotationAngle° for local player color=$localPlayerColor")
            Timber.d("=== END RENDER DEBUG ===")
        }

        // Skip killed pawn if it's being rendered by the dedicated glide renderer
        val skipKilledId: Int? = if (killedPawnGlideId >= 0) killedPawnGlideId else null

        // Sort grid cells by screen Y for correct z-order (back to front)
        // Higher Y renders first, lower Y renders last (on top)
        val sortedCells = pawnsByPosition.entries.sortedByDescending { (gridPos, _) ->
            val (_, screenY) = gridToScreen(gridPos.first, gridPos.second)
            // gridToScreen is board-local, so under rotation this orders by local Y rather than
            // final screen Y.
            screenY
        }

        if (useTextures) {
            // Use sprite rendering
            batch.begin()

            for ((gridPos, allPawnsAtCell) in sortedCells) {
                // Filter out pawns being animated or in the killed glide
                val pawnsAtCell = allPawnsAtCell.filter { pawn ->
                    pawn.id != skipAnimId && pawn.id != skipKilledId
                }
                // Skipping empty groups keeps getStackingOffsets from ever being asked for zero
                // pawns.
                if (pawnsAtCell.isEmpty()) continue

                // Counting after the filter means a hidden animating or gliding pawn leaves no
                // empty slot in the stack.
                val pawnCount = pawnsAtCell.size
                val offsets = getStackingOffsets(pawnCount)
                val scale = getStackingScale(pawnCount)

                // Sort by screen Y within the cell for correct stacking order
                val sortedPawns = pawnsAtCell.mapIndexed { index, pawn ->
                    val (_, py) = gridToScreen(pawn.gridX, pawn.gridY)
                    // getOrElse is a guard. Every count from 1 upward returns one offset per pawn.
                    val offset = offsets.getOrElse(index) { Pair(0f, 0f) }
                    Triple(pawn, index, py + offset.second)
                }.sortedByDescending { it.third }

                // Each pawn keeps its original index, so sorting changes only draw order, not
                // which offset slot it occupies.
                for ((pawn, index, _) in sortedPawns) {
                    val offset = offsets.getOrElse(index) { Pair(0f, 0f) }
                    val (adjustedScreenX, adjustedScreenY) = gridToScreen(pawn.gridX, pawn.gridY)

                    // Movable effects show only on the local player's turn, even if state marks a
                    // pawn movable.
                    val isMovable = state.isPawnMovable(pawn.id) && isMyTurn
                    val bounceOffset = if (isMovable) calculateBounceOffset() else Pair(0f, 0f)
                    val pulseScale = if (isMovable) calculateScalePulse() else 1f
                    // Look up per-pawn color by playerPosition
                    val pawnColor = positionToColor[pawn.playerPosition] ?: PlayerColor.RED
                    // The scales multiply. For example, 3 stacked (0.78) × turn pulse peak (1.2) ×
                    // safe pulse peak (1.5) gives 1.404 × pawnRadius.
                    val safePulse = getSafePulseScale(pawn.id)
                    drawPawnSprite(
                        adjustedScreenX + offset.first + bounceOffset.first,
                        adjustedScreenY + offset.second + bounceOffset.second,
                        pawnColor, pawnRadius * scale * (pulseScale * safePulse), isMovable
                    )
                }
            }

            batch.end()
        } else {
            // Fallback: use shape rendering
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

            // This mirrors the sprite branch above with circle shapes, using the same filtering,
            // sorting and offsets.
            for ((gridPos, allPawnsAtCell) in sortedCells) {
                val pawnsAtCell = allPawnsAtCell.filter { pawn ->
                    pawn.id != skipAnimId && pawn.id != skipKilledId
                }
                if (pawnsAtCell.isEmpty()) continue

                val pawnCount = pawnsAtCell.size
                val offsets = getStackingOffsets(pawnCount)
                val scale = getStackingScale(pawnCount)

                val sortedPawns = pawnsAtCell.mapIndexed { index, pawn ->
                    val (_, py) = gridToScreen(pawn.gridX, pawn.gridY)
                    val offset = offsets.getOrElse(index) { Pair(0f, 0f) }
                    Triple(pawn, index, py + offset.second)
                }.sortedByDescending { it.third }

                for ((pawn, index, _) in sortedPawns) {
                    val pawnColor = positionToColor[pawn.playerPosition] ?: PlayerColor.RED
                    val color = playerPrimaryColors[pawnColor] ?: Color.GRAY
                    val offset = offsets.getOrElse(index) { Pair(0f, 0f) }
                    val (adjustedScreenX, adjustedScreenY) = gridToScreen(pawn.gridX, pawn.gridY)
                    val isMovable = state.isPawnMovable(pawn.id) && isMyTurn
                    val bounceOffset = if (isMovable) calculateBounceOffset() else Pair(0f, 0f)
                    val pulseScale = if (isMovable) calculateScalePulse() else 1f
                    val safePulse = getSafePulseScale(pawn.id)
                    drawPawn(
                        adjustedScreenX + offset.first + bounceOffset.first,
                        adjustedScreenY + offset.second + bounceOffset.second,
                        color, pawnRadius * scale * (pulseScale * safePulse), isMovable
                    )
                }
            }

            // The killed-pawn glide is drawn after this so it sits above every resting pawn.
            shapeRenderer.end()
        }

        // Render dedicated glide for killed pawn AFTER normal pawns (always on top)
        renderKilledPawnGlide(state)
    }

    /**
     * Render the killed pawn gliding independently.
     * Separate from the animation system.
     */
    private fun renderKilledPawnGlide(state: GameState) {
        // The pawn is drawn at fractional grid coordinates, unstacked and at full pawnRadius.
        if (killedPawnGlideId < 0) return

        val killedPawn = state.getPawn(killedPawnGlideId)
        if (killedPawn == null) {
            Timber.w("RENDER: pawn $killedPawnGlideId not found in state")
            return
        }

        // Get color from player associated with this pawn's playerPosition
        val killedPlayer = state.getPlayerAtPosition(killedPawn.playerPosition)
        val pawnColor = killedPlayer?.color ?: PlayerColor.RED

        // Convert grid position to screen (with Y flipped for LibGDX)
        val flippedY = 14f - killedPawnGlideY
        // This is the float form of gridToScreen. For example, killedPawnGlideY = 13.5 gives
        // flippedY = 0.5, half a cell above the bottom row's centre.
        val screenX = boardOffsetX + killedPawnGlideX * cellSize + cellSize / 2
        val screenY = boardOffsetY + flippedY * cellSize + cellSize / 2

        // Throttled debug log
        if ((animationTime * 10).toInt() % 5 == 0) {
            // This logs on every frame in the first 0.1 s of each 0.5 s window.
            Timber.d("RENDER: pawn=$killedPawnGlideId grid=(${killedPawnGlideX.toInt()},${killedPawnGlideY.toInt()}) screen=($screenX,$screenY)")
        }

        if (assetLoader?.hasPawnTextures() == true) {
            batch.begin()
            drawPawnSprite(screenX, screenY, pawnColor, pawnRadius, false)
            batch.end()
        } else {
            val color = playerPrimaryColors[pawnColor] ?: Color.GRAY
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            drawPawn(screenX, screenY, color, pawnRadius, false)
            shapeRenderer.end()
        }
    }

    /**
     * Calculate bounce offset for pawns at rest
     */
    private fun calculateBounceOffset(): Pair<Float, Float> {
        // Sine wave bounce - gentle up and down motion
        val cycleTime = 0.8f  // seconds per bounce cycle
        // The bounce repeats every 0.8 s with an amplitude of ±0.2 cell, so it dips below rest as
        // well as above it.
        val cycleProgress = (animationTime % cycleTime) / cycleTime

        // Sine wave for smooth bounce
        val bounceHeight = cellSize * 0.2f * sin(cycleProgress * 2 * Math.PI).toFloat()

        // Apply rotation to bounce direction so it's always in "up" direction relative to board
        val rotRad = Math.toRadians(-rotationAngle.toDouble())
        val cosR = cos(rotRad).toFloat()
        val sinR = sin(rotRad).toFloat()

        // The offset (h·sinθ, h·cosθ) in board space, once rotated by θ in the projection, becomes
        // (0, h) on screen. For example, at 90° it is (h, 0) locally, which points up on screen.
        val offsetX = -bounceHeight * sinR  // Horizontal component
        val offsetY = bounceHeight * cosR   // Vertical component

        return Pair(offsetX, offsetY)
    }

    /**
     * Calculate scale pulse for pawns to make them pop
     */
    private fun calculateScalePulse(): Float {
        // Sine wave for smooth pulsing (1.0 to 1.2 range)
        val cycleTime = 0.9f
        // Half a sine per 0.9 s cycle gives 1.0 → 1.2 → 1.0 with no dip below 1.
        val cycleProgress = (animationTime % cycleTime) / cycleTime
        return 1f + 0.2f * sin(cycleProgress * Math.PI).toFloat()
    }

    /**
     * Draw a pawn sprite
     * @param playerColor The player color to determine which texture to use
     */
    private fun drawPawnSprite(centerX: Float, centerY: Float, playerColor: PlayerColor, radius: Float, isMovable: Boolean) {
        // No sprite is drawn if the loader or the texture for this color is missing.
        val assets = assetLoader ?: return
        // Select texture based on the player who owns this pawn (not the player whose turn it is)
        val texture = assets.getPawnTextureByColor(playerColor.name) ?: return

        val texWidth = texture.width.toFloat()
        val texHeight = texture.height.toFloat()

        // Size the sprite using a fixed multiplier for consistent sizing
        val sizeMultiplier = 2.5f
        // The longest texture side becomes 3 × radius. At cellSize 28 (pawnRadius 11.2) that is
        // 33.6 px.
        val spriteScale = (radius * sizeMultiplier * 1.2f) / maxOf(texWidth, texHeight)
        val spriteWidth = texWidth * spriteScale
        val spriteHeight = texHeight * spriteScale

        // Offset to compensate for transparent space at top of texture
        val topTransparentOffset = spriteHeight * 0.3f

        // Draw without color change - keep original colors
        batch.setColor(1f, 1f, 1f, 1f)

        // The sprite is lifted by 30% of its height, and the origin is lowered by the same amount.
        // The pivot stays at (centerX, centerY), so the -rotationAngle counter-rotation keeps the
        // pawn upright around its cell point.
        batch.draw(
            texture,
            centerX - spriteWidth / 2, centerY - spriteHeight / 2 + topTransparentOffset, spriteWidth / 2, spriteHeight / 2 - topTransparentOffset,
            spriteWidth, spriteHeight,
            1f, 1f,
            -rotationAngle,
            0, 0,
            texture.width, texture.height,
            false, false
        )
    }

    /**
     * Draw pulsing glow for movable pawns
     */
    private fun drawPawnGlow(centerX: Float, centerY: Float, color: Color, radius: Float) {
        // Soft pulsing glow outside the pawn, centered on the circle body
        val circleCenterY = centerY + 2.5f * radius * 1.2f * 0.3f  // Above sprite center, on the circle

        val pulse = (sin(animationTime * 6.0) * 0.5 + 0.5).toFloat()
        val glowRadius = radius * (1.6f + 0.3f * pulse)

        // Pulse alpha from 0.2 to 0.35
        val glowColor = color.cpy()
        glowColor.a = 0.2f + 0.15f * pulse
        shapeRenderer.color = glowColor
        shapeRenderer.circle(centerX, circleCenterY, glowRadius, 24)
    }

    /**
     * Get stacking positions for pawns on the same cell based on count
     * Offsets are rotated based on local player's color
     */
    private fun getStackingOffsets(count: Int): List<Pair<Float, Float>> {
        // Offsets are in reference pixels scaled by s, so stacks keep their shape at any cell
        // size.
        val s = cellSize / 28f  // scale factor relative to reference cellSize=28
        val baseOffsets = when {
            count == 1 -> listOf(Pair(0f, 0f))
            count == 2 -> listOf(
                Pair(-8f * s, 0f),
                Pair(8f * s, 0f)
            )
            count == 3 -> listOf(
                Pair(0f, -7f * s),     // top
                Pair(-5f * s, 1f * s), // bottom-left
                Pair(5f * s, 1f * s)   // bottom-right
            )
            count == 4 -> listOf(
                Pair(0f, -9f * s),     // top
                Pair(-6f * s, -3f * s), // top-left
                Pair(6f * s, -3f * s),  // top-right
                Pair(0f, 3f * s)       // bottom
            )
            count == 5 -> listOf(
                Pair(0f, -10f * s),    // top
                Pair(-10f * s, -3f * s), // left-top
                Pair(10f * s, -3f * s),  // right-top
                Pair(-6f * s, 8f * s), // left-bottom
                Pair(6f * s, 8f * s)   // right-bottom
            )
            count == 6 -> listOf(
                Pair(-10f * s, -6f * s), // left-top
                Pair(0f, -10f * s),      // top
                Pair(10f * s, -6f * s),  // right-top
                Pair(-10f * s, 6f * s),  // left-bottom
                Pair(0f, 10f * s),       // bottom
                Pair(10f * s, 6f * s)    // right-bottom
            )
            else -> {
                // For more than 6 pawns, arrange in a circle
                val radius = 10f * s
                (0 until count).map { i ->
                    val angle = (i * 2 * Math.PI / count).toFloat()
                    // Beyond 6, pawns sit evenly on a circle of radius 10 reference px, starting
                    // at 0°.
                    Pair(cos(angle) * radius, sin(angle) * radius)
                }
            }
        }

        // Apply rotation to offsets so they appear correctly oriented on screen
        // The board rotates around its center, so pawn offsets must follow
        val rotRad = Math.toRadians(-rotationAngle.toDouble())  // Negative to match visual rotation
        // Rotating by -rotationAngle here cancels the +rotationAngle in the projection, so a stack
        // looks the same on screen for every local color.
        val cosR = cos(rotRad).toFloat()
        val sinR = sin(rotRad).toFloat()

        return baseOffsets.map { (offsetX, offsetY) ->
            val rotatedX = offsetX * cosR - offsetY * sinR
            val rotatedY = offsetX * sinR + offsetY * cosR
            Pair(rotatedX, rotatedY)
        }
    }

    /**
     * Get pawn scale factor based on stacking count
     * 1.0 = full size (single pawn), shrinking as more pawns share the cell
     * (minimum 0.3)
     */
    private fun getStackingScale(count: Int): Float {
        // Past 8 the formula takes over. 9 gives 0.42, 10 gives 0.36, 11 gives 0.30, and from 12
        // on the floor of 0.3 holds.
        return when {
            count == 1 -> 1.0f
            count == 2 -> 0.85f
            count == 3 -> 0.78f
            count == 4 -> 0.72f
            count == 5 -> 0.65f
            count == 6 -> 0.60f
            count == 7 -> 0.55f
            count == 8 -> 0.50f
            else -> 0.72f - (count - 4) * 0.06f  // Continue shrinking
        }.coerceAtLeast(0.3f)  // Minimum 30% size
    }

    private fun drawPawn(centerX: Float, centerY: Float, color: Color, radius: Float, isMovable: Boolean) {
        // The body radius is 1.5 × the given radius, and the body is raised 0.3 r above the cell
        // point.
        val r = radius * 1.5f
        val tipGap = r * 0.3f
        val shift = tipGap

        // === GLOW (behind everything for movable pawns) ===
        if (isMovable) {
            // glowRad swings 0..0.2 at 6 rad/s, so the glow radius is 1.4 to 1.6 r and its alpha
            // 0.3 to 0.5.
            val glowRad = (sin(animationTime * 6.0) * 0.5 + 0.5).toFloat() * 0.2f
            val glowRadius = r * (1.4f + glowRad)
            val glowColor = color.cpy()
            glowColor.a = 0.3f + glowRad
            shapeRenderer.color = glowColor
            shapeRenderer.circle(centerX, centerY + shift, glowRadius, 24)
        }

        // === CIRCLE BODY (drawn first, at bottom) ===
        // Darker outer circle (70% of base color)
        val darkColor = color.cpy().mul(0.70f)
        // mul(0.70f) also scales alpha, so the dark rim is 70% opaque for an opaque input color.
        shapeRenderer.color = darkColor
        shapeRenderer.circle(centerX, centerY + shift, r, 24)

        // Smaller inner circle in base color, shifted up
        shapeRenderer.color = color
        shapeRenderer.circle(centerX, centerY + shift + r * 0.1f, r * 0.85f, 24)

        // Highlight blob at top-left
        val highlightColor = color.cpy().add(0.15f, 0.15f, 0.15f, 0f)
        shapeRenderer.color = highlightColor
        shapeRenderer.circle(centerX - r * 0.2f, centerY + shift + tipGap, tipGap, 16)

        // === WHITE TIP (drawn last, at center) ===
        if (isMovable) {
            shapeRenderer.color = Color.WHITE
            shapeRenderer.circle(centerX, centerY + shift, r * 0.25f, 12)
        }
    }

    /**
     * The pawn is drawn at path position, scaled per hop, without stacking offsets or movable
     * effects.
     */
    private fun renderAnimatingPawn(state: GameState) {
        // Prefer directly-set animation, falling back to state.animatingPawn
        val animation = directAnimatingPawn ?: state.animatingPawn ?: return

        // Get pawn color from the owning player (via playerPosition)
        val animPawn = state.getPawn(animation.pawnId) ?: return
        val pawnOwner = state.getPlayerAtPosition(animPawn.playerPosition)
        val pawnColor = pawnOwner?.color ?: PlayerColor.RED
        val color = playerPrimaryColors[pawnColor] ?: Color.GRAY

        // Interpolate along path if available, otherwise use simple interpolation
        val path = animation.path
        val progress = currentAnimationProgress

        // With path size n there are n - 1 hops. For example, 5 points and progress 0.6 give 2.4,
        // so hop 2 at t = 0.4 with scale 1 + 0.8 × 0.35 = 1.28.
        val (screenX, screenY, stepScale) = if (path.size >= 2) {
            // Path-based animation with smooth position interpolation
            val totalSegments = path.size - 1
            val floatProgress = progress * totalSegments
            // The clamp keeps progress 1.0 on the last hop with t = 1, landing exactly on the
            // final point instead of indexing past the end.
            val segmentIndex = floatProgress.toInt().coerceIn(0, totalSegments - 1)
            val t = floatProgress - segmentIndex  // t ∈ [0, 1] within current step

            // Linearly interpolate between current and next grid position
            val (currentGridX, currentGridY) = path[segmentIndex]
            val (nextGridX, nextGridY) = path.getOrNull(segmentIndex + 1) ?: path.last()

            // Convert both to screen coordinates
            val (currentScreenX, currentScreenY) = gridToScreen(currentGridX.toInt(), currentGridY.toInt())
            val (nextScreenX, nextScreenY) = gridToScreen(nextGridX.toInt(), nextGridY.toInt())

            // Interpolate for smooth movement
            val x = currentScreenX + (nextScreenX - currentScreenX) * t
            val y = currentScreenY + (nextScreenY - currentScreenY) * t

            // Per-step scale: pulse up to 1.35 at mid-hop, settle to 1.0
            val scale = if (t < 0.5f) {
                1f + (t * 2f) * 0.35f
            } else {
                1.35f - ((t - 0.5f) * 2f) * 0.35f
            }
            Triple(x, y, scale)
        } else {
            // Fallback: simple linear interpolation
            val (startX, startY) = gridToScreen(animation.fromX.toInt(), animation.fromY.toInt())
            val (endX, endY) = gridToScreen(animation.toX.toInt(), animation.toY.toInt())

            // With fewer than 2 path points, one straight move from from to to is drawn using the
            // same 1.0 → 1.35 → 1.0 scale curve.
            val x = startX + (endX - startX) * progress
            val y = startY + (endY - startY) * progress
            val scale = if (progress < 0.5f) {
                1f + (progress * 2f) * 0.35f
            } else {
                1.35f - ((progress - 0.5f) * 2f) * 0.35f
            }
            Triple(x, y, scale)
        }

        if (assetLoader?.hasPawnTextures() == true) {
            batch.begin()
            drawPawnSprite(screenX, screenY, pawnColor, pawnRadius * stepScale, false)
            batch.end()
        } else {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
            drawPawn(screenX, screenY, color, pawnRadius * stepScale, false)
            shapeRenderer.end()
        }
    }

    /**
     * effect.x and effect.y are the grid cell of the kill; particles and flash are centred on it.
     */
    private fun renderKillEffect(state: GameState) {
        val effect = state.killEffect ?: return
        // Kill effects carry the grid cell of the kill
        val killCentre = gridToScreen(effect.x.toInt(), effect.y.toInt())

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)

        // Particle burst effect
        val particleCount = 8
        val maxRadius = cellSize * 2f
        val progress = effect.progress
        val alpha = 1f - progress

        for (i in 0 until particleCount) {
            // The 8 particles are spaced 45° apart and fly out to 2 cells while fading from 0.7
            // alpha to 0 and shrinking to half size.
            val angle = i.toFloat() / particleCount * Math.PI.toFloat() * 2
            val radius = maxRadius * progress
            val particleX = killCentre.first + cos(angle) * radius
            val particleY = killCentre.second + sin(angle) * radius
            val particleSize = pawnRadius * (1f - progress * 0.5f)

            // Orange particles
            shapeRenderer.color = Color(1f, 0.5f, 0f, alpha * 0.7f)
            shapeRenderer.circle(particleX, particleY, particleSize, 12)
        }

        // Central flash
        if (progress < 0.3f) {
            // The flash fades out over the first 30% of progress. For example, progress 0.15 gives
            // alpha 0.5 × 0.8 = 0.4.
            val flashAlpha = 1f - (progress / 0.3f)
            shapeRenderer.color = Color(1f, 1f, 1f, flashAlpha * 0.8f)
            shapeRenderer.circle(killCentre.first, killCentre.second, pawnRadius * 1.5f, 16)
        }

        shapeRenderer.end()
    }

    /**
     * This returns the unrotated centre of a pawn-grid cell. Pawn rows count from the top, so (0,
     * 14) is the bottom-left cell, and pawn (1, 6) sits on board-drawing cell (1, 8).
     */
    private fun gridToScreen(gridX: Int, gridY: Int): Pair<Float, Float> {
        // Ludo board is 15x15, and we flip Y so row 14 is at top
        val flippedY = 14 - gridY
        val screenX = boardOffsetX + gridX * cellSize + cellSize / 2
        val screenY = boardOffsetY + flippedY * cellSize + cellSize / 2
        return Pair(screenX, screenY)
    }

    /**
     * Get rotated screen position for a grid position
     */
    fun gridToRotatedScreen(gridX: Int, gridY: Int): Pair<Float, Float> {
        // This uses the rotation from the last render call; before the first render the matrix is
        // identity.
        val (x, y) = gridToScreen(gridX, gridY)
        val rotated = Vector3(x, y, 0f).mul(rotationMatrix)
        return Pair(rotated.x, rotated.y)
    }

    /**
     * Convert screen position to grid position, accounting for board rotation
     */
    fun screenToGrid(screenX: Float, screenY: Float): Pair<Int, Int>? {
        // First, apply inverse rotation to get local board coordinates
        val localPos = Vector3(screenX, screenY, 0f).mul(inverseRotationMatrix)
        // The point is now relative to the unrotated board's bottom-left corner.
        val localX = localPos.x - boardOffsetX
        val localY = localPos.y - boardOffsetY

        // The right and top edges are excluded, so the result always lies in 0..14 on both axes.
        if (localX < 0f || localX >= boardSize || localY < 0f || localY >= boardSize) {
            return null
        }

        val gridX = (localX / cellSize).toInt()
        val flippedY = (localY / cellSize).toInt()
        // For example, a touch 0.5 cell above the local bottom edge gives flippedY 0 and pawn-grid
        // row 14.
        val gridY = 14 - flippedY
        return Pair(gridX, gridY)
    }

    fun resize(width: Int, height: Int) {
        // calculateBoardDimensions sets the camera again from Gdx.graphics, so those dimensions
        // are the ones that take effect.
        camera.setToOrtho(false, width.toFloat(), height.toFloat())
        calculateBoardDimensions()
    }

    /**
     * Get board metrics for coordinate conversion in overlays
     */
    fun getBoardMetrics(): Triple<Float, Float, Float> {
        // These values describe the unrotated board. Callers must apply the rotation themselves or
        // use gridToRotatedScreen.
        return Triple(boardOffsetX, boardOffsetY, cellSize)
    }

    /**
     * Add a trail dot at a grid position.
     * Max 2 dots at a time, both 0.7 alpha. Adding a 3rd removes the oldest.
     */
    fun addTrailDot(gridX: Int, gridY: Int, pawnId: Int) {
        // Remove existing dot at same position
        trailDots.removeAll { it.gridX == gridX && it.gridY == gridY }
        // Add new dot
        trailDots.add(TrailDot(gridX, gridY, pawnId, animationTime, 0.7f))
        // Keep max 2 dots — remove oldest
        while (trailDots.size > 2) {
            // add appends, so index 0 is the oldest. With dots A, B, adding C leaves B, C.
            // Re-adding at an existing cell first removes that dot, so it becomes the newest.
            trailDots.removeAt(0)
        }
    }

    /**
     * Clear all trail dots.
     */
    fun clearTrailDots() {
        trailDots.clear()
    }

    /**
     * Only objects created in create() are disposed here. Textures come from the AssetLoader and
     * are not disposed by this class.
     */
    fun dispose() {
        shapeRenderer.dispose()
        batch.dispose()
        font.dispose()
    }

    /**
     * Find pawn at screen coordinates (accounts for board rotation)
     * Uses a tolerance radius to account for stacked pawns at different offsets
     */
    fun getPawnAtPosition(state: GameState, screenX: Float, screenY: Float): PawnState? {
        // A touch outside the board returns null before any pawn is checked.
        val gridPos = screenToGrid(screenX, screenY) ?: return null

        // Convert screen coords to local (unrotated) coords for comparison with pawn positions
        val localPos = Vector3(screenX, screenY, 0f).mul(inverseRotationMatrix)
        // At cellSize 28 (pawnRadius 11.2) the tolerance is 24.64 px, about 0.88 cell, from a
        // pawn's cell centre.
        val tolerance = pawnRadius * 2.2f  // Large tolerance to catch stacked pawns at various offsets

        // Find all pawns at this grid position (check nearby cells too for large stacks)
        val candidates = mutableListOf<PawnState>()
        // Neighbouring cells are scanned too, so a touch landing just across a cell edge still
        // reaches a pawn whose cell centre is within tolerance.
        for (dx in -1..1) {
            for (dy in -1..1) {
                val checkX = gridPos.first + dx
                val checkY = gridPos.second + dy
                // Neighbours off the 15x15 grid are skipped.
                if (checkX !in 0..14 || checkY !in 0..14) continue

                state.getPawnsAt(checkX, checkY).forEach { pawn ->
                    val (pawnScreenX, pawnScreenY) = gridToScreen(pawn.gridX, pawn.gridY)

                    // This is measured to the cell centre, not the stacked offset, so every pawn
                    // in a stack shares one hit circle.
                    val dx = localPos.x - pawnScreenX
                    val dy = localPos.y - pawnScreenY
                    // This is a squared distance, compared against the squared tolerance to avoid
                    // a square root.
                    val distance = dx * dx + dy * dy

                    // Check if within tolerance
                    if (distance <= tolerance * tolerance) {
                        candidates.add(pawn)
                    }
                }
            }
        }

        if (candidates.isEmpty()) return null

        // Prefer local player's pawn
        val localPlayerPosition = state.localPlayerPosition
        // When no local pawn is within reach, the first candidate in scan order is returned,
        // starting from the lower-left neighbour.
        return candidates.find { it.playerPosition == localPlayerPosition }
            ?: candidates.first()
    }

    /**
     * Clear the killed pawn glide state.
     */
    fun clearKilledPawnGlide() {
        // From the next frame renderPawns draws this pawn at its state position again.
        killedPawnGlideId = -1
    }

    fun setAnimationProgress(progress: Float) {
        // The value is read on the next render for the active animation.
        currentAnimationProgress = progress
    }

    fun setAssetLoader(loader: AssetLoader) {
        assetLoader = loader
    }

    fun setDirectAnimation(anim: AnimatingPawn?) {
        // null hands control back to state.animatingPawn, for both skipping and drawing.
        directAnimatingPawn = anim
    }

    fun setKilledPawnGlidePosition(pawnId: Int, x: Float, y: Float) {
        // Once the id is non-negative, that pawn is hidden from the normal pass and drawn at (x,
        // y) in fractional pawn-grid cells.
        killedPawnGlideId = pawnId
        killedPawnGlideX = x
        killedPawnGlideY = y
    }
}
