/*
 * Renders the transaction at a list index as a row, then a horizontal divider, inside a lazy list
 * item.
 */
package com.cyvivo.money.feature.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.cyvivo.money.core.model.Transaction

internal class TransactionRowItem(
    private val items: List<Transaction>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        TransactionRow(transaction = items[index])
        // Every row gets a divider after it, the last one included.
        HorizontalDivider()
    }
}
