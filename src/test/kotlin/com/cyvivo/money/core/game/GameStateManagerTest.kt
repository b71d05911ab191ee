/*
 * Calls GameStateManager the way the socket handler and the board would, with no socket, and reads
 * currentState after each step. Every test starts from a two-player room in which the local "me"
 * is RED in seat 0 and an AI is BLUE in seat 1. The game starts on turn 0 with a timer of 300. A
 * dice result is applied only after the main looper passes the spin delay, so the tests advance
 * Robolectric's clock by 700 ms. A move is staged as an animation plus a pending move and a
 * pending kill. It is then committed, and the kill is consumed and applied, in that order.
 */
package com.cyvivo.money.core.game

import android.os.Looper
import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameStateManager
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.state.PlayerState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.cyvivo.money.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** GameStateManager turning what the game socket hands it into the state the board draws. */
@RunWith(AppTestRunner::class)
class GameStateManagerTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh manager and
     * no state carries over.
     */
    private val manager = GameStateManager()
    /**
     * A getter, so every read sees the manager's latest state rather than the object from setup.
     */
    private val state get() = manager.currentState

    @Before fun twoPlayerGame() {
        // The last argument names the local player, and it matches the id of the first PlayerState
        // added below.
        manager.initializeRoom("room-1", "game-1", GameMode.TWO_PLAYER, 10.0, 0.0, "me")
        manager.addPlayer(PlayerState("me", "Me", "user1", 0, PlayerColor.RED))
        manager.addPlayer(PlayerState("bot", "Bot", "bot", 1, PlayerColor.BLUE, isAI = true))
        // Turn 0 is the local player's seat, so a roll is allowed straight away.
        manager.startGame(0, System.currentTimeMillis(), 300)
    }

    @Test fun aDiceResultEnablesTheLocalPlayersEligiblePawnsOnceTheSpinHasShown() {
        assertTrue(state.canRollDiceComputed)
        manager.startDiceRoll()
        // The result is held back while the spin shows: diceRolled is still false right after
        // setDiceResult.
        manager.setDiceResult(6, listOf(0, 2))
        assertFalse(state.diceRolled)

        // Moving the looper's clock 700 ms lets the delayed result land, filling diceValue and
        // movablePawns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(6, state.diceValue)
        assertEquals(listOf(0, 2), state.movablePawns)
        assertTrue(state.canMove)
        // Once a die is thrown and a pawn may move, a new roll is off.
        assertFalse(state.canRollDiceComputed)

        // On the bot's turn its die still shows, but its pawn list is not offered to the local
        // player, so movablePawns comes back empty although [4] was sent.
        manager.setTurn(1)
        manager.setDiceResult(3, listOf(4))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(3, state.diceValue)
        assertEquals(emptyList<Int>(), state.movablePawns)
    }

    @Test fun aMoveAnimatesThenCommitsAndAKillSendsThePawnToItsColoursStart() {
        // BLUE's pawn 4 is first placed at path index 30, grid (9, 8), the square RED's pawn 0
        // will land on below.
        manager.completePawnMove(4, 30, 9, 8)
        // The integer grid pairs are turned into the float pairs that startPawnAnimation takes.
        val path = BoardConstants.calculateAnimationPathBackend("RED", 26, 30, 0).map { it.first.toFloat() to it.second.toFloat() }
        manager.startPawnAnimation(0, path)
        // The animation, the pending move and the pending kill are staged separately; pawn 0 keeps
        // its old index until completePendingMove.
        manager.setPendingMove(0, 30, 9, 8)
        manager.setPendingKill(killedPawnIndex = 4, killerPlayerId = "me", killPositionX = 9, killPositionY = 8,
            killedPieceFrom = 30, killedPieceTo = 26, killedPlayerColor = "BLUE")
        assertTrue(state.moveAnimationInProgress)
        assertEquals(13 to 8, path.first().let { it.first.toInt() to it.second.toInt() })

        // The commit clears animatingPawn and the in-progress flag and writes index 30 to pawn 0.
        manager.completePendingMove()
        assertNull(state.animatingPawn)
        assertFalse(state.moveAnimationInProgress)
        assertEquals(30, state.getPawn(0)!!.pathIndex)

        // A pending kill is handed out once: a second consume returns null, so the kill cannot be
        // applied twice.
        val kill = manager.consumePendingKill()!!
        assertNull(manager.consumePendingKill())
        // Pawn 4 goes back to index 26, the killedPieceTo given above, at grid (13, 8), the same
        // cell RED's path started from.
        manager.sendPawnToBase(kill.killedPawnId)
        val killed = state.getPawn(4)!!
        assertEquals(26, killed.pathIndex)
        assertEquals(13 to 8, killed.gridX to killed.gridY)
    }

    @Test fun theCountdownStartsTheGameWithTheStashedTurnAndClock() {
        val fresh = GameStateManager()
        // Turn 1, start time 1000 and timer 120 are stashed before any room or countdown exists,
        // and finishCountdown applies them.
        fresh.updatePendingGameData(1, 1_000L, 120)
        fresh.startCountdown(3)
        fresh.finishCountdown()
        assertEquals(1, fresh.currentState.currentTurn)
        assertEquals(120, fresh.currentState.gameTimerMax)
        assertEquals(1_000L, fresh.currentState.gameStartTime)
    }

    @Test fun theGameEndSetsTheWinnerAndThePrize() {
        // serverWinnerAmount keeps the server's 16.0, while prizePool reads 20.0, twice the 10.0
        // given to initializeRoom for this two-player room.
        manager.endGame(1, listOf(1, 0), isCashGame = true, winnerAmount = 16.0)
        assertEquals(GamePhase.FINISHED, state.phase)
        assertEquals(1, state.winner)
        assertEquals(listOf(1, 0), state.rankings)
        assertEquals(16.0, state.serverWinnerAmount!!, 0.0)
        assertEquals(20.0, state.prizePool, 0.0)
    }
}
