/*
 * Checks board geometry by turning backend path indices into grid cells for each colour's start,
 * move animation and kill glide.
 */
package com.cyvivo.money.core.game

import com.cyvivo.money.core.game.board.BoardConstants
import org.junit.Assert.assertEquals
import org.junit.Test

/** Board geometry: backend path indices to cells of the 15x15 pawn grid (column, row; row 0 on top). */
class BoardConstantsTest {
    @Test fun eachColourStartsOnItsOwnArm() {
        // The list order red, green, blue, yellow matches the expected start cells, one on each
        // arm.
        val starts = listOf("RED", "GREEN", "BLUE", "YELLOW").map { BoardConstants.backendPathToGrid(BoardConstants.getStartPosition(it), it, 0) }
        assertEquals(listOf(1 to 6, 8 to 1, 13 to 8, 6 to 13), starts)
    }

    @Test fun aPawnTurnsIntoItsHomeColumnAfterItsTurnCellAndOthersGoOnAroundTheRing() {
        // RED goes from 48 to 102 and turns into row 7 heading right. YELLOW goes from 50 to 1 and
        // wraps past the ring's end. GREEN goes down column 7.
        assertEquals(listOf(1 to 8, 0 to 8, 0 to 7, 1 to 7, 2 to 7, 3 to 7), BoardConstants.calculateAnimationPathBackend("RED", 48, 102, 0))
        assertEquals(listOf(0 to 7, 0 to 6, 1 to 6, 2 to 6), BoardConstants.calculateAnimationPathBackend("YELLOW", 50, 1, 0))
        assertEquals(listOf(7 to 4, 7 to 5, 7 to 7), BoardConstants.calculateAnimationPathBackend("GREEN", 203, 205, 1))
    }

    @Test fun aKilledPawnGlidesBackwardsToItsStart() {
        assertEquals(listOf(8 to 4, 8 to 3, 8 to 2, 8 to 1), BoardConstants.calculateKillGlidePath("GREEN", 16, 13, 2))
        // Only the first four cells and the last cell are compared: the glide runs back around the
        // ring, then ends at yellow's start.
        assertEquals(listOf(1 to 6, 0 to 6, 0 to 7, 0 to 8, 6 to 13), BoardConstants.calculateKillGlidePath("YELLOW", 0, 39, 0).let { it.take(4) + it.last() })
    }
}
