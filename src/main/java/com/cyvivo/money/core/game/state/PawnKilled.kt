package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Shows the kill visual and stops the clock while the kill runs.
 *
 * Sets [GameState.killEffect] with position, killed pawn ID, killer player ID
 * and progress 0.0. Posts [GameSideEffect.StopClockTick] to freeze the turn
 * timer, then posts [GameSideEffect.PawnKilled]. This function does NOT
 * modify pawnState directly.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.pawnKilled(
    killedPawnId: Int,
    killerPawnId: Int,
    killPosition: Pair<Float, Float>,
    killerPlayerId: String,
) {
    // Any kill effect already in state is replaced, with progress starting again at 0.
    reduce {
        state.copy(
            killEffect = KillEffect(
                x = killPosition.first,
                y = killPosition.second,
                killedPawnId = killedPawnId,
                killerPlayerId = killerPlayerId,
                progress = 0f,
            ),
        )
    }
    // Stop clock during kill
    postSideEffect(GameSideEffect.StopClockTick)
    // Posted after StopClockTick, so the clock is frozen before the kill is handled. Pawns are not
    // changed here; that is left to whoever handles PawnKilled.
    postSideEffect(
        GameSideEffect.PawnKilled(
            killedPawnId,
            killerPawnId,
        ),
    )
    Timber.d("Pawn killed: $killedPawnId by $killerPawnId at $killPosition")
}
