/*
 * Singleton click handler that does nothing, for places that need a callback.
 */
package com.cyvivo.money.feature.wallet.subscription

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
