/*
 * Builds the next GameState with one player flagged connected again, undoing PlayerLeftReducer's
 * flag; playerReconnectedAction runs it inside reduce.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Reducer: sets [PlayerState.isConnected] = true for the matching player.
 */
internal class PlayerReconnectedReducer(
    private val playerId: String,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState {
        // An id not in the list changes nothing; entries are never added, removed or reordered.
        val updatedPlayers = context.state.players.map { player ->
            if (player.id == playerId) player.copy(isConnected = true) else player
        }
        return context.state.copy(players = updatedPlayers)
    }
}
