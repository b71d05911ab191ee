package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Seeds a pending name edit from the current UI state and opens the modal. */
internal class OpenEditNameModal(
    private val uiState: State<AccountState>,
    private val editName: MutableState<String>,
    private val showEditNameModal: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Seeding before showing means the modal opens with the current name rather than text left
     * over from an earlier dismissed edit.
     */
    override fun invoke() {
        editName.value = uiState.value.userName
        showEditNameModal.value = true
    }
}
