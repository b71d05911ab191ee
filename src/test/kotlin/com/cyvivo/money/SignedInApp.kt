package com.cyvivo.money

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.standin.StandInServer
import com.cyvivo.money.standin.User
import dagger.hilt.android.EntryPointAccessors
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in server on the `server_url` setting's port and leaves the app signed in as a
 * user with [coins], as if that user had signed in before: the tokens the server issued and the
 * user are in the app's store. [pendingRoute], when given, is where the app goes once it starts
 * (the app's own pending-route jump). Put it outside the compose rule:
 * `RuleChain.outerRule(signedIn).around(composeRule)`.
 */
class SignedInApp(
    private val coins: Int = 0,
    private val name: String = "Asha",
    private val pendingRoute: String? = null,
) : ExternalResource() {
    lateinit var server: StandInServer
    lateinit var user: User

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
        server = StandInServer.start(URI(app.getString(R.string.server_url)).port)
        val tokens = synchronized(server.store) {
            user = server.store.createUser("+9198" + (10_000_000..99_999_999).random())
            user.displayName = name
            if (coins > 0) user.wallet.post("BONUS", "Test coins", coins = coins)
            server.store.issueTokens(user)
        }
        val prefs = EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore()
        runBlocking {
            // DataStore keeps one store for the whole test run: start from an empty one
            prefs.clearAll()
            prefs.saveTokens(tokens.accessToken, tokens.refreshToken, System.currentTimeMillis() + tokens.expiresIn * 1000L)
            prefs.saveUser(user.id, name, user.phone, null)
            prefs.setOnboardingComplete(true)
            pendingRoute?.let { prefs.setPendingNavigationRoute(it) }
        }
        // Signed in before, so already asked for (and given) the notification permission
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun after() = server.close()
}
