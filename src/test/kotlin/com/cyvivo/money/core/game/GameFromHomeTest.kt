package com.cyvivo.money.core.game

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.robolectric.GdxFrames
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The board game as a new user reaches it: Home's "Play with AI" has the stand-in server open a
 * table against the computer and launches GameActivity for a result; GameActivity starts with the
 * intent Home launched, on the renderer stand-in (stubs/robolectric), frames drawn by the test.
 */
@RunWith(AppTestRunner::class)
class GameFromHomeTest {
    private val signedIn = SignedInApp(coins = 30)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    @Test fun playWithAIJoinsTheTableCountsDownAndGivesTheFirstTurnWhoseClocksRun() {
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("30")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Play with AI").performClick()
        val home = shadowOf(composeRule.activity)
        var launched: Intent? = null
        composeRule.waitUntil(10_000) { home.nextStartedActivityForResult?.intent?.also { launched = it } != null }
        val room = synchronized(signedIn.server.store) { signedIn.server.tables.rooms.getValue(launched!!.getStringExtra("room_id")!!) }

        val controller = Robolectric.buildActivity(GameActivity::class.java, launched).setup()
        val frames = GdxFrames(controller.get()).apply { surface(1080, 1920) }
        val state = { (controller.get().applicationListener as LudoGame).stateManager.currentState }
        var looperTime = System.currentTimeMillis()
        fun playUntil(done: () -> Boolean) {
            val end = looperTime + 20_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "Timed out" }
                Thread.sleep(10)
                val now = System.currentTimeMillis()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - looperTime))
                looperTime = now
                frames.frame()
            }
        }
        try {
            playUntil { state().phase == GamePhase.COUNTDOWN }
            playUntil { state().isMyTurn && state().canRollDiceComputed }
            assertEquals(listOf(signedIn.user.id, room.seats[1].id), state().players.map { it.id })
            assertEquals("active", room.status)
            // the turn clock counts down each second, and the game clock runs from the server's start
            val turnTime = state().turnTimeRemaining
            playUntil { state().turnTimeRemaining < turnTime }
            assertEquals(room.gameDuration, state().gameTimerMax)
            assertTrue(state().gameStartTime > 0)
        } finally {
            frames.drawingWhile { controller.pause().stop().destroy() }
        }
    }
}
