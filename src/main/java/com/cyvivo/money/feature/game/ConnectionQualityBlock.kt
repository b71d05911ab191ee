/*
 * Orbit intent block that copies the given connection quality into the game state through one
 * reduce and leaves every other field as it was.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.socket.ConnectionQuality
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Handles connection quality update.
 */
internal class ConnectionQualityBlock(
    private val quality: ConnectionQuality
) : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) {
        syntax.reduce {
            state.copy(connectionQuality = quality)
        }
    }
}
