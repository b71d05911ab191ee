/*
 * Sets the lobby to LAUNCHING with a starting message; it must run inside an Orbit intent block.
 */
package com.cyvivo.money.feature.game

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<GameState, GameSideEffect>.markLaunching() {
    reduce {
        state.copy(lobbyPhase = LobbyPhase.LAUNCHING, lobbyStatusMessage = "Starting game...")
    }
}
