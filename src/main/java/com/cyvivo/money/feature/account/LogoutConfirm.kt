package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Logs out, closes the logout dialog and then calls onLogout. */
internal class LogoutConfirm(
    private val viewModel: AccountViewModel,
    private val onLogout: () -> Unit,
    private val showLogoutDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Logout runs first, so the dialog closes and onLogout fires only after logout() returns.
     */
    override fun invoke() {
        viewModel.logout()
        showLogoutDialog.value = false
        onLogout()
    }
}
