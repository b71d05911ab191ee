package com.cyvivo.money.feature.auth

import android.content.Intent
import android.net.Uri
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
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.EffectsOnTheMainThread
import com.cyvivo.money.MainActivity
import com.cyvivo.money.R
import com.cyvivo.money.standin.StandInServer
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import dagger.hilt.android.EntryPointAccessors
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The sign-in jobs from the app's start, signed out, against the stand-in server and the Firebase stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class SignInJobsTest {
    private val effects = EffectsOnTheMainThread()
    private val composeRule = createEmptyComposeRule(effects.dispatcher)
    /**
     * The effects rule is the outer one, so it is set up before the compose rule and torn down
     * after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(effects).around(composeRule)

    private val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
    private lateinit var server: StandInServer
    private var scenario: ActivityScenario<MainActivity>? = null
    /**
     * Each test instance gets a fresh ten-digit number, for example "9812345678", so users from
     * one test never match another's phone.
     */
    private val phone = "98" + (10_000_000..99_999_999).random()

    @Before fun startServer() { server = StandInServer.start(URI(app.getString(R.string.server_url)).port) }

    /**
     * The finally block closes the server even if closing the scenario throws; scenario is null
     * when a test never launched.
     */
    @After fun stop() { try { scenario?.close() } finally { server.close() } }

    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) { scenario = ActivityScenario.launch(intent) }

    /** Waits for [condition], running what other threads posted to the main looper meanwhile (as Android would). */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(30_000) {
        // idle() runs only the tasks already due; it never moves the looper's clock on, so timed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitForText(text: String) = waitFor {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks [text] once it is enabled: the screens' state, which enables it, changes off the main thread. */
    private fun click(text: String) {
        // onNodeWithText on the next line fails unless exactly one node has this text, so the text
        // must be unique on screen when clicked.
        waitFor { composeRule.onAllNodes(hasText(text) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText(text).performClick()
    }

    /** The code the Firebase stand-in last logged for the phone number. */
    private fun codeFor(fullPhone: String) = ShadowLog.getLogsForTag("FirebaseAuthStandIn")
        .last { it.msg.contains("for $fullPhone:") }.msg.substringAfter("$fullPhone: ").take(6)

    /** Login: types the phone and sends the OTP; returns the code once the OTP screen shows. */
    private fun sendOtp(): String {
        waitForText("Send OTP")
        // Exactly one enabled text field may be on screen here, or onNode fails.
        composeRule.onNode(hasSetTextAction() and isEnabled()).performTextInput(phone)
        click("Send OTP")
        // The OTP screen masks the number: for "9812345678" it shows "+91 98******78".
        waitForText("Enter the code sent to +91 ${phone.take(2)}******${phone.takeLast(2)}")
        return codeFor("+91$phone")
    }

    private fun typeOtp(code: String) = composeRule.onNode(hasSetTextAction() and hasText("Enter OTP")).performTextInput(code)

    /** Home: its game modes show. */
    private fun waitForHome() = waitForText("Play with AI")

    @Test fun aNewUserSignsInWithTheLoggedCodeThenOnboards() {
        launch()
        val code = sendOtp()
        // This picks a six-digit code that always differs from the logged one, so the first try is
        // always wrong.
        typeOtp(if (code == "000000") "111111" else "000000")
        waitForText("Invalid OTP. Please check and try again.")
        composeRule.onNodeWithText("Verify OTP").assertExists()

        typeOtp(code)
        waitForText("Pick an avatar and a name to get started")
        // The store is read under its lock because the server's threads write to it; a non-null
        // user shows the verified sign-in created the account.
        val user = synchronized(server.store) { server.store.userByPhone("+91$phone") }
        assertNotNull(user)
        val prefs = EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()
        assertNotNull(prefs.accessToken)

        click("Get Started")
        composeRule.onNode(hasContentDescription("Avatar 3")).performClick()
        click("Next")
        click("Continue")
        waitForText("Please enter your name")
        composeRule.onNode(hasSetTextAction()).performTextInput("Ravi")
        click("Continue")
        waitForHome()
        // user is the store's own object, so the names and avatar that onboarding saved through
        // the server are read from it here.
        assertEquals("Ravi", user!!.displayName)
        assertEquals("3", user.avatar)
    }

    @Test fun anExistingUserCanResendAfter30SecondsAndGoesHome() {
        // The store already holds a named user for the phone, so the sign-in should lead home
        // rather than to onboarding.
        synchronized(server.store) { server.store.createUser("+91$phone").displayName = "Meera" }
        knownToFirebase("+91$phone")
        launch()
        sendOtp()
        waitForText("Resend OTP in 30 s")
        // The countdown ticks on the main looper's clock: move it on a second at a time.
        composeRule.waitUntil(30_000) {
            // Each poll moves the looper's clock by one second until the exact text "Resend OTP"
            // replaces the countdown, which takes about 30 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            composeRule.onAllNodes(hasText("Resend OTP")).fetchSemanticsNodes().isNotEmpty()
        }
        click("Resend OTP")
        // Three codes logged for the phone: one from knownToFirebase, one from Send OTP and one
        // from the resend.
        waitFor { ShadowLog.getLogsForTag("FirebaseAuthStandIn").count { it.msg.contains("for +91$phone:") } == 3 }
        typeOtp(codeFor("+91$phone"))
        waitForHome()
        // Signing in an existing phone must not add a second user with that number.
        assertEquals(1, synchronized(server.store) { server.store.users.values.count { it.phone == "+91$phone" } })
    }

    @Test fun aReferralLinkPrefillsTheCodeAndRewardsTheReferrer() {
        val referrer = synchronized(server.store) {
            // referralCodeOf gives the referrer a code, which the link below then carries.
            server.store.createUser("+919811112222").also { it.displayName = "Asha"; server.store.referralCodeOf(it) }
        }
        // The link carries the code in lowercase, while the prefilled field is expected to show it
        // as stored.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/ref/${referrer.referralCode!!.lowercase()}")).setClass(app, MainActivity::class.java))
        val code = sendOtp()
        waitForText("Referred by Asha: you get 25 bonus coins")
        composeRule.onNodeWithText(referrer.referralCode!!).assertExists()
        typeOtp(code)
        waitForText("Pick an avatar and a name to get started")
        // The reward is credited when the referred user verifies, before onboarding finishes.
        assertEquals(25, referrer.wallet.bonusCoins)
        assertEquals("+91$phone", referrer.referrals.single().user.phone)
    }

    /**
     * "ab1" has three characters and fails the length check; "zz9999" has six, passes it, and then
     * fails because no user has that code.
     */
    @Test fun anUnknownOrShortReferralCodeShowsTheValidationError() {
        launch()
        sendOtp()
        click("Have a referral code?")
        val field = composeRule.onNode(hasSetTextAction() and hasText("Referral code"))
        field.performTextInput("ab1")
        click("Apply")
        waitForText("Referral code must be at least 6 characters")
        field.performTextReplacement("zz9999")
        click("Apply")
        waitForText("Invalid referral code")
    }

    @Test fun aNewerServerVersionShowsTheUpdateBannerWhoseButtonOpensTheDownloadPage() {
        server.store.settings.latestVersion = "1.1"
        server.store.settings.downloadUrl = "https://app.example/download"
        launch()
        waitForText("A new version is available")
        click("Update")
        // nextStartedActivity removes the intent it returns, so the second check reads only the
        // second launch.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://app.example/download", intent.dataString)

        // Without a download address, the default download page
        scenario!!.close()
        server.store.settings.downloadUrl = ""
        launch()
        waitForText("A new version is available")
        click("Update")
        assertEquals("https://downloads.example/", shadowOf(app).nextStartedActivity.dataString)
    }

    /** The phone signed in with the Firebase stand-in once before: Firebase knows it as an existing user. */
    private fun knownToFirebase(fullPhone: String) {
        var verificationId = ""
        PhoneAuthProvider.verifyPhoneNumber(
            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance()).setPhoneNumber(fullPhone)
                .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
                    override fun onVerificationFailed(e: FirebaseException) {}
                    override fun onCodeSent(id: String, token: PhoneAuthProvider.ForceResendingToken) { verificationId = id }
                }).build(),
        )
        // verificationId is read right after verifyPhoneNumber returns, so onCodeSent must already
        // have run by then.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, codeFor(fullPhone)))
    }
}
