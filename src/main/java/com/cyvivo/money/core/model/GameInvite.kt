/*
 * Serializable record of one user's game invite to another, optionally naming a room, room code
 * and mode, with a status and Long expiry and creation times.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GameInvite(
    val id: String,
    val fromUser: User,
    val toUserId: String,
    val roomId: String? = null,
    val roomCode: String? = null,
    val gameMode: String? = null,
    val status: InviteStatus,
    val expiresAt: Long,
    val createdAt: Long
)
