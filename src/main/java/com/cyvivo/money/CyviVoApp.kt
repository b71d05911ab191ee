package com.cyvivo.money

import android.app.Application
import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import com.cyvivo.money.core.common.CrashReporter
import com.cyvivo.money.core.common.CrashReportingTree
import com.cyvivo.money.core.common.LocaleManager
import com.cyvivo.money.core.common.SecurityChecker
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.NewRelic
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import timber.log.Timber

@HiltAndroidApp(Application::class)
class CyviVoApp : Hilt_CyviVoApp() {

    override fun onCreate() {
        super.onCreate()

        // Initialize New Relic
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APP_TOKEN").start(applicationContext)

        // Plant the crash-reporting Timber tree
        Timber.plant(CrashReportingTree())

        // Initialize crash reporting
        CrashReporter.initialize()

        // Run security audit
        runSecurityAudit()

        // Initialize FCM for push notifications
        initFirebaseMessaging()

        // Follow the signed-in user's notifications topic
        followSignedInUser()

        // Configure Coil ImageLoader with caching
        configureImageLoader()

        // Restore saved language preference
        restoreSavedLanguage()
    }

    private fun initFirebaseMessaging() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                // Only the first 10 characters are logged, so the full token never reaches the
                // logs.
                Timber.d("FCM token: ${token.take(10)}...")
            } else {
                Timber.e(task.exception, "Failed to get FCM token")
            }
        }
    }

    /**
     * Configure Coil ImageLoader with memory and disk caching.
     * Cache layers:
     * - Memory: 25% of available memory
     * - Disk: 50MB max, stored in the app cache directory
     */
    private fun configureImageLoader() {
        val imageLoader = ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25) // Use 25% of available memory
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizeBytes(50L * 1024 * 1024) // 50MB disk cache
                    .build()
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .respectCacheHeaders(false) // Ignore server cache headers when caching images
            .build()

        // This replaces Coil's singleton loader. Images requested before this line may use a
        // loader without this cache setup.
        Coil.setImageLoader(imageLoader)
        Timber.d("Coil ImageLoader configured with 50MB disk cache")
    }

    /**
     * Restore and apply the user's saved language preference.
     * Uses runBlocking so it completes before onCreate returns.
     */
    private fun restoreSavedLanguage() {
        // This blocks the main thread until the stored value is read. Any failure is only logged,
        // and the app then keeps the system locale.
        runBlocking {
            try {
                // Access the DataStore through Hilt
                val entryPoint = EntryPointAccessors.fromApplication(
                    this@CyviVoApp,
                    AppEntryPoint::class.java
                )
                // first() reads the current value once. Later changes to the stored language are
                // not picked up here.
                val savedLanguage = entryPoint.preferencesDataStore().language.first()
                Timber.d("Restoring saved language: $savedLanguage")

                // Only apply if not default English
                if (savedLanguage != "en") {
                    // Accepts a comma-separated list of BCP 47 tags, for example "fr" or "pt-BR".
                    LocaleManager(this@CyviVoApp).setLanguage(savedLanguage)
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to restore saved language")
            }
        }
    }

    /**
     * Entry point for accessing Hilt dependencies from Application class.
     */
    @dagger.hilt.EntryPoint
    @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface AppEntryPoint {
        fun preferencesDataStore(): PreferencesDataStore
    }

    /**
     * Run security audit to check device security posture.
     * Concerns are logged with their risk level.
     */
    private fun runSecurityAudit() {
        // The audit runs on the IO dispatcher and onCreate does not wait for it. Its result is
        // only logged and never blocks startup.
        CoroutineScope(Dispatchers.IO).launch {
            val auditResult = SecurityChecker.runSecurityAudit(this@CyviVoApp)

            if (auditResult.hasSecurityConcerns) {
                Timber.w("Security concerns detected: riskLevel=${auditResult.riskLevel}")
            }
        }
    }

    /**
     * Set the crash-reporting user id and subscribe to the user-specific notifications topic.
     */
    fun setUserId(userId: String) {
        CrashReporter.setUserId(userId)

        // Subscribe to user-specific topic
        FirebaseMessaging.getInstance().subscribeToTopic("user_$userId")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("Subscribed to FCM topic: user_$userId")
                } else {
                    Timber.e(task.exception, "Failed to subscribe to FCM topic")
                }
            }
    }

    /**
     * Sign-in and log-out store and clear the user id: on each change the previous user's topic is
     * left and the new user's joined.
     */
    private fun followSignedInUser() {
        val userIds = EntryPointAccessors.fromApplication(this, AppEntryPoint::class.java).preferencesDataStore().userId
        CoroutineScope(Dispatchers.IO).launch {
            var previous: String? = null
            userIds.distinctUntilChanged().collect { userId ->
                previous?.let { clearUserId(it) }
                userId?.let { setUserId(it) }
                previous = userId
            }
        }
    }

    /**
     * Unsubscribe from user-specific topic.
     */
    fun clearUserId(userId: String) {
        // The result is not awaited, so the log line below does not confirm that the unsubscribe
        // succeeded.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("user_$userId")
        Timber.d("Unsubscribed from FCM topic: user_$userId")
    }
}
