package com.cyvivo.money.core.game.animation

/**
 * All animation timing constants for the game.
 */
object AnimationConstants {

    // ============ COUNTDOWN & TIMER ============
    /** Duration of each countdown tick update */
    const val COUNTDOWN_TICK_MS = 1000L

    /** Timer warning threshold */
    const val WARNING_THRESHOLD_MS = 3000L

    /** Timer fade duration on timeout */
    const val COUNTDOWN_FADE_MS = 200L

    // ============ DICE ANIMATIONS ============
    /** Dice roll animation duration */
    const val DICE_ROLL_MS = 350L

    /** Time to display dice result after roll */
    const val DICE_RESULT_DISPLAY_MS = 1500L

    /** Additional buffer delay after dice roll before checking moves */
    const val DICE_ROLL_WITH_BUFFER_MS = 450L

    /** Debounce time between dice taps (prevent double-tap) */
    const val DICE_TAP_DEBOUNCE_MS = 500L

    // ============ AI & TIMING ============
    /** AI dice roll delay */
    const val AI_DICE_DELAY_MS = 1000L

    /** AI "thinking" delay before move selection */
    const val AI_THINKING_DELAY_MS = 2000L

    /** Auto-skip delay */
    const val AUTO_SKIP_DELAY_MS = 1000L

    // ============ MODE TOTAL TIMER DURATIONS ============
    /** 2-Player mode: total game timer */
    const val TWO_PLAYER_DURATION_MS = 300_000L  // 5 minutes

    /** 4-Player mode: total game timer */
    const val FOUR_PLAYER_DURATION_MS = 480_000L  // 8 minutes

    /** AI Mode: total game timer */
    const val AI_GAME_DURATION_MS = 180_000L  // 3 minutes

    // ============ POPUP DURATIONS ============
    /** Standard popup display duration */
    const val POPUP_DURATION_MS = 2000L

    /** Triple 6 forfeit popup duration */
    const val TRIPLE_SIX_POPUP_MS = 4000L

    /** Turn skipped popup duration */
    const val TURN_SKIPPED_POPUP_MS = 2000L

    /** No moves available popup duration */
    const val NO_MOVES_POPUP_MS = 1500L

    /** Score earned popup duration */
    const val SCORE_POPUP_DURATION_MS = 1500L

    /** Extra move bonus popup duration */
    const val EXTRA_MOVE_POPUP_MS = 1600L

    // ============ CELEBRATIONS ============
    /** Home reached celebration duration */
    const val HOME_CELEBRATION_MS = 3000L

    // ============ TOKEN/PAWN ANIMATIONS ============
    /** Token movement step duration */
    const val TOKEN_MOVE_STEP_MS = 100L

    /** Token corner-turn step duration */
    const val TOKEN_MOVE_LONG_STEP_MS = 230L

    /** Token kill return step duration */
    const val TOKEN_KILL_STEP_MS = 30L

    /** Token scale animation time for departure pop */
    const val TOKEN_SCALE_TIME_MS = 80L

    // ============ UI TRANSITIONS ============
    /** Standard UI fade transition */
    const val UI_FADE_MS = 300L

    /** Kill effect visual duration */
    const val KILL_EFFECT_DURATION_MS = 500L

    // ============ SAFE ZONE ENHANCEMENTS ============
    /** Glow pulse speed for current player's movable pawns (higher = faster pulse) */
    const val GLOW_PULSE_SPEED = 6f

    /** Yellow safe-spot marker pulse interval */
    const val SAFE_SPOT_PULSE_MS = 800L

    // ============ TOUCH DEBOUNCE ============
    /** Touch event debounce */
    const val TOUCH_DEBOUNCE_MS = 300L

    /** Pawn selection debounce window (prevent rapid re-selection) */
    const val PAWN_SELECT_DEBOUNCE_MS = 200L

    // ============ HELPER FUNCTIONS ============

    /**
     * Calculates token movement animation duration
     * @param steps Number of cells to move
     * @param hasCorner Whether the path includes a corner/long step
     */
    fun calculateMoveDuration(steps: Int, hasCorner: Boolean = false): Long {
        // One normal step is swapped for the long corner step, and only one corner is counted
        // however many the path has. For example, 6 steps with a corner gives 5 × 100 + 230 =
        // 730ms instead of 600ms. With 0 steps this still yields 130ms.
        return if (hasCorner) {
            ((steps - 1) * TOKEN_MOVE_STEP_MS) + TOKEN_MOVE_LONG_STEP_MS
        } else {
            // There is no clamp, so 0 steps gives 0ms and negative steps give a negative duration.
            steps * TOKEN_MOVE_STEP_MS
        }
    }

    /**
     * Calculates kill return duration
     * @param stepsToBase Distance to travel back to base
     */
    fun calculateKillReturnDuration(stepsToBase: Int): Long {
        // The kill return runs much faster than a normal move. For example, 40 steps back gives 40
        // × 30 = 1200ms.
        return stepsToBase * TOKEN_KILL_STEP_MS
    }

    /**
     * Calculates move steps between two positions
     */
    fun calculateMoveSteps(fromPos: Int, toPos: Int): Int {
        // Only forward movement counts: a toPos equal to or below fromPos returns 0 rather than a
        // negative count, so a move whose index wraps to a lower number yields 0.
        return if (toPos > fromPos) toPos - fromPos else 0
    }

    /**
     * Converts milliseconds to seconds
     */
    fun msToSeconds(ms: Long): Float = ms / 1000f
}
