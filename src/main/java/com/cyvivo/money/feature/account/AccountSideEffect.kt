/*
 * One-off events for the account screen: logout, error or success messages, and a change of
 * language code.
 */
package com.cyvivo.money.feature.account

sealed class AccountSideEffect {
    object LoggedOut : AccountSideEffect()
    data class ShowError(val message: String) : AccountSideEffect()
    data class ShowSuccess(val message: String) : AccountSideEffect()
    data class LanguageChanged(val languageCode: String) : AccountSideEffect()
}
