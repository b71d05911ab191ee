/*
 * Orbit reducer that puts the game state into loading: it sets the loading flag, the LOADING lobby
 * phase and a fixed connecting message.
 */
package com.cyvivo.money.feature.game

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Updates state to show loading.
 */
internal object LoadingReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(
            isLoading = true,
            lobbyPhase = LobbyPhase.LOADING,
            lobbyStatusMessage = "Connecting..."
        )
}
