/*
 * Loads and owns the board game's fonts, textures and dice-roll animation, and releases them all
 * in dispose(). load() runs each loader step in a fixed order. Each image step tries a list of
 * asset paths and keeps the first that decodes, so missing art leaves a nullable field null
 * instead of stopping the load. Callers can test this with the hasX() checks or must handle null
 * from the getters. The four fonts come from a bundled TTF scaled by screen density, or from the
 * built-in BitmapFont when that fails. isLoaded makes a completed load() a no-op and lets
 * dispose() act only after a completed load.
 */
package com.cyvivo.money.core.game.util

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import timber.log.Timber

class AssetLoader {

    /**
     * The lateinit fonts are set by generateFonts or createFallbackFonts; reading one before
     * load() throws UninitializedPropertyAccessException.
     */
    lateinit var fontSmall: BitmapFont
        private set
    lateinit var fontMedium: BitmapFont
        private set
    lateinit var fontLarge: BitmapFont
        private set
    lateinit var fontXLarge: BitmapFont
        private set
    /**
     * A 1×1 opaque white texture that can be drawn stretched and tinted to produce solid-colored
     * areas.
     */
    lateinit var whiteDot: Texture
        private set

    var backgroundTexture: Texture? = null
        private set

    var pawnRed: Texture? = null
        private set
    var pawnGreen: Texture? = null
        private set
    var pawnBlue: Texture? = null
        private set
    var pawnYellow: Texture? = null
        private set

    /**
     * Index is face value minus one; an entry stays null when none of that face's candidate files
     * loaded.
     */
    val diceTextures = arrayOfNulls<Texture>(6)
    var diceKingTexture: Texture? = null
        private set

    var diceRollAnimation: Animation<TextureRegion>? = null
        private set
    /**
     * The animation's TextureRegions do not own their textures, so the frame textures are kept
     * here for dispose() to free.
     */
    private val diceRollFrames = mutableListOf<Texture>()

    private var starTexture: Texture? = null
    private var homeIcon: Texture? = null
    fun getStarTexture(): Texture? = starTexture
    fun getHomeIcon(): Texture? = homeIcon

    var winTexture: Texture? = null
        private set
    var loseTexture: Texture? = null
        private set

    /**
     * Keyed by avatar number 1..30, holding only the numbers whose file loaded, so the keys can
     * have gaps.
     */
    private val avatarTextures = mutableMapOf<Int, Texture>()
    private var botAvatarTexture: Texture? = null

    private var fontGenerator: FreeTypeFontGenerator? = null
    private var isLoaded = false

    /**
     * Fonts are generated first, so text can still be drawn if a later step fails. An exception
     * that escapes a step (createWhiteTexture has no catch of its own) skips the remaining steps,
     * installs fallback fonts and leaves isLoaded false.
     */
    fun load() {
        if (isLoaded) return

        try {
            generateFonts()
            createWhiteTexture()
            loadBackgroundTexture()
            loadPawnTextures()
            loadDiceTextures()
            loadIconTextures()
            loadAvatarTextures()
            loadResultTextures()
            isLoaded = true
            Timber.d("Assets loaded successfully")
        } catch (e: Exception) {
            Timber.e(e, "Failed to load assets")
            createFallbackFonts()
        }
    }

    private fun loadBackgroundTexture() {
        try {
            // loadTexture returns null instead of throwing, which is what lets the Elvis chain
            // fall through to the next format.
            backgroundTexture = loadTexture("boardbg.jpg") ?: loadTexture("boardbg.webp")
            Timber.d("Background texture loaded: ${backgroundTexture != null}")
        } catch (e: Exception) {
            Timber.w(e, "Failed to load background texture")
        }
    }

    private fun loadPawnTextures() {
        try {
            pawnRed = loadTexture("board/red.png") ?: loadTexture("board/red.webp")
            pawnGreen = loadTexture("board/green.png") ?: loadTexture("board/green.webp")
            pawnBlue = loadTexture("board/blue.png") ?: loadTexture("board/blue.webp")
            pawnYellow = loadTexture("board/yellow.png") ?: loadTexture("board/yellow.webp")
            Timber.d("Pawn textures loaded: red=${pawnRed != null}, green=${pawnGreen != null}, blue=${pawnBlue != null}, yellow=${pawnYellow != null}")
        } catch (e: Exception) {
            Timber.w(e, "Failed to load pawn textures")
        }
    }

