/*
 * Creates the username text state, which starts empty until the user types.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object UsernameInitializer : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
