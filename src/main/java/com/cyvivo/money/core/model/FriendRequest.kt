/*
 * Serializable friend request carrying the full sender but only the recipient's id.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequest(
    val id: String,
    val fromUser: User,
    val toUserId: String,
    val status: FriendRequestStatus,
    val createdAt: Long
)
