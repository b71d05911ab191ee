/*
 * Current-user result with a nullable user and a message that defaults to null.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.UserDto

data class GetCurrentUserResponse(
    val success: Boolean,
    val user: UserDto?,
    val message: String? = null
)
