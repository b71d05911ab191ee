/*
 * Drives the History tab end to end. Finished games are written straight into the server's store,
 * then the app is opened signed in. The test checks the newest game's result and prize, then
 * checks that a pull-down refresh picks up a game finished after the first load. Last, it checks
 * that Load more fetches further games from the server. Every write to the server holds the
 * store's lock, because the server serves the app from other threads while the test runs.
 */
package com.cyvivo.money.feature.history

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.standin.Entrant
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** The History tab against the stand-in server's finished games. */
@RunWith(AppTestRunner::class)
class HistoryTabTest {
    private val signedIn = SignedInApp(coins = 1_000)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    /**
     * signedIn is the outer rule, so the server and the signed-in user exist before the inner
     * compose rule launches the activity.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    /**
     * Fails the test if no node shows exactly this text within 10 seconds.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * A two-player game for 10 coins against a new user named [opponent], played on the server's
     * tables until the loser leaves; the signed-in user wins it when [won].
     */
    private fun finishedGame(opponent: String, won: Boolean) = with(signedIn.server) {
        synchronized(store) {
            // A random eight-digit suffix gives each new user its own phone number in practice;
            // collisions are possible but unlikely.
            val other = store.createUser("+9196" + (10_000_000..99_999_999).random()).apply { displayName = opponent }
            // The opponent needs the 10 coins of the entry fee before the table opens.
            other.wallet.post("BONUS", "Test coins", coins = 10)
            val room = tables.open("2p", 10, listOf(Entrant(signedIn.user, "red"), Entrant(other, "green")))
            // seats[0] is the signed-in user (red) and seats[1] the opponent, so when won is true
            // the opponent leaves and loses.
            room.leave(room.seats[if (won) 1 else 0])
        }
    }

    /**
     * Twenty-one games are finished and only the last one, against Player 21, is won, so that one
     * is expected first with Won and its prize.
     */
    @Test fun showsTheGamesAPageAtATimeAndRefreshes() {
        (1..21).forEach { finishedGame("Player $it", won = it == 21) }
        waitForText("History")
        composeRule.onNode(hasClickAction() and hasText("History")).performClick()
        waitForText("2 Players · vs Player 21")
        composeRule.onNodeWithText("Won").assertExists()
        // 16 coins is the prize the server reports out of the 20 coins the two players staked.
        composeRule.onNodeWithText("Prize 16 coins").assertExists()

        // This game is finished after the list has loaded, so it shows only once the swipe below
        // refreshes the list.
        finishedGame("Zoya", won = false)
        composeRule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitForText("2 Players · vs Zoya")

        // Player 1's game, the first one finished, is expected only after the next page has
        // loaded.
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("Load more"))
        composeRule.onNodeWithText("Load more").performClick()
        // the next page comes from the server: scroll once it is there
        composeRule.waitUntil(10_000) { runCatching { composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("2 Players · vs Player 1")) }.isSuccess }
    }
}
