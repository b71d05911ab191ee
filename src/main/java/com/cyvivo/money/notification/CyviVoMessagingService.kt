package com.cyvivo.money.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.cyvivo.money.MainActivity
import com.cyvivo.money.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * Firebase Cloud Messaging service for CyviVo push notifications.
 *
 * Handles:
 * - Token refresh (logged)
 * - Incoming message display (notification + data payloads)
 * - Notification channel management
 *
 * ## FCM Data Payload Types
 *
 * | Type | Purpose |
 * |------|---------|
 * | `game_invite` | Invited to a room |
 * | `tournament_start` | Tournament starting |
 * | `balance_update` | Balance changed |
 */
class CyviVoMessagingService : FirebaseMessagingService() {

    companion object {
        private const val CHANNEL_ID = "cyvivo_notifications"
        private const val CHANNEL_NAME = "CyviVo Notifications"
    }

    /**
     * Called when a new FCM token is generated.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only the first 10 characters are logged, so the full token never reaches the log.
        Timber.d("FCM token refreshed: ${token.take(10)}...")
    }

    /**
     * Called when a push message is received while the app is in the foreground.
     * Displays a notification using the CyviVo notification channel.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // A message carrying both a notification and a data payload is shown first and then also
        // passed to handleDataMessage.
        super.onMessageReceived(message)

        Timber.d("FCM message received from: ${message.from}")

        // Handle notification payload
        message.notification?.let { notification ->
            val title = notification.title ?: "CyviVo"
            // A missing body still produces a notification, showing only the title.
            val body = notification.body ?: ""
            showNotification(title, body, message.data)
        }

        // Handle data payload for in-app processing
        if (message.data.isNotEmpty()) {
            handleDataMessage(message.data)
        }
    }

    /**
     * Displays a system notification with the given title and body.
     */
    private fun showNotification(title: String, body: String, data: Map<String, String>) {
        // Calling this before every notification is harmless: creating a channel whose ID already
        // exists does not reset the user's importance setting.
        createNotificationChannel()

        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP finishes activities above a running MainActivity so the intent reaches
            // that instance instead of a new copy.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Pass notification data to the activity
            data.forEach { (key, value) -> putExtra(key, value) }
        }

        val notificationId = System.currentTimeMillis().toInt()

        // API 31+ requires a mutability flag; FLAG_ONE_SHOT lets this intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(
            this, notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Each call gets a new id from the current time cut to Int, so a new notification does not
        // replace the previous one.
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Handles data messages.
     * Logs them based on the `type` field.
     */
    private fun handleDataMessage(data: Map<String, String>) {
        // A data message without a type is ignored; types not matched below are only logged on
        // this line.
        val type = data["type"] ?: return
        Timber.d("FCM data message type: $type")

        when (type) {
            "game_invite" -> {
                val roomId = data["roomId"]
                Timber.d("Game invite received for room: $roomId")
            }
            "tournament_start" -> Timber.d("Tournament starting notification")
            "balance_update" -> Timber.d("Balance update notification")
        }
    }

    /**
     * Creates the notification channel required on API 26+.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Game notifications, invites, and updates"
            enableVibration(true)
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
