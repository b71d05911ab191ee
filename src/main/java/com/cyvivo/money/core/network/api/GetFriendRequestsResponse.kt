/*
 * Friend-request result with a success flag, a request list that defaults to empty, and a message
 * that defaults to null.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.FriendRequestDto

data class GetFriendRequestsResponse(
    val success: Boolean,
    val requests: List<FriendRequestDto> = emptyList(),
    val message: String? = null
)
