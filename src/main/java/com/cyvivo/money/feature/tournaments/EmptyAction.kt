/*
 * A no-argument callback that does nothing; being private, it is visible only inside this file.
 */
package com.cyvivo.money.feature.tournaments

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
