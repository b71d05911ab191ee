/*
 * Runs GameWebSocket against a StandInServer on the port taken from the server_url resource. Each
 * Player joins a GameStateManager, a GameViewModel connected to it, and a socket holding an access
 * token issued by the server's store. Setup fixes the dice seed and turns off the server
 * countdown. Each Player joins a room, ends its client countdown once the first turn has started,
 * then drives rolls and move commits as the game screen would. waitUntil polls in 10 ms steps and
 * advances the main looper by real elapsed time, so delayed state updates land. tearDown
 * disconnects every joined socket and closes the server.
 */
package com.cyvivo.money.core.game

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.R
import com.cyvivo.money.core.game.network.GameWebSocket
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameStateManager
import com.cyvivo.money.core.game.state.GameViewModel
import com.cyvivo.money.standin.Entrant
import com.cyvivo.money.standin.LudoRoom
import com.cyvivo.money.standin.StandInServer
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.cyvivo.money.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** GameWebSocket and GameStateManager, joined as GameActivity joins them, playing at the stand-in server's tables. */
@RunWith(AppTestRunner::class)
class GameWebSocketTest {
    /**
     * One string gives both the server's port and the sockets' address, so the two agree.
     */
    private val serverUrl = ApplicationProvider.getApplicationContext<Context>().getString(R.string.server_url)
    private lateinit var server: StandInServer
    /**
     * Each joined Player is recorded here so tearDown can disconnect its socket.
     */
    private val players = mutableListOf<Player>()

    @Before fun setUp() {
        server = StandInServer.start(URI(serverUrl).port)
        server.store.settings.diceSeed = 1L // every room's dice then go 4, 5, 2, 4, ...
        // With no server countdown a game starts as soon as both sides are ready; join still runs
        // the client's own 3-second countdown.
        server.store.settings.countdownSeconds = 0
    }

    @After fun tearDown() {
        players.forEach { it.socket.disconnect() }
        server.close()
    }

    @Test fun aPlayerJoinsRollsAndMovesThenTheComputerTakesItsTurn() {
        val me = Player("+919800000021")
        me.join(server.tables.openAIGame(me.user, null, null))
        me.start()
        // Seat order: the user first, then the computer.
        assertEquals(listOf(false, true), me.state.players.map { it.isAI })

        me.roll()
        // The first seeded die lets all four of the user's pawns move.
        assertEquals(listOf(0, 1, 2, 3), me.state.movablePawns)
        me.socket.selectPawn(0)
        // showMove returns the animating pawn's id, which confirms pawn 0 moved, and its path
        // index equals the die.
        assertEquals(0, me.showMove())
        assertEquals(4, me.state.getPawn(0)!!.pathIndex)

        // The computer rolls the second die, 5, so its pawn 4 walks from its start at 26 to 31.
        assertEquals(4, me.showMove()) // the computer's first pawn
        assertEquals(26 + 5, me.state.getPawn(4)!!.pathIndex)
        // After the computer's move the turn returns to the user.
        waitUntil("my turn again") { me.state.canRollDiceComputed }
    }

    @Test fun landingOnAnOpponentOffASafeSquareSendsItToItsStartAndGivesAnotherTurn() {
        val me = Player("+919800000022")
        // BLUE's first pawn has walked 30 steps from its start (26), to the ring's cell 4.
        me.join(server.tables.open("ai", 0, listOf(Entrant(me.user, "red"), Entrant(null, "blue", listOf(30, 0, 0, 0)))))
        me.start()
        // 26 + 30 = 56 shows as 4, so the ring's path indices wrap after 52.
        assertEquals(4, me.state.getPawn(4)!!.pathIndex)

        me.roll()
        // RED's pawn 1 moves by the first die, 4, onto index 4, where BLUE's pawn stands.
        me.socket.selectPawn(1)
        me.showMove()
        assertEquals(4, me.state.getPawn(1)!!.pathIndex)
        // The captured BLUE pawn is back at 26, its start.
        assertEquals(26, me.state.getPawn(4)!!.pathIndex)
        // The capture grants another roll, so the user may roll again.
        waitUntil("the extra turn") { me.state.canRollDiceComputed }
    }

