/*
 * Records which pawn was killed, by which player, at x,y, with progress starting at zero.
 */
package com.cyvivo.money.core.game.state

data class KillEffect(
    val x: Float,
    val y: Float,
    val killedPawnId: Int,
    val killerPlayerId: String,
    val progress: Float = 0f,
)
