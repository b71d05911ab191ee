/*
 * Covers tournaments reached from Home's banner. It tests the status filter chips, joining from
 * the list and from the detail, a refused join, and queuing, cancelling and being matched. Every
 * test starts from the list through the @Before step. When the detail's queue produces a match,
 * currentScreen reads which screen the app is on from its saved navigation state, not from the UI.
 * opponent and post let a test act as a second player over HTTP.
 */
package com.cyvivo.money.feature.tournaments

import android.os.Bundle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavDestination
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.navigation.Screen
import com.cyvivo.money.standin.User
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Tournaments from the app's start (Home's banner): browse, filter and join; a tournament's detail, its queue and its match. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class TournamentJobsTest {
    private val signedIn = SignedInApp(coins = 100)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    /**
     * A getter, so each use looks the tournament up again in the server's current list.
     */
    private val daily get() = signedIn.server.tournaments.list.first { it.name == "Daily Ludo Cup" }

    private fun waitForText(text: String, count: Int? = null) = composeRule.waitUntil(10_000) {
        // With count null any match will do; otherwise the number of matching nodes must equal
        // count, so 0 waits for the text to go.
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size.let { if (count == null) it > 0 else it == count }
    }

    /** Clicks the one node showing [text] (once a screen that also shows it has left). */
    private fun click(text: String) {
        // Waiting for exactly one node avoids clicking while an outgoing screen still shows the
        // same text.
        waitForText(text, count = 1)
        composeRule.onNodeWithText(text, substring = true).performClick()
    }

    @Before fun openTournamentsFromHomesBanner() {
        waitForText("Compete and win prizes")
        composeRule.onNodeWithText("Tournaments").performClick()
    }

    /**
     * The selectable matcher picks the filter chip over other nodes showing the same text.
     */
    private fun chip(text: String) = composeRule.onNode(hasText(text) and isSelectable()).performClick()

    @Test fun theListFiltersByStatusAndJoiningTakesTheEntryFee() {
        waitForText("Daily Ludo Cup")
        chip("Upcoming")
        // The Upcoming filter must hide Daily Ludo Cup, which is listed under Active.
        waitForText("Daily Ludo Cup", count = 0)
        composeRule.onNodeWithText("Weekend Free Roll").assertExists()
        chip("Active")
        click("Join (10 DCP)")
        waitForText("Joined successfully!")
        composeRule.onNodeWithText("Join (10 DCP)").assertDoesNotExist()
        // 100 - 10 entry fee = 90 coins.
        assertEquals(90, signedIn.user.wallet.coins)
        assertEquals(signedIn.user, daily.participants.single().user)
    }

    @Test fun joiningWithTooFewCoinsIsRefusedAndNothingIsTaken() {
        // 100 - 95 leaves 5 coins, below the 10-coin fee.
        synchronized(signedIn.server.store) { signedIn.user.wallet.post("TEST", "Spent", coins = -95) }
        click("Join (10 DCP)")
        // The server's 402 reply shows as the error text.
        waitForText("HTTP 402")
        composeRule.onNodeWithText("Join (10 DCP)").assertExists()
        assertEquals(5, signedIn.user.wallet.coins)
        // Nothing is taken: 5 coins remain and no participant was added.
        assertTrue(daily.participants.isEmpty())
    }

    @Test fun theDetailJoinsQueuesCancelsAndEntersTheMatchedRoom() {
        click("Daily Ludo Cup")
        waitForText("Prizes")
        click("Join (10 DCP)")
        click("Find Match")
        waitForText("#1 in queue")
        click("Cancel")
        waitForText("Find Match")
        // Cancel must remove the user from the server's queue, not only from the screen.
        assertTrue(daily.queue.isEmpty())

        click("Find Match")
        waitForText("#1 in queue")
        val opponent = signedIn.opponent()
        signedIn.post("api/tournaments/${daily.id}/join", opponent)
        signedIn.post("api/tournaments/${daily.id}/quick-match", opponent)

        val room = daily.rooms.single()
        // The user queued first and takes the first seat.
        assertEquals(listOf(signedIn.user, opponent), room.seats.map { it.user })
        // The detail polls the queue every 1.5 s on the main looper, whose clock moves only when told to.
        composeRule.waitUntil(10_000) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // The comparison relies on a route destination's id being the hash code of its created
            // route.
            currentScreen().first == NavDestination.createRoute(Screen.Game.route).hashCode()
        }
        // The room id must reach the game screen as its roomId argument.
        assertEquals(room.id, currentScreen().second?.getString("roomId"))
    }

    /** The app's current screen, its destination id and arguments, from the back stack that its navigation host saves. */
    private fun currentScreen(): Pair<Int, Bundle?> {
        val saved = Bundle()
        // Saving the activity's state on the UI thread makes the navigation host write its back
        // stack into the bundle.
        composeRule.runOnUiThread { composeRule.activity.savedStateRegistry.performSave(saved) }
        // The back stack is saved as an array of entries; the last one is the screen on top.
        val top = (find(saved, "android-support-nav:controller:backStack") as Array<*>).last()!!
        // The saved entry is read by reflection through its getDestinationId and getArgs methods.
        return top.javaClass.getMethod("getDestinationId").invoke(top) as Int to top.javaClass.getMethod("getArgs").invoke(top) as Bundle?
    }

    /**
     * find searches depth first through nested bundles and iterables for the first value stored
     * under key; any other value yields null.
     */
    @Suppress("DEPRECATION")
    private fun find(value: Any?, key: String): Any? = when (value) {
        is Bundle -> value.keySet().firstNotNullOfOrNull { if (it == key) value.get(it) else find(value.get(it), key) }
        is Iterable<*> -> value.firstNotNullOfOrNull { find(it, key) }
        else -> null
    }
}

/** Another player with coins, who uses the server as the app would. */
internal fun SignedInApp.opponent(): User = synchronized(server.store) {
    // A new player with a random phone number and 100 coins, made under the store's lock.
    server.store.createUser("+9197" + (10_000_000..99_999_999).random()).also { it.wallet.post("TEST", "Test coins", coins = 100) }
}

/** [user] posts to the stand-in server's [path]. */
internal fun SignedInApp.post(path: String, user: User) {
    val token = synchronized(server.store) { server.store.issueTokens(user).accessToken }
    // An empty POST body with the user's bearer token is all the join and quick-match calls here
    // send.
    val request = Request.Builder().url("http://localhost:${server.port}/$path").header("Authorization", "Bearer $token")
        .post(ByteArray(0).toRequestBody()).build()
    // Fails the test on any reply outside the 2xx range.
    OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
}
