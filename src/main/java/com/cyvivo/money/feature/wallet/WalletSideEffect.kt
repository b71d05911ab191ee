/*
 * One-off messages for the wallet screen, carrying either error or success text.
 */
package com.cyvivo.money.feature.wallet

sealed class WalletSideEffect {
    data class ShowError(val message: String) : WalletSideEffect()
    data class ShowSuccess(val message: String) : WalletSideEffect()
}
