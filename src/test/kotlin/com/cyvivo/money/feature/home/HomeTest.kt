/*
 * Exercises Home for a signed-in user with 30 coins and one referred friend. It covers the balance
 * and pull-to-refresh, the computer game launched for result and replayed, and the referral code
 * and its shared link. It also covers the cash-game tiers with their prizes and the daily spin
 * wheel. Server state is changed inside onServer, which holds the store's lock. Each test waits
 * for the balance to show before acting, because Home loads from the server after the activity
 * starts. The rule chain runs sign-in first, then the referral, then the activity.
 */
package com.cyvivo.money.feature.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.core.game.GameActivity
import com.cyvivo.money.standin.Referral
import com.cyvivo.money.standin.SpinPrize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Home as the app opens it when signed in, against the stand-in server. */
@RunWith(AppTestRunner::class)
class HomeTest {
    private val signedIn = SignedInApp(coins = 30)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    // The user has referred one friend before the app starts.
    private val referredAFriend = object : ExternalResource() {
        // Runs after the user is signed in and before the activity starts, so Home's first load
        // already counts the referral.
        override fun before() = onServer {
            signedIn.user.referrals += Referral(signedIn.server.store.createUser("+919700000001"), 25, "2026-01-01T00:00:00Z")
        }
    }
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(referredAFriend).around(composeRule)

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Holds the store's lock around block, so test reads and writes of server state don't
     * interleave with the server's own.
     */
    private fun <T> onServer(block: () -> T): T = synchronized(signedIn.server.store) { block() }

    @Test fun homeShowsTheBalanceReferralsBannersAndModesAndPullingDownReloadsTheWallet() {
        waitForText("30")
        waitForText("Friends referred: 1")
        composeRule.onNodeWithText("Welcome to CyviVo").assertExists()
        composeRule.onNodeWithText("Tournaments").assertExists()
        composeRule.onNodeWithText("Play with AI").assertExists()
        // 30 + 70 = 100 coins and 5 bonus coins are what the pull must bring back.
        onServer { signedIn.user.wallet.post("BONUS", "More coins", coins = 70, bonusCoins = 5) }

        // Once Home's own first refresh is over (its spinner gone), a pull starts another.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        composeRule.onNode(hasScrollAction()).performTouchInput { swipeDown() }

        waitForText("100")
        composeRule.onNodeWithText("5").assertExists()
    }

    @Test fun playAgainstTheComputerLaunchesTheGameForResultAndPlayAgainCreatesTheNext() {
        waitForText("30")
        composeRule.onNodeWithText("Play with AI").performScrollTo().performClick()
        // The Robolectric shadow records the activities the app starts, so the launch can be read
        // without running the game.
        val shadow = shadowOf(composeRule.activity)
        var launched: Intent? = null
        // Polls until an activity is started for result, keeping its intent in launched.
        composeRule.waitUntil(10_000) { shadow.nextStartedActivityForResult?.intent?.also { launched = it } != null }

        val first = launched!!
        // getValue fails unless the room id passed to the game names a room the server really
        // opened.
        val room = onServer { signedIn.server.tables.rooms.getValue(first.getStringExtra("room_id")!!) }
        assertEquals(GameActivity::class.java.name, first.component?.className)
        assertTrue(first.getBooleanExtra("is_ai_game", false))
        assertEquals(2, first.getIntExtra("player_count", 0))
        // The intent must carry the same current turn the server's room holds.
        assertEquals(room.currentTurn, first.getIntExtra("current_turn", -1))
        assertEquals("http://localhost:8089", first.getStringExtra("ws_url"))
        assertEquals(signedIn.user.id, first.getStringExtra("user_id"))
        assertTrue(first.getStringExtra("ai_players_json")!!.contains("\"isAI\":true"))

        // Answering the launch with playAgain set to true should make Home open another room and
        // launch again.
        shadow.receiveResult(first, Activity.RESULT_OK, Intent().putExtra("playAgain", true))

        var next: Intent? = null
        composeRule.waitUntil(10_000) { shadow.nextStartedActivityForResult?.intent?.also { next = it } != null }
        // The second launch must name a new room, not the first one again.
        assertNotEquals(first.getStringExtra("room_id"), next!!.getStringExtra("room_id"))
    }

