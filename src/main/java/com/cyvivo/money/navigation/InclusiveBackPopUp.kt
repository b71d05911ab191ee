/*
 * Marks a popUpTo target inclusive, so the target entry is popped too.
 */
package com.cyvivo.money.navigation

import androidx.navigation.PopUpToBuilder

internal object InclusiveBackPopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
