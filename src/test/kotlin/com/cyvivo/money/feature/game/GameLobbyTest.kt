package com.cyvivo.money.feature.game

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.EffectsOnTheMainThread
import com.cyvivo.money.MainActivity
import com.cyvivo.money.R
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.core.game.LudoGame
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.socket.SocketManager
import com.cyvivo.money.feature.tournaments.opponent
import com.cyvivo.money.feature.tournaments.post
import com.cyvivo.money.navigation.Screen
import com.cyvivo.money.robolectric.GdxFrames
import com.cyvivo.money.standin.Entrant
import com.cyvivo.money.standin.User
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.internal.GeneratedComponentManager
import io.socket.client.IO
import io.socket.client.Socket
import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The room lobby (the Game route, entered from a tournament's match), against the stand-in server's tables and Socket.IO room channel. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class GameLobbyTest {
    private val signedIn = SignedInApp(coins = 50)
    private val effects = EffectsOnTheMainThread()
    private val composeRule = createEmptyComposeRule(effects.dispatcher)
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(effects).around(composeRule)

    private val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
    private lateinit var rival: User
    private var rivalSocket: Socket? = null
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun tearDown() {
        rivalSocket?.disconnect()
        scenario?.close()
        // The app's SocketManager (a singleton that reconnects) outlives the test: end its connection,
        // else it goes on to later tests' servers on the same port.
        val component = (app as GeneratedComponentManager<*>).generatedComponent()
        val provider = component.javaClass.getDeclaredField("socketManagerProvider").apply { isAccessible = true }.get(component)
        (provider.javaClass.getMethod("get").invoke(provider) as SocketManager).disconnect()
    }

    /** A table of [mode] for the signed-in user and Bala; a 4-player mode with two seats is never full, so it doesn't start. */
    private fun openRoom(mode: String = "2p"): String {
        rival = signedIn.opponent().apply { displayName = "Bala" }
        return signedIn.server.tables.open(mode, 10, listOf(Entrant(signedIn.user, "red"), Entrant(rival, "blue"))).id
    }

    /** Starts the app, which goes to [route] as to a pending route, if one is given. */
    private fun start(route: String?) {
        val prefs = EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()
        route?.let { runBlocking { prefs.setPendingNavigationRoute(it) } }
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun shows(text: String) = composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) { shows(text) }

    /** Clicks the one node showing [text] (once a screen that also shows it has left). */
    private fun click(text: String) {
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size == 1 }
        composeRule.onNodeWithText(text, substring = true).performClick()
    }

    /** Bala's own Socket.IO client; [heard] gets each event it is sent. */
    private fun rivalJoins(roomId: String, heard: ArrayBlockingQueue<Pair<String, JSONObject>>? = null): Socket {
        val token = synchronized(signedIn.server.store) { signedIn.server.store.issueTokens(rival).accessToken }
        val options = IO.Options().apply { transports = arrayOf("websocket"); auth = mapOf("token" to token); reconnection = false }
        return IO.socket(app.getString(R.string.server_url), options).also { socket ->
            rivalSocket = socket
            heard?.let { queue -> socket.onAnyIncoming { args -> (args.getOrNull(1) as? JSONObject)?.let { queue.add(args[0] as String to it) } } }
            socket.connect()
            socket.emit("room:join", JSONObject().put("roomId", roomId))
        }
    }

    private fun startedActivity(): Intent? {
        var intent: Intent? = null
        scenario!!.onActivity { intent = shadowOf(it as Activity).peekNextStartedActivity() }
        return intent
    }

    @Test fun aTournamentsRoomShowsPlayersJoiningAndGettingReadyThenLaunchesTheGame() {
        start(null)
        waitForText("Compete and win prizes")
        composeRule.onNodeWithText("Tournaments").performClick()
        click("Daily Ludo Cup")
        waitForText("Prizes")
        click("Join (10 DCP)")
        click("Find Match")
        waitForText("#1 in queue")
        rival = signedIn.opponent().apply { displayName = "Bala" }
        val cup = signedIn.server.tournaments.list.first { it.name == "Daily Ludo Cup" }
        signedIn.post("api/tournaments/${cup.id}/join", rival)
        signedIn.post("api/tournaments/${cup.id}/quick-match", rival)
        val roomId = cup.rooms.single().id
        // The detail polls the queue every 1.5 s on the main looper, whose clock moves only when told to.
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shows("Game Lobby") }
        waitForText("Players: 1/2") // in the room's channel
        composeRule.onNodeWithText("Bala").assertExists()

        val bala = rivalJoins(roomId)
        waitForText("Bala joined (2/2)")
        bala.emit("room:leave", JSONObject().put("roomId", roomId))
        waitForText("Bala left")
        bala.emit("room:join", JSONObject().put("roomId", roomId))
        waitForText("Bala joined (2/2)")
        bala.emit("player:ready", JSONObject().put("roomId", roomId))
        waitForText("All players ready!")
        waitForText("Game starts in")
        // The server's word that the room is full, again while the game is starting, leaves the launch under way.
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shows("Starting game") }
        signedIn.server.socketIo.clientsOf(signedIn.user).forEach { it.emit("room:updated", mapOf("roomId" to roomId, "room" to mapOf("status" to "full"))) }
        waitForText("All players ready!")

        // The lobby shows for its minimum time, then launches: the main looper's clock moves on.
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); startedActivity() != null }
        val intent = startedActivity()!!
        assertEquals(GameActivity::class.java.name, intent.component?.className)
        assertEquals(roomId, intent.getStringExtra("room_id"))
    }

    @Test fun aFullFourSeatRoomLaunchesTheGameWithItsPlayersInFourPlayerMode() {
        val others = listOf("green", "yellow", "blue").map { Entrant(signedIn.opponent(), it) }
        val roomId = signedIn.server.tables.open("4p", 10, listOf(Entrant(signedIn.user, "red")) + others).id
        start(Screen.Game.createRoute(roomId))
        waitForText("Game Lobby")
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); startedActivity() != null }
        val intent = startedActivity()!!
        assertEquals(4, intent.getIntExtra("player_count", 0))
        assertEquals(4, JSONArray(intent.getStringExtra("ai_players_json")).length())

        val game = Robolectric.buildActivity(GameActivity::class.java, intent).setup()
        val frames = GdxFrames(game.get()).apply { surface(1080, 1920) }
        try {
            val state = (game.get().applicationListener as LudoGame).stateManager.currentState
            assertEquals(GameMode.FOUR_PLAYER, state.mode)
            assertEquals(4, state.players.size)
        } finally {
            frames.drawingWhile { game.pause().stop().destroy() }
        }
    }

    @Test fun anUnknownRoomShowsTheLoadErrorAndRetryLoadsItOnceTheServerHasIt() {
        start(Screen.Game.createRoute("room-missing"))
        waitForText("Retry")
        waitForText("404")

        synchronized(signedIn.server.store) { signedIn.server.tables.rooms["room-missing"] = signedIn.server.tables.rooms.getValue(openRoom()) }
        composeRule.onNodeWithText("Retry").performClick()
        waitForText("Players: 1/2")
        composeRule.onNodeWithText("Bala").assertExists()
    }

    @Test fun aLostConnectionShowsReconnectingAndRecoversThenLeavingTheRoomReturns() {
        val roomId = openRoom("4p")
        start(Screen.Game.createRoute(roomId))
        waitForText("Players: 1/4")

        // The connection breaks: a frame that is no Engine.IO packet makes the app's end give it up.
        signedIn.server.socketIo.clientsOf(signedIn.user).forEach { it.socket.send("x") }
        waitForText("Connection lost. Reconnecting...")
        composeRule.waitUntil(10_000) { !shows("Reconnecting") }
        val heard = ArrayBlockingQueue<Pair<String, JSONObject>>(10)
        rivalJoins(roomId, heard)
        // The app is in the room's channel again: it hears Bala join, or finds Bala there when it rejoins.
        composeRule.waitUntil(10_000) { shows("Bala joined (2/4)") || shows("Players: 2/4") }

        composeRule.onNodeWithText("Leave room").performClick()
        val left = generateSequence { heard.poll(10, TimeUnit.SECONDS) }.first { it.first == "player:left" }.second
        assertEquals("Asha", left.getJSONObject("player").getString("username"))
        composeRule.waitUntil(10_000) { !shows("Game Lobby") }
    }
}
