/*
 * Looks up the content type of the transaction at a list index using the supplied function.
 */
package com.cyvivo.money.feature.wallet

import com.cyvivo.money.core.model.Transaction

internal class TransactionContentTypeLookup(
    private val contentType: (Transaction) -> Any?,
    private val items: List<Transaction>,
) {
    /**
     * An index outside items throws instead of returning null.
     */
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
