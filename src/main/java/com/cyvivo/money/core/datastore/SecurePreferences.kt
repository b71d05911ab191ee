/*
 * Keeps auth and refresh tokens and an HMAC key as strings in a SharedPreferences file encrypted
 * with an AES-256-GCM master key, chosen once at construction. If creating that file throws, it
 * logs the error and uses a plain private file under another name, so values written to one file
 * are never seen in the other.
 */
package com.cyvivo.money.core.datastore

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import timber.log.Timber

class SecurePreferences(context: Context) {

    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    private val prefs: SharedPreferences = try {
        EncryptedSharedPreferences.create(
            context,
            "cyvivo_secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    } catch (e: Exception) {
        Timber.e(e, "Failed to create encrypted prefs, falling back to regular prefs")
        context.getSharedPreferences("cyvivo_secure_prefs_fallback", Context.MODE_PRIVATE)
    }

    /**
     * apply returns at once and writes to disk in the background, and a get right after already
     * sees the new value.
     */
    fun saveAuthToken(token: String) = prefs.edit().putString(KEY_AUTH_TOKEN, token).apply()
    fun getAuthToken(): String? = prefs.getString(KEY_AUTH_TOKEN, null)

    fun saveRefreshToken(token: String) = prefs.edit().putString(KEY_REFRESH_TOKEN, token).apply()
    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    fun saveHmacKey(key: String) = prefs.edit().putString(KEY_HMAC_SECRET, key).apply()
    fun getHmacKey(): String? = prefs.getString(KEY_HMAC_SECRET, null)

    fun clearAll() = prefs.edit().clear().apply()

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_HMAC_SECRET = "hmac_secret"
    }
}
