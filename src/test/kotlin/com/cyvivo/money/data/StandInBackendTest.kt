/*
 * Runs the injected auth, wallet and lobby socket code against a StandInServer on the port parsed
 * from the server_url resource. The server is started in setUp after injection and closed after
 * each test. Sign-in goes through verifyFirebaseToken with an id token string that names the
 * phone, and the server creates or finds that user. Calls later in the same test run as whichever
 * user signed in last.
 */
package com.cyvivo.money.data

import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.R
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.socket.SocketManager
import com.cyvivo.money.domain.repository.AuthRepository
import com.cyvivo.money.domain.repository.WalletRepository
import com.cyvivo.money.standin.StandInServer
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The data layer as Hilt joins it, against the stand-in server started on the `server_url` setting's port. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class StandInBackendTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var walletRepository: WalletRepository
    @Inject lateinit var socketManager: SocketManager

    private lateinit var server: StandInServer

    @Before fun setUp() {
        hilt.inject()
        // The same resource the app uses, so the server listens where the injected clients
        // connect.
        val serverUrl = ApplicationProvider.getApplicationContext<HiltTestApplication>().getString(R.string.server_url)
        server = StandInServer.start(URI(serverUrl).port)
    }

    @After fun tearDown() = server.close()

    @Test fun signInWithTheFirebaseIdTokenThenTheWalletHoldsTheReferralBonus() = runBlocking {
        // The first sign-in for this phone creates the user, hence isNewUser; the referral code is
        // then generated for that signed-in user.
        val referrer = authRepository.verifyFirebaseToken("stand-in-id-token:+919800000001", "Asha", null) as Result.Success
        assertTrue(referrer.data.isNewUser)
        val code = (authRepository.generateReferralCode() as Result.Success).data

        // A second phone signs in with the code; the repositories now act as this referee, so the
        // wallet read next is the referee's.
        val referee = authRepository.verifyFirebaseToken("stand-in-id-token:+919800000002", null, code) as Result.Success
        val wallet = (walletRepository.refreshWallet() as Result.Success).data

        assertEquals("+919800000002", referee.data.user?.phone)
        // The referee's bonus coins equal the referral bonus set in the server's settings.
        assertEquals(server.store.settings.referralBonus, wallet.bonusCoinsBalance)
    }

    @Test fun theLobbySocketConnectsWithTheIssuedToken() = runBlocking {
        authRepository.verifyFirebaseToken("stand-in-id-token:+919800000003", null, null) as Result.Success
        // connectAndWait reports whether the lobby socket came up with the token saved by the
        // sign-in above.
        assertTrue(socketManager.connectAndWait())
        socketManager.disconnect()
    }
}
