package com.cyvivo.money.core.game

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.R
import com.cyvivo.money.core.game.board.BoardRenderer
import com.cyvivo.money.core.game.effects.GameEffectsSystem
import com.cyvivo.money.core.game.feedback.GameFeedbackManager
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.ui.DiceRenderer
import com.cyvivo.money.core.game.ui.SettingsMenu
import com.cyvivo.money.core.game.ui.TopBarRenderer
import com.cyvivo.money.robolectric.GdxFrames
import com.cyvivo.money.standin.Entrant
import com.cyvivo.money.standin.LudoRoom
import com.cyvivo.money.standin.StandInServer
import com.cyvivo.money.standin.User
import java.net.URI
import java.time.Duration
import java.util.concurrent.CountDownLatch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The board game as the app runs it: GameActivity started with the intent Home builds for a game
 * against the computer (as GameFromHomeTest gets it from Home), playing at a table of the stand-in
 * server (in-process, on the `server_url` setting's port) that the test lays out. libGDX runs LudoGame on the renderer stand-in (stubs/robolectric); the test
 * draws the frames and puts its finger on the game's view where the game draws the dice, a pawn
 * or a button.
 */
@RunWith(AppTestRunner::class)
class GameActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val serverUrl = context.getString(R.string.server_url)
    private var server: StandInServer? = null
    private var refusingServer: MockWebServer? = null
    private lateinit var me: User
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var frames: GdxFrames
    private val activity get() = controller.get()
    private val game get() = activity.applicationListener as LudoGame
    private val state get() = game.stateManager.currentState
    private val view get() = (activity.graphics as AndroidGraphics).view
    /** The notices the game has floated over the board so far. */
    private val notices = mutableSetOf<String>()

    /** The stand-in server, its dice seeded (seed 1 rolls 4, 5, 2, 4, ...), and a signed-up user. */
    private fun standIn(diceSeed: Long = 1L) = StandInServer.start(URI(serverUrl).port).also {
        server = it
        it.store.settings.diceSeed = diceSeed
        it.store.settings.aiThinkingDelayMs = 300
        me = it.store.createUser("+919800000031").apply { wallet.post("DEPOSIT", "Test deposit", coins = 50) }
    }

    /** A table against the computer: me RED at seat 0, moving first, the computer BLUE; pawns given as steps walked. */
    private fun table(mine: List<Int> = listOf(0, 0, 0, 0), theirs: List<Int> = listOf(0, 0, 0, 0), entryFee: Int = 0): LudoRoom =
        server!!.tables.open("ai", entryFee, listOf(Entrant(me, "red", mine), Entrant(null, "blue", theirs)))

    /** What Home does with a game against the computer that the server created: GameActivity with its players; then the board is drawn. */
    private fun launch(room: LudoRoom?, roomId: String = room!!.id) {
        val players = JSONArray(room?.seats.orEmpty().map { JSONObject(room!!.playerJson(it)) }).toString()
        val (userId, token) = server?.let { me.id to it.store.issueTokens(me).accessToken } ?: ("u1" to "token")
        val intent = GameActivity.createAIGameIntent(context, roomId, roomId, token, userId, serverUrl.trimEnd('/'), players, 2, 0)
        controller = Robolectric.buildActivity(GameActivity::class.java, intent).setup()
        frames = GdxFrames(activity)
        frames.surface(1080, 1920)
    }

    @After fun closeGame() {
        if (::controller.isInitialized) frames.drawingWhile { controller.pause().stop().destroy() }
        server?.close()
        refusingServer?.shutdown()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> part(name: String) = LudoGame::class.java.getDeclaredField(name).apply { isAccessible = true }.get(game) as T

    private var looperTime = System.currentTimeMillis()

    /** Draws frames, the UI thread's clock keeping pace with real time, until [done]. */
    private fun playUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(10)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - looperTime))
            looperTime = now
            frames.frame()
            part<GameEffectsSystem>("gameEffectsSystem").forEachFloatingText { _, _, text, _, _, _ -> notices += text }
        }
    }

    private var lastTap = 0L

    /**
     * A finger on the game's view where [at] says, in the game's layout (y up, as the game draws),
     * asked once the game has drawn the newest state (the dice sits by whoever's turn it is); the
     * game takes one touch per 300 ms.
     */
    private fun tap(at: () -> Pair<Float, Float>) {
        Thread.sleep((lastTap + 310 - System.currentTimeMillis()).coerceAtLeast(0))
        frames.frame()
        val (x, y) = at()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1920 - y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 1920 - y, 0))
        lastTap = System.currentTimeMillis()
        frames.frame()
    }

    private fun tap(x: Float, y: Float) = tap { x to y }

    /** Where the game's own hit test answers true (it is searched, as a finger would). */
    private fun spot(hit: (Float, Float) -> Boolean): Pair<Float, Float> =
        (0..1920 step 8).asSequence().flatMap { y -> (0..1080 step 8).asSequence().map { x -> x.toFloat() to y.toFloat() } }
            .first { (x, y) -> hit(x, y) }

    private fun tapDice() = tap { part<DiceRenderer>("diceRenderer").getDicePosition() }

    private fun tapPawn(id: Int) = tap { state.getPawn(id)!!.let { part<BoardRenderer>("boardRenderer").gridToRotatedScreen(it.gridX, it.gridY) } }

    private fun back() {
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        frames.frame()
    }

    /** My turn: the dice tapped, its value shown, then the pawn tapped and walked to where the server put it. */
    private fun rollAndMove(pawn: Int) {
        playUntil("my turn") { state.canRollDiceComputed }
        tapDice()
        playUntil("my dice") { state.canMove }
        val to = state.getPawn(pawn)!!.pathIndex
        tapPawn(pawn)
        playUntil("the move") { state.getPawn(pawn)!!.pathIndex != to && state.animatingPawn == null }
    }

    @Test fun tappingTheDiceShowsItsValueAndTappingAnEligiblePawnWalksIt() {
        standIn()
        launch(table(mine = listOf(0, 10, 20, 30)))

        playUntil("my turn") { state.canRollDiceComputed }
        tapDice()
        playUntil("my dice") { state.canMove }
        assertEquals(4, state.diceValue)
        assertEquals(listOf(0, 1, 2, 3), state.movablePawns)

        tapPawn(1)
        playUntil("the walk") { state.animatingPawn != null }
        playUntil("the walk's end") { state.animatingPawn == null }
        assertEquals(14, state.getPawn(1)!!.pathIndex)
        assertEquals(14, server!!.tables.rooms.values.single().seats[0].steps[1])
        assertEquals(64, state.localPlayer!!.score)
    }

    @Test fun landingOnAnOpponentOffASafeSquareSendsItHomeWithTheKillEffectAndAnExtraTurn() {
        standIn()
        // BLUE's first pawn has walked 30 steps from its start (26), to the ring's cell 4.
        launch(table(mine = listOf(0, 0, 0, 0), theirs = listOf(30, 0, 0, 0)))
        playUntil("the board") { state.getPawn(4)?.pathIndex == 4 }

        rollAndMove(0)
        playUntil("the killed pawn back at its start") { state.getPawn(4)!!.pathIndex == 26 }
        assertTrue(notices.toString(), "Killed!" in notices)
        playUntil("the extra turn") { state.canRollDiceComputed }
        assertTrue(notices.toString(), "Extra Turn!" in notices)
    }

    @Test fun reachingHomeAndASafeSquareShowTheirNoticesAndTheScore() {
        standIn()
        launch(table(mine = listOf(3, 52, 0, 0)))

        rollAndMove(1) // 4: home
        playUntil("the home notice") { "HOME! +56" in notices }
        rollAndMove(0) // the extra turn's 5: to the safe square 8
        playUntil("the safe notice") { "Safe!" in notices }
        assertEquals(8 + 56, state.localPlayer!!.score)
    }

    @Test fun aTripleSixEndsTheTurnAndALapsedTurnCostsAHeart() {
        standIn(diceSeed = 95L) // 6, 6, 6, ...
        server!!.store.settings.turnTimeoutMs = 4000
        launch(table())

        rollAndMove(0)
        rollAndMove(0)
        playUntil("my third roll") { state.canRollDiceComputed }
        tapDice()
        playUntil("the triple six") { "Triple 6!" in notices }
        playUntil("my next turn, left to lapse") { state.isMyTurn && state.canRollDiceComputed }
        playUntil("the skipped turn") { "Turn Skipped" in notices }
        playUntil("the lost heart") { state.localPlayer!!.heartsRemaining == 2 }
    }

    @Test fun theSettingsMenuTogglesSoundAndHapticsAndOffersExit() {
        standIn()
        launch(table())
        playUntil("the game") { state.phase == GamePhase.PLAYING }
        val feedback = part<GameFeedbackManager>("feedbackManager")
        val menu = part<SettingsMenu>("settingsMenu")

        val gear = spot(part<TopBarRenderer>("topBarRenderer")::isSettingsTapped)
        tap(gear.first, gear.second)
        assertTrue(menu.isShowing())
        playUntil("the sheet up") { System.currentTimeMillis() - lastTap > 600 }
        tap(540f, 648f) // sound
        tap(540f, 487f) // haptics
        assertFalse(feedback.isSoundEnabled)
        assertFalse(feedback.isHapticEnabled)
        tap(540f, 127f) // Exit Game
        assertFalse(menu.isShowing())
        assertTrue(state.showExitDialog)
    }

    @Test fun backAsksToLeaveOrStayAndLeavingGivesUpTheSeatAndCancels() {
        standIn()
        val room = table()
        launch(room)
        playUntil("the game") { state.phase == GamePhase.PLAYING }

        back()
        assertTrue(state.showExitDialog)
        tap(728f, 813f) // Stay
        assertFalse(state.showExitDialog)
        assertFalse(activity.isFinishing)

        back()
        tap(352f, 813f) // Leave
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        playUntil("the server to see me go") { synchronized(server!!.store) { room.seats[0].state == "EXITED" } }
    }

    private fun resultsDialogTexts(): List<String> {
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (0 until content.childCount).map { (content.getChildAt(it) as TextView).text.toString() }
    }

    private fun clickInResults(label: String) {
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<Button>().single { it.text == label }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Seed 7 rolls 5 (too many for the last pawn: no moves), 3 for the computer, then 4: home, and the game. */
    private fun winAGameForCoins(): LudoRoom {
        standIn(diceSeed = 7L)
        val room = table(mine = listOf(56, 56, 56, 52), entryFee = 10)
        launch(room)
        playUntil("my turn") { state.canRollDiceComputed }
        tapDice()
        playUntil("no moves") { "No Moves!" in notices }
        rollAndMove(3)
        playUntil("the results") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return room
    }

    @Test fun theGameEndsWithTheResultsAndHomeReturnsThemToHome() {
        val room = winAGameForCoins()
        assertEquals(listOf("You Won!", "Prize: 8 coins", "1. ${room.seats[0].name}", "2. ${room.seats[1].name}", "Home", "Play Again", "Wallet"),
            resultsDialogTexts())
        assertEquals(50 - 10 + 8, me.wallet.coins)

        clickInResults("Home")
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(me.id, result.getStringExtra("winner"))
        assertTrue(result.getBooleanExtra("isWinner", false))
    }

    @Test fun playAgainAfterAGameAgainstTheComputerAsksHomeForANewOne() {
        winAGameForCoins()
        clickInResults("Play Again")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("playAgain", false))
    }

    @Test fun aDroppedConnectionShowsReconnectingAndPlayResumes() {
        standIn()
        launch(table())
        playUntil("my turn") { state.canRollDiceComputed }

        server!!.ws.sessionsOf(me).forEach { it.socket.close(1001, "Dropped") }
        playUntil("the reconnecting bar") { state.reconnecting }
        playUntil("the connection back") { !state.reconnecting && state.isConnected }
        rollAndMove(0)
        assertEquals(4, state.getPawn(0)!!.pathIndex)
    }

    @Test fun aFatalServerErrorIsShownAndLeavesTheGame() {
        standIn()
        launch(null, roomId = "ai-gone")

        playUntil("the game left") { activity.isFinishing }
        assertEquals("Room not found", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test fun aConnectionTheServerRefusesShowsTheErrorDialogWhoseGoHomeLeaves() {
        val refuse = CountDownLatch(1)
        refusingServer = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(503).also { refuse.await() }
            }
            start(URI(serverUrl).port)
        }
        launch(null, roomId = "ai-1")
        refuse.countDown() // once the board is up

        // the socket's failure reaches the UI thread, then the socket waits to reconnect
        playUntil("the failure") { state.reconnecting }
        shadowOf(Looper.getMainLooper()).idle()
        tap(618f, 862f) // the error dialog's Go Home
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
