/*
 * Shows the message of an error side effect on the snackbar host.
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class ShowErrorSnackbarEffect(
    private val snackbar: SnackbarHostState,
    private val effect: SubscriptionSideEffect,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbar.showSnackbar(
            (effect as SubscriptionSideEffect.ShowError).message,
        )
    }
}
