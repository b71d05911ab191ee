package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Reducer + side-effect: adds [player] to [GameState.players], replacing any player
 * with the same id, and posts [GameSideEffect.PlayerJoined].
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.playerJoinedAction(player: PlayerState) {
    // The filtered list is read from state inside reduce; PlayerJoinedReducer relies on it to
    // avoid listing one id twice.
    reduce {
        // Drop an earlier entry with the same id so the player is not listed twice
        val existingPlayers = state.players.filter { it.id != player.id }
        PlayerJoinedReducer(existingPlayers, player).invoke(this)
    }
    // Posted after reduce, so observers already see the player in state.
    postSideEffect(GameSideEffect.PlayerJoined(player.id, player.name))
}
