package com.cyvivo.money.core.game.ui

import com.badlogic.gdx.graphics.Color

/**
 * CyviVo Color Palette
 *
 * IMPORTANT: All colors use RGBA format (0xRRGGBBAA) - Red, Green, Blue, Alpha
 *
 * Format explanation:
 * - Each color is 8 hex digits: RRGGBBAA
 * - RR = Red (00-FF)
 * - GG = Green (00-FF)
 * - BB = Blue (00-FF)
 * - AA = Alpha (00-FF, where FF = fully opaque, 00 = fully transparent)
 */
object CyviVoPalette {

    // ========== BOARD COLORS ==========
    object Board {
        /**
         * Color.WHITE is the library's shared mutable instance, not a copy. Changing it here
         * changes it everywhere, so callers must cpy() before editing.
         */
        val base: Color = Color.WHITE                  // Pure white board
        /**
         * Hex literals above Int.MAX_VALUE are Long, and toInt() keeps the RRGGBBAA bits. Every
         * value here is one shared mutable instance, so callers should cpy() before changing
         * alpha.
         */
        val lightGray = Color(0xE9E9EAFF.toInt())      // E9E9EAFF - Light gray
        val borderGray = Color(0xBFC3C6FF.toInt())     // BFC3C6FF - Medium gray
        val cellBorder = Color(0x9CA3AFFF.toInt())     // 9CA3AFFF - Cell borders

        const val BORDER_RADIUS = 16f
        const val SHADOW_ALPHA = 0.3f
    }

    // ========== BACKGROUND GRADIENT ==========
    object Background {
        val gradientStart = Color(0x1A2456FF.toInt())  // 1A2456FF - Dark blue (top)
        val gradientEnd = Color(0x0D1B3EFF.toInt())    // 0D1B3EFF - Darker blue (bottom)
        val outer = Color(0x0A1628FF.toInt())          // 0A1628FF - Outer void
        val pageBackground = Color(0x1E1B4BFF.toInt()) // 1E1B4BFF - Page background color
    }

    // ========== HOME ZONES ==========
    object HomeZones {
        // Red (Player 0)
        val redPrimary = Color(0xD6353BFF.toInt())     // D6353BFF - Bright red
        val redLight = Color(0xD64444FF.toInt())       // D64444FF - Light red

        // Green (Player 1)
        val greenPrimary = Color(0x00CF65FF.toInt())   // 00CF65FF - Bright green
        val greenLight = Color(0x4DB865FF.toInt())     // 4DB865FF - Light green

        // Blue (Player 3)
        val bluePrimary = Color(0x3047B9FF.toInt())    // 3047B9FF - Bright blue
        val blueLight = Color(0x2051CDFF.toInt())      // 2051CDFF - Light blue

        // Yellow (Player 2)
        val yellowPrimary = Color(0xE7BA00FF.toInt())  // E7BA00FF - Bright yellow
        val yellowLight = Color(0xF5C842FF.toInt())    // F5C842FF - Light yellow/gold
    }

    // ========== CENTER CROSS ==========
    object CenterCross {
        /**
         * This has the same value as HomeZones.yellowLight and Pawn.yellowHighlight but is a
         * separate object. Changing one does not change the others.
         */
        val color = Color(0xF5C842FF.toInt())          // F5C842FF - Gold
        val triangles = Color(0xF9D97AFF.toInt())      // F9D97AFF - Light gold
    }

    // ========== PAWNS ==========
    object Pawn {
        // Red pawns
        val redBase = Color(0xC72E2EFF.toInt())        // C72E2EFF - Red base
        val redHighlight = Color(0xD64444FF.toInt())   // D64444FF - Light highlight
        val redShadow = Color(0xA02020FF.toInt())      // A02020FF - Dark shadow

        // Green pawns
        val greenBase = Color(0x3A8F4AFF.toInt())      // 3A8F4AFF - Green base
        val greenHighlight = Color(0x4DB865FF.toInt()) // 4DB865FF - Light highlight
        val greenShadow = Color(0x2A7538FF.toInt())    // 2A7538FF - Dark shadow

        // Blue pawns
        val blueBase = Color(0x4466CCFF.toInt())       // 4466CCFF - Blue base
        val blueHighlight = Color(0x5B7FD8FF.toInt())  // 5B7FD8FF - Light highlight
        val blueShadow = Color(0x2D4AA8FF.toInt())     // 2D4AA8FF - Dark shadow

        // Yellow pawns
        val yellowBase = Color(0xE0A820FF.toInt())     // E0A820FF - Yellow base
        val yellowHighlight = Color(0xF5C842FF.toInt())// F5C842FF - Light highlight
        val yellowShadow = Color(0xC48C10FF.toInt())   // C48C10FF - Dark shadow
    }

