/*
 * A shared callback that takes a string, ignores it and does nothing.
 */
package com.cyvivo.money.feature.tournaments

internal object NoOpStringAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
