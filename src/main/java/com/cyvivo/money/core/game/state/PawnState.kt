/*
 * Holds one pawn's placement, where pathIndex 0–51 means the main path and 52–56 the home path.
 */
package com.cyvivo.money.core.game.state

data class PawnState(
    val id: Int,
    val playerId: String,
    val playerPosition: Int,
    val pathIndex: Int,
    val isInBase: Boolean,
    val isHome: Boolean,
    val gridX: Int,
    val gridY: Int,
) {
    /**
     * True only on the main path and off the safe indexes, so index 9 qualifies but 8 does not.
     */
    val canBeKilled: Boolean
        get() = isOnMainPath() && !isOnSafeZone()

    fun isOnMainPath(): Boolean = pathIndex in 0..51

    fun isOnHomePath(): Boolean = pathIndex in 52..56

    fun isOnSafeZone(): Boolean = pathIndex in SAFE_ZONES

    companion object {
        val SAFE_ZONES = setOf(0, 8, 13, 21, 26, 34, 39, 47)
    }
}
