package com.cyvivo.money.feature.auth

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.EffectsOnTheMainThread
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.navigation.Screen
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Onboarding's skip, the state declaration and session expiry, for a user signed in against the stand-in server. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class SignedInAuthJobsTest {
    private val signedIn = SignedInApp(coins = 50)
    private val effects = EffectsOnTheMainThread()
    private val composeRule = createEmptyComposeRule(effects.dispatcher)
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(effects).around(composeRule)

    private val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
    private val prefs = EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun close() { scenario?.close() }

    /** Starts the app, which then goes to [route] (the app's own pending-route jump). */
    private fun launchAt(route: String) {
        runBlocking { prefs.setPendingNavigationRoute(route) }
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java))
    }

    /** Waits for [condition], running what other threads posted to the main looper meanwhile (as Android would). */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Waits for [text], doing [meanwhile] before each look. */
    private fun waitForText(text: String, meanwhile: () -> Unit = {}) = waitFor {
        meanwhile()
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks [text] once it is enabled: the screens' state, which enables it, changes off the main thread. */
    private fun click(text: String) {
        waitFor { composeRule.onAllNodes(hasText(text) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText(text).performClick()
    }

    /** Home: its game modes show. */
    private fun waitForHome() = waitForText("Play with AI")

    @Test fun skippingOnboardingGoesHomeAndSavesNoProfile() {
        launchAt(Screen.Onboarding.route)
        waitForText("Get Started")
        click("Skip")
        waitForHome()
        assertEquals("Asha", signedIn.user.displayName)
        assertNull(signedIn.user.avatar)
    }

    @Test fun theStatePickerFiltersTheServersStatesAndSavesTheChoice() {
        launchAt(Screen.StatePicker.route)
        waitForText("Andaman and Nicobar Islands")
        composeRule.onNode(hasSetTextAction()).performTextInput("kar")
        waitFor { composeRule.onAllNodes(hasText("Andaman and Nicobar Islands")).fetchSemanticsNodes().isEmpty() }
        click("Karnataka")
        click("Continue")
        waitForHome()
        assertEquals("KA", signedIn.user.stateCode)
    }

    @Test fun aBarredStateShowsTheBlockMessageAndIsNotSaved() {
        launchAt(Screen.StatePicker.route)
        waitForText("Andaman and Nicobar Islands")
        composeRule.onNode(hasSetTextAction()).performTextInput("telan")
        click("Telangana")
        click("Continue")
        waitForText("Games for coins are not available in your state")
        composeRule.onNodeWithText("Select your state").assertExists()
        assertNull(signedIn.user.stateCode)
    }

    @Test fun aRefusedTokenRefreshShowsTheToastAndReturnsToLogin() = refreshingTheWalletEndsTheSession {
        synchronized(signedIn.server.store) { signedIn.server.store.signOut(signedIn.user, prefs.accessToken) }
    }

    @Test fun aNearExpiryTokenWhoseRefreshIsRefusedEndsTheSession() = refreshingTheWalletEndsTheSession {
        // The stored token expires within the refresh margin, so the app refreshes it before the
        // request; the server has revoked the refresh token.
        runBlocking { prefs.saveTokens(prefs.accessToken!!, prefs.refreshToken!!, System.currentTimeMillis() + 60_000) }
        synchronized(signedIn.server.store) { signedIn.server.store.signOut(signedIn.user, null) }
    }

    /** On the Wallet, once [expire] has spoilt the session, Refresh shows the toast and Login, with the tokens gone. */
    private fun refreshingTheWalletEndsTheSession(expire: () -> Unit) {
        launchAt(Screen.Wallet.route)
        waitForText("Test coins")
        expire()
        // Refresh is disabled while the wallet's own first refresh runs, which may start late: it is
        // clicked whenever enabled (and still there), until Login shows
        waitForText("Enter your phone number to continue") {
            runCatching { composeRule.onNode(hasContentDescription("Refresh") and isEnabled()).performClick() }
        }
        waitFor { ShadowToast.getTextOfLatestToast() == "Session expired. Please login again." }
        assertNull(prefs.accessToken)
        assertBackLeavesTheApp()
    }

    /** Back on the only screen left on the back stack finishes the activity. */
    private fun assertBackLeavesTheApp() {
        composeRule.waitForIdle()
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }
}
