package com.cyvivo.money.core.game.state

/**
 * Game phase/status.
 */
enum class GamePhase {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes phase comparisons.
     */
    WAITING,          // Waiting for players to join
    COUNTDOWN,        // Game countdown before start
    PLAYING,          // Game in progress
    PAUSED,           // Game paused
    FINISHED          // Game ended
}
