package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Reducer + side-effect: marks a player as disconnected in [GameState.players]
 * and posts [GameSideEffect.PlayerLeft].
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.playerLeftAction(playerId: String) {
    reduce { PlayerLeftReducer(playerId).invoke(this) }
    // Posted even when no player has this id, because the reducer reports no match.
    postSideEffect(GameSideEffect.PlayerLeft(playerId))
}
