/*
 * Drops only the pending referral code key; removing a key that is absent leaves the preferences
 * unchanged.
 */
package com.cyvivo.money.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearPendingReferralCodeEdit(preferences: MutablePreferences) {
    preferences.remove(PreferencesDataStore.KEY_PENDING_REFERRAL_CODE)
}
