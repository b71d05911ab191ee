package com.cyvivo.money.core.game.state

/**
 * Game modes supported by the system.
 */
enum class GameMode(val playerCount: Int) {
    /**
     * Each mode carries its player count; name and valueOf use these identifiers.
     */
    TWO_PLAYER(2),
    FOUR_PLAYER(4)
}