    @Test fun theFirstWithAllPawnsHomeWinsAndThePotLessTheFeeIsPaidIntoTheirWallet() {
        val me = Player("+919800000023", coins = 50)
        val rival = Player("+919800000024", coins = 50)
        // The entry fee is 10 each. The user's pawns stand at 56, 56, 56 and 52, so the first die,
        // 4, takes pawn 3 from 52 to 56 and finishes.
        val room = server.tables.open("2p", 10, listOf(Entrant(me.user, "red", listOf(56, 56, 56, 52)), Entrant(rival.user, "blue")))
        me.join(room)
        rival.join(room)
        me.start()
        // Both sides end their countdown, because the rival must also show the user's move.
        rival.start()

        me.roll()
        me.socket.selectPawn(3)
        me.showMove()
        // The rival commits the same move on its own board, as its game screen would.
        rival.showMove()
        waitUntil("the end") { me.state.phase == GamePhase.FINISHED && rival.state.phase == GamePhase.FINISHED }
        assertEquals(0, me.state.winner)
        // The pot is 2 × 10 = 20 and the winner is paid 16, so the user ends at 50 − 10 + 16 = 56
        // and the rival at 40.
        assertEquals(16.0, me.state.serverWinnerAmount!!, 0.0)
        assertEquals(50 - 10 + 16, me.user.wallet.coins)
        assertEquals(50 - 10, rival.user.wallet.coins)
    }

    @Test fun aSyncOfAFinishedGameEndsItWithTheWinnerItNames() {
        val me = Player("+919800000027")
        val rival = Player("+919800000028")
        val room = server.tables.open("2p", 0, listOf(Entrant(me.user, "red"), Entrant(rival.user, "blue")))
        me.join(room)
        rival.join(room)
        me.start()
        // Pushes a sync that reports the game finished and names the rival by user id; the client
        // turns that id into seat 1.
        server.ws.sessionsOf(me.user).forEach { it.send("game/sync", mapOf("gameStatus" to "finished", "winner" to rival.user.id)) }
        waitUntil("the end") { me.state.phase == GamePhase.FINISHED }
        assertEquals(1, me.state.winner)
    }

    @Test fun aFinishedTableSnapshotOrSyncThatNamesNoWinnerEndsTheGameWithNone() {
        val (me, rival) = Player("+919800000029") to Player("+919800000030")
        val (other, otherRival) = Player("+919800000031") to Player("+919800000032")
        for ((first, second) in listOf(me to rival, other to otherRival)) {
            val room = server.tables.open("2p", 0, listOf(Entrant(first.user, "red"), Entrant(second.user, "blue")))
            first.join(room)
            second.join(room)
            first.start()
        }
        // One room gets a table snapshot with tst FINISHED and the other a finished sync; neither
        // names a winner, so both must end with winner -1.
        server.ws.sessionsOf(me.user).forEach { it.send("game_table_info", mapOf("tst" to "FINISHED")) }
        server.ws.sessionsOf(other.user).forEach { it.send("game/sync", mapOf("gameStatus" to "finished")) }
        waitUntil("the ends") { me.state.phase == GamePhase.FINISHED && other.state.phase == GamePhase.FINISHED }
        assertEquals(listOf(-1, -1), listOf(me.state.winner, other.state.winner))
    }

    @Test fun withoutASessionKeyActionsGoUnsigned() {
        // The server no longer requires signed actions, and the roll still returns the seeded 4.
        server.store.settings.signActions = false
        val me = Player("+919800000025")
        me.join(server.tables.openAIGame(me.user, null, null))
        me.start()
        me.roll()
        assertEquals(4, me.state.diceValue)
    }

