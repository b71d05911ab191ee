/*
 * Holds one page of friends plus its pagination data, mapped from two required JSON keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FriendsListResponseDto(
    @Json(name = "friends") val friends: List<FriendDto>,
    @Json(name = "pagination") val pagination: PaginationDto
)
