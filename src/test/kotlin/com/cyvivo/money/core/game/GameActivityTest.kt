package com.cyvivo.money.core.game

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.cyvivo.money.R
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.robolectric.GdxFrames
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowToast

/**
 * The app's GameActivity started with the intent Home builds for a game against the computer, its socket
 * pointed at the `server_url` setting, where a WebSocket peer records what the game sends. libGDX
 * runs LudoGame on the renderer stand-in (stubs/robolectric), frames driven by the test.
 */
@RunWith(AppTestRunner::class)
class GameActivityTest {
    private val server = MockWebServer()
    private val sent = LinkedBlockingQueue<JSONObject>()
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var frames: GdxFrames
    private val activity get() = controller.get()
    private val game get() = activity.applicationListener as LudoGame
    private val state get() = game.stateManager.currentState
    private val view get() = (activity.graphics as AndroidGraphics).view

    /** The game socket's peer: it takes the upgrade and keeps each message, answering with [reply]. */
    private fun peer(reply: (JSONObject) -> String? = { null }) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JSONObject(text).also { sent.add(it) }
            reply(message)?.let { webSocket.send(it) }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null) }
    })

    private fun start(answer: MockResponse) {
        server.enqueue(answer)
        start()
    }

    private fun start() {
        server.start(8089)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val players = """[{"userId":"me","displayName":"Me","avatar":"/user/user2.webp","playerIndex":0,"color":"red","isAI":false,"pawns":[-1,-1,-1,-1]},
            {"userId":"bot-1","displayName":"Bot","avatar":"bot","playerIndex":1,"color":"yellow","isAI":true,"pawns":[-1,-1,-1,-1]}]"""
        val intent = GameActivity.createAIGameIntent(context, "room-1", "game-1", "token-1", "me",
            context.getString(R.string.server_url), players, 2, 0)
        controller = Robolectric.buildActivity(GameActivity::class.java, intent).setup()
        frames = GdxFrames(activity)
        frames.surface(1080, 1920)
    }

    @After fun closeGame() {
        if (::controller.isInitialized) frames.drawingWhile { controller.pause().stop().destroy() }
        server.shutdown()
    }

    private fun nextSent(event: String): JSONObject {
        while (true) {
            val message = sent.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("the game never sent $event")
            if (message.getString("event") == event) return message
        }
    }

    /** Runs the UI thread's queue until [done], for what the socket's threads hand on to it. */
    private fun awaitOnUiThread(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A tap on the game's view at a point of its 1080x1920 surface (y down); the game sees it next frame. */
    private fun tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        frames.frame()
        Thread.sleep(310) // the game takes one touch per 300 ms
    }

    private fun back() {
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        frames.frame()
    }

    @Test fun startsFromHomesIntentJoinsItsRoomAndDrawsTheBoard() {
        start(peer())

        assertEquals("room-1", nextSent("room/join").getJSONObject("data").getString("roomId"))
        // LudoGame.create() ran: the board is ready, so the game counts down with both seats filled
        assertEquals(listOf("me", "bot-1"), state.players.map { it.id })
        assertEquals(0, state.localPlayerPosition)
        assertEquals(GamePhase.COUNTDOWN, state.phase)
        val first = activity.graphics.frameId
        repeat(5) { frames.frame() }
        assertEquals(first + 5, activity.graphics.frameId)
    }

    @Test fun backAsksToLeaveOrStayAndLeavingTellsTheServerAndCancels() {
        start(peer())
        nextSent("room/join")

        back()
        assertTrue(state.showExitDialog)
        tap(728f, 1107f) // Stay
        assertFalse(state.showExitDialog)
        assertFalse(activity.isFinishing)

        back()
        tap(352f, 1107f) // Leave
        nextSent("room/leave")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test fun aFatalServerErrorIsShownAndLeavesTheGame() {
        start(peer { if (it.getString("event") == "room/join") """{"event":"error","data":{"code":"ROOM_NOT_FOUND","message":"Room not found"}}""" else null })

        awaitOnUiThread { activity.isFinishing }
        assertEquals("Room not found", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test fun aConnectionTheServerRefusesShowsTheErrorDialogWhoseGoHomeLeaves() {
        val refuse = CountDownLatch(1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(503).also { refuse.await() }
        }
        start()
        refuse.countDown() // once the board is up

        // the socket's failure reaches the UI thread, then the socket waits to reconnect
        awaitOnUiThread { state.reconnecting }
        shadowOf(Looper.getMainLooper()).idle()
        tap(618f, 1058f) // the error dialog's Go Home
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
