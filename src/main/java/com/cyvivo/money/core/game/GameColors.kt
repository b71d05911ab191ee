package com.cyvivo.money.core.game

import com.badlogic.gdx.graphics.Color

/**
 * Centralized color constants for all game UI elements.
 */
object GameColors {

    // Popup colors
    val TRIPLE_SIX_TEXT = Color(1f, 0.42f, 0.42f, 1f)  // Red #ff6b6b
    /**
     * Components are 0–1 floats: 0x66 = 102, and 102/255 = 0.4, matching the hex note.
     */
    val EXTRA_TURN_TEXT = Color(0.4f, 1f, 0.4f, 1f)   // Green #66ff66

    // Kill notification - high visibility for important game event
    val KILLED_TEXT = Color(1f, 0.15f, 0.15f, 1f)     // Bright red
    /**
     * This is libGDX's shared Color.CYAN object, and Color is mutable, so changing it in place
     * alters every user of Color.CYAN.
     */
    val SAFE_TEXT: Color = Color.CYAN                  // Cyan

    // Timer colors
    val TIMER_RING = Color(0.063f, 0.725f, 0.506f, 1f)  // #10b981
    val TIMER_RING_TRACK = Color(0.9f, 0.9f, 0.9f, 1f)  // Light gray
    val TIMER_WARNING = Color(0.98f, 0.75f, 0.14f, 1f)  // #fbbf24
    val TIMER_CRITICAL = Color(0.94f, 0.27f, 0.27f, 1f) // #ef4444

    // Connection colors
    val CONNECTION_EXCELLENT = Color(0.13f, 0.77f, 0.37f, 1f)  // #22c55e
    /**
     * Same value as CONNECTION_EXCELLENT, so these two levels look identical.
     */
    val CONNECTION_GOOD = Color(0.13f, 0.77f, 0.37f, 1f)       // #22c55e
    val CONNECTION_FAIR = Color(1f, 0.84f, 0f, 1f)             // #FFD700
    val CONNECTION_POOR = Color(1f, 0.5f, 0f, 1f)              // #FF8000
    val CONNECTION_DISCONNECTED = Color(0.94f, 0.27f, 0.27f, 1f) // #ef4444

    // Score popup colors
    val SCORE_POPUP = Color(0.13f, 0.77f, 0.37f, 1f)  // #22c55e green

    // Eligibility check popup colors
    val HOME_TEXT = Color(1f, 0.95f, 0.2f, 1f)         // Bright yellow - pawn reached home triangle
    val NO_MOVES_TEXT = Color(0.6f, 0.63f, 0.69f, 1f)  // Gray #9ca3af - no movable pawns
    val TURN_SKIPPED_TEXT = Color(0.96f, 0.62f, 0.04f, 1f) // Orange #f59e0b - turn was skipped

    // Screen background color - dark gray
    val SCREEN_BACKGROUND = Color(0.1f, 0.1f, 0.15f, 1f)
}
