/*
 * A string callback that ignores its argument; being private, it is usable only inside this file.
 */
package com.cyvivo.money.feature.tournaments

private object NoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
