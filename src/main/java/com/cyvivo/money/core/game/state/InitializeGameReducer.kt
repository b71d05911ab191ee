/*
 * Builds the next game state from the current one, setting the room and local player fields
 * captured at construction and moving the phase to WAITING.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Sets the room and local player identity and enters WAITING phase.
 */
internal class InitializeGameReducer(
    private val roomId: String,
    private val localPlayerId: String,
    private val localPlayerPosition: Int
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState {
        // Copying keeps every field not named here unchanged.
        return context.state.copy(
            roomId = roomId,
            localPlayerId = localPlayerId,
            localPlayerPosition = localPlayerPosition,
            phase = GamePhase.WAITING
        )
    }
}
