/*
 * Orbit reducer for rejoining a running game: it stores the given room, clears loading and moves
 * the lobby straight to LAUNCHING with a reconnecting message.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.model.GameRoom
import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Updates state for reconnection.
 */
internal class ReconnectingReducer(
    private val room: GameRoom
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(
            room = room,
            isLoading = false,
            lobbyPhase = LobbyPhase.LAUNCHING,
            lobbyStatusMessage = "Reconnecting to game..."
        )
}
