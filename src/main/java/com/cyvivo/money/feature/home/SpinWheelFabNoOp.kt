/*
 * Provides a callback that does nothing when invoked.
 */
package com.cyvivo.money.feature.home

private object SpinWheelFabNoOp : () -> Unit {
    override fun invoke() {}
}
