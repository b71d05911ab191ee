/*
 * Adds exactly eight placeholder cards to the given lazy list scope.
 */
package com.cyvivo.money.feature.history

import androidx.compose.foundation.lazy.LazyListScope

internal object HistoryPlaceholderItems : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(8) {
            PlaceholderCard()
        }
    }
}
