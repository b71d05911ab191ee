/*
 * Hosts the app's Compose UI and acts as the Razorpay checkout result listener, forwarding each
 * success or error onto RazorpayCheckoutBus for other screens to consume. On creation it shows the
 * splash screen, stores any referral code found in the launch link, starts watching SessionManager
 * for expiry events to show a toast, and sets the themed content. The dark-mode preference from
 * PreferencesDataStore drives the theme. Links delivered later to the running activity go through
 * the same referral parsing via onNewIntent.
 */
package com.cyvivo.money

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.network.SessionManager
import com.cyvivo.money.core.ui.theme.CyviVoTheme
import com.cyvivo.money.feature.wallet.subscription.RazorpayCheckoutBus
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity(), PaymentResultWithDataListener {

    @Inject
    lateinit var preferencesDataStore: PreferencesDataStore

    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Forwards the payment id, signature and order id as-is, nulls included, so bus subscribers
     * must cope with any of them being missing.
     */
    override fun onPaymentSuccess(
        razorpayPaymentId: String?,
        paymentData: PaymentData?,
    ) {
        Timber.d(
            "Razorpay success: paymentId=%s orderId=%s",
            razorpayPaymentId, paymentData?.orderId,
        )
        RazorpayCheckoutBus.emitSuccess(
            razorpayPaymentId,
            paymentData?.signature,
            paymentData?.orderId,
        )
    }

    /**
     * Only the error code and description reach the bus; any paymentData passed here is dropped.
     */
    override fun onPaymentError(
        code: Int,
        description: String?,
        paymentData: PaymentData?,
    ) {
        Timber.w("Razorpay error: code=%d desc=%s", code, description)
        RazorpayCheckoutBus.emitError(code, description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the splash screen is in place before the activity draws
        // anything.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Handle deep link on app launch
        handleDeepLink(intent)

        enableEdgeToEdge()

        // Observe session expiry while the activity is at least started.
        lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below STARTED and restarted when
            // it starts again, so no toast is attempted while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sessionManager.sessionExpired.collect {
                    Timber.w("Session expired event received — tokens cleared, UI will navigate to login")
                    Toast.makeText(
                        this@MainActivity,
                        "Session expired. Please login again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        setContent {
            // The first frame uses the dark theme until the stored preference has been read.
            val isDarkMode by preferencesDataStore.isDarkMode
                .collectAsState(initial = true)

            CyviVoTheme(
                darkTheme = isDarkMode,
                dynamicColor = false,
                content = ComposableSingletons.appContent,
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An already running instance receives later links here rather than in onCreate.
        handleDeepLink(intent)
    }

    /**
     * Handle deep links for referral codes:
     * - a path of the form /ref/{CODE}
     * - a link whose host is "ref", with the code as the first path segment
     */
    private fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data ?: return
        Timber.d("Deep link received: $uri")

        val segments = uri.pathSegments
        if (segments.size >= 2 && segments[0] == "ref") {
            // Path link: /ref/CODE
            val code = segments[1]
            Timber.d("Referral code from deep link: $code")
            // The write runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before it finishes.
            lifecycleScope.launch {
                preferencesDataStore.setPendingReferralCode(code)
                Timber.d("Saved pending referral code: $code")
            }
        } else if (uri.host == "ref" && segments.isNotEmpty()) {
            // Host link: ref/CODE
            val code = segments[0]
            Timber.d("Referral code from app link: $code")
            lifecycleScope.launch {
                preferencesDataStore.setPendingReferralCode(code)
                Timber.d("Saved pending referral code: $code")
            }
        }
    }
}
