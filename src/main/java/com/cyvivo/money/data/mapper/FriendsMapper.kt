/*
 * Translates friend, friend-request and game-invite DTOs into domain models, converting nested
 * user DTOs through the user mapper and string statuses into enums, with a fallback for
 * unrecognised values.
 */
package com.cyvivo.money.data.mapper

import com.cyvivo.money.core.model.Friend
import com.cyvivo.money.core.model.FriendRequest
import com.cyvivo.money.core.model.FriendRequestStatus
import com.cyvivo.money.core.model.FriendStatus
import com.cyvivo.money.core.model.GameInvite
import com.cyvivo.money.core.model.InviteStatus
import com.cyvivo.money.core.network.model.FriendDto
import com.cyvivo.money.core.network.model.FriendRequestDto
import com.cyvivo.money.core.network.model.GameInviteDto

// DTO -> Domain Mappers

fun FriendDto.toDomain(): Friend {
    // Status matching is case-sensitive: anything but exactly PENDING or ACCEPTED, including
    // lowercase spellings, maps to BLOCKED.
    return Friend(
        id = id,
        user = user.toDomain(),
        status = when (status) {
            "PENDING" -> FriendStatus.PENDING
            "ACCEPTED" -> FriendStatus.ACCEPTED
            else -> FriendStatus.BLOCKED
        },
        addedAt = addedAt
    )
}

/**
 * Any unrecognised request status, including a lowercase spelling, falls back to REJECTED.
 */
fun FriendRequestDto.toDomain(): FriendRequest {
    return FriendRequest(
        id = id,
        fromUser = fromUser.toDomain(),
        toUserId = toUserId,
        status = when (status) {
            "PENDING" -> FriendRequestStatus.PENDING
            "ACCEPTED" -> FriendRequestStatus.ACCEPTED
            else -> FriendRequestStatus.REJECTED
        },
        createdAt = createdAt
    )
}

/**
 * Invite status is lowercased first, so PENDING and pending match alike; declined and rejected
 * both map to DECLINED, and any other value maps to EXPIRED. Both timestamps are fixed at 0L
 * rather than read from the DTO.
 */
fun GameInviteDto.toDomain(): GameInvite {
    return GameInvite(
        id = id,
        fromUser = fromUser.toDomain(),
        toUserId = toUserId,
        roomId = roomId,
        roomCode = roomCode,
        gameMode = gameMode,
        status = when (status.lowercase()) {
            "pending" -> InviteStatus.PENDING
            "accepted" -> InviteStatus.ACCEPTED
            "declined" -> InviteStatus.DECLINED
            "rejected" -> InviteStatus.DECLINED
            else -> InviteStatus.EXPIRED
        },
        createdAt = 0L,
        expiresAt = 0L
    )
}
