/*
 * Timer task that starts a killed pawn's glide back to its start, or sends it straight to base. It
 * builds a grid path and stores it on LudoGame with the glide progress reset.
 */
package com.cyvivo.money.core.game

import com.badlogic.gdx.utils.Timer
import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.game.state.GameStateManager

class PendingKillTask(
    private val pendingKill: GameStateManager.PendingKill,
    private val game: LudoGame
) : Timer.Task() {

    override fun run() {
        val killedColor = pendingKill.killedPawnColor
        // Turns the global pawn id into the pawn's index within its color, e.g. id 6 gives 2.
        val killedLocalId = pendingKill.killedPawnId % 4

        val glidePath = if (pendingKill.toPathIndex >= 0) {
            BoardConstants.calculateKillGlidePath(killedColor, pendingKill.fromPathIndex, pendingKill.toPathIndex, killedLocalId)
        } else {
            val startPos = BoardConstants.getStartPosition(killedColor)
            val killPos = Pair(pendingKill.killPositionX.toInt(), pendingKill.killPositionY.toInt())
            val liveStart = BoardConstants.backendPathToGrid(startPos, killedColor, killedLocalId)
            listOf(killPos, liveStart)
        }

        // A glide needs at least two points, otherwise the pawn returns to base without animation.
        if (glidePath.size >= 2) {
            game.killedPawnGlide = LudoGame.KilledPawnGlideData(
                pendingKill.killedPawnId,
                glidePath.map { (x, y) -> Pair(x.toFloat(), y.toFloat()) },
                pendingKill.toPathIndex
            )
            game.killedPawnGlideProgress = 0f
            game.lastKilledPawnGlideStep = 0
        } else {
            game.stateManager.sendPawnToBase(pendingKill.killedPawnId)
        }
    }
}
