/*
 * Builds the next GameState with one player flagged disconnected; playerLeftAction runs it inside
 * reduce and then posts PlayerLeft.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Reducer: marks the given player as disconnected (isConnected = false).
 */
internal class PlayerLeftReducer(
    private val playerId: String,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState {
        // An unknown id leaves every player unchanged, a duplicated id flags each match, and list
        // order is kept.
        val updatedPlayers = context.state.players.map { player ->
            if (player.id == playerId) player.copy(isConnected = false) else player
        }
        return context.state.copy(players = updatedPlayers)
    }
}
