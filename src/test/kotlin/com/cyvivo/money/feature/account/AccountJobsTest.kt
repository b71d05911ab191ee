/*
 * Runs MainActivity signed in and opened on the Account route, then works through the screen's
 * items via Compose semantics. Each result is checked in up to three places: the screen, the
 * server's store and the app's preferences store. Each poll advances the main looper by 100 ms, so
 * delayed work such as the language picker closing still runs. Dialog buttons are matched only
 * inside a dialog, so a list line with the same label is never tapped. The tests cover editing the
 * name and avatar, a refused empty name, dark mode and notifications with a pixel check of the
 * theme, and the language surviving recreation and restart. They also cover spin rewards, the
 * outgoing email and page links, and logging out or cancelling.
 */
package com.cyvivo.money.feature.account

import android.app.LocaleManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.LocaleList
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.MainActivity
import com.cyvivo.money.SignedInApp
import com.cyvivo.money.navigation.Screen
import com.cyvivo.money.standin.SpinPrize
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Account tab's jobs, from the app's start, signed in against the stand-in server. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppTestRunner::class)
// Tall enough for the whole Account list, so each line is tapped where it stands.
@Config(qualifiers = "h1600dp")
class AccountJobsTest {
    /**
     * Signs in and routes straight to Account, so no navigation step is needed.
     */
    private val signedIn = SignedInApp(pendingRoute = Screen.Account.route)
    private val composeRule = createAndroidComposeRule<MainActivity>()
    /**
     * SignedInApp wraps the compose rule, so the session exists before MainActivity starts.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(signedIn).around(composeRule)

    private val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
    /**
     * A Hilt entry point into the app's preferences store, read to see what a restart would find.
     */
    private val prefs = EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()

