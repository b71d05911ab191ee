package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Closes the name editor without committing the pending value. */
internal class DismissEditNameModal(private val showEditNameModal: MutableState<Boolean>) :
    () -> Unit {
    /**
     * editName is left as is; OpenEditNameModal reseeds it on the next open.
     */
    override fun invoke() {
        showEditNameModal.value = false
    }
}