    private fun loadDiceTextures() {
        try {
            // For i = 3 the loader tries dice/diceValues3.png, then the .webp, then
            // ludo/Dice/diceValues3.webp, and stores the first hit at index 2.
            for (i in 1..6) {
                // Try to load regular dice face textures from various locations
                diceTextures[i - 1] = loadTexture("dice/diceValues$i.png")
                    ?: loadTexture("dice/diceValues$i.webp")
                    ?: loadTexture("ludo/Dice/diceValues$i.webp")
            }

            // Try to load diceking texture
            diceKingTexture = loadTexture("board/diceking.png") 
                ?: loadTexture("board/diceking.webp")

            // Load dice roll animation frames (frame_01.png to frame_19.png)
            loadDiceRollAnimation()

            val loadedCount = diceTextures.count { it != null }
            Timber.d("Dice textures loaded: values=$loadedCount, king=${diceKingTexture != null}, rollFrames=${diceRollFrames.size}")
        } catch (e: Exception) {
            Timber.w(e, "Failed to load dice textures")
        }
    }

    private fun loadDiceRollAnimation() {
        try {
            // Load 19 frames of dice animation (frame_01.png to frame_19.png)
            val frameArray = com.badlogic.gdx.utils.Array<TextureRegion>()
            Timber.d("Loading dice roll animation frames...")
            for (i in 1..19) {
                // Zero-pads to two digits, so i = 7 gives dice/roll/frame_07.png.
                val frameNum = String.format("%02d", i)
                val path = "dice/roll/frame_$frameNum.png"
                val texture = loadTexture(path)
                // A missing frame is skipped rather than replaced, so the animation can have fewer
                // than 19 frames and a shorter loop.
                if (texture != null) {
                    diceRollFrames.add(texture)
                    frameArray.add(TextureRegion(texture))
                } else {
                    Timber.w("Failed to load dice frame $i: $path")
                }
            }

            Timber.d("Loaded ${frameArray.size}/19 dice roll frames")
            if (frameArray.size > 0) {
                // At 0.035 s per frame, a full 19-frame loop lasts 0.665 s. LOOP mode makes
                // getKeyFrame wrap for any stateTime.
                diceRollAnimation = Animation(0.035f, frameArray, Animation.PlayMode.LOOP)
                Timber.d("Dice roll animation CREATED with ${frameArray.size} frames")
            } else {
                Timber.e("NO dice roll animation frames loaded!")
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to load dice roll animation")
        }
    }

    private fun loadIconTextures() {
        try {
            // Try board folder first, then generic locations
            starTexture = loadTexture("board/star.png") 
                ?: loadTexture("board/star.webp")
                ?: loadTexture("star.webp")
            homeIcon = loadTexture("board/home.png") 
                ?: loadTexture("board/home.webp")
                ?: loadTexture("home.webp")
            Timber.d("Icon textures loaded: star=${starTexture != null}, home=${homeIcon != null}")
        } catch (e: Exception) {
            Timber.w(e, "Failed to load icon textures")
        }
    }

    private fun loadResultTextures() {
        try {
            winTexture = loadTexture("ui/win.png")
            loseTexture = loadTexture("ui/lose.png")
            Timber.d("Result textures loaded: win=${winTexture != null}, lose=${loseTexture != null}")
        } catch (e: Exception) {
            Timber.w(e, "Failed to load result textures")
        }
    }

    private fun loadAvatarTextures() {
        try {
            for (i in 1..30) {
                // continue skips the assignment when loading returns null, so missing numbers
                // never become map keys.
                avatarTextures[i] = loadTexture("user/user$i.png") ?: continue
            }
            // Load dedicated bot avatar
            botAvatarTexture = loadTexture("user/bot.png")
            // The placeholder goes under key 1 only when no numbered avatar loaded; the bot avatar
            // does not count toward this.
            if (avatarTextures.isEmpty()) {
                createFallbackAvatarTexture()
            }
            Timber.d("Loaded ${avatarTextures.size} avatar textures")
        } catch (e: Exception) {
            Timber.w(e, "Failed to load avatar textures")
            createFallbackAvatarTexture()
        }
    }

    private fun createFallbackAvatarTexture() {
        try {
            // Draws a 64×64 grey-blue square with a lighter head circle and body circle. Pixmap y
            // grows downward, so y = 21 is the upper part. The pixmap is disposed once the Texture
            // holds its pixels.
            val pixmap = Pixmap(64, 64, Pixmap.Format.RGBA8888)
            pixmap.setColor(0.4f, 0.4f, 0.5f, 1f)
            pixmap.fill()
            pixmap.setColor(0.6f, 0.6f, 0.7f, 1f)
            pixmap.fillCircle(32, 21, 10)
            pixmap.fillCircle(32, 50, 16)
            val texture = Texture(pixmap)
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            pixmap.dispose()
            avatarTextures[1] = texture
        } catch (e: Exception) {
            Timber.w(e, "Failed to create fallback avatar")
        }
    }

    /**
     * Any exception from reading or decoding the file is logged and turned into null; a successful
     * texture gets linear filtering for smooth scaling.
     */
    private fun loadTexture(path: String): Texture? {
        return try {
            val handle = Gdx.files.internal(path)
            val texture = Texture(handle)
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            texture
        } catch (e: Exception) {
            Timber.w("Texture load failed for $path: ${e.message}")
            null
        }
    }

    /**
     * Matching ignores case, so "red" and "Red" both match. An unknown name returns the red
     * texture, which may itself be null.
     */
    fun getPawnTextureByColor(colorName: String): Texture? {
        // Match token colors exactly to loaded pawn textures
        return when (colorName.uppercase()) {
            "RED" -> pawnRed
            "GREEN" -> pawnGreen
            "BLUE" -> pawnBlue
            "YELLOW" -> pawnYellow
            else -> pawnRed // fallback
        }
    }

    fun getDiceTexture(value: Int): Texture? {
        // Out-of-range values are clamped rather than rejected: 4 reads index 3, while 0 gives
        // face 1 and 9 gives face 6.
        return diceTextures[(value - 1).coerceIn(0, 5)]
    }

    fun getDiceRollFrame(stateTime: Float): TextureRegion? {
        // Returns null when no frame loaded. With all 19 frames, stateTime 0.8 gives frame 22 (0.8
        // / 0.035, truncated), and 22 % 19 = 3.
        return diceRollAnimation?.getKeyFrame(stateTime)
    }

    fun getAvatarTexture(avatarNumber: Int): Texture? {
        // Returns null for a number with no loaded texture; unlike the String overload, it does
        // not fall back.
        return avatarTextures[avatarNumber]
    }

    /**
     * Resolution order: a blank string gives the fallback (avatar 4, else 1). Any string
     * containing "bot" gives the bot avatar. A whole-number string gives that avatar. Otherwise
     * the first run of digits is used, so "avatar12" picks 12. A number outside 1..30 becomes 4,
     * so "user99" picks 4. Any pick whose texture is missing gives the fallback.
     */
    fun getAvatarTexture(avatarString: String?): Texture? {
        val fallback = avatarTextures[4] ?: avatarTextures[1]
        if (avatarString.isNullOrBlank()) return fallback

        if (avatarString.contains("bot", ignoreCase = true)) {
            return botAvatarTexture ?: fallback
        }

        // Numbers outside 1..30 map to avatar 4
        val num = avatarString.toIntOrNull()
        if (num != null) {
            return avatarTextures[if (num in 1..30) num else 4] ?: fallback
        }

        val digitMatch = Regex("(\\d+)").find(avatarString)
        if (digitMatch != null) {
            // A digit run too long for Int makes toIntOrNull return null, which also maps to
            // avatar 4.
            val digitNum = digitMatch.groupValues[1].toIntOrNull() ?: 4
            return avatarTextures[if (digitNum in 1..30) digitNum else 4] ?: fallback
        }

        return fallback
    }

    private fun generateFonts() {
        try {
            // Load Poppins Bold font
            val fontFile = Gdx.files.internal("fonts/Poppins-Bold.ttf")
            if (fontFile.exists()) {
                fontGenerator = FreeTypeFontGenerator(fontFile)
                // Pixel sizes scale with density and truncate: density 1.5 gives 18, 21, 27 and
                // 48.
                val density = Gdx.graphics.density
                fontSmall = createFreeTypeFont((12 * density).toInt())
                fontMedium = createFreeTypeFont((14 * density).toInt())
                fontLarge = createFreeTypeFont((18 * density).toInt())
                fontXLarge = createFreeTypeFont((32 * density).toInt())
                // The generator is released only after all four fonts exist, and the generated
                // BitmapFonts stay usable. Any later createFreeTypeFont call would throw, because
                // the generator is null.
                fontGenerator?.dispose()
                fontGenerator = null
                Timber.d("Poppins fonts generated successfully")
            } else {
                Timber.w("Poppins font not found, using fallback")
                createFallbackFonts()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate Poppins fonts")
            createFallbackFonts()
        }
    }

    private fun createFreeTypeFont(size: Int): BitmapFont {
        val param = FreeTypeFontGenerator.FreeTypeFontParameter().apply {
            this.size = size
            color = Color.WHITE
            borderWidth = 0f
            shadowOffsetX = 0
            shadowOffsetY = 0
            minFilter = Texture.TextureFilter.Linear
            magFilter = Texture.TextureFilter.Linear
        }
        // The exception thrown when there is no generator is caught in generateFonts, which then
        // switches to fallback fonts.
        return fontGenerator?.generateFont(param) ?: throw IllegalStateException("Font generator not initialized")
    }

    private fun createFallbackFonts() {
        // The built-in font is scaled by fixed factors, not by screen density, so its size on
        // screen differs from the FreeType fonts.
        fontSmall = BitmapFont().apply { data.setScale(1.0f) }
        fontMedium = BitmapFont().apply { data.setScale(1.3f) }
        fontLarge = BitmapFont().apply { data.setScale(1.6f) }
        fontXLarge = BitmapFont().apply { data.setScale(2.8f) }
        Timber.w("Using fallback fonts")
    }

    private fun createWhiteTexture() {
        val pixmap = Pixmap(1, 1, Pixmap.Format.RGBA8888).apply {
            setColor(Color.WHITE)
            fill()
        }
        whiteDot = Texture(pixmap)
        pixmap.dispose()
    }

    /**
     * Does nothing unless a load completed, which is also what ensures every lateinit font and
     * whiteDot below has been assigned.
     */
    fun dispose() {
        if (!isLoaded) return

        fontSmall.dispose()
        fontMedium.dispose()
        fontLarge.dispose()
        fontXLarge.dispose()
        whiteDot.dispose()
        backgroundTexture?.dispose()
        pawnRed?.dispose()
        pawnGreen?.dispose()
        pawnBlue?.dispose()
        pawnYellow?.dispose()
        diceTextures.forEach { it?.dispose() }
        diceKingTexture?.dispose()

        // Frames are freed through this list, and the list is cleared and the animation dropped so
        // hasDiceRollAnimation() reports false.
        diceRollFrames.forEach { it.dispose() }
        diceRollFrames.clear()
        diceRollAnimation = null

        starTexture?.dispose()
        homeIcon?.dispose()
        winTexture?.dispose()
        loseTexture?.dispose()
        avatarTextures.values.forEach { it.dispose() }
        avatarTextures.clear()
        botAvatarTexture?.dispose()

        // Resetting the flag lets load() run the whole sequence again.
        isLoaded = false
        Timber.d("Assets disposed")
    }

    /**
     * True only when all six faces loaded, even though getDiceTexture can return null per face.
     */
    fun hasDiceTextures(): Boolean = diceTextures.all { it != null }
    /**
     * Seat 0..3 maps to red, green, blue, yellow; any other seat gets red.
     */
    fun getPawnTexture(playerPosition: Int): Texture? = when (playerPosition) {
        0 -> pawnRed
        1 -> pawnGreen
        2 -> pawnBlue
        3 -> pawnYellow
        else -> pawnRed // fallback
    }

    fun hasBackground(): Boolean = backgroundTexture != null
    fun hasDiceKing(): Boolean = diceKingTexture != null
    fun hasDiceRollAnimation(): Boolean = diceRollAnimation != null
    /**
     * True only when all four pawn colors loaded.
     */
    fun hasPawnTextures(): Boolean = pawnRed != null && pawnGreen != null && pawnBlue != null && pawnYellow != null
}
