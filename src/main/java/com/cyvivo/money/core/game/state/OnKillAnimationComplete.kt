/*
 * Sends a killed pawn back to its color's start square once the kill animation ends. The pawn's
 * owner gives the color, the color gives a start index, and that index becomes a grid cell passed
 * to KillAnimationReducer.
 */
package com.cyvivo.money.core.game.state

import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.model.LudoConstants
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<GameState, GameSideEffect>.onKillAnimationComplete(killedPawnId: Int) {
    val state = this.state
    val killedPawn = state.pawns.firstOrNull { it.id == killedPawnId }
    val killedPlayer = state.players.firstOrNull { it.position == (killedPawn?.playerPosition) }
    // A missing pawn, a missing player or a null color falls back to RED, and so does any color
    // name not listed below.
    val colorName = killedPlayer?.color?.name ?: "RED"
    val startPos = when (colorName.uppercase()) {
        "RED" -> LudoConstants.RED_START
        "GREEN" -> LudoConstants.GREEN_START
        "YELLOW" -> LudoConstants.YELLOW_START
        "BLUE" -> LudoConstants.BLUE_START
        else -> LudoConstants.RED_START
    }
    // The third argument is killedPawnId % 4, so id 6 gives 2 and id 4 gives 0.
    val grid = BoardConstants.backendPathToGrid(startPos, colorName, killedPawnId % 4)
    reduce(
        KillAnimationReducer(
            killedPawnId = killedPawnId,
            startPosition = startPos,
            gridX = grid.first,
            gridY = grid.second,
        ),
    )
}
