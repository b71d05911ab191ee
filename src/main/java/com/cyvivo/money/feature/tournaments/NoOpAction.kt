/*
 * A shared callback with no arguments that does nothing when invoked.
 */
package com.cyvivo.money.feature.tournaments

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
