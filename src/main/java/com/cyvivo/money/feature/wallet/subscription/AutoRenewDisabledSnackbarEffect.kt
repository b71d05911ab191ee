/*
 * Suspending effect that shows a fixed auto-renew notice on the supplied snackbar host.
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class AutoRenewDisabledSnackbarEffect(
    private val snackbar: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the snackbar is dismissed or times out.
        snackbar.showSnackbar(
            "Auto-renew disabled. Benefits continue until period end.",
        )
    }
}
