/*
 * Tests cash-game match search against the server's quick-match queue. otherPlayerJoins acts as a
 * second client over HTTP with its own token. When the signed-in user is already queued at the
 * same fee, the reply carries a roomId. The tests use that roomId to make a match, and its absence
 * to show the user is not queued. MatchSearchTest starts the search from Home's Bronze Clash tier
 * and moves the main looper by hand while waiting. MatchSearchRefusalTest jumps straight to a
 * search the balance cannot pay for.
 */
package com.cyvivo.money.feature.matchsearch

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.EffectsOnTheMainThread
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.navigation.Screen
import com.cyvivo.money.standin.StandInServer
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Another player, straight at the stand-in server: joins the quick-match queue of [fee] in 2P. */
internal fun StandInServer.otherPlayerJoins(fee: Int, name: String = "Ravi"): JSONObject {
    // The new player, its 100 coins and its token are made under the store's lock; the HTTP
    // request is sent after the lock is released.
    val token = synchronized(store) {
        val other = store.createUser("+9197" + (10_000_000..99_999_999).random())
        other.displayName = name
        other.wallet.post("BONUS", "Test coins", coins = 100)
        store.issueTokens(other).accessToken
    }
    // Posts the fee and the 2p mode as JSON, with the new player's bearer token.
    val request = Request.Builder().url("http://localhost:$port/api/game/quick-match")
        .header("Authorization", "Bearer $token")
        .post("""{"entryFee":$fee,"mode":"2p"}""".toRequestBody("application/json".toMediaType())).build()
    // The whole reply body is parsed as one JSON object; a missing body fails the !!.
    return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
}

/** Cash games' match search from Home, against the stand-in server's queue. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp") // Home's mode cards above the tabs' bar
class MatchSearchTest {
    private val signedIn = SignedInApp(coins = 30)
    /**
     * effects sits between sign-in and the compose rule in the chain, and its dispatcher is handed
     * to the compose rule.
     */
    private val effects = EffectsOnTheMainThread()
    private val composeRule = createAndroidComposeRule<MainActivity>(effects.dispatcher)
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(effects).around(composeRule)

    /** Waits for [condition], moving the main looper's clock on (the search polls and shows the VS screen for a while). */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(15_000) {
        // The main looper moves only when told to; each check advances it 100 ms so that polling
        // and timed screens make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * True when any node shows exactly this text.
     */
    private fun shows(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Opens the two-player tiers from Home and starts a search at Bronze Clash; each step waits
     * for the screen it needs.
     */
    private fun searchBronzeClash() {
        waitFor { shows("30") }
        composeRule.onNodeWithText("2 Players").performClick()
        waitFor { shows("Bronze Clash") }
        composeRule.onNodeWithText("Bronze Clash").performClick()
        waitFor { shows("Finding an opponent…") }
    }

    @Test fun aMatchShowsTheVsScreenThenLaunchesTheGameWithTheRoom() {
        searchBronzeClash()
        // A second player joining at 10 coins is matched with the waiting user.
        signedIn.server.otherPlayerJoins(10)

        waitFor { shows("VS") }
        composeRule.onNodeWithText("Ravi").assertExists()
        var started: android.content.Intent? = null
        // The game is started with a plain startActivity after the VS screen, so
        // nextStartedActivity is polled here.
        waitFor { shadowOf(composeRule.activity).nextStartedActivity?.also { started = it } != null }

        val intent = started!!
        assertEquals(GameActivity::class.java.name, intent.component?.className)
        val roomId = synchronized(signedIn.server.store) {
            // single fails if the user sits in no room or in more than one.
            signedIn.server.tables.rooms.values.single { room -> room.seats.any { it.user === signedIn.user } }.id
        }
        assertEquals(roomId, intent.getStringExtra("room_id"))
        assertEquals(2, intent.getIntExtra("player_count", 0))
        assertEquals(0, intent.getIntExtra("current_turn", -1))
        assertEquals("http://localhost:8089", intent.getStringExtra("ws_url"))
        assertTrue(intent.getStringExtra("ai_players_json")!!.contains(signedIn.user.id))
        // 30 coins minus the 10-coin entry fee leaves 20.
        assertEquals(20, synchronized(signedIn.server.store) { signedIn.user.wallet.coins })
    }

    @Test fun cancelLeavesTheQueue() {
        searchBronzeClash()
        // Cancel is there at once; the search joins the queue a moment later
        waitFor { ShadowLog.getLogsForTag("OkHttp").any { it.msg.startsWith("<-- 200") && "api/game/quick-match" in it.msg } }

        composeRule.onNodeWithText("Cancel").performClick()

        // The search text is gone and the tier list is back.
        waitFor { !shows("Finding an opponent…") && shows("Bronze Clash") }
        // If the user were still queued, this second player would have been matched and given a
        // roomId.
        assertFalse(signedIn.server.otherPlayerJoins(10).has("roomId"))
    }
}

/** Match search opened for a fee the balance can't cover (the app's pending-route jump). */
@RunWith(AppTestRunner::class)
class MatchSearchRefusalTest {
    /**
     * Opens match search for 50 coins with only 30 held; the pending route skips Home.
     */
    private val signedIn = SignedInApp(coins = 30, pendingRoute = Screen.MatchSearch.createRoute(50.0, "2p", 20.0))
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    @Test fun tooFewCoinsShowsTheRefusalAndDoesNotQueue() {
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("Insufficient coins. You need 50 but have 30")).fetchSemanticsNodes().isNotEmpty()
        }
        // Nobody is queued at 50, so a player joining there gets no room.
        assertFalse(signedIn.server.otherPlayerJoins(50).has("roomId"))
    }
}
