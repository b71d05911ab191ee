package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Updates the pending edit-name value while the modal is open. */
internal class EditNameChanged(private val editName: MutableState<String>) :
    (String) -> Unit {
    /**
     * Called on every edit; the value stays pending until SaveDisplayName commits it.
     */
    override fun invoke(name: String) {
        editName.value = name
    }
}
