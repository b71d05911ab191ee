/*
 * Checks what the signed-in app draws over its screens, against a server whose store the tests
 * seed and read: priority-ordered banners, the exit sheet on Home, and the Android 13
 * notification-permission prompt. App time is driven by idling Robolectric's main looper, so
 * banner delays pass on demand, while the real clock bounds each wait at 20 seconds. Each rule
 * chain signs in first, then seeds notifications or denies the permission, and only then launches
 * MainActivity, so the first screen already sees that state. Reads and writes of the store lock on
 * the store object, which the server also uses while the app runs.
 */
package com.cyvivo.money.notification

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.standin.Notification
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * True when any node in the merged tree has the text; it never fails on its own, so it can be
 * polled.
 */
private fun ComposeTestRule.shown(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

/** Lets [ms] of the app's time pass (the banners' delays), then lets the screen settle. */
private fun ComposeTestRule.advance(ms: Long) {
    // idleFor moves the paused main looper's clock forward by ms and runs every task that falls
    // due meanwhile, which is how the banners' timers fire.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    waitForIdle()
}

/** Waits for [condition] in small steps of the app's time, with the server answering meanwhile. */
private fun ComposeTestRule.waitFor(condition: () -> Boolean) {
    // The deadline is wall-clock time: each pass advances 50 ms of app time, then sleeps 10 ms of
    // real time so work on other threads can land before the next check.
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        advance(50)
        Thread.sleep(10)
    }
}

/** What the app shows over its screens, signed in: banners from the server, the exit sheet on Home. */
@RunWith(AppTestRunner::class)
class AppOverlaysTest {
    private val signedIn = SignedInApp()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    /**
     * Priority 2 outranks the news item's 1, so this banner is expected first.
     */
    private val promo = Notification("Weekend cup", "Free entry until Sunday", type = "promo",
        actionText = "See offers", actionUrl = "https://app.example/offers", priority = 2)
    private val news = Notification("Play with friends", "Invite a friend to your table", priority = 1)
    private val notifications = object : ExternalResource() {
        // The news item is added first, so the promo showing first can only come from priority,
        // not from list order.
        override fun before() = synchronized(signedIn.server.store) { signedIn.server.store.notifications += listOf(news, promo) }
    }
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(notifications).around(composeRule)

    private fun shown(text: String) = composeRule.shown(text)
    private fun advance(ms: Long) = composeRule.advance(ms)
    private fun waitFor(condition: () -> Boolean) = composeRule.waitFor(condition)

    /**
     * Locks the store as the seeding does, since readBy changes while the app runs.
     */
    private fun readBy(notification: Notification) = synchronized(signedIn.server.store) { signedIn.user.id in notification.readBy }

    @Test fun bannersShowOneAtATimeByPriorityAndAreReadOnDismissOrAfterFiveSeconds() {
        // Only the higher-priority banner is up; the other waits its turn.
        waitFor { shown("Weekend cup") }
        assertFalse(shown("Play with friends"))

        composeRule.onNodeWithContentDescription("Dismiss").performClick()
        waitFor { shown("Play with friends") }
        assertFalse(shown("Weekend cup"))
        // The dismissal reaches the server after the next banner appears, so it is waited for, not
        // asserted at once.
        waitFor { readBy(promo) }

        // Brackets the five-second limit: after 4.5 s more the banner is still up, after another
        // 0.6 s it has gone and is then marked read.
        advance(4_500)
        assertTrue(shown("Play with friends"))
        advance(600)
        assertFalse(shown("Play with friends"))
        waitFor { readBy(news) }
    }

    @Test fun aBannersActionIsRecordedAsAClickAndOpensWhatItNames() {
        waitFor { shown("See offers") }
        composeRule.onNodeWithText("See offers").performClick()

        // The click is recorded through the server, so the test polls clickedBy rather than
        // asserting it once.
        waitFor { synchronized(signedIn.server.store) { signedIn.user.id in promo.clickedBy } }
        // Robolectric records started activities instead of opening them; this takes the next one
        // recorded, which must be the view intent for the banner's URL.
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://app.example/offers"), opened.data)
        // Acting on a banner also removes it.
        waitFor { !shown("Weekend cup") }
    }

    @Test fun backOnHomeAsksBeforeLeavingTheApp() {
        waitFor { shown("Play with AI") }
        // Sends back through the activity's dispatcher on the main thread, as the system back key
        // does.
        val back = { composeRule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }

        back()
        waitFor { shown("Exit CyviVo?") }
        composeRule.onNodeWithText("No").performClick()
        waitFor { !shown("Exit CyviVo?") }
        // "No" only closes the sheet; the activity keeps running.
        assertFalse(composeRule.activity.isFinishing)

        back()
        waitFor { shown("Exit CyviVo?") }
        composeRule.onNodeWithText("Yes").performClick()
        // "Yes" finishes the activity at once, so it is asserted without a wait.
        assertTrue(composeRule.activity.isFinishing)
    }
}

/** Signed in on Android 13+ without the notification permission: the app asks once and keeps the answer. */
@RunWith(AppTestRunner::class)
class NotificationPermissionTest {
    private val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
    private val signedIn = SignedInApp()
    private val notAskedYet = object : ExternalResource() {
        // Runs after sign-in but before launch, so the activity starts without POST_NOTIFICATIONS
        // and shows its prompt.
        override fun before() = shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(notAskedYet).around(composeRule)

    private fun shown(text: String) = composeRule.shown(text)
    /**
     * Reads the stored choice from the app's preferences store through its Hilt entry point,
     * blocking the test thread for the first value.
     */
    private val notificationsEnabled get() = runBlocking {
        EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore().notificationsEnabled.first()
    }

    @Test fun allowHandsTheRequestToAndroidAndIsNotAskedAgain() {
        composeRule.waitFor { shown("Stay in the game") }
        composeRule.onNodeWithText("Allow Notifications").performClick()

        // Robolectric shows no system dialog; it records the request, and the test plays Android's
        // part by granting the permission and delivering the result.
        val request = shadowOf(composeRule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        composeRule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        composeRule.waitForIdle()
        assertTrue(notificationsEnabled)

        // A recreated activity has only stored state to go on, so an absent prompt shows the
        // answer was kept.
        composeRule.activityRule.scenario.recreate()
        composeRule.waitForIdle()
        assertFalse(shown("Stay in the game"))
    }

    @Test fun maybeLaterIsKeptAsNotificationsOffAndNotAskedAgain() {
        composeRule.waitFor { shown("Stay in the game") }
        composeRule.onNodeWithText("Maybe Later").performClick()
        // Saving "Maybe Later" is asynchronous, so the stored value is polled until it turns
        // false.
        composeRule.waitFor { !notificationsEnabled }
        assertFalse(shown("Stay in the game"))

        composeRule.activityRule.scenario.recreate()
        composeRule.waitForIdle()
        assertFalse(shown("Stay in the game"))
    }
}
