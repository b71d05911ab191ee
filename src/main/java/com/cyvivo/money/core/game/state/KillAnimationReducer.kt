package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Internal: reposition a killed pawn to its start position.
 */
internal class KillAnimationReducer(
    private val killedPawnId: Int,
    private val startPosition: Int,
    private val gridX: Int,
    private val gridY: Int,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState {
        val state = context.state
        val updatedPawns = state.pawns.map { pawn ->
            if (pawn.id == killedPawnId) {
                // Back to the start square: isHome is cleared, and the caller supplies the grid
                // cell.
                pawn.copy(
                    pathIndex = startPosition,
                    isHome = false,
                    gridX = gridX,
                    gridY = gridY,
                )
            } else {
                pawn
            }
        }
        // Clears killEffect even when no pawn matched the id.
        return state.copy(pawns = updatedPawns, killEffect = null)
    }
}
