/*
 * Marks popped destinations so their state is saved for a later restoreState navigation.
 */
package com.cyvivo.money.navigation

import androidx.navigation.PopUpToBuilder

object HomePopUpSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
