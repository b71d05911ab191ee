/*
 * Tests the Wallet tab, opened straight at the start with 50 coins. It covers balances and
 * transactions with refresh, the subscription paywall and its checkout outcomes, disputes, and the
 * cancellation policy page. Checkout.answerNextCheckoutPaid sets the paid answer the next checkout
 * gives; without it, the checkout comes back unpaid. billing exposes the server's subscriptions,
 * disputes and key, so each test can check what the server recorded. openPaywall must run before
 * Subscribe is clicked.
 */
package com.cyvivo.money.feature.wallet

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.navigation.Screen
import com.cyvivo.money.standin.payCheckout
import com.razorpay.Checkout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Wallet tab's jobs, from the app's start, signed in against the stand-in server. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class WalletJobsTest {
    private val signedIn = SignedInApp(coins = 50, pendingRoute = Screen.Wallet.route)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Clicks the one node showing exactly this text; it fails if none or several do.
     */
    private fun click(text: String) = composeRule.onNodeWithText(text).performClick()

    /**
     * A getter, read on each use from the server's current billing state.
     */
    private val billing get() = signedIn.server.billing

    private fun openPaywall() {
        // Waits for the wallet's transactions to load before Deposit is clicked.
        waitForText("Test coins")
        click("Deposit")
        waitForText("₹") // the plan's price: plans, status and the Razorpay key have loaded
    }

    @Test fun theWalletShowsBalancesAndTransactionsAndRefreshes() {
        waitForText("Test coins")
        // the balance loads apart from the transactions
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("50")).fetchSemanticsNodes().isNotEmpty() }
        // 50 + 10 = 60 coins and 2 bonus spins, with a new transaction labelled Spin prize.
        synchronized(signedIn.server.store) { signedIn.user.wallet.post("SPIN_REWARD", "Spin prize", coins = 10, bonusSpins = 2) }
        // Refresh is disabled while the wallet's own first refresh runs, which may start after the
        // transactions have shown: it is clicked whenever enabled, until the new transaction shows
        composeRule.waitUntil(10_000) {
            // Clicks only while Refresh is enabled; runCatching swallows the failure when it is
            // not.
            runCatching { composeRule.onNode(hasContentDescription("Refresh") and isEnabled()).performClick() }
            composeRule.onAllNodes(hasText("Spin prize")).fetchSemanticsNodes().isNotEmpty()
        }
        waitForText("60")
        // The 2 bonus spins posted above.
        composeRule.onNodeWithText("2").assertExists()
    }

    @Test fun checkoutAnswersUnpaidAndThePaywallStaysUnsubscribed() {
        openPaywall()
        click("Subscribe")
        waitForText("Payment not completed")
        composeRule.onNodeWithText("Not subscribed").assertExists()
        // The server made a subscription but it was never paid, so it stays created and nothing is
        // active.
        assertEquals("created", billing.subscriptions.single().status)
        assertNull(billing.activeOf(signedIn.user))
    }

    @Test fun aForgedPaidAnswerIsRefusedByTheServer() {
        openPaywall()
        // The checkout answers paid with a made-up payment id and signature the server never
        // issued.
        Checkout.answerNextCheckoutPaid { "pay_forged" to "00" }
        click("Subscribe")
        // The server refuses to verify them with a 400, and no subscription becomes active.
        waitForText("HTTP 400")
        assertNull(billing.activeOf(signedIn.user))
    }

    @Test fun withoutARazorpayKeyPaymentsAreNotAvailable() {
        // With no key set before the paywall loads, Subscribe is refused before any subscription
        // is made.
        billing.keyId = ""
        openPaywall()
        click("Subscribe")
        waitForText("Payments are not available right now")
        assertTrue(billing.subscriptions.isEmpty())
    }

    @Test fun aPaidCheckoutIsVerifiedThenAutoRenewIsCancelled() {
        openPaywall()
        // The paid answer comes from the server's payCheckout for the subscription id the app
        // passed to the checkout.
        Checkout.answerNextCheckoutPaid { options -> signedIn.server.payCheckout(options.getString("subscription_id")) }
        click("Subscribe")
        waitForText("CyviVo Plus activated!")
        waitForText("Active · renews on")
        // The starting 50 coins plus 1000 credited on activation gives 1050.
        assertEquals(1050, signedIn.user.wallet.coins)

        click("Cancel auto-renew")
        waitForText("auto-renew off")
        // The subscription stays active, with autoRenew now false.
        assertEquals(false, billing.activeOf(signedIn.user)?.autoRenew)
    }

    @Test fun aDisputeNeedsSubjectAndDescriptionThenGetsACaseNumber() {
        waitForText("Test coins")
        click("Dispute")
        // Submitting with the fields empty shows the subject error and records nothing.
        click("Submit")
        waitForText("Subject required")
        assertTrue(billing.disputes.isEmpty())

        // Picks the Subscription category, which the server stores as subscription.
        click("Subscription")
        composeRule.onNodeWithText("Subject").performTextInput("Charged twice")
        composeRule.onNodeWithText("Description").performTextInput("My card was charged twice for Plus.")
        click("Submit")
        // The first dispute the server records gets case number CV-00001.
        waitForText("Your case number is CV-00001")
        assertEquals("subscription", billing.disputes.single().category)
    }

    @Test fun theCancellationPolicyLoadsFromTheServerAndBackReturns() {
        waitForText("Test coins")
        click("Withdraw")
        // The policy is loaded into a WebView as HTML data, so its markup is checked instead of
        // Compose text.
        composeRule.waitUntil(10_000) { loadedHtml()?.contains("<h1>Cancellation Policy</h1>") == true }
        // Back is sent through the dispatcher on the UI thread and must return to the wallet.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Test coins")
    }

    /**
     * The last HTML handed to the WebView through loadDataWithBaseURL, or null if there is no
     * WebView or nothing was loaded.
     */
    private fun loadedHtml(): String? = findWebView(composeRule.activity.window.decorView)
        ?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

    /**
     * Searches the view tree depth first for the first WebView.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
