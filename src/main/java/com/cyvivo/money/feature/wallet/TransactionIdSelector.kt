/*
 * Exposes a transaction's id as Any, the key function type TransactionKeyLookup accepts.
 */
package com.cyvivo.money.feature.wallet

import com.cyvivo.money.core.model.Transaction

internal object TransactionIdSelector {
    operator fun invoke(transaction: Transaction): Any = transaction.id
}
