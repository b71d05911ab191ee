package com.cyvivo.money.core.game.accessibility

import com.badlogic.gdx.graphics.Color
import com.cyvivo.money.core.game.state.PlayerColor

/**
 * Accessibility configuration for the game
 * Supports colorblind modes, high contrast, and motor accessibility
 *
 * - Touch targets minimum 44dp
 * - Each player color also has a unique pawn shape
 * - Support for color blindness
 * - High contrast mode available
 */
object AccessibilityConfig {

    /**
     * Colorblind-friendly pawn shapes
     * Each player color has a unique shape for identification
     */
    enum class PawnShape {
        /**
         * Each enum constant is matched to one player color by getShapeForColor, so the four
         * shapes must stay distinct for color-free identification.
         */
        CIRCLE,      // Red player
        TRIANGLE,    // Green player
        SQUARE,      // Blue player
        DIAMOND      // Yellow player
    }

    /**
     * Map player colors to unique shapes for colorblind identification
     */
    fun getShapeForColor(color: PlayerColor): PawnShape = when (color) {
        PlayerColor.RED -> PawnShape.CIRCLE
        PlayerColor.GREEN -> PawnShape.TRIANGLE
        PlayerColor.BLUE -> PawnShape.SQUARE
        PlayerColor.YELLOW -> PawnShape.DIAMOND
    }

    /**
     * Returns the player's regular color, or its colorblind-friendly alternative
     * when colorblind mode is enabled
     */
    fun getAccessibleColor(color: PlayerColor, colorBlindMode: Boolean): Color {
        if (!colorBlindMode) {
            // libGDX reads this int as packed RGBA8888, so hexValue is expected to carry alpha in
            // its lowest byte.
            return Color(color.hexValue.toInt())
        }
        // This when is exhaustive over PlayerColor, so adding a color fails to compile here and in
        // getShapeForColor until it gets an alternative and a shape.
        return when (color) {
            // These are shared palette instances, not copies, while the other branch builds a new
            // Color per call. libGDX Color is mutable, so callers must copy before changing one.
            PlayerColor.RED -> ColorBlindPalette.RED_ALTERNATIVE
            PlayerColor.GREEN -> ColorBlindPalette.GREEN_ALTERNATIVE
            PlayerColor.BLUE -> ColorBlindPalette.BLUE_ALTERNATIVE
            PlayerColor.YELLOW -> ColorBlindPalette.YELLOW_ALTERNATIVE
        }
    }

    /**
     * Colorblind-friendly color palette
     */
    object ColorBlindPalette {
        // Alternative colors optimized for red-green colorblindness
        val RED_ALTERNATIVE = Color(0.85f, 0.37f, 0.0f, 1f)      // Orange-red
        val GREEN_ALTERNATIVE = Color(0.0f, 0.62f, 0.45f, 1f)    // Teal-green
        val BLUE_ALTERNATIVE = Color(0.0f, 0.45f, 0.7f, 1f)      // Sky blue
        val YELLOW_ALTERNATIVE = Color(0.8f, 0.47f, 0.65f, 1f)   // Reddish purple
    }

    /**
     * High contrast mode colors
     */
    object HighContrast {
        val BOARD_BACKGROUND = Color(0.05f, 0.05f, 0.05f, 1f)        // Near black
        val TEXT_PRIMARY = Color(1f, 1f, 1f, 1f)                      // Pure white
        val TEXT_SECONDARY = Color(0.8f, 0.8f, 0.8f, 1f)             // Light gray
        val BOARD_LINES = Color(1f, 1f, 1f, 0.9f)                     // Bright white lines
        val SAFE_ZONE_HIGHLIGHT = Color(1f, 1f, 0f, 0.6f)            // Bright yellow
    }

    /**
     * Animation speed settings for motor accessibility
     */
    enum class AnimationSpeed(val multiplier: Float, val label: String) {
        SLOW(0.5f, "Slow"),
        NORMAL(1.0f, "Normal"),
        FAST(1.5f, "Fast"),
        VERY_FAST(2.0f, "Very Fast")
    }

    /**
     * Touch target sizes for motor accessibility
     * Minimum 44dp
     */
    object TouchTargets {
        const val MIN_TOUCH_TARGET_DP = 44f
        const val DICE_TOUCH_TARGET_DP = 56f
        const val BUTTON_TOUCH_TARGET_DP = 48f
        const val PAWN_TOUCH_PADDING_DP = 8f

        /**
         * Convert DP to pixels based on screen density
         */
        fun dpToPx(dp: Float, density: Float): Float = dp * density
    }

    /**
     * Content descriptions for screen readers
     */
    object ContentDescriptions {
        const val DICE = "Dice. Tap to roll."
        /**
         * The placeholders are String.format specifiers: %d needs an integer argument and %s any
         * value, and a mismatched type throws at format time.
         */
        const val DICE_RESULT = "Dice shows %d."
        const val YOUR_TURN = "It's your turn."
        const val OPPONENT_TURN = "%s's turn."
        const val PAWN_MOVABLE = "Your pawn. Tap to move %d spaces."
        const val PAWN_SAFE = "Your pawn is on a safe zone."
        const val PAWN_HOME = "Your pawn reached home!"
        /**
         * The capturing player goes first and the captured player second.
         */
        const val KILL = "%s captured %s's pawn!"
        const val GAME_WON = "You won the game!"
        const val GAME_LOST = "You lost the game."
        const val TIMER_WARNING = "%d seconds remaining."
        const val WALLET_BALANCE = "Balance: %s"
    }
}
