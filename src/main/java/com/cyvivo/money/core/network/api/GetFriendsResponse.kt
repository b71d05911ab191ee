package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.FriendDto
import com.cyvivo.money.core.network.model.PaginationDto

/**
 * When omitted, friends is an empty list rather than null.
 */
data class GetFriendsResponse(
    val success: Boolean,
    val friends: List<FriendDto> = emptyList(),
    val pagination: PaginationDto? = null,
    val message: String? = null
)
