/*
 * Sets saveState on the popUpTo builder, the same effect as HomePopUpSaveState; RouteNavOptions
 * passes this one.
 */
package com.cyvivo.money.navigation

import androidx.navigation.PopUpToBuilder

object HomePopUpSaveStateForRoute : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
