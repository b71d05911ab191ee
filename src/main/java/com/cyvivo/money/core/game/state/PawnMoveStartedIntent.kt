/*
 * Begins a pawn move animation: one reduce stores an AnimatingPawn with progress 0 and the full
 * path, turns off dice rolling and sets moveAnimationInProgress.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import timber.log.Timber

/**
 * Start pawn move animation along a path.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.pawnMoveStartedIntent(path: List<Pair<Float, Float>>, pawnId: Int) {
    // An empty path makes both ends (0, 0); a one-point path makes both ends that point.
    val fromPos = path.firstOrNull() ?: (0f to 0f)
    val toPos = path.lastOrNull() ?: (0f to 0f)

    reduce {
        state.copy(
            canRollDice = false,
            animatingPawn = AnimatingPawn(
                pawnId = pawnId,
                fromX = fromPos.first,
                fromY = fromPos.second,
                toX = toPos.first,
                toY = toPos.second,
                progress = 0f,
                path = path
            ),
            moveAnimationInProgress = true
        )
    }

    Timber.d("Pawn move started: $pawnId from $fromPos to $toPos")
}
