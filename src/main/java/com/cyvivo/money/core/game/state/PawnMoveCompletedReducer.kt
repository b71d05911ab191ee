package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Shared state update after a pawn move completes.
 *
 * Applies the updated pawns, clears valid moves and selection, and resets
 * nothing else. When [extraTurn] is true, dice
 * state is reset (value=0, rolled=false) so the player can roll again;
 * otherwise the dice state is kept.
 *
 * @param extraTurn Whether this move earned the player an extra turn.
 * @param updatedPawns The pawn list after the move (provides updated pawn positions).
 * @return A [SimpleContext.reduce] lambda that applies the state change.
 */
internal fun pawnMoveCompletedReducer(
    extraTurn: Boolean,
    updatedPawns: List<PawnState>,
): SimpleContext<GameState>.() -> GameState = {
    state.copy(
        pawns = updatedPawns,
        // Clear selection. If extraTurn, dice are reset for the next roll;
        // otherwise they stay as they are.
        diceValue = if (extraTurn) {
            // A value of 0 together with diceRolled false marks the dice as unrolled, so the
            // player can roll again.
            0
        } else {
            // Without an extra turn the rolled value is kept. canRollDice is not set here;
            // pawnMoveCompletedRollReducer sets it afterwards.
            state.diceValue
        },
        diceRolled = if (extraTurn) false else state.diceRolled,
        movablePawns = emptyList(),
        selectedPawn = null,
    )
}

/**
 * Follow-up state update after a pawn move completes: allows rolling
 * the dice again only if it is still this player's turn.
 *
 * @return A [SimpleContext.reduce] lambda that applies the state change.
 */
internal val pawnMoveCompletedRollReducer: SimpleContext<GameState>.() -> GameState = {
    state.copy(
        canRollDice = state.isMyTurn,
    )
}
