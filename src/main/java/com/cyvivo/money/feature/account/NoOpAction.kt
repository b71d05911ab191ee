package com.cyvivo.money.feature.account

/** Action that does nothing. */
internal object NoOpAction : () -> Unit {
    /**
     * Singleton no-op callback for slots that require a () -> Unit but need no action.
     */
    override fun invoke() {
    }
}
