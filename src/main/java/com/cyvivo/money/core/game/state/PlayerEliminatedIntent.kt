/*
 * Flags the matching player as eliminated, then posts PlayerEliminated carrying the given
 * position, which is not stored in state.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handle player elimination.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.playerEliminatedIntent(playerId: String, position: Int) {
    reduce {
        // An id with no match leaves players unchanged; the side effect is posted regardless.
        val updatedPlayers = state.players.map { player ->
            if (player.id == playerId) {
                player.copy(isEliminated = true)
            } else {
                player
            }
        }
        state.copy(players = updatedPlayers)
    }

    postSideEffect(GameSideEffect.PlayerEliminated(playerId, position))
}
