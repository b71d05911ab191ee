package com.cyvivo.money.core.common

import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Applies the app's language (a BCP 47 tag such as "hi" or "en"). From Android 13 the platform
 * keeps the app's language; AppCompat would reach it only through an AppCompat activity, which
 * this app has none of, so the platform is asked directly there.
 */
class LocaleManager @Inject constructor(@ApplicationContext private val context: Context) {
    fun setLanguage(code: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getSystemService(android.app.LocaleManager::class.java)?.applicationLocales = LocaleList.forLanguageTags(code)
        } else {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
        }
    }
}
