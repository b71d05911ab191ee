/*
 * Opens the app straight on the Leaderboard route and checks its period tabs and the tournaments
 * it lists. This Week is selected at start, and All Time shows its empty state once picked. A
 * tournament added to the server afterwards appears only after Refresh. The Robolectric qualifiers
 * fix the screen at 400 × 900 dp.
 */
package com.cyvivo.money.feature.leaderboard

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.navigation.Screen
import java.time.Duration
import java.time.Instant
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Leaderboard route from the app's start: its period tabs and the tournaments its view model loads. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class LeaderboardJobTest {
    /**
     * pendingRoute makes the app open on the Leaderboard instead of Home.
     */
    private val signedIn = SignedInApp(pendingRoute = Screen.Leaderboard.route)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        // Substring matching, so the text may be part of a longer label.
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun thePeriodTabsSwitchAndRefreshLoadsTheTournaments() {
        // Daily Ludo Cup comes from the server's tournaments, so its showing means the first load
        // has finished.
        waitForText("Daily Ludo Cup")
        composeRule.onNodeWithText("This Week").assertIsSelected()
        composeRule.onNodeWithText("All Time").performClick()
        waitForText("No rankings for all time yet")
        composeRule.onNodeWithText("All Time").assertIsSelected()

        synchronized(signedIn.server.store) {
            // A one-day tournament that starts now and ends six hours later, added under the
            // store's lock.
            signedIn.server.tournaments.add("Night Owls Cup", null, "ONE_DAY", "TWO_PLAYER", Instant.now(), Instant.now() + Duration.ofHours(6), 5, listOf(50))
        }
        composeRule.onNode(hasContentDescription("Refresh")).performClick()
        waitForText("Night Owls Cup")
    }
}
