/*
 * Sets the shared showAvatarModal state to true, so composables reading it can show the avatar
 * picker.
 */
package com.cyvivo.money.feature.account

import androidx.compose.runtime.MutableState

/** Reveals the avatar picker modal. */
internal class ShowAvatarModalOn(private val showAvatarModal: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showAvatarModal.value = true
    }
}
