package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Saves the pending display name through the ViewModel and closes the modal. */
internal class SaveDisplayName(
    private val viewModel: AccountViewModel,
    private val editName: MutableState<String>,
    private val showEditNameModal: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The pending text goes to the ViewModel as is, with no trimming or empty check here. The
     * modal closes after the call.
     */
    override fun invoke() {
        viewModel.updateDisplayName(editName.value)
        showEditNameModal.value = false
    }
}
