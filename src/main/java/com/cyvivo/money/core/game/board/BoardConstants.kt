package com.cyvivo.money.core.game.board

import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.model.LudoConstants

/**
 * Board geometry on the 15x15 pawn grid: (column, row), row 0 at the top (BoardRenderer flips it).
 *
 * Backend path indices follow [LudoConstants]: 0..51 is the shared ring, clockwise from RED's start;
 * each colour's home column is its home base + 0..4 and base + 5 is the centre (RED 100..105,
 * GREEN 200.., BLUE 300.., YELLOW 400..); a negative index is the yard. RED sits on the left arm,
 * GREEN on the top, BLUE on the right and YELLOW on the bottom: each colour's cells are RED's
 * turned a quarter clockwise about the centre once per 13 ring cells.
 */
object BoardConstants {
    /** RED's quarter of the ring, from its start (1,6) to the cell before GREEN's start. */
    private val RED_QUARTER = listOf(
        1 to 6, 2 to 6, 3 to 6, 4 to 6, 5 to 6, 6 to 5, 6 to 4, 6 to 3, 6 to 2, 6 to 1, 6 to 0, 7 to 0, 8 to 0
    )

    /** RED's four yard slots in its top-left base, around the score circle. */
    private val RED_YARD = listOf(1 to 1, 4 to 1, 1 to 4, 4 to 4)

    private val CENTRE = 7 to 7

    /** Steps from a start to its turn cell (two cells behind the start); the home column follows. */
    private const val LAST_RING_STEP = 50

    private fun turn(cell: Pair<Int, Int>, quarters: Int): Pair<Int, Int> =
        (0 until quarters).fold(cell) { (x, y), _ -> (14 - y) to x }

    fun getStartPosition(color: String): Int = LudoConstants.getStartPosition(color)

    fun isSafeZone(pathIndex: Int): Boolean = pathIndex in LudoConstants.SAFE_POSITIONS

    /** The yard slot of a colour's pawn (0-3). */
    fun getBasePositionByColor(color: String, pawnIndex: Int): Pair<Int, Int> =
        turn(RED_YARD[pawnIndex % 4], getStartPosition(color) / 13)

    /** The grid cell of a backend path index; a yard index gives the pawn's yard slot. */
    fun backendPathToGrid(pathIndex: Int, color: String, pawnIndex: Int): Pair<Int, Int> = when {
        pathIndex in 0 until LudoConstants.MAIN_TRACK_SIZE -> turn(RED_QUARTER[pathIndex % 13], pathIndex / 13)
        pathIndex / 100 in 1..4 && pathIndex % 100 < LudoConstants.HOME_PATH_SIZE ->
            if (pathIndex % 100 == LudoConstants.HOME_PATH_SIZE - 1) CENTRE
            else turn((1 + pathIndex % 100) to 7, pathIndex / 100 - 1)
        else -> getBasePositionByColor(color, pawnIndex)
    }

    /** The cell [steps] steps after a colour's start (its own progress index); negative is the yard. */
    fun getPositionForPathIndexByColor(color: String, steps: Int, pawnIndex: Int): Pair<Int, Int> =
        if (steps < 0) getBasePositionByColor(color, pawnIndex) else backendPathToGrid(indexAfter(color, steps), color, pawnIndex)

    private fun indexAfter(color: String, steps: Int): Int =
        if (steps <= LAST_RING_STEP) (getStartPosition(color) + steps) % LudoConstants.MAIN_TRACK_SIZE
        else LudoConstants.getHomeBase(color) + steps - LAST_RING_STEP - 1

    private fun stepsTo(color: String, pathIndex: Int): Int = when {
        pathIndex < 0 -> -1
        pathIndex >= 100 -> LAST_RING_STEP + 1 + pathIndex % 100
        else -> (pathIndex - getStartPosition(color) + LudoConstants.MAIN_TRACK_SIZE) % LudoConstants.MAIN_TRACK_SIZE
    }

    /**
     * Every cell a pawn of this colour passes moving forward from [fromPath] to [toPath], both ends
     * included, turning into its home column after its turn cell. Empty if [toPath] is behind.
     */
    fun calculateAnimationPathBackend(playerColor: String, fromPath: Int, toPath: Int, pawnIndex: Int): List<Pair<Int, Int>> =
        (stepsTo(playerColor, fromPath)..stepsTo(playerColor, toPath)).map { getPositionForPathIndexByColor(playerColor, it, pawnIndex) }

    fun calculatePath(playerPosition: Int, fromPath: Int, toPath: Int, pawnIndex: Int): List<Pair<Int, Int>> =
        calculateAnimationPathBackend(PlayerColor.forPosition(playerPosition).name, fromPath, toPath, pawnIndex)

    /** The way a killed pawn glides back: from where it stood, backwards along its path, to [toPath]. */
    fun calculateKillGlidePath(color: String, fromPath: Int, toPath: Int, pawnIndex: Int): List<Pair<Int, Int>> =
        (stepsTo(color, fromPath) downTo stepsTo(color, toPath)).map { getPositionForPathIndexByColor(color, it, pawnIndex) }
}
