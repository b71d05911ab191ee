package com.cyvivo.money.core.common

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import javax.inject.Inject

/**
 * Applies the app's language (a BCP 47 tag such as "hi" or "en").
 */
class LocaleManager @Inject constructor() {
    fun setLanguage(code: String) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
    }
}
