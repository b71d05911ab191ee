/*
 * Keeps auth tokens, user profile fields, the onboarding flag, app settings and pending navigation
 * and referral values in one Preferences DataStore file. Reads are exposed as Flows mapped from
 * the shared data stream, or as one-shot reads of its first snapshot. Writes are suspend functions
 * that each run a single edit transaction. The token getters block the calling thread to read that
 * snapshot. The clear functions each remove a different group of keys, and clearAll removes every
 * key.
 */
package com.cyvivo.money.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The delegate gives one DataStore instance for the "cyvivo_prefs" file per process, so every
 * member below reads and writes that same store.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "cyvivo_prefs")

/**
 * Singleton scope means every injected caller shares this one wrapper around the store.
 */
@Singleton
class PreferencesDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val dataStore = context.dataStore

    // Auth tokens
    val isLoggedIn: Flow<Boolean> = dataStore.data.map { it[KEY_ACCESS_TOKEN] != null }
    // runBlocking suspends the calling thread until the first snapshot is read, letting
    // non-suspend callers fetch the token; null when none is saved.
    val accessToken: String? get() = runBlocking {
        dataStore.data.first()[KEY_ACCESS_TOKEN]
    }
    val refreshToken: String? get() = runBlocking {
        dataStore.data.first()[KEY_REFRESH_TOKEN]
    }
    // Reads 0L when no expiry has been saved, for example after clearTokens.
    val tokenExpiresAt: Long get() = runBlocking {
        dataStore.data.first()[KEY_TOKEN_EXPIRES_AT] ?: 0L
    }

    // Onboarding
    val isOnboardingComplete: Flow<Boolean> = dataStore.data.map {
        // A missing flag reads as false, so a fresh install or a clearAll counts as not onboarded
        // until setOnboardingComplete(true) runs.
        it[KEY_ONBOARDING_COMPLETE] ?: false
    }

    // User info
    val userId: Flow<String?> = dataStore.data.map { it[KEY_USER_ID] }
    val userName: Flow<String?> = dataStore.data.map { it[KEY_USER_NAME] }
    val userPhone: Flow<String?> = dataStore.data.map { it[KEY_USER_PHONE] }
    val userAvatar: Flow<String?> = dataStore.data.map { it[KEY_USER_AVATAR] }

    // Settings
    val isDarkMode: Flow<Boolean> = DarkModeFlow(dataStore.data)
    val language: Flow<String> = LanguageFlow(dataStore.data)
    val notificationsEnabled: Flow<Boolean> = NotificationsEnabledFlow(dataStore.data)

    suspend fun saveTokens(accessToken: String, refreshToken: String, expiresAt: Long) {
        // All three token values are written in one edit transaction, so readers never see a new
        // access token paired with an old expiry.
        dataStore.edit { prefs ->
            prefs[KEY_ACCESS_TOKEN] = accessToken
            prefs[KEY_REFRESH_TOKEN] = refreshToken
            prefs[KEY_TOKEN_EXPIRES_AT] = expiresAt
        }
    }

    // Removes only the three token keys; user profile, onboarding and settings keys are kept.
    suspend fun clearTokens() {
        dataStore.edit { prefs ->
            prefs.remove(KEY_ACCESS_TOKEN)
            prefs.remove(KEY_REFRESH_TOKEN)
            prefs.remove(KEY_TOKEN_EXPIRES_AT)
        }
    }

    suspend fun setOnboardingComplete(complete: Boolean) {
        dataStore.edit { it[KEY_ONBOARDING_COMPLETE] = complete }
    }

    // Passing null deletes the key instead of storing a value, so a later
    // getPendingNavigationRoute returns null.
    suspend fun setPendingNavigationRoute(route: String?) {
        dataStore.edit { prefs ->
            if (route != null) {
                prefs[KEY_PENDING_NAVIGATION_ROUTE] = route
            } else {
                prefs.remove(KEY_PENDING_NAVIGATION_ROUTE)
            }
        }
    }

    // Reading does not consume the route; it stays until setPendingNavigationRoute(null) or
    // clearAll removes it.
    suspend fun getPendingNavigationRoute(): String? {
        return dataStore.data.first()[KEY_PENDING_NAVIGATION_ROUTE]
    }

    suspend fun saveUser(userId: String, name: String, phone: String, avatar: String?) {
        dataStore.edit { prefs -> saveUserEdit(prefs, userId, name, phone, avatar) }
    }

    suspend fun setUserName(name: String) {
        dataStore.edit { it[KEY_USER_NAME] = name }
    }

    suspend fun setUserAvatar(avatar: String?) {
        dataStore.edit(SetUserAvatarEdit(avatar))
    }

    // Removes only the profile keys, so tokens stay in place; clearTokens is needed separately to
    // end the session.
    suspend fun clearUser() {
        dataStore.edit { prefs ->
            prefs.remove(KEY_USER_ID)
            prefs.remove(KEY_USER_NAME)
            prefs.remove(KEY_USER_PHONE)
            prefs.remove(KEY_USER_AVATAR)
        }
    }

    suspend fun setDarkMode(enabled: Boolean) {
        dataStore.edit { it[KEY_DARK_MODE] = enabled }
    }

    suspend fun setLanguage(language: String) {
        dataStore.edit { it[KEY_LANGUAGE] = language }
    }

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStore.edit { it[KEY_NOTIFICATIONS_ENABLED] = enabled }
    }

    val soundEnabled: Flow<Boolean> = SoundEnabledFlow(dataStore.data)
    val vibrationEnabled: Flow<Boolean> = VibrationEnabledFlow(dataStore.data)
    val preferredMode: Flow<String> = PreferredModeFlow(dataStore.data)

    // The tier id is kept as a string preference
    val lastTierId: Flow<Int> = LastTierIdFlow(dataStore.data)

    suspend fun setSoundEnabled(enabled: Boolean) {
        dataStore.edit { it[KEY_SOUND_ENABLED] = enabled }
    }

    suspend fun setVibrationEnabled(enabled: Boolean) {
        dataStore.edit { it[KEY_VIBRATION_ENABLED] = enabled }
    }

    suspend fun setPreferredMode(mode: String) {
        dataStore.edit { it[KEY_PREFERRED_MODE] = mode }
    }

    // Stored as decimal text, so 3 is saved as "3", matching the String type of KEY_LAST_TIER_ID.
    suspend fun setLastTierId(tierId: Int) {
        dataStore.edit { it[KEY_LAST_TIER_ID] = tierId.toString() }
    }

    // Deletes every key in the file, including tokens, onboarding, settings and pending values, so
    // isLoggedIn and isOnboardingComplete both emit false afterwards.
    suspend fun clearAll() {
        dataStore.edit { it.clear() }
    }

    suspend fun getUserId(): String? = dataStore.data.first()[KEY_USER_ID]

    // Same null-means-remove rule as the pending navigation route.
    suspend fun setPendingReferralCode(code: String?) {
        dataStore.edit { prefs ->
            if (code != null) prefs[KEY_PENDING_REFERRAL_CODE] = code
            else prefs.remove(KEY_PENDING_REFERRAL_CODE)
        }
    }

    // Reading leaves the code stored; clearPendingReferralCode or setPendingReferralCode(null)
    // removes it.
    suspend fun getPendingReferralCode(): String? =
        dataStore.data.first()[KEY_PENDING_REFERRAL_CODE]

    suspend fun clearPendingReferralCode() {
        dataStore.edit { it.remove(KEY_PENDING_REFERRAL_CODE) }
    }

    companion object {
        /**
         * These strings are the names saved on disk, so renaming a key leaves values already saved
         * under the old name unreadable through it.
         */
        internal val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        internal val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        internal val KEY_TOKEN_EXPIRES_AT = longPreferencesKey("token_expires_at")
        internal val KEY_USER_ID = stringPreferencesKey("user_id")
        internal val KEY_USER_NAME = stringPreferencesKey("user_name")
        internal val KEY_USER_PHONE = stringPreferencesKey("user_phone")
        internal val KEY_USER_AVATAR = stringPreferencesKey("user_avatar")
        internal val KEY_ONBOARDING_COMPLETE = booleanPreferencesKey("onboarding_complete")
        internal val KEY_PENDING_NAVIGATION_ROUTE = stringPreferencesKey("pending_navigation_route")
        internal val KEY_DARK_MODE = booleanPreferencesKey("dark_mode")
        internal val KEY_LANGUAGE = stringPreferencesKey("language")
        internal val KEY_NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        internal val KEY_SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
        internal val KEY_VIBRATION_ENABLED = booleanPreferencesKey("vibration_enabled")
        internal val KEY_PREFERRED_MODE = stringPreferencesKey("preferred_mode")
        /**
         * The explicit String type matches how setLastTierId writes the value; reading this name
         * with an Int key would not match data already saved as text.
         */
        internal val KEY_LAST_TIER_ID: Preferences.Key<String> = stringPreferencesKey("last_tier_id")
        internal val KEY_PENDING_REFERRAL_CODE = stringPreferencesKey("pending_referral_code")
    }
}
