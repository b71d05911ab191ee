/*
 * Replaces any visible snackbar with one stating the coin shortfall, so repeated taps don't queue
 * messages.
 */
package com.cyvivo.money.feature.home

import androidx.compose.material3.SnackbarHostState

internal suspend fun showNotEnoughCoinsSnackbar(snackbarHostState: SnackbarHostState, needed: Int) {
    snackbarHostState.currentSnackbarData?.dismiss()
    snackbarHostState.showSnackbar(
        message = "Need $needed more coins to play this tier.",
    )
}
