/*
 * Reducer that replaces the player list and both timer limits in the current state with the values
 * it was built with.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/** GAME_TABLE_INFO: update players and timer limits. */
internal class GameTableInfoReducer(
    private val players: List<PlayerState>,
    private val turnTimerMax: Int,
    private val gameDuration: Int,
) : (SimpleContext<GameState>) -> GameState {
    /**
     * gameDuration is stored as gameTimerMax, and every other field is carried over by copy.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState = context.state.copy(
        players = players,
        turnTimerMax = turnTimerMax,
        gameTimerMax = gameDuration,
    )
}
