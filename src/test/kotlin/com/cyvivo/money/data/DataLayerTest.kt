/*
 * Checks the repositories Hilt injects, with their real HTTP stack, token store and session
 * manager, against MockWebServer on port 8089. Setup injects the fields, starts the server and
 * saves an access token, a refresh token and an expiry one hour ahead. Each test queues responses
 * in the order the client will ask for them and reads the recorded requests back in that order.
 * The cases are a 401 that is refreshed and retried, a refused refresh that ends the session, and
 * the decoding of a null data body and of a friends list.
 */
package com.cyvivo.money.data

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.network.SessionManager
import com.cyvivo.money.core.network.TokenProvider
import com.cyvivo.money.domain.repository.AuthRepository
import com.cyvivo.money.domain.repository.FriendsRepository
import com.cyvivo.money.domain.repository.WalletRepository
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The data layer as Hilt joins it, against HTTP answers served on the `server_url` setting's port. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class DataLayerTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var tokens: TokenProvider
    @Inject lateinit var sessionManager: SessionManager
    @Inject lateinit var walletRepository: WalletRepository
    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var friendsRepository: FriendsRepository

    private val server = MockWebServer()

    @Before fun setUp() {
        hilt.inject()
        // A fixed port, because the injected client's address is not changed by the test.
        server.start(8089)
        // The expiry is 3,600,000 ms (one hour) ahead, so the saved token counts as current and is
        // sent as it is.
        tokens.saveTokens("old-token", "refresh-1", System.currentTimeMillis() + 3_600_000)
    }

    @After fun tearDown() = server.shutdown()

    /**
     * A canned response whose status defaults to 200.
     */
    private fun json(body: String, code: Int = 200) = MockResponse().setResponseCode(code).setBody(body)

    @Test fun bearerTokenIsSentAndA401IsRefreshedOnceThenRetried() = runBlocking {
        // Three answers in order: the wallet call's 401, then the refresh's new tokens, then the
        // retried wallet call's balances.
        server.enqueue(json("""{"success":false}""", 401))
        server.enqueue(json("""{"success":true,"data":{"tokens":{"accessToken":"new-token","refreshToken":"refresh-2","expiresIn":900}}}"""))
        server.enqueue(json("""{"success":true,"currentBalance":{"coinsBalance":120,"bonusCoinsBalance":30,"bonusSpinsBalance":2,"hasActiveSubscription":true}}"""))

        // The cast throws a ClassCastException, failing the test, if the call returned an Error.
        val wallet = (walletRepository.refreshWallet() as Result.Success).data

        assertEquals(listOf(120, 30, 2), listOf(wallet.coinsBalance, wallet.bonusCoinsBalance, wallet.bonusSpinsBalance))
        assertTrue(wallet.hasActiveSubscription)
        // takeRequest returns requests in arrival order: the original with the old token, then the
        // refresh, then the retry.
        assertEquals("Bearer old-token", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/api/auth/refresh", refresh.path)
        // The refresh body carries only the stored refresh token.
        assertEquals("""{"refreshToken":"refresh-1"}""", refresh.body.readUtf8())
        assertEquals("Bearer new-token", server.takeRequest().getHeader("Authorization"))
        // The rotated refresh token from the response is saved, not only the new access token.
        assertEquals("refresh-2", tokens.getRefreshToken())
    }

    @Test fun refusedRefreshClearsTokensAndExpiresTheSession() = runBlocking {
        // Started UNDISPATCHED, so the collector is already waiting on sessionExpired before the
        // wallet call can emit; the 10-second cap stops a missed emission from hanging.
        val expired = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { sessionManager.sessionExpired.first() } }
        server.enqueue(json("""{"success":false}""", 401))
        // Both answers are 401: one for the wallet call and one for the refresh itself.
        server.enqueue(json("""{"success":false,"message":"invalid refresh token"}""", 401))

        assertTrue(walletRepository.refreshWallet() is Result.Error)

        expired.await()
        assertNull(tokens.getAccessToken())
        // Exactly two requests: the wallet call is not retried after the refresh fails.
        assertEquals(2, server.requestCount)
    }

    @Test fun unitAndReflectiveBodiesAreRead() = runBlocking {
        server.enqueue(json("""{"success":true,"data":null}"""))
        // Logout succeeds with data null and clears the stored access token.
        assertTrue(authRepository.logout() is Result.Success)
        assertNull(tokens.getAccessToken())

        // Tokens are saved again because logout removed them, so the next call goes out with one.
        tokens.saveTokens("token", "refresh", System.currentTimeMillis() + 3_600_000)
        // The user object has displayName, which the mapped model exposes as name.
        server.enqueue(json("""{"success":true,"friends":[{"_id":"f1","status":"ACCEPTED","addedAt":5,"user":{"id":"u2","phone":"+919800000002","displayName":"Asha"}}]}"""))
        val friend = (friendsRepository.getFriends() as Result.Success).data.single()
        assertEquals("Asha", friend.user.name)
        assertEquals("+919800000002", friend.user.phone)
    }
}
