package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Reducer: sets [GameState.reconnecting] = true.
 * No captured state needed — pure boolean flip.
 */
internal object ReconnectingReducer : (SimpleContext<GameState>) -> GameState {
    /**
     * Only sets the flag; PlayerReconnectedReducer never clears reconnecting.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(reconnecting = true)
}
