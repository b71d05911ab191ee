/*
 * Opens My tournament history straight from the start, first with no entries. It then plays one
 * tournament match on the server through two HTTP clients. It checks that Refresh shows the user's
 * rank and record, and that the entry opens the tournament's detail. Both players join and queue
 * with post, then the opponent leaves the room they were paired into, which gives the signed-in
 * user the win.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.navigation.Screen
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** My tournament history from the app's start: the list, its refresh, and an entry opening its tournament. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class TournamentHistoryJobTest {
    private val signedIn = SignedInApp(coins = 100, pendingRoute = Screen.TournamentHistory.route)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun aPlayedTournamentShowsItsStandingAndOpensItsDetail() {
        waitForText("You have not joined a tournament yet")
        // Daily Ludo Cup is one of the tournaments the server already has at start.
        val daily = signedIn.server.tournaments.list.first { it.name == "Daily Ludo Cup" }
        val opponent = signedIn.opponent()
        // Each player must join before it can queue.
        for (player in listOf(signedIn.user, opponent)) signedIn.post("api/tournaments/${daily.id}/join", player)
        // Two queued players are paired, so exactly one room results, which single below relies
        // on.
        for (player in listOf(signedIn.user, opponent)) signedIn.post("api/tournaments/${daily.id}/quick-match", player)
        // seats[1] is the opponent, who queued second; its leaving ends the game in the user's
        // favour.
        synchronized(signedIn.server.store) { daily.rooms.single().let { it.leave(it.seats[1]) } }

        composeRule.onNode(hasContentDescription("Refresh")).performClick()
        // One win out of two participants puts the user first.
        waitForText("Rank #1 of 2")
        composeRule.onNodeWithText("1 won of 1 played", substring = true).assertExists()
        composeRule.onNodeWithText("Daily Ludo Cup").performClick()
        waitForText("Your standing")
        // Find Match shows that the detail has loaded its queue controls for a joined player.
        waitForText("Find Match")
    }
}
