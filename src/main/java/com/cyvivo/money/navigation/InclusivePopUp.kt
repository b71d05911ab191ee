/*
 * Makes popUpTo also remove its target destination, like InclusiveBackPopUp.
 */
package com.cyvivo.money.navigation

import androidx.navigation.PopUpToBuilder

internal object InclusivePopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
