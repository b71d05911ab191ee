/*
 * Suspending effect that shows a fixed activation message on the supplied snackbar host and
 * ignores the scope argument.
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class ActivatedSnackbarEffect(
    private val snackbar: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbar.showSnackbar("CyviVo Plus activated!")
    }
}
