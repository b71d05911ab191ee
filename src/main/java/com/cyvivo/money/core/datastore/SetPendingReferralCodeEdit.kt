/*
 * Writes the pending referral code during a preferences edit; passing null deletes the stored key
 * rather than storing a value.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPendingReferralCodeEdit(private val code: String?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        if (code != null) prefs[PreferencesDataStore.KEY_PENDING_REFERRAL_CODE] = code
        else prefs.remove(PreferencesDataStore.KEY_PENDING_REFERRAL_CODE)
    }
}
