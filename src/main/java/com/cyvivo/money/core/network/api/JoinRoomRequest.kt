/*
 * Request body naming a room by id or code, with an optional password.
 */
package com.cyvivo.money.core.network.api

data class JoinRoomRequest(
    val roomId: String? = null,
    val roomCode: String? = null,
    val password: String? = null,
)