    // ========== UI COLORS ==========
    object UI {
        // Prize Pool
        val prizePoolBackground = Color(0xF5C842FF.toInt()).apply { a = 0.2f }  // F5C842 at 20% alpha
        val prizePoolIcon = Color(0xF5C842FF.toInt())        // F5C842FF
        val prizePoolText: Color = Color.WHITE

        // Timer
        val timerBackground = Color(0x0D1B3EFF.toInt()).apply { a = 0.9f }      // 0D1B3E at 90% alpha - Dark with transparency
        val timerPillBackground = Color(0x4DB865FF.toInt()).apply { a = 0.2f }  // 4DB865 at 20% alpha - Light green transparent
        val timerTime = Color(0x4DB865FF.toInt())            // 4DB865FF - Green time display
        val timerIcon = Color(0xF5C842FF.toInt())            // F5C842FF - Gold icon
        val timerWarning = Color(0xFB923CFF.toInt())         // FB923CFF - Orange warning
        val timerCritical = Color(0xEF4444FF.toInt())        // EF4444FF - Red critical

        // Score Circle
        val scoreCircleBackground: Color = Color.WHITE       // White
        val scoreCircleText: Color = Color.BLACK             // Black text
        val scoreCircleLabel = Color(0x666666FF.toInt())     // 666666FF - Gray label
        /**
         * The float constructor takes 0..1 channels, not 0..255.
         */
        val scoreCircleGlow = Color(1f, 1f, 1f, 0.3f)        // White glow

        // Dice
        val diceBackground: Color = Color.WHITE              // White background
        val diceDots = Color(0x15151FFF.toInt())             // 15151FFF - Dark dots
        val diceShadow = Color(0f, 0f, 0f, 0.3f)             // Shadow
        val diceHighlight = Color(1f, 1f, 1f, 0.8f)          // Highlight
        val diceGlow = Color(0xF5C842FF.toInt()).apply { a = 0.5f }  // F5C842 at 50% alpha - Gold glow
        val diceDisabled = Color(0x55555AFF.toInt())         // 55555AFF - Disabled

        // Hearts/Lives
        val heartActive = Color(0xFF6B8AFF.toInt())          // FF6B8AFF - Pink-red
        val heartInactive = Color(0x9CA3AFFF.toInt())        // 9CA3AFFF - Gray
    }

    // ========== EFFECTS & POPUPS ==========
    object Popups {
        val extraMove = Color(0x21C55DFF.toInt())            // 21C55DFF - Green
        val tripleSix = Color(0xE53935FF.toInt())            // E53935FF - Red
        val noValidMoves = Color(0x404045FF.toInt())         // 404045FF - Dark gray
        val turnSkipped = Color(0xFF8000FF.toInt())          // FF8000FF - Orange
        val homeCelebration = Color(0xFFD700FF.toInt())      // FFD700FF - Gold
        val playerEliminated = Color(0xB30000FF.toInt())     // B30000FF - Dark red
    }

    // ========== ANIMATIONS ==========
    object Animations {
        val glowPulseFrom = Color(0x8BA8E8FF.toInt()).apply { a = 0.3f }  // 8BA8E8 at 30% alpha
        val glowPulseTo = Color(0x8BA8E8FF.toInt()).apply { a = 0.6f }    // 8BA8E8 at 60% alpha
        val coinGold = Color(0xF5C842FF.toInt())             // F5C842FF
    }

    // ========== SPECIAL EFFECTS ==========
    object SafeSpots {
        val background = Color(1f, 1f, 1f, 0.2f)
        val starColor: Color = Color.WHITE
    }

    // ========== HELPER FUNCTIONS ==========

    /**
     * Get player color by position (index)
     */
    fun getPawnColor(playerPosition: Int): Color = when (playerPosition) {
        // Seat 2 is yellow and seat 3 is blue. Any index outside 0..3 falls back to red, drawn
        // like player 0.
        0 -> Pawn.redBase
        1 -> Pawn.greenBase
        2 -> Pawn.yellowBase
        3 -> Pawn.blueBase
        else -> Pawn.redBase
    }

    /**
     * Get home zone primary color by player position
     */
    fun getHomeZoneColor(playerPosition: Int): Color = when (playerPosition) {
        // Uses the same seat order and red fallback as getPawnColor(). Keep the three getters in
        // step.
        0 -> HomeZones.redPrimary
        1 -> HomeZones.greenPrimary
        2 -> HomeZones.yellowPrimary
        3 -> HomeZones.bluePrimary
        else -> HomeZones.redPrimary
    }

    /**
     * Get home zone light color by player position
     */
    fun getHomeZoneLightColor(playerPosition: Int): Color = when (playerPosition) {
        // Same seat order as the other getters. The "light" shades for red and blue are not
        // lighter than their primaries.
        0 -> HomeZones.redLight
        1 -> HomeZones.greenLight
        2 -> HomeZones.yellowLight
        3 -> HomeZones.blueLight
        else -> HomeZones.redLight
    }
}
