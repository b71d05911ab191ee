/*
 * Feeds raw Firebase Cloud Messaging intents to CyviVoMessagingService and checks the system
 * notifications left behind, then checks that signing in and logging out queue subscribe and
 * unsubscribe operations for the user's topic. Messages are built as the intent Firebase delivers,
 * with the notification under gcm.n.* extras and app data as plain extras, and results are read
 * from Robolectric's NotificationManager shadow. The topic test reads Firebase's private topic
 * queue by reflection and polls it while running main-looper tasks, since the operations are
 * written after sign-in state changes.
 */
package com.cyvivo.money.notification

import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cyvivo.money.AppTestRunner
import com.cyvivo.money.CyviVoApp
import com.cyvivo.money.R
import com.cyvivo.money.SignedInApp
import dagger.hilt.android.EntryPointAccessors
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push notifications: Firebase hands a message to the manifest's service, which posts it on the app's channel. */
@RunWith(AppTestRunner::class)
class PushNotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The gcm.n.* extras carry the notification part and the plain "type" extra is the data the
     * app must carry into the notification's intent.
     */
    private fun message(id: String, title: String) = Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("google.message_id", id)
        .putExtra("gcm.n.e", "1")
        .putExtra("gcm.n.title", title)
        .putExtra("gcm.n.body", "Your table opens in 5 minutes")
        .putExtra("type", "tournament_start")

    @Test fun aMessageBecomesASystemNotificationOnTheAppsChannel() {
        // The manifest must route the messaging event to exactly this service; single() fails on
        // none or several.
        val resolved = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(CyviVoMessagingService::class.java.name, resolved.single().serviceInfo.name)
        // Built and called directly, so handleIntent runs on the test thread and any notification
        // is posted before the next line.
        val service = Robolectric.buildService(CyviVoMessagingService::class.java).create().get()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        service.handleIntent(message("m-1", "Tournament starting"))
        // In the foreground the service posts it with the launcher icon; single() also shows
        // Firebase posted nothing of its own.
        val shown = manager.allNotifications.single()
        assertEquals("cyvivo_notifications", shown.channelId)
        assertEquals(R.mipmap.ic_launcher, shown.smallIcon.resId)
        assertEquals("Tournament starting", shadowOf(shown).contentTitle)
        assertEquals("Your table opens in 5 minutes", shadowOf(shown).contentText)

        // In the background Firebase shows it itself, with the manifest's icon and channel
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setinRestrictedInputMode(true)
        service.handleIntent(message("m-2", "Tournament started"))
        // Picked by title because the first notification is still posted.
        val shownByFirebase = manager.allNotifications.single { shadowOf(it).contentTitle == "Tournament started" }
        assertEquals("cyvivo_notifications", shownByFirebase.channelId)
        // The icon tells Firebase's notification from the service's, which used ic_launcher.
        assertEquals(R.drawable.ic_notification, shownByFirebase.smallIcon.resId)
    }

    @Test fun eachNotificationOpensTheAppWithItsOwnMessagesData() {
        val service = Robolectric.buildService(CyviVoMessagingService::class.java).create().get()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Firebase drops a message id it has had before in this process, so these are new ones.
        service.handleIntent(message("m-3", "Tournament starting"))
        Thread.sleep(2) // a notification's id is the clock's millisecond
        // Overriding "type" gives the second message different data, so each notification's intent
        // has to carry its own.
        service.handleIntent(message("m-4", "Game invite").putExtra("type", "game_invite"))
        // associate keys by title, so the expected two-entry map also checks that two
        // notifications were posted.
        val opens = manager.allNotifications.associate { shadowOf(it).contentTitle.toString() to shadowOf(it.contentIntent).savedIntent.getStringExtra("type") }
        assertEquals(mapOf("Tournament starting" to "tournament_start", "Game invite" to "game_invite"), opens)
    }
}

/** The user's notifications topic follows sign-in and log-out (Firebase keeps the pending topic operations). */
@RunWith(AppTestRunner::class)
class UserTopicTest {
    /**
     * As a plain rule, SignedInApp signs in before the test; no activity is launched here.
     */
    @get:Rule val signedIn = SignedInApp()

    /** The topic operations Firebase keeps for its next sync, read from its own store (one for the whole test run). */
    private fun pendingTopicOperations(): String {
        // Reads a declared field of the object's own class, not of its superclasses, by
        // reflection.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val storeClass = Class.forName("com.google.firebase.messaging.TopicsStore")
        // The static weak reference is null until Firebase creates its store, and its target may
        // be collected; both end in an empty string, so a wait keeps polling.
        val store = (storeClass.getDeclaredField("topicsStoreWeakReference").apply { isAccessible = true }.get(null) as WeakReference<*>?)?.get()
        // The whole queue is one string in the store's SharedPreferences; a missing key also gives
        // an empty string.
        return (store?.field("sharedPreferences") as SharedPreferences?)?.getString("topic_operation_queue", "") ?: ""
    }

    private fun waitForTopicOperation(operation: String) {
        val end = System.currentTimeMillis() + 10_000
        // An operation counts as pending when it appears anywhere in the queue string.
        while (operation !in pendingTopicOperations()) {
            check(System.currentTimeMillis() < end) { "no $operation in " + pendingTopicOperations() }
            Thread.sleep(50)
            // Runs main-looper tasks posted meanwhile between polls.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun signInJoinsTheUsersTopicAndLogOutLeavesIt() {
        // The queue writes subscribe and unsubscribe as "S!" and "U!" before the topic name, here
        // user_ followed by the signed-in user's id.
        waitForTopicOperation("S!user_${signedIn.user.id}")
        val app = ApplicationProvider.getApplicationContext<CyviVoApp>()
        // Clearing the preferences store is what logs the user out here.
        runBlocking { EntryPointAccessors.fromApplication(app, CyviVoApp.AppEntryPoint::class.java).preferencesDataStore().clearAll() }
        waitForTopicOperation("U!user_${signedIn.user.id}")
    }
}