    @Test fun aDroppedConnectionReconnectsAfterABackoffAndReplaysTheQueuedRoll() {
        val me = Player("+919800000026")
        me.join(server.tables.openAIGame(me.user, null, null))
        me.start()
        // Close code 1001 (going away) drops every socket of this user from the server side.
        server.ws.sessionsOf(me.user).forEach { it.socket.close(1001, "Dropped") }
        waitUntil("the drop") { !me.socket.isConnected() }
        val dropped = System.currentTimeMillis()

        // The roll is queued while the socket is down and sent after it reconnects, so its result
        // comes only after the backoff.
        me.roll()
        // At least 900 ms must have passed since the drop, which is the wait before reconnecting.
        assertTrue(System.currentTimeMillis() - dropped >= 900)
        assertEquals(4, me.state.diceValue)
    }

    /** One player's side as GameActivity builds it: the state manager, its Orbit mirror and the game socket. */
    private inner class Player(phone: String, coins: Int = 0) {
        /**
         * A deposit is posted only when coins > 0, so the user can pay an entry fee; with 0 the
         * wallet stays empty.
         */
        val user = server.store.createUser(phone).apply { if (coins > 0) wallet.post("DEPOSIT", "Test deposit", coins = coins) }
        val game = GameStateManager()
        /**
         * The socket writes into game, and the view model reads from that same manager.
         */
        val socket = GameWebSocket(game, GameViewModel().apply { connectStateManager(game) }, serverUrl, server.store.issueTokens(user).accessToken)
        val state get() = game.currentState

        /** Joins with the board drawn at once: its 3-2-1 countdown runs while the others join. */
        fun join(room: LudoRoom) {
            players += this
            // The room id also serves as the game id; this helper always uses TWO_PLAYER and fees
            // of 0.0, whatever the room.
            game.initializeRoom(room.id, room.id, GameMode.TWO_PLAYER, 0.0, 0.0, user.id)
            game.startCountdown(3)
            // Set before connect so the handler is in place for the board init; on it the client
            // reports ready and then board loaded.
            socket.onBoardInitReceived = { socket.sendReady(); socket.sendBoardLoaded() }
            socket.connect(room.id)
        }

        /** The countdown ends once the game has started and its first turn_started came. */
        fun start() {
            waitUntil("the first turn") { state.timerStarted }
            // finishCountdown applies the turn and clock the socket stashed while the client
            // countdown ran.
            game.finishCountdown()
        }

        /** A tap on the dice, as LudoGame handles it, and the result. */
        fun roll() {
            waitUntil("my turn") { state.canRollDiceComputed }
            // The local spin starts before the request, so the state shows it while the server
            // answers.
            game.startDiceRoll()
            socket.rollDice()
            // Waits until the result has landed after the spin delay, while the turn is still the
            // user's.
            waitUntil("my dice") { state.diceRolled && state.isMyTurn }
        }

        /** What LudoGame does once a move's animation ends: commit it, tell the server, send a killed pawn to its start. */
        fun showMove(): Int {
            // Any animating pawn counts, the user's or the computer's, so this also shows the
            // opponent's moves.
            waitUntil("a move") { state.animatingPawn != null }
            val pawn = state.animatingPawn!!.pawnId
            // The move is committed locally, the server is then told the animation ended, and any
            // staged kill is applied last.
            game.completePendingMove()
            socket.notifyAnimationComplete()
            game.consumePendingKill()?.let { game.sendPawnToBase(it.killedPawnId) }
            return pawn
        }
    }

    /**
     * Shared by every wait in a test, so the looper is only advanced by time not already given to
     * it.
     */
    private var looperTime = System.currentTimeMillis()

    /** Waits, letting the main looper's clock (the dice spin, the Orbit mirror) keep pace with real time. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Each wait gets its own 10 seconds, counted from entry.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(10)
            val now = System.currentTimeMillis()
            // Example: if 15 ms passed since the last step, the looper idles 15 ms, so dice spins
            // and mirrored state keep pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - looperTime))
            looperTime = now
        }
    }
}
