package com.cyvivo.money.feature.wallet

// Default per-item content type of items(): every item maps to null.
internal object TransactionNoContentType {
    /**
     * Returning null gives every transaction the same content type.
     */
    operator fun invoke(item: Any?): Any? = null
}
