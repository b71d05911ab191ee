package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Dismisses the logout confirmation without logging out. */
internal class DismissLogoutDialog(private val showLogoutDialog: MutableState<Boolean>) :
    () -> Unit {
    /**
     * Hides the dialog without calling the ViewModel, so the session is kept.
     */
    override fun invoke() {
        showLogoutDialog.value = false
    }
}
