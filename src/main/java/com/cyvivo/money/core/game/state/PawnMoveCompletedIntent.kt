package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Handle pawn move animation completion.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.pawnMoveCompletedIntent(pawnId: Int, isHome: Boolean, extraTurn: Boolean, gridX: Int, gridY: Int, newPathIndex: Int) {
    // An id matching no pawn leaves the list unchanged, but the reducer still runs.
    val currentState = state
    // Update the pawn's position in state
    val updatedPawns = currentState.pawns.map { pawn ->
        if (pawn.id == pawnId) {
            // isInBase is always reset to false; the finish flag comes only from isHome.
            pawn.copy(isInBase = false, isHome = isHome, pathIndex = newPathIndex, gridX = gridX, gridY = gridY)
        } else {
            pawn
        }
    }

    // Apply the updated pawns
    reduce(pawnMoveCompletedReducer(extraTurn, updatedPawns))

    // Check if pawn reached home (use isHome parameter, not isInBase)
    if (isHome) {
        postSideEffect(GameSideEffect.PawnReachedHome(pawnId, points = 56))
    }

    if (extraTurn) {
        // Runs after pawnMoveCompletedReducer, so that reducer still receives extraTurn as true.
        reduce(ClearExtraTurnReducer)
    }

    Timber.d("Pawn move completed: $pawnId at ($gridX,$gridY), home=$isHome, extra=$extraTurn")
}
