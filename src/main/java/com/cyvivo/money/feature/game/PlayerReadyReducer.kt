/*
 * Function object for Orbit's reduce step. It returns the current GameState with room and
 * lobbyStatusMessage replaced by the captured values, leaving every other field unchanged.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.model.GameRoom
import org.orbitmvi.orbit.syntax.simple.SimpleContext

internal class PlayerReadyReducer(
    private val room: GameRoom,
    private val statusMsg: String,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(reduce: SimpleContext<GameState>): GameState =
        reduce.state.copy(room = room, lobbyStatusMessage = statusMsg)
}
