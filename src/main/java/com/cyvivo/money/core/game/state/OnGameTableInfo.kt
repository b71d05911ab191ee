/*
 * Handles table info inside an Orbit intent: it first reduces state with GameTableInfoReducer,
 * then logs the player count and both limits, in seconds.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onGameTableInfo(
    players: List<PlayerState>,
    turnTimerMax: Int,
    gameDuration: Int,
) {
    reduce(GameTableInfoReducer(players, turnTimerMax, gameDuration))
    Timber.d("Game table info: ${players.size} players, turn=${turnTimerMax}s, game=${gameDuration}s")
}
