/*
 * Marks the matching player as not connected in state, then posts PlayerDisconnected and logs it.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Handle player disconnection.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.playerDisconnectedIntent(playerId: String) {
    reduce {
        // Every player whose id equals playerId is updated; an unknown id leaves the list as it
        // was, yet the side effect below still fires.
        val updatedPlayers = state.players.map { player ->
            if (player.id == playerId) {
                player.copy(isConnected = false)
            } else {
                player
            }
        }
        state.copy(players = updatedPlayers)
    }

    postSideEffect(GameSideEffect.PlayerDisconnected(playerId))
    Timber.d("Player disconnected: $playerId")
}
