/*
 * Sets the shared showLanguageModal state to true, so composables reading it can show the language
 * picker.
 */
package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Opens the language picker modal. */
internal class OpenLanguageModal(private val showLanguageModal: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showLanguageModal.value = true
    }
}
