package com.cyvivo.money.core.game.board

/**
 * Predicate matching trail dots that sit on the given grid cell.
 */
internal class TrailDotMatch(private val gridX: Int, private val gridY: Int) : (BoardRenderer.TrailDot) -> Boolean {
    /**
     * Matches only when both coordinates are equal; a dot in the same row but another column does
     * not match.
     */
    override fun invoke(dot: BoardRenderer.TrailDot) =
        dot.gridX == gridX && dot.gridY == gridY
}
