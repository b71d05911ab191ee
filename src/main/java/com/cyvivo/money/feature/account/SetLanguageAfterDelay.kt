package com.cyvivo.money.feature.account

import kotlinx.coroutines.delay

/** Sets the selected language on the ViewModel after a short delay. */
internal suspend fun setLanguageAfterDelay(viewModel: AccountViewModel, selectedLang: String) {
    // Waits 350 ms; if the coroutine is cancelled during the wait, no language is set.
    delay(350L)
    viewModel.setLanguage(selectedLang, "account")
}
