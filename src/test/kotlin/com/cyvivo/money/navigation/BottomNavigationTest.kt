/*
 * Drives the signed-in app through its bottom tabs: it types a search into Friends, visits Wallet
 * and History, then returns to Friends expecting the typed text to still be there. The rule chain
 * runs SignedInApp's setup before the compose rule launches MainActivity, and tears it down after
 * the activity closes.
 */
package com.cyvivo.money.navigation

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** The bottom navigation of the signed-in app: it switches tabs, and each tab keeps its state. */
@RunWith(AppTestRunner::class)
class BottomNavigationTest {
    private val signedIn = SignedInApp()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    /**
     * Polls the merged semantics tree until at least one node carries the text, and fails with a
     * timeout after 10 seconds.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Requiring a click action matches the tab itself, so plain text with the same label elsewhere
     * on screen does not also match.
     */
    private fun tab(label: String) = composeRule.onNode(hasClickAction() and hasText(label))

    @Test fun switchesBetweenTabsKeepingEachTabsState() {
        waitForText("Friends")
        tab("Friends").performClick()
        waitForText("Search users by name or phone")
        // The only node that accepts text input on the Friends screen; onNode fails if more than
        // one node matches.
        composeRule.onNode(hasSetTextAction()).performTextInput("Kir")

        tab("Wallet").performClick()
        waitForText("Transactions")
        tab("History").performClick()
        waitForText("Game History")
        waitForText("No games yet")
        composeRule.onNodeWithText("No games yet").assertIsDisplayed()

        tab("Friends").performClick()
        // The query typed before leaving must still be in the field after the visits to the other
        // tabs.
        waitForText("Kir")
        composeRule.onNode(hasSetTextAction() and hasText("Kir")).assertIsDisplayed()
    }
}
