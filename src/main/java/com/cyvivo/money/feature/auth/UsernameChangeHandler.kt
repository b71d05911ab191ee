/*
 * Stores each edit and revalidates it immediately; a null result from validateUsername clears the
 * shown error.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableState

internal class UsernameChangeHandler(
    private val username: MutableState<String>,
    private val usernameError: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(value: String) {
        username.value = value
        usernameError.value = validateUsername(value)
    }
}
