/*
 * Describes one player seat, human or AI, with four pawn positions starting at zero and a state
 * string defaulting to active.
 */
package com.cyvivo.money.core.model

data class AIPlayer(
    val userId: String,
    val displayName: String,
    val avatar: String,
    val playerIndex: Int,
    val color: String,
    val pawns: List<Int> = listOf(0, 0, 0, 0),
    val isAI: Boolean = false,
    val state: String = "ACTIVE"
) {
    companion object {
        const val STATE_ACTIVE = "ACTIVE"
        const val STATE_WINNER = "WINNER"
        const val STATE_LOSER = "LOSER"
        const val STATE_ELIMINATED = "ELIMINATED"
    }
}
