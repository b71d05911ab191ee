package com.cyvivo.money.core.game.save

/**
 * Information about a saved game.
 */
data class SavedGameInfo(
    val roomId: String,
    val gameId: String,
    val localHearts: Int,
    val localScore: Int,
    val opponentScore: Int,
    val opponentHearts: Int,
    val currentTurn: Int,
    val localPlayerPosition: Int,
    val timeRemainingMs: Long,
    val savedAt: Long
) {
    /**
     * Whether it's currently this player's turn.
     */
    val isMyTurn: Boolean
        get() = currentTurn == localPlayerPosition
}
