package com.cyvivo.money.core.game.state

/**
 * Types of popups that can be displayed
 */
enum class PopupType {
    EXTRA_MOVE,
    TRIPLE_SIX,
    NO_VALID_MOVES,
    TURN_SKIPPED,
    HOME_CELEBRATION,
    PLAYER_ELIMINATED,
    COUNTDOWN,
    GAME_CANCELLED,
    GAME_TIE
}
