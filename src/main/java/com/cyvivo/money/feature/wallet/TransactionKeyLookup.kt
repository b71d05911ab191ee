/*
 * Turns a list index into a key by applying the supplied key function to that transaction.
 */
package com.cyvivo.money.feature.wallet

import com.cyvivo.money.core.model.Transaction

internal class TransactionKeyLookup(
    private val key: (Transaction) -> Any,
    private val items: List<Transaction>,
) {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    operator fun invoke(index: Int): Any = key(items[index])
}
