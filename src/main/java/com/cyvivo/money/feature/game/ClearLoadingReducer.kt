package com.cyvivo.money.feature.game

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Clears the loading state without other changes.
 */
internal object ClearLoadingReducer : (SimpleContext<GameState>) -> GameState {
    /**
     * lobbyPhase is left unchanged, so a LOADING phase can remain.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(isLoading = false)
}
