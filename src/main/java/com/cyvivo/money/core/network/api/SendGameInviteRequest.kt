package com.cyvivo.money.core.network.api

/** Send game invite request */
data class SendGameInviteRequest(
    val friendId: String,
    val roomId: String,
    val roomCode: String? = null,
    val gameMode: String? = null,
    val message: String? = null
)