    /** Waits for [condition], moving the main looper's clock on (the language waits for the picker to close). */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        // Adds a fixed 100 ms per poll, not real time, so delayed work moves forward on every
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        waitFor { composeRule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /** Taps a line of the Account list (the tall screen shows all of it). */
    private fun tap(text: String) = composeRule.onNodeWithText(text).performClick()

    /**
     * Requires the text, a click action and a dialog ancestor, so a dialog's button wins over a
     * list line with the same label, as with "Log out".
     */
    private fun inDialog(text: String) = composeRule.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog()))

    /**
     * Name and avatar are read together under the store's lock.
     */
    private fun serverUser() = synchronized(signedIn.server.store) { signedIn.user.displayName to signedIn.user.avatar }

    private fun editName(name: String) {
        // Waiting for the current name confirms the profile loaded before editing starts.
        waitForText("Asha")
        tap("Edit name")
        // An empty name clears the field; any other name replaces its text.
        if (name.isEmpty()) composeRule.onNode(hasSetTextAction()).performTextClearance()
        else composeRule.onNode(hasSetTextAction()).performTextReplacement(name)
        inDialog("Save").performClick()
    }

    @Test fun editsTheNameAndTheAvatarThroughTheProfileAndKeepsThemForTheNextStart() {
        editName("Ravi")
        waitForText("Name updated successfully")
        composeRule.onNodeWithText("Ravi").assertExists()

        composeRule.onNodeWithContentDescription("Choose avatar").performClick()
        composeRule.onNodeWithContentDescription("Avatar 3").performClick()
        waitForText("Avatar updated successfully")

        // The server now holds the new name and the third avatar's path.
        assertEquals("Ravi" to "/user/user3.png", serverUser())
        // What the Account screen reads when the app starts next.
        runBlocking {
            assertEquals("Ravi", prefs.userName.first())
            assertEquals("/user/user3.png", prefs.userAvatar.first())
        }
    }

    @Test fun anEmptyNameIsRefusedByTheServerAndTheNameStays() {
        editName("")
        // The server's 400 reply surfaces in the error text, so a substring match is used.
        waitForText("HTTP 400", substring = true)
        composeRule.onNodeWithText("Asha").assertExists()
        assertEquals("Asha", serverUser().first)
        runBlocking { assertEquals("Asha", prefs.userName.first()) }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkModeAndNotificationsAreSavedAndTheThemeTurnsLightAtOnce() {
        waitForText("Dark mode")
        // Draws the window into a bitmap and reads the pixel two in from the left and two up from
        // the bottom, a background pixel; NATIVE graphics mode makes the drawing real.
        fun background() = composeRule.activity.window.decorView.let { view ->
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }.getPixel(2, view.height - 2)
        }
        /** The Account list's switches, in order: dark mode, notifications. */
        fun switch(index: Int) = composeRule.onAllNodes(isToggleable())[index]
        // The app starts dark: luminance below 0.1.
        assertTrue(Color.luminance(background()) < 0.1f)

        switch(0).performClick()
        switch(1).performClick()
        // Both preferences must be off in the store before the UI is checked.
        waitFor { runBlocking { !prefs.isDarkMode.first() && !prefs.notificationsEnabled.first() } }

        // the screen and the theme follow the saved settings each through their own collector
        waitFor { composeRule.onAllNodes(isToggleable() and isOff()).fetchSemanticsNodes().size == 2 }
        switch(0).assertIsOff()
        switch(1).assertIsOff()
        // Waits until the redrawn background is near white, with luminance above 0.9.
        waitFor { Color.luminance(background()) > 0.9f }
    }

    private fun appLocales() = app.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags()

    @Test fun pickingALanguageSavesAndAppliesItAndTheNextStartRestoresIt() {
        waitForText("Language")
        tap("Language")
        // The option is picked by the label it shows in the picker dialog.
        inDialog("हिन्दी").performClick()
        // Polls until the LocaleManager reports the tag, which happens only after the picker has
        // closed.
        waitFor { appLocales() == "hi" }
        runBlocking { assertEquals("hi", prefs.language.first()) }

        // Android recreates the activity for the new locale: the app is back on Account.
        composeRule.activityRule.scenario.recreate()
        waitForText("हिन्दी")

        // A next start, with no app locale applied yet: CyviVoApp restores the saved one.
        app.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.getEmptyLocaleList()
        // Running onCreate again runs the app's start-up code against the now empty locale list.
        app.onCreate()
        assertEquals("hi", appLocales())
    }

    @Test fun rewardsShowTheSpinHistoryAndClaimingAPrizePaysItsCoins() {
        // One prize alone, so the spin's outcome is fixed at 20 coins; set under the store's lock.
        synchronized(signedIn.server.store) { signedIn.server.store.settings.spinPrizes = listOf(SpinPrize("20 Coins", "CASH", 20, 1, "#FBBF24")) }
        // Spins over raw HTTP with the app's own access token, outside the UI, so a reward exists
        // before the screen opens.
        val spin = Request.Builder().url("http://localhost:${signedIn.server.port}/api/payment/spin")
            .header("Authorization", "Bearer ${prefs.accessToken}").post(ByteArray(0).toRequestBody()).build()
        // The call must report success; use closes the response.
        assertTrue(OkHttpClient().newCall(spin).execute().use { JSONObject(it.body!!.string()).getBoolean("success") })

        waitForText("My rewards")
        tap("My rewards")
        waitForText("20 Coins")
        // Redeem claims the prize, then the line reads Claimed.
        composeRule.onNodeWithText("Redeem").performClick()
        waitForText("20 coins added to your wallet")
        composeRule.onNodeWithText("Claimed").assertExists()
        // The server-side wallet now holds the prize's 20 coins.
        assertEquals(20, synchronized(signedIn.server.store) { signedIn.user.wallet.coins })
    }

    @Test fun supportOpensAnEmailAndTheLinksOpenTheirPages() {
        waitForText("Help & support")
        // Taps each line in order and takes the activity started after each one, so opened[i]
        // belongs to the ith label.
        val opened = listOf("Help & support", "About us", "Terms of service", "Privacy policy").map {
            tap(it)
            shadowOf(app).nextStartedActivity
        }
        // Support sends a SENDTO intent with a mailto address, while the three links below open
        // VIEW intents.
        assertEquals(Intent.ACTION_SENDTO, opened[0].action)
        assertEquals("mailto:support@app.example", opened[0].dataString)
        assertEquals(
            listOf("https://app.example/about", "https://app.example/terms", "https://app.example/privacy"),
            opened.drop(1).map { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString },
        )
    }

    @Test fun loggingOutEndsTheSessionAndLeavesOnlyLogin() {
        waitForText("Log out")
        // Kept so the test can check afterwards that the server no longer knows this token.
        val token = prefs.accessToken
        tap("Log out")
        inDialog("Log out").performClick()
        // The login screen's greeting appears once the session has ended.
        waitForText("Welcome to CyviVo")

        assertNull(prefs.accessToken)
        runBlocking { assertNull(prefs.userId.first()) }
        // The old token is gone from the server as well as from the device.
        assertNull(synchronized(signedIn.server.store) { signedIn.server.store.userForAccessToken(token) })
        // Nothing is left behind Login: Back leaves the app.
        composeRule.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(composeRule.activity.isFinishing)
    }

    @Test fun cancellingTheLogOutKeepsTheUserSignedIn() {
        waitForText("Log out")
        tap("Log out")
        // Cancel is matched inside the dialog.
        inDialog("Cancel").performClick()

        composeRule.onNodeWithText("Are you sure you want to log out?").assertDoesNotExist()
        composeRule.onNodeWithText("Dark mode").assertExists()
        // The stored token still resolves to a user on the server.
        assertNotNull(synchronized(signedIn.server.store) { signedIn.server.store.userForAccessToken(prefs.accessToken) })
    }
}
