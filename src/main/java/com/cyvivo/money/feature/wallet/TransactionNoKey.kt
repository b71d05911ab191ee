package com.cyvivo.money.feature.wallet

// Default per-item selector of items(): every item maps to null.
internal object TransactionNoKey {
    /**
     * Returning null means no custom key, so items() falls back to position-based keys.
     */
    operator fun invoke(item: Any?): Any? = null
}
