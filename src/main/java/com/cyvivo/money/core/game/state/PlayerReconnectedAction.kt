package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Reducer + side-effect: sets a player's connected flag back to true in [GameState.players]
 * and posts [GameSideEffect.PlayerReconnected].
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.playerReconnectedAction(playerId: String) {
    reduce { PlayerReconnectedReducer(playerId).invoke(this) }
    // Posted whether or not playerId matched a player; an unknown id leaves state unchanged but
    // still emits.
    postSideEffect(GameSideEffect.PlayerReconnected(playerId))
    Timber.d("Player reconnected: $playerId")
}