    @Test fun referAndEarnShowsTheCodeAndSharesTheLinkThroughAChooser() {
        waitForText("30")
        waitForText("Friends referred: 1") // the server made the code for Home's referral stats
        composeRule.onNodeWithText("Refer & Earn").performScrollTo().performClick()
        // Read only once Home's stats have loaded; before that the code could still be null and
        // the !! would fail.
        val code = onServer { signedIn.user.referralCode }!!
        waitForText(code)

        composeRule.onNodeWithText("Share").performClick()

        // Share goes through a chooser, so the started activity is ACTION_CHOOSER with the send
        // intent inside EXTRA_INTENT.
        val chooser = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra overload is deprecated on newer API levels but works on
        // all of them.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://app.example/ref/$code"))
        // the manifest's referral filter takes the shared link to MainActivity
        val open = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/ref/$code")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(MainActivity::class.java.name, composeRule.activity.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
    }

    @Test fun cashGamesListTheServersTiersWithPrizesAndATierTooDearSaysWhatIsMissing() {
        onServer {
            // Two tiers at 10 and 40 coins with a 10% fee: a two-player tier pays 2 × 10 × 0.9 =
            // 18 and 2 × 40 × 0.9 = 72.
            signedIn.server.store.settings.entryFees = listOf(10, 40)
            signedIn.server.store.settings.platformFeePercent = 10.0
        }
        waitForText("30")
        composeRule.onNodeWithText("2 Players").performScrollTo().performClick()
        waitForText("40 Coins")
        composeRule.onNodeWithText("Bronze Clash").assertExists()
        composeRule.onNodeWithText("Win 18").assertExists()
        composeRule.onNodeWithText("Win 72").assertExists()

        composeRule.onNodeWithText("4 Players").performClick()
        // Four players at 40 coins pay 4 × 40 × 0.9 = 144.
        waitForText("Win 144")
        // The tiers get the balance from a view model of their own, a moment later: a tier is drawn
        // dimmed once it is known to be too dear.
        val dimmed = SemanticsMatcher("drawn dimmed") { node -> node.layoutInfo.getModifierInfo().any { "alpha=0.5" in it.modifier.toString() } }
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("40 Coins") and dimmed).fetchSemanticsNodes().isNotEmpty() }
        // The snackbar shows for a few seconds of the test clock: hold the clock while looking for it.
        composeRule.mainClock.autoAdvance = false
        composeRule.onNodeWithText("40 Coins").performClick()
        // Half a second lets the click's snackbar appear, while the held clock keeps it from
        // timing out.
        composeRule.mainClock.advanceTimeBy(500)

        // The tier needs 40 coins and the user holds 30, which gives the 10 in the message.
        composeRule.onNodeWithText("Need 10 more coins to play this tier.").assertExists()
    }

    @Test fun theSpinWheelWinsACashPrizeAndClaimingItPaysTheCoins() {
        // With a single prize on the wheel, any spin must land on it.
        onServer { signedIn.server.store.settings.spinPrizes = listOf(SpinPrize("20 Coins", "CASH", 20, 1, "#FBBF24")) }
        waitForText("30")
        composeRule.onNodeWithContentDescription("Daily spin").performClick()
        waitForText("Spins left today: 1")

        composeRule.onNodeWithText("SPIN").performScrollTo().performClick()
        waitForText("You won 20 coins!")
        composeRule.onNodeWithText("CLAIM NOW").performScrollTo().performClick()

        waitForText("Prize claimed!")
        // 30 + 20 = 50 coins once the prize is claimed.
        assertEquals(50, onServer { signedIn.user.wallet.coins })
    }

    @Test fun aRefusedSpinShowsTheErrorUntilItIsCleared() {
        waitForText("30")
        composeRule.onNodeWithContentDescription("Daily spin").performClick()
        waitForText("Spins left today: 1")
        // The dialog has already loaded with a spin left, so closing the wheel now makes only the
        // spin request itself fail.
        onServer { signedIn.server.store.settings.spinEnabled = false }

        composeRule.onNodeWithText("SPIN").performScrollTo().performClick()
        waitForText("The spin wheel is closed")
        composeRule.onNodeWithText("OK").performScrollTo().performClick()

        // After OK, the error must disappear within 5 seconds.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("The spin wheel is closed")).fetchSemanticsNodes().isEmpty() }
    }
}
