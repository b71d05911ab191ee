package com.cyvivo.money.feature.account

/** Passes one language code to the language-selection callback. */
internal class SelectLanguage(
    private val onLanguageSelected: (String) -> Unit,
    private val code: String,
) : () -> Unit {
    /**
     * The code is fixed at construction, so each language option needs its own instance.
     */
    override fun invoke() {
        onLanguageSelected(code)
    }
}
