package com.cyvivo.money.core.game

import com.badlogic.gdx.Gdx
import com.cyvivo.money.core.game.state.GameState

/**
 * Handler for game state changes.
 */
internal class StateChangeHandler(private val game: LudoGame) {

    /**
     * Handle a state change from the server.
     */
    fun handle(state: GameState) {
        game.handleStateChange(game.previousState, state)
        game.previousState = state
        game.currentState = state
        // This is needed when continuous rendering is off.
        Gdx.graphics.requestRendering()
    }
}
