/*
 * Drives the real launch path under Robolectric. It checks the signed-out first screen and the
 * phone check that runs before anything is sent.
 */
package com.cyvivo.money

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The app as Android starts it: from the manifest, CyviVoApp then MainActivity, signed out. */
@RunWith(AppTestRunner::class)
class AppStartTest {
    @get:Rule val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the semantics tree for up to 10 s until some node carries the text, and throws if it
     * never appears.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun startsFromTheManifestOnTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is CyviVoApp)
        waitForText("Welcome to CyviVo")
        composeRule.onNodeWithText("Enter your phone number to continue").assertIsDisplayed()
        // The enabled editable node is the phone input.
        composeRule.onNode(hasSetTextAction() and isEnabled()).assertIsDisplayed()
        composeRule.onNodeWithText("Send OTP").assertIsDisplayed()
    }

    @Test fun aTooShortPhoneShowsThePhoneErrorAndSendsNothing() {
        waitForText("Send OTP")
        val phone = composeRule.onNode(hasSetTextAction() and isEnabled())
        // Five digits is fewer than the ten the error message asks for.
        phone.performTextInput("98765")
        // Submits through the keyboard action, which raises the error and keeps the button
        // disabled.
        phone.performImeAction()
        waitForText("Please enter a valid 10-digit phone number")
        composeRule.onNodeWithText("Send OTP").assertIsNotEnabled()
        // Nothing was logged under that tag, so no code send was attempted.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStandIn").isEmpty())
    }
}
