package com.cyvivo.money.core.game

/**
 * Centralized timing and configuration constants for the game.
 */
object GameConstants {

    // ==================== Connection Timeouts ====================

    /** Connection timeout in milliseconds */
    const val CONNECT_TIMEOUT_MS = 10000L

    /** Ping interval in milliseconds */
    const val PING_INTERVAL_MS = 5000L

    // ==================== Reconnection Configuration ====================

    /** Reconnection delays in milliseconds (exponential backoff) */
    val RECONNECT_DELAYS_MS = listOf(1000L, 2000L, 4000L, 8000L, 16000L, 30000L)

    /** Maximum number of reconnection attempts before giving up */
    const val MAX_RECONNECT_ATTEMPTS = 15

    // ==================== Message Queue ====================

    /** Maximum number of messages to queue when disconnected */
    const val MAX_QUEUE_SIZE = 50

    /** Queue expiry time in milliseconds (30 seconds) */
    const val QUEUE_EXPIRY_MS = 30_000L

    // ==================== Latency Thresholds ====================

    /** Excellent connection latency threshold in milliseconds */
    const val LATENCY_EXCELLENT_MS = 100L

    /** Good connection latency threshold in milliseconds */
    const val LATENCY_GOOD_MS = 200L

    /** Fair connection latency threshold in milliseconds */
    const val LATENCY_FAIR_MS = 400L

    // ==================== Animation Timing ====================

    /** Pawn movement speed in steps per second */
    const val PAWN_MOVE_SPEED = 3.0f

    /** Interval between step sounds during pawn animation (milliseconds) */
    const val SOUND_STEP_INTERVAL_MS = 170.0f

    /** Killed text floating text show duration (seconds) */
    const val KILLED_TEXT_DURATION = 1.8f

    /** Floating text animation duration (seconds) */
    const val FLOATING_TEXT_DURATION = 1.0f

    /** Cooldown for popup deduplication (milliseconds) */
    const val POPUP_DEDUP_WINDOW_MS = 3000L

    /** Cooldown for turn_skipped popup deduplication (milliseconds) - shorter window */
    const val TURN_SKIP_DEDUP_WINDOW_MS = 2000L

    // ==================== Board Loading ====================

    /** Board loading timeout in milliseconds (20 seconds) */
    const val BOARD_LOADING_TIMEOUT_MS = 20_000L

    // ==================== Kill Glide System ====================

    /** Kill glide animation speed (steps per second) */
    const val KILL_GLIDE_STEP_SPEED = 33.33f

    /** Delay after attacker finishes before killed pawn starts gliding (seconds) */
    const val KILL_GLIDE_DELAY = 0.2f

    // ==================== Triple-Six Dice Reroll ====================

    /** Delay before showing new dice after triple-six (milliseconds) */
    const val TRIPLE_SIX_DELAY_MS = 800L

}
