package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Sets [GamePhase.COUNTDOWN] with the current tick value.
 */
internal class OnCountdownSyntax(
    private val value: Int
) : suspend (SimpleSyntax<GameState, GameSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<GameState, GameSideEffect>) = with(syntax) {
        reduce {
            // Every tick sets COUNTDOWN again and overwrites countdown with the latest tick.
            state.copy(phase = GamePhase.COUNTDOWN, countdown = value)
        }.let {
            // Posted after the reduce, so the tick matches countdown in state.
            postSideEffect(GameSideEffect.CountdownTick(value))
            Timber.d("Countdown: $value")
        }
    }
}
