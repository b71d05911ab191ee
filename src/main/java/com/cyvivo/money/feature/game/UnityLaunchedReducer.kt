/*
 * Orbit reducer that records the Unity launch by setting the LAUNCHED phase and isUnityLaunched,
 * which the room-update and player-ready launch checks read.
 */
package com.cyvivo.money.feature.game

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Marks Unity as launched.
 */
internal object UnityLaunchedReducer : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(
            lobbyPhase = LobbyPhase.LAUNCHED,
            isUnityLaunched = true
        )
}
