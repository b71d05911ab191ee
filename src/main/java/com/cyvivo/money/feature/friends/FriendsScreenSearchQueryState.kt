/*
 * Each call creates a new mutable search-query state whose initial text is empty.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FriendsScreenSearchQueryState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
