/*
 * Tests the Friends tab of MainActivity, signed in through SignedInApp, by seeding the server's
 * store with users, friendships and requests and then working the screen by text. The store is
 * changed and read only inside synchronized blocks on it, since the server's threads touch it too.
 * The wait helpers poll the semantics tree for up to ten seconds. The search test counts the GET
 * lines that OkHttp logs to show that clearing the field sends nothing.
 */
package com.cyvivo.money.feature.friends

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.standin.FriendRequest
import com.cyvivo.money.standin.Friendship
import com.cyvivo.money.standin.User
import com.cyvivo.money.standin.friends
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The Friends tab against the stand-in server: friends, requests, and finding and adding users. */
@RunWith(AppTestRunner::class)
class FriendsTabTest {
    private val signedIn = SignedInApp()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    /**
     * signedIn is the outer rule, so the signed-in user and server exist before the compose rule
     * launches the activity, and they outlast it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitGone(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    /** Another user of the server, named [name]. */
    private fun user(name: String): User = synchronized(signedIn.server.store) {
        // A random "+9197" number with eight more digits gives each created user a distinct phone.
        signedIn.server.store.createUser("+9197" + (10_000_000..99_999_999).random()).also { it.displayName = name }
    }

    private fun requestFrom(from: User) = synchronized(signedIn.server.store) {
        // The request goes from the other user to the signed-in one, so it is listed as incoming
        // with Accept and Reject.
        signedIn.server.store.friends.requests += FriendRequest("fr-${from.id}", from, signedIn.user, 1L)
    }

    private fun openFriends() {
        waitForText("Friends")
        // Requiring a click action picks the tab itself over any other node whose text is
        // "Friends".
        composeRule.onNode(hasClickAction() and hasText("Friends")).performClick()
        waitForText("Search users by name or phone")
    }

    /**
     * Only requests to the search endpoint are counted, from the lines logged under the OkHttp
     * tag.
     */
    private fun searchesSent() = ShadowLog.getLogsForTag("OkHttp").count { it.msg.startsWith("--> GET") && "api/friends/search" in it.msg }

    @Test fun listsFriendsAndAcceptsARequest() {
        val meena = user("Meena")
        synchronized(signedIn.server.store) {
            signedIn.server.store.friends.friendships += Friendship("fs-1", setOf(signedIn.user, meena), 1L)
        }
        requestFrom(user("Ravi"))
        openFriends()
        waitForText("Meena")

        waitForText("Requests (1)")
        composeRule.onNodeWithText("Requests (1)").performClick()
        waitForText("Ravi")
        composeRule.onNodeWithText("Accept").performClick()
        // The count is two: Meena, seeded as a friend, plus Ravi once accepted.
        waitForText("Friends (2)")
        composeRule.onNodeWithText("Friends (2)").performClick()
        waitForText("Ravi")
        synchronized(signedIn.server.store) { assertEquals(2, signedIn.server.store.friends.of(signedIn.user).size) }
    }

    @Test fun rejectingARequestMakesNoFriend() {
        requestFrom(user("Ravi"))
        openFriends()
        waitForText("Requests (1)")
        composeRule.onNodeWithText("Requests (1)").performClick()
        waitForText("Ravi")
        composeRule.onNodeWithText("Reject").performClick()
        waitGone("Ravi")
        synchronized(signedIn.server.store) {
            assertTrue(signedIn.server.store.friends.of(signedIn.user).isEmpty())
            assertTrue(signedIn.server.store.friends.requests.isEmpty())
        }
    }

    @Test fun findsAUserAndSendsThemARequest() {
        val kiran = user("Kiran")
        openFriends()
        composeRule.onNode(hasSetTextAction()).performTextInput("kir")
        waitForText("Kiran")
        composeRule.onNodeWithText("Add Friend").performClick()
        waitForText("Sent")
        composeRule.onNodeWithText("Sent").assertIsNotEnabled()
        synchronized(signedIn.server.store) {
            // The filter matches the sender by identity, and the list must hold exactly Kiran, so
            // a single request was sent.
            assertEquals(listOf(kiran), signedIn.server.store.friends.requests.filter { it.from === signedIn.user }.map { it.to })
        }
    }

    @Test fun anEmptySearchShowsNoResultsAndSendsNothing() {
        user("Kiran")
        openFriends()
        val field = composeRule.onNode(hasSetTextAction())
        field.performTextInput("Kiran")
        waitForText("Add Friend")
        // The baseline is taken after the results for "Kiran" show, so the search for that text is
        // already counted.
        val sent = searchesSent()

        field.performTextClearance()
        waitForText("Requests (0)")
        // Past the search's 300 ms debounce, and time for a request to leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500)
        assertTrue(composeRule.onAllNodes(hasText("Add Friend")).fetchSemanticsNodes().isEmpty())
        // An unchanged count means the empty query sent no search.
        assertEquals(sent, searchesSent())
    }
}
