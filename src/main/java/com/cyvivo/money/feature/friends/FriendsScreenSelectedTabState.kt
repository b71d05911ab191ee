/*
 * Each call creates a new mutable int state for the selected tab, starting at index 0.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object FriendsScreenSelectedTabState : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(0)
    }
}
