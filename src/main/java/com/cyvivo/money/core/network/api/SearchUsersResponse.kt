/*
 * Carries a user search result: a success flag, the matched users and an optional message.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.UserDto

data class SearchUsersResponse(
    val success: Boolean,
    val users: List<UserDto> = emptyList(),
    val message: String? = null
)
