/*
 * Room creation request with a required mode, plus player count and game duration, both optional.
 */
package com.cyvivo.money.core.network.api

data class CreateRoomRequest(
    val mode: String,
    val playerCount: Int? = null,
    val gameDuration: Int? = null,
)
