/*
 * Forwards a pawn tap as a SendPawnSelect side effect only if the pawn is in state.movablePawns;
 * state itself is not changed.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import timber.log.Timber

/**
 * Handle pawn tap by player during pawn selection.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.pawnTappedIntent(pawnId: Int) {
    // Other pawns are logged as a warning and dropped.
    if (pawnId !in state.movablePawns) {
        Timber.w("Pawn $pawnId not in movable pawns: ${state.movablePawns}")
        return
    }

    postSideEffect(GameSideEffect.SendPawnSelect(pawnId))
    Timber.d("Pawn $pawnId selected")
}
